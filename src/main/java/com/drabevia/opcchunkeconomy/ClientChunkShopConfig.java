/*
 * Defines the client-side config spec with two UI booleans under clientUi, help text on and
 * compact layout off by default. ChunkShopScreen reads them while laying out and drawing, and
 * ChunkShopConfigScreen writes and saves them.
 */
package com.drabevia.opcchunkeconomy;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ClientChunkShopConfig {
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue SHOW_HELP_TEXT;
    public static final ForgeConfigSpec.BooleanValue COMPACT_UI;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        b.push("clientUi");
        SHOW_HELP_TEXT = b.comment("Show explanatory help text in the Chunk Shop UI.")
                .define("showHelpText", true);
        COMPACT_UI = b.comment("Use a more compact Chunk Shop layout where possible.")
                .define("compactUi", false);
        b.pop();
        SPEC = b.build();
    }

    private ClientChunkShopConfig() {
    }
}
