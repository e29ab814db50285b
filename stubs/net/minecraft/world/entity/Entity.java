// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.world.entity;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final UUID uuid;
    protected Level level;
    private double x, y, z;
    private float yRot, xRot;
    private boolean invisible, noGravity;
    private final Set<String> tags = new LinkedHashSet<>();

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public UUID m_20148_() { return uuid; }
    public Level m_9236_() { return level; }
    public abstract Component m_7755_();

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void m_146922_(float yaw) { yRot = yaw; }
    public void setXRot(float pitch) { xRot = pitch; }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos m_20183_() { return BlockPos.containing(m_20185_(), m_20186_(), m_20189_()); }
    /**
     * Fixed 1.62 eye height for every entity; vanilla uses each type's own.
     */
    public Vec3 m_146892_() { return new Vec3(m_20185_(), m_20186_() + 1.62, m_20189_()); }
    /**
     * partialTick is ignored; vanilla interpolates between ticks.
     */
    public Vec3 m_20299_(float partialTick) { return m_146892_(); }
    public Vec3 m_20154_() { return m_20252_(1.0f); }

    /** Yaw 0 looks along +Z, yaw 90 along -X; pitch 90 looks straight down. */
    public Vec3 m_20252_(float partialTick) {
        double pitch = Math.toRadians(getXRot());
        double yaw = Math.toRadians(-getYRot());
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public void m_6842_(boolean value) { invisible = value; }
    public void m_20242_(boolean value) { noGravity = value; }

    /**
     * No 1024-tag cap here, unlike vanilla.
     */
    public boolean m_20049_(String tag) { return tags.add(tag); }
    public boolean m_20137_(String tag) { return tags.remove(tag); }
    public Set<String> getTags() { return tags; }

    public DamageSources m_269291_() { return new DamageSources(); }
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public void m_142687_(RemovalReason reason) {
        level.getEntities().remove(this);
    }

    /**
     * Saves only these flags and subclass data; vanilla also saves position, rotation, UUID and
     * tags.
     */
    public CompoundTag m_20223_(CompoundTag tag) {
        tag.m_128379_("Invisible", invisible);
        tag.m_128379_("NoGravity", noGravity);
        addAdditionalSaveData(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        invisible = tag.getBoolean("Invisible");
        noGravity = tag.getBoolean("NoGravity");
        readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    public enum RemovalReason { DISCARDED }
}
