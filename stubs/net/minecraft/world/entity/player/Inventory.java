// Stand-in for Minecraft's Inventory: a player's 36 slots.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    /** items */
    public final NonNullList<ItemStack> f_35974_ = NonNullList.withSize(36, ItemStack.EMPTY);

    /** Host: puts the items into empty slots, a full stack at most each; what does not fit is lost. */
    public void add(Item item, int count) {
        for (int i = 0; i < f_35974_.size() && count > 0; i++) {
            if (!f_35974_.get(i).m_41619_()) continue;
            int n = Math.min(count, item.getMaxStackSize());
            f_35974_.set(i, new ItemStack(item, n));
            count -= n;
        }
    }
}
