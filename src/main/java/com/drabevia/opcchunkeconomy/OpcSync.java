/*
 * Connects to the Open Parties and Claims server API. It writes a player's bonus claim and
 * forceload values into their loaded player config and reads the effective values back. Every
 * method catches any Throwable: a failed sync comes back as ok=false with "ERROR" results, and a
 * failed read returns 0.
 */
package com.drabevia.opcchunkeconomy;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

import xaero.pac.common.server.api.OpenPACServerAPI;
import xaero.pac.common.server.player.config.api.IPlayerConfigAPI;
import xaero.pac.common.server.player.config.api.PlayerConfigOptions;

public final class OpcSync {
    private OpcSync() {}

    public record SyncResult(String claimsResult, String forceloadsResult, boolean ok, String error) {}

    public static SyncResult syncBonuses(MinecraftServer server, UUID playerId, int bonusClaims, int bonusForceloads) {
        try {
            // If the config isn't loaded and the lookup yields null, the next call throws, and the
            // catch below reports the failure.
            IPlayerConfigAPI config = OpenPACServerAPI.get(server).getPlayerConfigs().getLoadedConfig(playerId);
            IPlayerConfigAPI.SetResult claimsResult = config.tryToSet(PlayerConfigOptions.BONUS_CHUNK_CLAIMS, bonusClaims);
            // Claims are set before forceloads. If this second call throws, the claim bonus may
            // already be applied even though both results report "ERROR".
            IPlayerConfigAPI.SetResult forceloadsResult = config.tryToSet(PlayerConfigOptions.BONUS_CHUNK_FORCELOADS, bonusForceloads);
            // ok only means nothing threw. claimsResult and forceloadsResult may still describe a
            // rejected value.
            return new SyncResult(claimsResult.toString(), forceloadsResult.toString(), true, null);
        } catch (Throwable t) {
            // The error text is the exception's simple class name and message, for example
            // "NullPointerException: null" when there is no message.
            return new SyncResult("ERROR", "ERROR", false, t.getClass().getSimpleName() + ": " + t.getMessage());
        }
    }

    public static int getCurrentClaimBonus(MinecraftServer server, UUID playerId) {
        try {
            IPlayerConfigAPI config = OpenPACServerAPI.get(server).getPlayerConfigs().getLoadedConfig(playerId);
            Integer v = config.getEffective(PlayerConfigOptions.BONUS_CHUNK_CLAIMS);
            // A missing value counts as 0, so callers can't tell "no bonus" apart from a failed
            // lookup.
            return v == null ? 0 : v;
        } catch (Throwable t) {
            return 0;
        }
    }

    public static int getCurrentForceloadBonus(MinecraftServer server, UUID playerId) {
        try {
            IPlayerConfigAPI config = OpenPACServerAPI.get(server).getPlayerConfigs().getLoadedConfig(playerId);
            Integer v = config.getEffective(PlayerConfigOptions.BONUS_CHUNK_FORCELOADS);
            return v == null ? 0 : v;
        } catch (Throwable t) {
            return 0;
        }
    }
}
