// Stand-in for Minecraft's ListTag: a list of tags.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    /** getCompound: empty when the element is no compound. */
    public CompoundTag m_128728_(int index) {
        return index < size() && get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }
}
