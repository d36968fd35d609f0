// Stand-in for Minecraft's MutableComponent: a plain text component.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;

    MutableComponent(String text) {
        this.text = text;
    }

    /** withStyle: the stand-in keeps only the text. */
    public MutableComponent m_130940_(ChatFormatting format) {
        return this;
    }

    @Override
    public String getString() {
        return text;
    }
}
