// Stand-in for Minecraft's Font: text width and word wrapping by AWT font metrics.
package net.minecraft.client.gui;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    final java.awt.Font awtFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 9);
    final FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics().getFontMetrics(awtFont);

    /** width */
    public int m_92895_(String text) {
        return metrics.stringWidth(text);
    }

    /** split: wraps the text at spaces into lines no wider than width. */
    public List<FormattedCharSequence> m_92923_(Component text, int width) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = "";
        for (String word : text.getString().split(" ")) {
            String longer = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && m_92895_(longer) > width) {
                lines.add(new FormattedCharSequence(line));
                line = word;
            } else {
                line = longer;
            }
        }
        lines.add(new FormattedCharSequence(line));
        return lines;
    }
}
