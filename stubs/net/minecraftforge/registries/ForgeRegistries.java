// Stand-in for Forge's ForgeRegistries: the item registry.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ForgeRegistries {
    public static final ItemRegistry ITEMS = new ItemRegistry();

    /** Items by id, in registration order. */
    public static class ItemRegistry implements Iterable<Item> {
        private final Map<ResourceLocation, Item> byId = new LinkedHashMap<>();
        private final Map<Item, ResourceLocation> byItem = new HashMap<>();

        public void register(ResourceLocation id, Item item) {
            byId.put(id, item);
            byItem.put(item, id);
        }

        public ResourceLocation getKey(Item item) {
            return byItem.get(item);
        }

        /** null when unknown */
        public Item getValue(ResourceLocation id) {
            // An unknown id gives null in this stub, whereas Forge's item registry is a defaulted
            // registry and gives air.
            return byId.get(id);
        }

        @Override
        public Iterator<Item> iterator() {
            return byId.values().iterator();
        }
    }
}
