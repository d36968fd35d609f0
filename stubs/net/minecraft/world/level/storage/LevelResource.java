// Stand-in for Minecraft's LevelResource: a place in the world folder (only its root here).
package net.minecraft.world.level.storage;

public class LevelResource {
    /** ROOT */
    public static final LevelResource f_78182_ = new LevelResource();

    private LevelResource() {
    }
}
