// Stand-in for Minecraft's ItemStack: a count of one item.
package net.minecraft.world.item;

public class ItemStack {
    private final Item item;
    private final int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean m_41619_() { return item == null || count <= 0; }
    /**
     * Minecraft gives air here for an empty stack.
     */
    public Item m_41720_() { return item; }
    public int m_41613_() { return count; }
}
