// Stand-in for Minecraft's client: the open screen, the player it plays as, and screenshots.
package net.minecraft.client;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private static final int WIDTH = 854;
    private static final int HEIGHT = 480;
    private static final int SCALE = 2;

    /** screen */
    public Screen f_91080_;
    public ServerPlayer player;
    public final Font font = new Font();

    /** getInstance */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** setScreen: inits the new screen at 854 x 480; null leaves no screen open. */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.init(this, WIDTH, HEIGHT);
    }

    /** Renders the open screen into a PNG, at twice the GUI size. */
    public void screenshot(Path file) throws IOException {
        BufferedImage image = new BufferedImage(WIDTH * SCALE, HEIGHT * SCALE, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.scale(SCALE, SCALE);
        if (f_91080_ != null) f_91080_.m_88315_(new GuiGraphics(g), 0, 0, 0f);
        g.dispose();
        ImageIO.write(image, "png", file.toFile());
    }
}
