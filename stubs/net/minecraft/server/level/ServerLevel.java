// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final DimensionDataStorage dataStorage;
    private final List<ScheduledTick> ticks = new ArrayList<>();
    private long gameTime;

    private record ScheduledTick(BlockPos pos, Block block, long due) {}

    /** The world's blocks, kept with the saved data as a block id and property values for each position. */
    private final SavedData savedBlocks = new SavedData() {
        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            ListTag list = new ListTag();
            blocks.forEach((pos, state) -> {
                CompoundTag block = new CompoundTag();
                block.m_128405_("x", pos.m_123341_());
                block.m_128405_("y", pos.m_123342_());
                block.m_128405_("z", pos.m_123343_());
                block.m_128359_("id", BuiltInRegistries.f_256975_.m_7981_(state.m_60734_()).toString());
                state.getValues().forEach((property, value) -> block.m_128359_(property.getName(), value.toString()));
                list.add(block);
            });
            tag.m_128365_("blocks", list);
            return tag;
        }
    };

    /** The world lives in worldFolder: its saved data in data/, which holds its blocks too. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path worldFolder) {
        super(dimension, false);
        this.dataStorage = new DimensionDataStorage(worldFolder.resolve("data"));
        // Blocks load from one saved-data record, not from chunk region files as in vanilla; an
        // unknown id loads as air, and a property value that matches none keeps the default.
        dataStorage.m_164861_(tag -> {
            for (CompoundTag block : tag.m_128437_("blocks", 10).stream().map(CompoundTag.class::cast).toList()) {
                BlockState state = BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(block.m_128461_("id"))).m_49966_();
                for (Property<?> property : state.getValues().keySet()) state = withValue(state, property, block.m_128461_(property.getName()));
                blocks.put(new BlockPos(block.m_128451_("x"), block.m_128451_("y"), block.m_128451_("z")), state);
            }
            return savedBlocks;
        }, () -> savedBlocks, "stand_in_blocks");
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String value) {
        for (T possible : property.getPossibleValues()) if (possible.toString().equals(value)) return state.m_61124_(property, possible);
        return state;
    }

    /** Writes the blocks and every dirty record. */
    public void save() {
        savedBlocks.m_77762_();
        dataStorage.save();
    }

    public DimensionDataStorage m_8895_() { return dataStorage; }

    /** Particles change nothing in the stand-in. */
    public int m_8767_(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Always gives 0 and sends nothing, unlike vanilla, which sends the particles to nearby
        // players and returns how many got them.
        return 0;
    }

    @Override
    public void m_186460_(BlockPos pos, Block block, int delay) {
        // A tick for a position and block already waiting is added again here, while vanilla keeps
        // only one.
        ticks.add(new ScheduledTick(pos, block, gameTime + delay));
    }

    /** One server tick: runs the block ticks that are due, when the block is still there. */
    public void tick() {
        gameTime++;
        List<ScheduledTick> due = ticks.stream().filter(t -> t.due <= gameTime).toList();
        ticks.removeAll(due);
        for (ScheduledTick tick : due) {
            BlockState state = m_8055_(tick.pos);
            if (state.m_60713_(tick.block)) tick.block.m_213897_(state, this, tick.pos, RandomSource.create());
        }
    }
}
