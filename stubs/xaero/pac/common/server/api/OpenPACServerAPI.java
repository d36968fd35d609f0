// Stand-in for Open Parties and Claims' server API: player configs and parties, one API a server, kept in memory.
package xaero.pac.common.server.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;
import xaero.pac.common.server.parties.party.api.IServerPartyAPI;
import xaero.pac.common.server.player.config.api.IPlayerConfigAPI;

public class OpenPACServerAPI {
    private static final Map<MinecraftServer, OpenPACServerAPI> APIS = new WeakHashMap<>();
    private final PlayerConfigs playerConfigs = new PlayerConfigs();
    private final PartyManager partyManager = new PartyManager();

    public static synchronized OpenPACServerAPI get(MinecraftServer server) {
        return APIS.computeIfAbsent(server, s -> new OpenPACServerAPI());
    }

    public PlayerConfigs getPlayerConfigs() {
        return playerConfigs;
    }

    public PartyManager getPartyManager() {
        return partyManager;
    }

    public static class PlayerConfigs {
        private final Map<UUID, IPlayerConfigAPI> configs = new HashMap<>();

        public IPlayerConfigAPI getLoadedConfig(UUID playerId) {
            // Any player id gets a new config with no values set, held only in memory; this stub
            // reads nothing from disk and saves nothing, unlike the mod.
            return configs.computeIfAbsent(playerId, id -> new IPlayerConfigAPI());
        }
    }

    public static class PartyManager {
        private final List<IServerPartyAPI> parties = new ArrayList<>();

        /** Host: a party with its owner and members. */
        public IServerPartyAPI createParty(UUID id, String name, UUID owner, UUID... members) {
            IServerPartyAPI party = new IServerPartyAPI(id, name, owner, Set.of(members));
            parties.add(party);
            return party;
        }

        /** The party the player owns or belongs to, or null. */
        public IServerPartyAPI getPartyByMember(UUID playerId) {
            for (IServerPartyAPI party : parties) {
                if (party.getOwner().getUUID().equals(playerId) || party.hasMember(playerId)) return party;
            }
            return null;
        }
    }
}
