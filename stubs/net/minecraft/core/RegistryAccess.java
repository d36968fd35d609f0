// Stand-in for Minecraft's RegistryAccess: a type marker.
package net.minecraft.core;

public class RegistryAccess {
}
