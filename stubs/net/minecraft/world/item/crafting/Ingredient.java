// Stand-in for Minecraft's Ingredient: the items one recipe slot accepts.
package net.minecraft.world.item.crafting;

import java.util.Arrays;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Ingredient {
    private final ItemStack[] items;

    public Ingredient(Item... items) {
        this.items = Arrays.stream(items).map(Item::m_7968_).toArray(ItemStack[]::new);
    }

    /** getItems */
    public ItemStack[] m_43908_() {
        return items.clone();
    }
}
