/*
 * Checks the chunk upgrade shop screen end to end. Each test runs a chunkshop command as Alex on a
 * fresh TestGame and takes the screen the client then has open. It then inspects what that screen
 * draws and what its buttons do. render paints onto an offscreen image through a GuiGraphics
 * subclass that records every string with its x position, and shows looks for a substring in a
 * fresh render. Tests that change static config values restore them in a finally block.
 */
package com.drabevia.opcchunkeconomy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;

class ShopScreenTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own server and
     * world, while mc is the one client they all share.
     */
    private final TestGame game = new TestGame();
    private final Minecraft mc = Minecraft.m_91087_();

    /** Each string the screen draws, as "x text". */
    static List<String> render(Screen screen) {
        List<String> drawn = new ArrayList<>();
        // The 854 x 480 image matches the size at which the client inits screens; the pixels are
        // discarded and only the recorded strings are used.
        screen.m_88315_(new GuiGraphics(new BufferedImage(854, 480, BufferedImage.TYPE_INT_RGB).createGraphics()) {
            @Override
            public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
                drawn.add(x + " " + text);
                return super.m_280056_(font, text, x, y, color, shadow);
            }
        }, 0, 0, 0f);
        return drawn;
    }

    static Button button(Screen screen, String label) {
        // Takes the first button whose label matches exactly and throws NoSuchElementException
        // when none does.
        return screen.getButtons().stream().filter(b -> b.getMessage().getString().equals(label)).findFirst().orElseThrow();
    }

    private static boolean shows(Screen screen, String text) {
        // Renders again on each call, so it reflects the screen's state after the latest button
        // press.
        return render(screen).stream().anyMatch(line -> line.contains(text));
    }

    @Test
    void chunkshopOpensTheShopAndItsButtonsBuyRefreshAndClose() throws Exception {
        game.run(game.alex, "chunkshop");
        Screen shop = mc.f_91080_;
        assertTrue(shop instanceof ChunkShopScreen);
        assertEquals("Chunk Upgrade Shop", shop.getTitle().getString());
        // Only the count of the invoice's first cost and the " x " after it are checked, not the
        // item itself.
        String first = game.ledger(game.alex).claimInvoice.costs.get(0).count() + " x ";
        for (String text : List.of("Owner: Alex", "Each purchase is +1.", "30 / 200", "4 / 25", "OPC base 30 + bonus 0", "Remaining purchases: 170",
                "+1 claim chunks for Alex", "\u2022 " + first, "Ready. Invoices are generated automatically and locked separately.")) {
            assertTrue(shows(shop, text), text);
        }

        button(shop, "Buy +1 Claim").onPress();
        assertTrue(shows(shop, "You do not have all required resources"));
        // Read after the failed attempt and before paying, so the check below shows that a
        // successful purchase replaces the locked invoice.
        Invoice paid = game.ledger(game.alex).claimInvoice;
        game.giveCosts(game.alex, UpgradeType.CLAIM);
        button(shop, "Buy +1 Claim").onPress();
        assertSame(shop, mc.f_91080_);
        assertEquals(1, game.ledger(game.alex).bonusClaims);
        assertTrue(paid != game.ledger(game.alex).claimInvoice);
        // One bonus claim lifts the total from the base 30 to 31 of the 200 cap.
        assertTrue(shows(shop, "31 / 200") && shows(shop, "Paid claim chunks invoice"));
        button(shop, "Refresh Costs").onPress();
        assertTrue(shows(shop, "Refreshed invoices."));
        button(shop, "Close").onPress();
        assertNull(mc.f_91080_);
    }

    @Test
    void buyIsInactiveWhenNothingRemains() throws Exception {
        // A cap of 30 equals OPC's base of 30, so no claim purchase remains and only the claim
        // button is built inactive.
        ChunkShopConfig.MAX_TOTAL_CLAIMS.set(30);
        try {
            game.run(game.alex, "chunkshop open");
            assertFalse(button(mc.f_91080_, "Buy +1 Claim").f_93623_);
            assertTrue(button(mc.f_91080_, "Buy +1 Forceload").f_93623_);
        } finally {
            // Back to 200, the cap the first test expects in "30 / 200".
            ChunkShopConfig.MAX_TOTAL_CLAIMS.set(200);
        }
    }

    @Test
    void helpTextAndCompactLayoutFollowTheClientConfig() throws Exception {
        game.run(game.alex, "chunkshop");
        assertTrue(render(mc.f_91080_).contains("66 Claims"));
        ClientChunkShopConfig.SHOW_HELP_TEXT.set(false);
        ClientChunkShopConfig.COMPACT_UI.set(true);
        try {
            game.run(game.alex, "chunkshop");
            assertFalse(shows(mc.f_91080_, "Each purchase is +1."));
            // These checks compare whole entries, not substrings: the default layout gives "66
            // Claims", and the compact one gives "73 Claims".
            assertTrue(render(mc.f_91080_).contains("73 Claims"));
        } finally {
            ClientChunkShopConfig.SHOW_HELP_TEXT.set(true);
            ClientChunkShopConfig.COMPACT_UI.set(false);
        }
    }
}
