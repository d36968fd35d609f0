// Stand-in for Minecraft's NBT Tag: a type marker.
package net.minecraft.nbt;

public interface Tag {
}
