/*
 * Runs the chunkshop player commands for Alex, who plays alone, and for the Builders party, which
 * Steve owns and Sam belongs to. Invoices are locked once and then shown again, pay removes
 * exactly the cost items and raises the OPC bonus, and only the party owner may buy unless
 * OWNER_ONLY_BUY is off. The config values are static and shared, so each test that changes one
 * sets it back in a finally block.
 */
package com.drabevia.opcchunkeconomy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

class PlayerCommandsTest {
    private final TestGame game = new TestGame();

    @Test
    void balanceShowsBaseBonusMaxAndSource() throws Exception {
        String chat = game.say(game.alex, "chunkshop balance");
        // Remaining purchasable is the max minus the current total: 200 - 30 = 170 claims and 25 -
        // 4 = 21 forceloads. The base comes from the world server toml.
        assertTrue(chat.startsWith("ChunkShop balance for Alex\nClaims: OPC base 30 + bonus 0 = 30\nForceloads: OPC base 4 + bonus 0 = 4\n"
                + "Max totals: claims 200, forceloads 25\nRemaining purchasable: claims 170, forceloads 21\n"
                + "Base limit source: " + game.dir.resolve("world/serverconfig/openpartiesandclaims-server.toml") + "\n"
                + "OPC synced owner: " + game.alex.m_20148_()), chat);
    }

    @Test
    void invoiceLocksBothInvoicesFromThePool() throws Exception {
        String chat = game.say(game.alex, "chunkshop invoice");
        assertTrue(chat.startsWith("Locked invoices for Alex\n"), chat);
        for (UpgradeType type : UpgradeType.values()) {
            List<CostEntry> costs = game.ledger(game.alex).invoice(type).costs;
            // Each invoice holds 2 to 5 entries, and each entry is listed as a count followed by x
            // and the item's display name.
            assertTrue(costs.size() >= 2 && costs.size() <= 5, costs::toString);
            for (CostEntry cost : costs) assertTrue(chat.contains("- " + cost.count() + " x " + InventoryPayment.displayName(cost)), chat);
        }
        assertTrue(chat.contains("Run /chunkshop pay claim") && chat.contains("Run /chunkshop pay forceload"), chat);
        // Asking again gives the same text, because invoices stay locked and are not drawn again.
        assertEquals(chat, game.say(game.alex, "chunkshop invoice"));
    }

    @Test
    void claimAndForceloadShowTheLockedInvoiceAndBadInputIsRefused() throws Exception {
        game.run(game.alex, "chunkshop invoice");
        // Asking for 3 is limited to +1, and the invoice already locked is shown rather than a new
        // one. A count of 0 is refused by the argument's minimum of 1.
        String claim = game.say(game.alex, "chunkshop claim 3");
        assertTrue(claim.startsWith("Purchases are limited to +1 at a time"), claim);
        assertTrue(claim.contains("Showing the existing locked +1 claim chunks invoice.\nLocked invoice for Alex: +1 claim chunks"), claim);
        String forceload = game.say(game.alex, "chunkshop forceload 1");
        assertTrue(forceload.startsWith("Showing the existing locked +1 forceload chunks invoice."), forceload);
        CommandSyntaxException e = assertThrows(CommandSyntaxException.class, () -> game.run(game.alex, "chunkshop claim 0"));
        assertEquals("Integer must not be less than 1, found 0", e.getMessage());
    }

    @Test
    void payTakesExactlyTheCostsAndRaisesTheOpcBonus() throws Exception {
        game.run(game.alex, "chunkshop invoice");
        // Paying with an empty inventory returns 0 and keeps the same invoice, which is saved in
        // paid below.
        assertEquals(0, game.run(game.alex, "chunkshop pay claim"));
        assertEquals("You do not have all required resources for the claim chunks invoice.", game.say(game.alex, "chunkshop pay claim"));
        Invoice paid = game.ledger(game.alex).claimInvoice;
        game.giveCosts(game.alex, UpgradeType.CLAIM);
        // Five extra sticks are added. After paying, exactly 5 items are left, so only the invoice
        // costs were taken.
        game.alex.m_150109_().add(ForgeRegistries.ITEMS.getValue(new ResourceLocation("stick")), 5);
        String chat = game.say(game.alex, "chunkshop pay claim");
        assertTrue(chat.contains("Paid claim chunks invoice and updated OPC bonus fields. OPC results: "), chat);
        assertEquals(5, game.alex.m_150109_().f_35974_.stream().mapToInt(ItemStack::m_41613_).sum());
        assertTrue(game.say(game.alex, "chunkshop balance").contains("Claims: OPC base 30 + bonus 1 = 31"));
        assertEquals(1, OpcSync.getCurrentClaimBonus(game.server, game.alex.m_20148_()));
        // A new claim invoice is locked straight after payment, so it is a different object from
        // the paid one.
        assertNotNull(game.ledger(game.alex).claimInvoice);
        assertTrue(paid != game.ledger(game.alex).claimInvoice);

        game.giveCosts(game.alex, UpgradeType.CLAIM);
        // A bare pay with only the claim costs in hand returns 1, and the claim bonus reaches 2.
        assertEquals(1, game.run(game.alex, "chunkshop pay"));
        game.giveCosts(game.alex, UpgradeType.FORCELOAD);
        assertEquals(1, game.run(game.alex, "chunkshop pay forceload"));
        assertEquals(2, game.ledger(game.alex).bonusClaims);
        assertEquals(1, OpcSync.getCurrentForceloadBonus(game.server, game.alex.m_20148_()));
    }

    @Test
    void onlyThePartyOwnerBuysForTheParty() throws Exception {
        // Sam is refused both when buying and when paying, and the refused pay returns 0.
        assertEquals("Only the OPC party owner can buy upgrades for this party.", game.say(game.sam, "chunkshop claim 1").lines().findFirst().orElse(""));
        assertEquals(0, game.run(game.sam, "chunkshop pay claim"));
        assertEquals("Only the OPC party owner can pay upgrade invoices for this party.", String.join("", game.sam.getChat()));
        // Steve's invoices carry the party name, and his payment raises the party bonus that Sam's
        // balance shows.
        assertTrue(game.say(game.steve, "chunkshop invoice").startsWith("Locked invoices for Builders"));
        game.giveCosts(game.steve, UpgradeType.CLAIM);
        assertEquals(1, game.run(game.steve, "chunkshop pay claim"));
        String sams = game.say(game.sam, "chunkshop balance");
        assertTrue(sams.startsWith("ChunkShop balance for Builders\nClaims: OPC base 30 + bonus 1 = 31"), sams);
        assertTrue(sams.endsWith("OPC synced owner: " + game.steve.m_20148_()), sams);

        // With OWNER_ONLY_BUY off, Sam's payment goes to the shared Builders ledger, taking it
        // from 1 to 2.
        ChunkShopConfig.OWNER_ONLY_BUY.set(false);
        try {
            game.giveCosts(game.sam, UpgradeType.CLAIM);
            assertEquals(1, game.run(game.sam, "chunkshop pay claim"));
            assertEquals(2, game.ledger(game.steve).bonusClaims);
        } finally {
            ChunkShopConfig.OWNER_ONLY_BUY.set(true);
        }
    }

    @Test
    void atTheMaxTotalNoInvoiceIsMadeAndALockedOneExceeds() throws Exception {
        // A max of 30 equals the OPC base of 30, so no claim invoice is drawn and pay reports
        // there is none.
        ChunkShopConfig.MAX_TOTAL_CLAIMS.set(30);
        try {
            assertTrue(game.say(game.alex, "chunkshop invoice").contains("- No invoice available for this track"));
            assertNull(game.ledger(game.alex).claimInvoice);
            assertEquals(0, game.run(game.alex, "chunkshop pay claim"));
            assertTrue(String.join("", game.alex.getChat()).startsWith("No active claim chunks invoice."));
            // An invoice is locked under a max of 200. When the max drops back to 30, paying it is
            // refused because 30 + 1 would go over 30.
            ChunkShopConfig.MAX_TOTAL_CLAIMS.set(200);
            game.run(game.alex, "chunkshop invoice");
            ChunkShopConfig.MAX_TOTAL_CLAIMS.set(30);
            assertEquals(0, game.run(game.alex, "chunkshop pay claim"));
            assertTrue(String.join("", game.alex.getChat()).startsWith("This invoice would exceed the max total claim chunks limit."));
        } finally {
            ChunkShopConfig.MAX_TOTAL_CLAIMS.set(200);
        }
    }
}
