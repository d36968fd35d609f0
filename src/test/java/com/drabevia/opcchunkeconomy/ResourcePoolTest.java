/*
 * Checks the resource pool built at server start. It checks the JSON dump that lists each item
 * with whether it is included, its tier, its recipe depth and the reason for leaving it out. It
 * also checks that invoice cost counts follow tier, upgrade type and the last argument, that a
 * draw still ends when its tiers carry no weight, and that an empty pool charges two diamonds. The
 * pool and config are shared between games, so tests that change them rebuild with the defaults in
 * a finally block.
 */
package com.drabevia.opcchunkeconomy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

class ResourcePoolTest {
    /**
     * These are item paths by expected tier. COMMON items cost 16 per claim at 0 and other
     * included items cost 8, while RARE items are never drawn at 0.
     */
    private static final Set<String> COMMON = Set.of("raw_iron", "raw_copper", "iron_ingot", "copper_ingot", "coal", "charcoal");
    private static final Set<String> RARE = Set.of("glowstone_dust", "diamond", "emerald", "netherite_ingot");

    private final TestGame game = new TestGame();

    @Test
    void serverStartDumpsEveryItemButAirWithItsTier() throws Exception {
        Path dump = game.dir.resolve("config/opc-chunk-economy-generated-resource-pool.json");
        Map<String, JsonObject> rows = new HashMap<>();
        for (JsonElement row : JsonParser.parseString(Files.readString(dump)).getAsJsonArray()) {
            // The first 10 characters are cut off, so minecraft:iron_ingot is stored as
            // iron_ingot.
            rows.put(row.getAsJsonObject().get("item").getAsString().substring(10), row.getAsJsonObject());
        }
        // Each of the 23 rows is a registered item other than air, whether it is included or not.
        assertEquals(23, rows.size());
        assertFalse(rows.containsKey("air"));
        assertRow(rows, "iron_ingot", "common", 1);
        assertRow(rows, "iron_nugget", "uncommon", 2);
        assertRow(rows, "gold_ingot", "uncommon", 1);
        assertRow(rows, "charcoal", "common", 1);
        assertRow(rows, "glowstone_dust", "rare", 0);
        assertRow(rows, "diamond", "rare", 0);
        assertRow(rows, "netherite_ingot", "rare", 2);
        for (String item : List.of("iron_ore", "iron_block", "diamond_sword", "stick", "netherite_scrap")) {
            assertFalse(rows.get(item).get("included").getAsBoolean(), item);
        }
        assertEquals("excluded keyword", rows.get("iron_ore").get("reason").getAsString());
        assertEquals("excluded keyword", rows.get("iron_block").get("reason").getAsString());
        assertEquals("unstackable item", rows.get("diamond_sword").get("reason").getAsString());
        assertEquals("not in included resource tags", rows.get("netherite_scrap").get("reason").getAsString());

        // With dumping turned off, a reload writes no file but the pool still gives costs.
        ChunkShopConfig.DUMP_RESOURCE_POOL.set(false);
        try {
            Files.delete(dump);
            game.run(game.alex, "chunkshop admin reload");
            assertFalse(Files.exists(dump));
            assertTrue(ResourcePool.createInvoiceCosts(UpgradeType.CLAIM, 1, 0).size() >= 2);
        } finally {
            ChunkShopConfig.DUMP_RESOURCE_POOL.set(true);
        }
    }

    private static void assertRow(Map<String, JsonObject> rows, String item, String tier, int depth) {
        assertTrue(rows.get(item).get("included").getAsBoolean(), item);
        assertEquals(tier, rows.get(item).get("tier").getAsString(), item);
        assertEquals(depth, rows.get(item).get("recipeDepth").getAsInt(), item);
    }

    @Test
    void costsFollowTierBonusAndMultiplier() {
        Set<String> drawnAt50 = new HashSet<>();
        // 200 rounds are drawn to cover the random choice of items.
        for (int i = 0; i < 200; i++) {
            List<CostEntry> claim = ResourcePool.createInvoiceCosts(UpgradeType.CLAIM, 1, 0);
            assertTrue(claim.size() >= 2 && claim.size() <= 5, claim::toString);
            assertEquals(claim.size(), claim.stream().map(CostEntry::itemId).distinct().count());
            for (CostEntry cost : claim) {
                String item = cost.itemId().m_135815_();
                assertFalse(RARE.contains(item), item);
                assertEquals(COMMON.contains(item) ? 16 : 8, cost.count(), item);
            }
            for (CostEntry cost : ResourcePool.createInvoiceCosts(UpgradeType.FORCELOAD, 1, 0)) {
                // Forceload costs are five times the claim costs: 80 for common items and 40 for
                // the rest.
                assertEquals(COMMON.contains(cost.itemId().m_135815_()) ? 80 : 40, cost.count());
            }
            for (CostEntry cost : ResourcePool.createInvoiceCosts(UpgradeType.CLAIM, 1, 50)) {
                String item = cost.itemId().m_135815_();
                drawnAt50.add(item);
                // At 50, common items cost 48, three times 16, and rare items become possible; at
                // least one must appear over the 200 rounds.
                if (COMMON.contains(item)) assertEquals(48, cost.count());
            }
        }
        assertTrue(drawnAt50.stream().anyMatch(RARE::contains), drawnAt50::toString);
    }

    @Test
    void aFallbackToTiersThatWeighNothingStillEnds() {
        List<? extends String> excluded = ChunkShopConfig.EXCLUDE_KEYWORDS.get();
        // Only the gems tag is kept and quartz is excluded, which leaves just diamond and emerald,
        // both rare. At 0 those carry no weight, so the draw has to fall back and still finish
        // within five seconds.
        ChunkShopConfig.INCLUDE_TAGS.set(List.of("forge:gems"));
        ChunkShopConfig.EXCLUDE_KEYWORDS.set(Stream.concat(excluded.stream(), Stream.of("quartz")).toList());
        try {
            ResourcePool.rebuild(game.server, false);
            List<CostEntry> costs = assertTimeoutPreemptively(Duration.ofSeconds(5), () -> ResourcePool.createInvoiceCosts(UpgradeType.CLAIM, 1, 0));
            assertEquals(Set.of("diamond", "emerald"), Set.copyOf(costs.stream().map(c -> c.itemId().m_135815_()).toList()));
        } finally {
            // The default tag list is written out in full, and the pool is rebuilt from it.
            ChunkShopConfig.INCLUDE_TAGS.set(List.of("forge:ingots", "forge:gems", "forge:dusts", "forge:nuggets", "forge:raw_materials", "minecraft:coals"));
            ChunkShopConfig.EXCLUDE_KEYWORDS.set(excluded);
            ResourcePool.rebuild(game.server, false);
        }
    }

    @Test
    void anEmptyPoolChargesTwoDiamonds() throws Exception {
        List<? extends String> tags = ChunkShopConfig.INCLUDE_TAGS.get();
        // An empty tag list gives an empty pool, and the cost becomes exactly 2 diamonds, which is
        // also shown in the invoice chat.
        ChunkShopConfig.INCLUDE_TAGS.set(List.of());
        try {
            ResourcePool.rebuild(game.server, false);
            assertEquals(List.of(new CostEntry(new ResourceLocation("minecraft:diamond"), 2)), ResourcePool.createInvoiceCosts(UpgradeType.CLAIM, 1, 0));
            assertTrue(game.say(game.alex, "chunkshop invoice").contains("- 2 x Diamond (minecraft:diamond)"));
        } finally {
            ChunkShopConfig.INCLUDE_TAGS.set(tags);
            ResourcePool.rebuild(game.server, false);
        }
    }
}
