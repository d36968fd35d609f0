/*
 * Opens the mod's client config screen through the Forge extension point and presses its toggle
 * and action buttons, using the button and render helpers from ShopScreenTest. Each toggle label
 * shows the current value, and pressing it flips ON to OFF. Save and Done write the client toml
 * file, while Discard and closing leave the file and the config values unchanged. The file sits
 * under the shared TestGame.HOME, so changed values are set back and saved in a finally block.
 */
package com.drabevia.opcchunkeconomy;

import static com.drabevia.opcchunkeconomy.ShopScreenTest.button;
import static com.drabevia.opcchunkeconomy.ShopScreenTest.render;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;

class ConfigScreenTest {
    private final TestGame game = new TestGame();
    private final Minecraft mc = Minecraft.m_91087_();
    private final Path file = TestGame.HOME.resolve("config/opc-chunk-economy-client.toml");

    /** Opens the mod's config screen as Forge's Mods list does. */
    private Screen open() {
        ConfigScreenHandler.ConfigScreenFactory factory = ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class);
        // The open screen is passed as the parent, which is what lets Done return to the shop
        // screen in the first test.
        mc.m_91152_(factory.screenFunction().apply(mc, mc.f_91080_));
        return mc.f_91080_;
    }

    @Test
    void saveAndDoneWriteTheToggledValues() throws Exception {
        // The shop is opened first so the config screen has it as its parent.
        game.run(game.alex, "chunkshop");
        Screen shop = mc.f_91080_;
        try {
            Screen config = open();
            assertEquals("OPC Chunk Economy Config", config.getTitle().getString());
            button(config, "Show help text: ON").onPress();
            button(config, "Save").onPress();
            // Save keeps the screen open and adds a status line ending in Saved client UI
            // settings.
            assertTrue(render(config).stream().anyMatch(line -> line.endsWith(" Saved client UI settings.")));
            assertTrue(Files.readString(file).contains("showHelpText = false"));
            button(config, "Compact UI: OFF").onPress();
            button(config, "Done").onPress();
            assertTrue(Files.readString(file).contains("compactUi = true"));
            assertSame(shop, mc.f_91080_);
            // Finding the OFF label on a newly opened screen shows that the saved value is read
            // back.
            button(open(), "Show help text: OFF");
        } finally {
            // Puts back the defaults, showHelpText true and compactUi false, and saves them for
            // the tests that follow.
            ClientChunkShopConfig.SHOW_HELP_TEXT.set(true);
            ClientChunkShopConfig.COMPACT_UI.set(false);
            ClientChunkShopConfig.SPEC.save();
        }
    }

    @Test
    void discardAndClosingWriteNothing() throws Exception {
        // No screen is open here, so both Discard and closing must leave no screen open.
        mc.m_91152_(null);
        String before = Files.readString(file);
        button(open(), "Compact UI: OFF").onPress();
        button(mc.f_91080_, "Discard").onPress();
        assertNull(mc.f_91080_);
        button(open(), "Show help text: ON").onPress();
        mc.f_91080_.m_7379_();
        assertNull(mc.f_91080_);
        // The file text and the COMPACT_UI value are both unchanged, so a toggle is kept only by
        // the screen until it is saved.
        assertEquals(before, Files.readString(file));
        assertFalse(ClientChunkShopConfig.COMPACT_UI.get());
    }
}
