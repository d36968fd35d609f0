// Stand-in for Minecraft's Item: a max stack size and the item's tags.
package net.minecraft.world.item;

import java.util.Arrays;
import java.util.stream.Collectors;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.ForgeRegistries;

public class Item {
    private final int maxStackSize;
    private final Holder.Reference<Item> holder;

    public Item(int maxStackSize, String... tags) {
        this.maxStackSize = maxStackSize;
        this.holder = new Holder.Reference<>(Arrays.stream(tags)
                .map(tag -> TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(tag)))
                .collect(Collectors.toSet()));
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    /** getDefaultInstance */
    public ItemStack m_7968_() {
        return new ItemStack(this, 1);
    }

    /** builtInRegistryHolder */
    public Holder.Reference<Item> m_204114_() {
        return holder;
    }

    /** getDescription: the English name made from the id, iron_ingot giving "Iron Ingot". */
    public Component m_41466_() {
        // Minecraft gives a translatable component keyed by the item's description id instead,
        // rendered in the client's language.
        StringBuilder name = new StringBuilder();
        for (String word : ForgeRegistries.ITEMS.getKey(this).m_135815_().split("_")) {
            if (name.length() > 0) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return Component.m_237113_(name.toString());
    }
}
