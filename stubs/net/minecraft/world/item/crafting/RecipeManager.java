// Stand-in for Minecraft's RecipeManager: the server's recipes.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class RecipeManager {
    private final List<Recipe<?>> recipes = new ArrayList<>();

    /** getRecipes */
    public Collection<Recipe<?>> m_44051_() {
        return recipes;
    }

    /** Host: a recipe that makes one result from one of each ingredient. */
    public void add(Item result, Item... ingredients) {
        // The null fill is replaced just below; Minecraft's NonNullList.withSize rejects a null
        // fill, but this stub's accepts it.
        NonNullList<Ingredient> slots = NonNullList.withSize(ingredients.length, null);
        for (int i = 0; i < ingredients.length; i++) slots.set(i, new Ingredient(ingredients[i]));
        recipes.add(new SimpleRecipe(slots, new ItemStack(result, 1)));
    }

    private record SimpleRecipe(NonNullList<Ingredient> ingredients, ItemStack result) implements Recipe<Object> {
        @Override
        public NonNullList<Ingredient> m_7527_() {
            return ingredients;
        }

        @Override
        public ItemStack m_8043_(RegistryAccess access) {
            return result;
        }
    }
}
