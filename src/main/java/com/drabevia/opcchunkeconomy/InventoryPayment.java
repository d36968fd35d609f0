/*
 * Checks and deducts item costs from a player's inventory. hasAll fails on any unregistered item
 * id, while removeAll silently skips such ids and takes whatever it can find. Callers are expected
 * to check hasAll before removeAll.
 */
package com.drabevia.opcchunkeconomy;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class InventoryPayment {
    private InventoryPayment() {}

    public static boolean hasAll(ServerPlayer player, List<CostEntry> costs) {
        for (CostEntry c : costs) {
            Item item = ForgeRegistries.ITEMS.getValue(c.itemId());
            if (item == null || count(player, item) < c.count()) return false;
        }
        return true;
    }

    public static void removeAll(ServerPlayer player, List<CostEntry> costs) {
        for (CostEntry c : costs) {
            Item item = ForgeRegistries.ITEMS.getValue(c.itemId());
            if (item != null) remove(player, item, c.count());
        }
        player.f_36096_.m_38946_();
    }

    public static int count(ServerPlayer player, Item item) {
        int total = 0;
        // Only the stacks in the inventory's f_35974_ list are summed.
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(item)) total += stack.m_41613_();
        }
        return total;
    }

    private static void remove(ServerPlayer player, Item item, int amount) {
        int remaining = amount;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (remaining <= 0) break;
            if (!stack.m_150930_(item)) continue;
            // Drains matching stacks in iteration order. For example, 10 owed across stacks of 4
            // and 64 takes 4, then 6, leaving 58.
            int take = Math.min(remaining, stack.m_41613_());
            stack.m_41774_(take);
            remaining -= take;
        }
    }

    public static String displayName(CostEntry entry) {
        ResourceLocation id = entry.itemId();
        Item item = ForgeRegistries.ITEMS.getValue(id);
        // An id with no registered item is shown as the raw id alone.
        return item == null ? id.toString() : item.m_41466_().getString() + " (" + id + ")";
    }
}
