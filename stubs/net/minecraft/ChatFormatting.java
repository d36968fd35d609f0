// Stand-in for Minecraft's ChatFormatting: the colours the mod uses and the code stripper.
package net.minecraft;

public enum ChatFormatting {
    GOLD, GREEN, YELLOW, RED;

    /** stripFormatting: drops the section-sign codes. */
    public static String m_126649_(String text) {
        return text == null ? null : text.replaceAll("\u00a7.", "");
    }
}
