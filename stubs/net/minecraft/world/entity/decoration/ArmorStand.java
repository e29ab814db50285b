// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.world.entity.decoration;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ArmorStand extends LivingEntity {
    private boolean small, marker;

    public ArmorStand(EntityType<? extends ArmorStand> type, Level level) {
        super(level, UUID.randomUUID());
    }

    public boolean isSmall() { return small; }
    public boolean isMarker() { return marker; }

    @Override public Component m_7755_() { return Component.m_237113_("Armor Stand"); }

    /**
     * Only Small and Marker here; vanilla also saves ShowArms, NoBasePlate, Pose and others.
     */
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.m_128379_("Small", small);
        tag.m_128379_("Marker", marker);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        small = tag.getBoolean("Small");
        marker = tag.getBoolean("Marker");
    }
}
