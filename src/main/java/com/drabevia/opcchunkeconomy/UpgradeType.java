/*
 * Names the two upgrade kinds, each with an id used for lookup and a label for display.
 */
package com.drabevia.opcchunkeconomy;

public enum UpgradeType {
    CLAIM("claims", "claim chunks"),
    FORCELOAD("forceloads", "forceload chunks");

    public final String id;
    public final String label;

    UpgradeType(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public static UpgradeType fromId(String id) {
        for (UpgradeType t : values()) if (t.id.equals(id)) return t;
        // Any id that matches neither falls back to CLAIM.
        return CLAIM;
    }
}
