// Stand-in for Minecraft's Level: the overworld key.
package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;

public class Level {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = new ResourceKey<>();
}
