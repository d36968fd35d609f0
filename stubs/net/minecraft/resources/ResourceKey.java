// Stand-in for Minecraft's ResourceKey: a type marker.
package net.minecraft.resources;

public final class ResourceKey<T> {
}
