// Stand-in for Minecraft's ItemStack: an item and a count.
package net.minecraft.world.item;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** getMaxStackSize */
    public int m_41741_() {
        return item.getMaxStackSize();
    }

    /** isEmpty */
    public boolean m_41619_() {
        return item == null || count <= 0;
    }

    /** getItem */
    public Item m_41720_() {
        // Gives the stored item even for an empty stack, null for EMPTY; Minecraft gives air for
        // any empty stack.
        return item;
    }

    /** is */
    public boolean m_150930_(Item other) {
        return !m_41619_() && item == other;
    }

    /** getCount */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** shrink */
    public void m_41774_(int amount) {
        count -= amount;
    }
}
