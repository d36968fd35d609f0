/*
 * Identifies whose account a player's purchases belong to. Party members share the key
 * "party:<partyId>", and their bonuses go to the party owner as syncPlayer. Players outside a
 * party, or whose party lookup fails, use the key "player:<uuid>" and act as their own owner.
 * playerIsOwner records whether the asking player is that owner.
 */
package com.drabevia.opcchunkeconomy;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import xaero.pac.common.server.api.OpenPACServerAPI;
import xaero.pac.common.server.parties.party.api.IServerPartyAPI;

public record OwnerKey(String key, UUID syncPlayer, boolean party, UUID partyId, String displayName, boolean playerIsOwner) {

    public static OwnerKey forPlayer(ServerPlayer player) {
        UUID playerId = player.m_20148_();
        try {
            MinecraftServer server = player.f_8924_;
            IServerPartyAPI party = OpenPACServerAPI.get(server).getPartyManager().getPartyByMember(playerId);
            if (party != null) {
                UUID ownerId = party.getOwner().getUUID();
                String name = party.getDefaultName();
                // A null or blank party name falls back to "OPC party " followed by the party id.
                if (name == null || name.isBlank()) name = "OPC party " + party.getId();
                return new OwnerKey("party:" + party.getId(), ownerId, true, party.getId(), name, playerId.equals(ownerId));
            }
        } catch (Throwable ignored) {
            // Party lookup failed: treat the player as their own owner.
        }
        // In the solo case there is no party, so partyId is null and the player's own name is
        // used.
        return new OwnerKey("player:" + playerId, playerId, false, null, player.m_36316_().getName(), true);
    }
}
