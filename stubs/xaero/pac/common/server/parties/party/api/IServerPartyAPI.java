// Stand-in for Open Parties and Claims' server party: its id, name, owner and members.
package xaero.pac.common.server.parties.party.api;

import java.util.Set;
import java.util.UUID;

/**
 * A concrete class here, where Open Parties and Claims declares an interface.
 */
public class IServerPartyAPI {
    private final UUID id;
    private final String name;
    private final Member owner;
    private final Set<UUID> members;

    public IServerPartyAPI(UUID id, String name, UUID owner, Set<UUID> members) {
        this.id = id;
        this.name = name;
        this.owner = new Member(owner);
        this.members = members;
    }

    public Member getOwner() {
        return owner;
    }

    public String getDefaultName() {
        return name;
    }

    public UUID getId() {
        return id;
    }

    public boolean hasMember(UUID playerId) {
        return members.contains(playerId);
    }

    public static class Member {
        private final UUID id;

        private Member(UUID id) {
            this.id = id;
        }

        public UUID getUUID() {
            return id;
        }
    }
}
