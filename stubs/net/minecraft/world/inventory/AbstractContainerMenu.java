// Stand-in for Minecraft's AbstractContainerMenu: the open container.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
    /** broadcastChanges: nothing to send here. */
    public void m_38946_() {
    }
}
