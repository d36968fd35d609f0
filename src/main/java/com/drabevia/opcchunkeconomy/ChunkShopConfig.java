/*
 * Declares the server-side chunk shop settings as one Forge config spec, built once in a static
 * initializer and grouped into three sections: limits, buying and dynamicResources. Each public
 * field is a handle whose value comes from the loaded TOML, so reads only make sense after the
 * spec has been registered and loaded. The builder's push and pop calls must stay paired, or later
 * keys land in the wrong section. The keyword and tag settings are plain string lists, and each
 * element is checked only for being a String.
 */
package com.drabevia.opcchunkeconomy;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ChunkShopConfig {
    /**
     * Assigned last, after every value below has been defined on the same builder, so the built
     * spec covers all of them.
     */
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.IntValue FALLBACK_BASE_CLAIMS;
    public static final ForgeConfigSpec.IntValue FALLBACK_BASE_FORCELOADS;
    /**
     * These two cap the final total, base plus bought bonus, not the bonus alone; both accept 0
     * through 1,000,000.
     */
    public static final ForgeConfigSpec.IntValue MAX_TOTAL_CLAIMS;
    public static final ForgeConfigSpec.IntValue MAX_TOTAL_FORCELOADS;

    /**
     * Both multipliers are doubles accepted from 0.0 to 1,000,000.0, with defaults of 5.0 for
     * forceloads and 1.0 for claims.
     */
    public static final ForgeConfigSpec.DoubleValue FORCELOAD_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue CLAIM_MULTIPLIER;
    /**
     * The two item-type bounds are each accepted from 1 to 20, with defaults 2 and 5.
     */
    public static final ForgeConfigSpec.IntValue MIN_ITEM_TYPES;
    public static final ForgeConfigSpec.IntValue MAX_ITEM_TYPES;
    public static final ForgeConfigSpec.BooleanValue OWNER_ONLY_BUY;
    public static final ForgeConfigSpec.BooleanValue DUMP_RESOURCE_POOL;

    /**
     * Each list setting holds strings; the validator lambda passed with each list accepts an
     * element only when it is a String.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> INCLUDE_TAGS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> EXCLUDE_NAMESPACES;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> EXCLUDE_KEYWORDS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> COMMON_KEYWORDS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> UNCOMMON_KEYWORDS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> RARE_KEYWORDS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> LEGENDARY_KEYWORDS;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // Opens the limits section, so every define up to the matching pop is stored under it,
        // e.g. limits.fallbackBaseClaims.
        b.push("limits");
        FALLBACK_BASE_CLAIMS = b
                .comment("Fallback only: used if OPC maxPlayerClaims cannot be read from openpartiesandclaims-server.toml.")
                .defineInRange("fallbackBaseClaims", 10, 0, 1_000_000);
        FALLBACK_BASE_FORCELOADS = b
                .comment("Fallback only: used if OPC maxPlayerClaimForceloads cannot be read from openpartiesandclaims-server.toml.")
                .defineInRange("fallbackBaseForceloads", 2, 0, 1_000_000);
        MAX_TOTAL_CLAIMS = b
                .comment("Maximum final claim limit per solo player / OPC party owner, including OPC base plus purchased bonus.")
                .defineInRange("maxTotalClaims", 200, 0, 1_000_000);
        MAX_TOTAL_FORCELOADS = b
                .comment("Maximum final forceload limit per solo player / OPC party owner, including OPC base plus purchased bonus.")
                .defineInRange("maxTotalForceloads", 25, 0, 1_000_000);
        b.pop();

        // The buying section holds the owner-only flag, the two multipliers and the item-type
        // bounds.
        b.push("buying");
        OWNER_ONLY_BUY = b
                .comment("If true, only the OPC party owner can buy upgrades for a party.")
                .define("ownerOnlyBuy", true);
        CLAIM_MULTIPLIER = b
                .defineInRange("claimMultiplier", 1.0, 0.0, 1_000_000.0);
        FORCELOAD_MULTIPLIER = b
                .comment("Forceload upgrades are more expensive because they affect server performance.")
                .defineInRange("forceloadMultiplier", 5.0, 0.0, 1_000_000.0);
        // Neither bound has comment text, so the TOML shows only the key, range and default.
        MIN_ITEM_TYPES = b.defineInRange("minItemTypes", 2, 1, 20);
        MAX_ITEM_TYPES = b.defineInRange("maxItemTypes", 5, 1, 20);
        b.pop();

        b.push("dynamicResources");
        DUMP_RESOURCE_POOL = b
                .comment("Write config/opc-chunk-economy-generated-resource-pool.json on server start/reload.")
                .define("dumpResourcePool", true);
        // Entries are tag ids in namespace:path form, e.g. "forge:ingots"; the default has six of
        // them.
        INCLUDE_TAGS = b
                .comment("Default intentionally excludes ores/storage blocks because those often include silk-touch blocks, decorative blocks, and modpack-disabled placeholders. Add them back only if desired.")
                .defineList("includeTags", List.of(
                "forge:ingots",
                "forge:gems",
                "forge:dusts",
                "forge:nuggets",
                "forge:raw_materials",
                "minecraft:coals"
        ), o -> o instanceof String);
        // Default list holds a single namespace.
        EXCLUDE_NAMESPACES = b.defineList("excludeNamespaces", List.of(
                "kubejs_internal"
        ), o -> o instanceof String);
        // The default denylist has 23 keywords.
        EXCLUDE_KEYWORDS = b
                .comment("Keyword denylist for dynamic resources. Defaults remove creative/admin items, ores, blocks, foods, decorative blocks, and several modded placeholder materials that are bad invoice currencies.")
                .defineList("excludeKeywords", List.of(
                "creative",
                "spawn_egg",
                "command",
                "barrier",
                "structure",
                "debug",
                "test",
                "jigsaw",
                "knowledge_book",
                "ore",
                "block",
                "brick",
                "slab",
                "stairs",
                "wall",
                "tile",
                "facade",
                "cover",
                "chorus",
                "fruit",
                "food",
                "soap",
                "batch"
        ), o -> o instanceof String);
        // The four tier lists, common, uncommon, rare and legendary, default to 8, 7, 7 and 4
        // keywords.
        COMMON_KEYWORDS = b.defineList("commonKeywords", List.of(
                "copper", "iron", "coal", "tin", "zinc", "lead", "nickel", "aluminum"
        ), o -> o instanceof String);
        UNCOMMON_KEYWORDS = b.defineList("uncommonKeywords", List.of(
                "gold", "silver", "brass", "steel", "quartz", "lapis", "redstone"
        ), o -> o instanceof String);
        RARE_KEYWORDS = b.defineList("rareKeywords", List.of(
                "diamond", "emerald", "ender", "netherite", "blazing", "refined", "resonant"
        ), o -> o instanceof String);
        LEGENDARY_KEYWORDS = b.defineList("legendaryKeywords", List.of(
                "allthemodium", "vibranium", "unobtainium", "awakened"
        ), o -> o instanceof String);
        b.pop();

        // Runs after the final pop, so the section stack is back at the root when the spec is
        // built.
        SPEC = b.build();
    }

    /**
     * Private constructor, so the class is used only for its static config handles.
     */
    private ChunkShopConfig() {}
}
