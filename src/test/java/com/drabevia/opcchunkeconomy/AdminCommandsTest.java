/*
 * Runs the chunkshop admin subcommands as Alex and checks their chat text through say and their
 * result through run, where 0 means refused and 1 means done. When an admin names Steve or Sam,
 * the command acts on the shared ledger of their party, Builders. A non-admin or an unknown name
 * raises a syntax exception and produces no chat. Some tests change config files that all games
 * share and put them back in a finally block.
 */
package com.drabevia.opcchunkeconomy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

class AdminCommandsTest {
    /**
     * JUnit makes a new instance for each test, so each test starts with a new game.
     */
    private final TestGame game = new TestGame();

    @Test
    void statusShowsTheTargetsLedger() throws Exception {
        // Alex locks his invoices first, so his status has a claim invoice to count while the
        // Builders ledger has none.
        game.run(game.alex, "chunkshop invoice");
        // Naming Steve reports the Builders party against the max totals of 200 claims and 25
        // forceloads, with Steve as the OPC sync target.
        assertEquals("ChunkShop admin status for Builders\nClaims: OPC base 30 + bonus 0 = 30 / 200\n"
                + "Forceloads: OPC base 4 + bonus 0 = 4 / 25\nClaim invoice: none\nForceload invoice: none\n"
                + "OPC sync target: " + game.steve.m_20148_(), game.say(game.alex, "chunkshop admin status Steve"));
        int entries = game.ledger(game.alex).claimInvoice.costs.size();
        assertTrue(game.say(game.alex, "chunkshop admin status Alex").contains("Claim invoice: " + entries + " cost entries"));
    }

    @Test
    void addClampsBetweenZeroAndTheMaxAndSyncsToOpc() throws Exception {
        assertEquals("Updated Builders: claims bonus=5, forceload bonus=0. OPC sync ok=true", game.say(game.alex, "chunkshop admin addclaims Steve 5"));
        assertEquals(5, OpcSync.getCurrentClaimBonus(game.server, game.steve.m_20148_()));
        // Adding 500 is clamped to the room left under the max: 200 total minus 30 base leaves a
        // bonus of 170.
        game.run(game.alex, "chunkshop admin addclaims Steve 500");
        assertEquals(170, game.ledger(game.steve).bonusClaims);
        // Sam's commands change the Builders ledger that Steve's reads. Adding 2 and then -3 would
        // give -1, which is clamped to 0, and OPC is synced to 0 as well.
        game.run(game.alex, "chunkshop admin addforceloads Sam 2");
        game.run(game.alex, "chunkshop admin addforceloads Sam -3");
        assertEquals(0, game.ledger(game.steve).bonusForceloads);
        assertEquals(0, OpcSync.getCurrentForceloadBonus(game.server, game.steve.m_20148_()));
    }

    @Test
    void syncWritesTheLedgerToOpc() throws Exception {
        // Writing the ledger fields directly does not reach OPC. The sync named through Sam then
        // pushes both Builders values.
        game.ledger(game.steve).bonusClaims = 5;
        game.ledger(game.steve).bonusForceloads = 2;
        assertEquals("Synced Builders to OPC: claims bonus=5, forceload bonus=2.", game.say(game.alex, "chunkshop admin sync Sam"));
        assertEquals(5, OpcSync.getCurrentClaimBonus(game.server, game.steve.m_20148_()));
        assertEquals(2, OpcSync.getCurrentForceloadBonus(game.server, game.steve.m_20148_()));
    }

    @Test
    void cycleReplacesTheInvoiceAndRefusesAtTheMax() throws Exception {
        game.run(game.alex, "chunkshop invoice");
        Invoice old = game.ledger(game.alex).claimInvoice;
        assertTrue(game.say(game.alex, "chunkshop admin cycleinvoice Alex claim").startsWith("Cycled claim chunks invoice for Alex. New locked cost:\nLocked invoice for Alex"));
        // The invoice is replaced by a new object, not changed in place.
        assertNotSame(old, game.ledger(game.alex).claimInvoice);

        // A bonus of 170 puts Builders at 30 + 170 = 200, the claim max. Cycling only the claim
        // track is refused with 0, but all still returns 1 because the forceload track cycles. The
        // claim refusal comes first in the chat.
        game.run(game.alex, "chunkshop admin addclaims Steve 500");
        assertEquals(0, game.run(game.alex, "chunkshop admin cycleinvoice Steve claim"));
        assertEquals("Builders is already at the max total claim chunks limit.", String.join("", game.alex.getChat()));
        assertEquals(1, game.run(game.alex, "chunkshop admin cycleinvoice Steve all"));
        assertTrue(game.alex.getChat().get(0).equals("Builders is already at the max total claim chunks limit.")
                && game.alex.getChat().get(1).startsWith("Cycled forceload chunks invoice for Builders."));
    }

    @Test
    void refreshCreatesOnlyMissingInvoices() throws Exception {
        // Claim 1 locks only the claim invoice. Refresh then adds the missing forceload invoice
        // and keeps the same claim invoice object.
        game.run(game.alex, "chunkshop claim 1");
        Invoice claim = game.ledger(game.alex).claimInvoice;
        assertNull(game.ledger(game.alex).forceloadInvoice);
        assertTrue(game.say(game.alex, "chunkshop admin refreshinvoices Alex").contains("Locked invoice for Alex: +1 forceload chunks"));
        assertSame(claim, game.ledger(game.alex).claimInvoice);
        assertTrue(game.ledger(game.alex).forceloadInvoice != null);
    }

    @Test
    void clearingInvoicesKeepsBonusesAndAllNeedsConfirm() throws Exception {
        // Both Alex and the Builders party get invoices, and Alex gets a bonus of 3 that the
        // clears below must leave alone.
        game.run(game.alex, "chunkshop invoice");
        game.run(game.steve, "chunkshop invoice");
        game.run(game.alex, "chunkshop admin addclaims Alex 3");
        assertEquals("Cleared claim and forceload invoices for Builders", game.say(game.alex, "chunkshop admin clearinvoice Sam"));
        assertTrue(game.say(game.alex, "chunkshop admin status Steve").contains("Claim invoice: none\nForceload invoice: none"));

        // Without confirm, clearallinvoices returns 0 and leaves Alex's invoices in place.
        assertEquals(0, game.run(game.alex, "chunkshop admin clearallinvoices"));
        assertTrue(game.ledger(game.alex).claimInvoice != null);
        // The Builders invoices were already cleared above, so only Alex's claim and forceload
        // invoices are left to clear.
        assertEquals("Cleared 2 invoices across 1 saved ledgers. Purchased bonuses were not changed.", game.say(game.alex, "chunkshop admin clearallinvoices confirm"));
        assertNull(game.ledger(game.alex).claimInvoice);
        assertEquals(3, game.ledger(game.alex).bonusClaims);
    }

    @Test
    void reloadReadsTheEditedConfigAndDumpRewritesThePool() throws Exception {
        // The server config lives under the shared TestGame.HOME, while the dump file is written
        // under this game's own directory.
        Path config = TestGame.HOME.resolve("config/opc-chunk-economy-server.toml");
        Path dump = game.dir.resolve("config/opc-chunk-economy-generated-resource-pool.json");
        String original = Files.readString(config);
        try {
            // Replaces the includeTags list with just forge:nuggets, so after the reload every
            // drawn cost must be a nugget.
            Files.writeString(config, original.replaceFirst("includeTags = \\[[^]]*]", "includeTags = [\"forge:nuggets\"]"));
            assertEquals("OPC Chunk Economy resource pool reloaded.", game.say(game.alex, "chunkshop admin reload"));
            game.run(game.alex, "chunkshop invoice");
            for (CostEntry cost : game.ledger(game.alex).claimInvoice.costs) assertTrue(cost.itemId().m_135815_().endsWith("_nugget"), cost::toString);
            // The dump is deleted so that dumpresources has to write it again.
            Files.delete(dump);
            assertEquals("Wrote config/opc-chunk-economy-generated-resource-pool.json", game.say(game.alex, "chunkshop admin dumpresources"));
            assertTrue(Files.readString(dump).contains("\"item\": \"minecraft:iron_nugget\""));
        } finally {
            // The original config is restored and reloaded, so later tests draw from the default
            // pool.
            Files.writeString(config, original);
            game.run(game.alex, "chunkshop admin reload");
        }
    }

    @Test
    void nonAdminsAndUnknownPlayersAreRefused() {
        // Sam lacks admin rights and Bob matches no player; both fail as syntax exceptions, not as
        // chat.
        assertThrows(CommandSyntaxException.class, () -> game.run(game.sam, "chunkshop admin status Steve"));
        CommandSyntaxException e = assertThrows(CommandSyntaxException.class, () -> game.run(game.alex, "chunkshop admin status Bob"));
        assertEquals("No player was found", e.getMessage());
    }
}
