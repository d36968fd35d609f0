// Stand-in for Minecraft's GuiGraphics: fills and text drawn with Java2D.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    private final Graphics2D g;

    public GuiGraphics(Graphics2D g) {
        this.g = g;
    }

    /** fill: an ARGB colour over the rectangle between the two corners. */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** drawString: y is the top of the text; a colour without alpha is opaque. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        g.setFont(font.awtFont);
        g.setColor(new Color((color >>> 24) == 0 ? color | 0xFF000000 : color, true));
        g.drawString(text, x, y + font.metrics.getAscent());
        return x + font.m_92895_(text);
    }

    /** drawString of one wrapped line */
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.text(), x, y, color, shadow);
    }

    /** drawCenteredString */
    public void m_280137_(Font font, String text, int x, int y, int color) {
        m_280056_(font, text, x - font.m_92895_(text) / 2, y, color, true);
    }

    /** drawCenteredString of a component */
    public void m_280653_(Font font, Component text, int x, int y, int color) {
        m_280137_(font, text.getString(), x, y, color);
    }
}
