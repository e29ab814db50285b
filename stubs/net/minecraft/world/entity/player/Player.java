// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

public abstract class Player extends LivingEntity {
    public final AbstractContainerMenu f_36095_ = new AbstractContainerMenu();
    public AbstractContainerMenu f_36096_ = f_36095_;
    private final Inventory inventory = new Inventory();
    private final FoodData foodData = new FoodData();
    private final String name;

    protected Player(Level level, String name, UUID uuid) {
        super(level, uuid);
        this.name = name;
    }

    public Inventory m_150109_() { return inventory; }
    public FoodData m_36324_() { return foodData; }
    @Override public Component m_7755_() { return Component.m_237113_(name); }

    /** The main hand is the selected hotbar slot. */
    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) return m_150109_().getSelected();
        if (slot == EquipmentSlot.OFFHAND) return m_150109_().offhand.get(0);
        // Head comes from the living entity's map, not the inventory's armor list as in vanilla.
        return super.getItemBySlot(slot);
    }

    public void m_5661_(Component message, boolean actionBar) {
    }

    /** Posts AttackEntityEvent, as Forge does, and hits for one point unless it was cancelled. */
    public void attack(Entity target) {
        // A fixed one point of damage, ignoring weapon, crits and sweeps, unlike vanilla.
        if (!MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) target.m_6469_(m_269291_().m_269264_(), 1.0f);
    }
}
