// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHealEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> slots = new EnumMap<>(EquipmentSlot.class);
    private float health;

    protected LivingEntity(Level level, UUID uuid) {
        super(level, uuid);
        health = getMaxHealth();
    }

    /**
     * Creates a missing attribute at its default; vanilla gives null.
     */
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.computeIfAbsent(attribute, AttributeInstance::new); }
    public float getMaxHealth() { return (float) m_21051_(Attributes.f_22276_).getValue(); }
    public float m_21223_() { return health; }

    /** Health stays between 0 and the max-health attribute. */
    public void m_21153_(float value) { health = Math.max(0, Math.min(value, getMaxHealth())); }

    /**
     * Always true and deducts the full amount: no armor, invulnerability or death check and no
     * Forge hurt events, unlike vanilla.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        m_21153_(health - amount);
        return true;
    }

    /** Posts LivingHealEvent, as Forge does, and heals unless it was cancelled. */
    public void heal(float amount) {
        // Heals even at zero health, unlike vanilla.
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (!MinecraftForge.EVENT_BUS.post(event)) m_21153_(health + event.getAmount());
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return slots.getOrDefault(slot, ItemStack.EMPTY); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { slots.put(slot, stack); }

    public ItemStack m_21120_(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }
}
