// Stand-in for Open Parties and Claims' player config options: the two bonus options.
package xaero.pac.common.server.player.config.api;

public class PlayerConfigOptions {
    public static final String BONUS_CHUNK_CLAIMS = "claims.bonusChunkClaims";
    public static final String BONUS_CHUNK_FORCELOADS = "claims.bonusChunkForceloads";
}
