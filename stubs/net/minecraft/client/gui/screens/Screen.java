// Stand-in for Minecraft's Screen: a titled GUI screen with buttons.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;
    /** font */
    protected Font f_96547_;
    /** title */
    protected final Component f_96539_;
    /** minecraft */
    protected Minecraft f_96541_;
    private final List<Button> buttons = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.font;
        this.f_96543_ = width;
        this.f_96544_ = height;
        // The button list is not cleared first, so a second init adds a second set of buttons;
        // Minecraft's Screen clears or rebuilds its widgets on a later init.
        m_7856_();
    }

    public Component getTitle() {
        return f_96539_;
    }

    public List<Button> getButtons() {
        return buttons;
    }

    /** init */
    protected void m_7856_() {
    }

    /** rebuildWidgets */
    protected void m_232761_() {
        m_169413_();
        m_7856_();
    }

    /** clearWidgets */
    protected void m_169413_() {
        buttons.clear();
    }

    /** addRenderableWidget */
    protected <T extends Button> T m_142416_(T widget) {
        buttons.add(widget);
        return widget;
    }

    /** render: draws the buttons. */
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        for (Button button : buttons) button.render(gui, f_96547_);
    }

    /** renderBackground */
    public void m_280273_(GuiGraphics gui) {
        gui.m_280509_(0, 0, f_96543_, f_96544_, 0xFF101018);
    }

    /** onClose: back to no screen. */
    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    /** isPauseScreen */
    public boolean m_7043_() {
        return true;
    }
}
