// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private Component hoverName;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
    /** An empty stack, one shrunk to nothing included, holds air. */
    public Item m_41720_() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return count; }
    public void m_41774_(int amount) { count -= amount; }

    /**
     * Stored apart from the tag; vanilla writes it under display.Name in the tag.
     */
    public ItemStack m_41714_(Component name) {
        hoverName = name;
        return this;
    }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    @Override public String toString() {
        return isEmpty() ? "empty" : count + " " + item + (hoverName != null ? " \"" + hoverName.getString() + "\"" : "") + (tag != null ? " " + tag : "");
    }
}
