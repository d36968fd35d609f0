// Stand-in for Open Parties and Claims' player config: option values of one player.
package xaero.pac.common.server.player.config.api;

import java.util.HashMap;
import java.util.Map;

public class IPlayerConfigAPI {
    private final Map<String, Integer> values = new HashMap<>();

    public SetResult tryToSet(String option, Integer value) {
        values.put(option, value);
        return SetResult.SUCCESS;
    }

    /** 0 when unset */
    public Integer getEffective(String option) {
        return values.getOrDefault(option, 0);
    }

    public enum SetResult {
        SUCCESS
    }
}
