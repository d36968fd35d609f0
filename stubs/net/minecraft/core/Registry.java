// Stand-in for Minecraft's Registry: a type marker.
package net.minecraft.core;

public interface Registry<T> {
}
