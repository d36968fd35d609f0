/*
 * An immutable item-id and count pair, stored in NBT under the keys "item" and "count". load
 * reverses save.
 */
package com.drabevia.opcchunkeconomy;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public record CostEntry(ResourceLocation itemId, int count) {

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("item", itemId.toString());
        tag.m_128405_("count", count);
        return tag;
    }

    public static CostEntry load(CompoundTag tag) {
        // The id is parsed back from the string form that save wrote.
        return new CostEntry(new ResourceLocation(tag.m_128461_("item")), tag.m_128451_("count"));
    }
}
