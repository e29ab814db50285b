// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.world.item;

/** The vanilla items the mod names; BuiltInRegistries gives them their ids. */
public class Items {
    public static final Item AIR = new Item(new Item.Properties());
    public static final Item f_41996_ = new Item(new Item.Properties());
    public static final Item f_42389_ = new Item(new Item.Properties());
    public static final Item f_42522_ = new Item(new Item.Properties());
    public static final Item f_220211_ = new Item(new Item.Properties());
}
