/*
 * Checks that saved team ledgers and locked invoices survive a server restart, and that an old
 * single invoice tag loads into the slot of its type. It also checks that the OPC base limits are
 * read from the world and config directories, with fallback values when no file gives a usable
 * pair. The world files belong to each game's directory, but the common file in
 * TestGame.HOME/config is shared, so it is deleted in a finally block.
 */
package com.drabevia.opcchunkeconomy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

class LedgersAndBaseLimitsTest {
    private final TestGame game = new TestGame();

    @Test
    void aRestartKeepsPaidBonusesAndLockedInvoices() throws Exception {
        game.run(game.alex, "chunkshop invoice");
        // After the costs are given and paid, the claim bonus is 1. The invoice text taken next
        // includes the new claim invoice locked after payment.
        game.giveCosts(game.alex, UpgradeType.CLAIM);
        game.run(game.alex, "chunkshop pay claim");
        String invoices = game.say(game.alex, "chunkshop invoice");
        // The server is stopped, and a new TestGame is built on the same directory, which acts as
        // a restart.
        game.server.stop();

        TestGame restarted = new TestGame(game.dir);
        assertTrue(restarted.say(restarted.alex, "chunkshop balance").contains("Claims: OPC base 30 + bonus 1 = 31"));
        // Identical invoice text after the restart shows the locked invoices were loaded back, not
        // drawn again.
        assertEquals(invoices, restarted.say(restarted.alex, "chunkshop invoice"));
    }

    @Test
    void aLegacyInvoiceFillsOnlyAnEmptySlotOfItsType() {
        // A legacy tag stores one invoice under the invoice key. It fills the forceload slot
        // because of its type and leaves the claim slot empty.
        Invoice legacy = new Invoice(UpgradeType.FORCELOAD, 1, List.of(new CostEntry(new ResourceLocation("minecraft:coal"), 80)));
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("bonusClaims", 2);
        tag.m_128365_("invoice", legacy.save());
        TeamLedger ledger = TeamLedger.load(tag);
        assertEquals(2, ledger.bonusClaims);
        assertNull(ledger.claimInvoice);
        assertEquals(legacy.costs, ledger.forceloadInvoice.costs);

        Invoice current = new Invoice(UpgradeType.FORCELOAD, 1, List.of(new CostEntry(new ResourceLocation("minecraft:redstone"), 40)));
        // Once a forceloadInvoice key is present, its invoice is loaded instead of the legacy one.
        tag.m_128365_("forceloadInvoice", current.save());
        assertEquals(current.costs, TeamLedger.load(tag).forceloadInvoice.costs);
    }

    @Test
    void baseLimitsComeFromTheFirstOpcFilesThatHoldBothKeys() throws Exception {
        Path world = game.dir.resolve("world/serverconfig");
        Path config = TestGame.HOME.resolve("config");
        try {
            // The forceload value here is the quoted string "6", which is not read as a number. So
            // this file alone gives fallback values of 10 and 2, even though its claims value of
            // 40 is readable.
            Files.writeString(world.resolve("openpartiesandclaims-server.toml"), "  maxPlayerClaims = 40 # own comment\nmaxPlayerClaimForceloads = \"6\"\n");
            assertEquals(new OpcBaseLimits.BaseLimits(10, 2, "opc config not found/readable; using fallback values", true), OpcBaseLimits.read(game.server));
            // The common file in config adds forceloads 7. Claims stays 40 from the world file, 99
            // is ignored, and the source reported is the common file.
            Files.writeString(config.resolve("openpartiesandclaims-common.toml"), "maxPlayerClaimForceloads = 7\nmaxPlayerClaims = 99\n");
            assertEquals(new OpcBaseLimits.BaseLimits(40, 7, config.resolve("openpartiesandclaims-common.toml").toString(), false), OpcBaseLimits.read(game.server));
            // A world common file with forceloads 5 is used in place of the 7 from config and
            // becomes the reported source.
            Files.writeString(world.resolve("openpartiesandclaims-common.toml"), "\tmaxPlayerClaimForceloads = 5\n");
            assertEquals(new OpcBaseLimits.BaseLimits(40, 5, world.resolve("openpartiesandclaims-common.toml").toString(), false), OpcBaseLimits.read(game.server));

            Files.delete(world.resolve("openpartiesandclaims-server.toml"));
            Files.delete(world.resolve("openpartiesandclaims-common.toml"));
            Files.delete(config.resolve("openpartiesandclaims-common.toml"));
            // With every OPC file gone, the balance shows the fallback values 10 and 2 and marks
            // the source as fallback.
            String balance = game.say(game.alex, "chunkshop balance");
            assertTrue(balance.contains("Claims: OPC base 10 + bonus 0 = 10\nForceloads: OPC base 2 + bonus 0 = 2"), balance);
            assertTrue(balance.contains("(fallback)"), balance);
        } finally {
            Files.deleteIfExists(config.resolve("openpartiesandclaims-common.toml"));
        }
    }
}
