// Stand-in for Minecraft's Button: a labelled rectangle that runs its action when pressed while active.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button {
    /** active */
    public boolean f_93623_ = true;
    private Component message;
    private final OnPress onPress;
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    private Button(Builder builder) {
        this.message = builder.message;
        this.onPress = builder.onPress;
        this.x = builder.x;
        this.y = builder.y;
        this.width = builder.width;
        this.height = builder.height;
    }

    /** builder */
    public static Builder m_253074_(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    /** setMessage */
    public void m_93666_(Component message) {
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    public void onPress() {
        // Skips the action while inactive; Minecraft's Button.onPress runs it regardless and
        // leaves the active check to mouse and key handling.
        if (f_93623_) onPress.onPress(this);
    }

    public void render(GuiGraphics gui, Font font) {
        gui.m_280509_(x, y, x + width, y + height, 0xFFA0A0A0);
        gui.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, f_93623_ ? 0xFF5A5A5A : 0xFF2A2A2A);
        gui.m_280137_(font, message.getString(), x + width / 2, y + (height - 9) / 2, f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        /**
         * Width and height stay 0 unless bounds is called; Minecraft's builder starts at 150 by
         * 20.
         */
        private int width;
        private int height;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** bounds */
        public Builder m_252987_(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /** build */
        public Button m_253136_() {
            return new Button(this);
        }
    }
}
