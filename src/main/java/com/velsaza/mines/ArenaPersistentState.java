/*
 * Keeps arena definitions and button-to-arena links as saved data in the overworld's data storage,
 * so they outlast the running game. getServerState fetches the state, rebuilding it from NBT
 * through load or creating an empty one. Every mutating method marks it dirty so the game writes
 * it out through the overridden save method. Each arena is an ArenaData record holding its center,
 * dimension key, three material names as strings and the block snapshot to restore, and each
 * button position maps to one arena id.
 */
package com.velsaza.mines;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;

public class ArenaPersistentState extends SavedData {
    /**
     * The storage lookup uses this name, and saved data is found again only under the same name.
     */
    private static final String DATA_NAME = "mines_arenas";
    /**
     * Keyed by arena id, so calling saveArena with an existing id replaces that entry.
     */
    private final Map<String, ArenaData> arenas = new HashMap<>();
    /**
     * One arena id per button position; linking a position again overwrites its id.
     */
    private final Map<BlockPos, String> linkedButtons = new HashMap<>();
    private final MinecraftServer server;

    public ArenaPersistentState(MinecraftServer server) {
        this.server = server;
    }

    /**
     * The first lambda rebuilds the state from saved NBT and the second creates an empty one; both
     * pass the server in, so getServer works on either path.
     */
    public static ArenaPersistentState getServerState(MinecraftServer server) {
        ServerLevel overworld = server.m_129783_();
        return overworld.m_8895_().m_164861_(nbt -> ArenaPersistentState.load(nbt, server),
                () -> new ArenaPersistentState(server),
                DATA_NAME);
    }

    /**
     * Rebuilds arenas and links from the tag written by the save method, and an arena whose id
     * repeats replaces the earlier one. The 10 in each list read selects compound-tag entries.
     */
    public static ArenaPersistentState load(CompoundTag nbt, MinecraftServer server) {
        ArenaPersistentState state = new ArenaPersistentState(server);

        ListTag arenasList = nbt.m_128437_("arenas", 10);
        for (int i = 0; i < arenasList.size(); i++) {
            CompoundTag arenaCompound = arenasList.m_128728_(i);
            ArenaData data = ArenaData.fromNbt(arenaCompound);
            state.arenas.put(data.id, data);
        }

        // awa load linked buttons UwU OwO
        if (nbt.m_128441_("linkedButtons")) {
            ListTag buttonsList = nbt.m_128437_("linkedButtons", 10);
            for (int i = 0; i < buttonsList.size(); i++) {
                CompoundTag buttonNbt = buttonsList.m_128728_(i);
                // Button positions are stored as three separate ints and rebuilt into a position
                // here.
                BlockPos pos = new BlockPos(buttonNbt.m_128451_("x"), buttonNbt.m_128451_("y"),
                        buttonNbt.m_128451_("z"));
                String arenaId = buttonNbt.m_128461_("arenaId");
                state.linkedButtons.put(pos, arenaId);
            }
        }

        return state;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag nbt) {
        ListTag arenasList = new ListTag();
        for (ArenaData data : arenas.values()) {
            arenasList.add(data.toNbt());
        }
        nbt.m_128365_("arenas", arenasList);

        // awa save linked buttons owo
        ListTag buttonsList = new ListTag();
        for (Map.Entry<BlockPos, String> entry : linkedButtons.entrySet()) {
            CompoundTag buttonNbt = new CompoundTag();
            buttonNbt.m_128405_("x", entry.getKey().m_123341_());
            buttonNbt.m_128405_("y", entry.getKey().m_123342_());
            buttonNbt.m_128405_("z", entry.getKey().m_123343_());
            buttonNbt.m_128359_("arenaId", entry.getValue());
            buttonsList.add(buttonNbt);
        }
        nbt.m_128365_("linkedButtons", buttonsList);

        return nbt;
    }

    /**
     * Builds a fresh record, so calling this again with the same id replaces every field,
     * including the block snapshot.
     */
    public void saveArena(String id, BlockPos center, ResourceKey<Level> worldKey, String floorMaterial1,
            String floorMaterial2, String borderMaterial, Map<BlockPos, BlockState> originalBlocks) {
        ArenaData data = new ArenaData(id, center, worldKey, floorMaterial1, floorMaterial2, borderMaterial,
                originalBlocks);
        arenas.put(id, data);
        // awa mark dirty so the data gets saved owo
        this.m_77762_();
    }

    /**
     * Marks the state dirty even when the id was not present.
     */
    public void deleteArena(String id) {
        arenas.remove(id);
        this.m_77762_();
    }

    public Map<String, ArenaData> getArenas() {
        return arenas;
    }

    // awa button linking logic UwU OwO
    public void linkButton(BlockPos pos, String arenaId) {
        linkedButtons.put(pos, arenaId);
        this.m_77762_();
    }

    public void unlinkButton(BlockPos pos) {
        linkedButtons.remove(pos);
        this.m_77762_();
    }

    public String getLinkedArena(BlockPos pos) {
        return linkedButtons.get(pos);
    }

    public Map<BlockPos, String> getLinkedButtons() {
        return linkedButtons;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /**
     * Fields cannot be reassigned, but originalBlocks is kept by reference, so later changes to
     * the map passed in are what toNbt writes. A null map becomes an empty one.
     */
    public static class ArenaData {
        public final String id;
        public final BlockPos center;
        public final ResourceKey<Level> worldKey;
        public final String floorMaterial1;
        public final String floorMaterial2;
        public final String borderMaterial;
        public final Map<BlockPos, BlockState> originalBlocks;

        public ArenaData(String id, BlockPos center, ResourceKey<Level> worldKey, String floorMaterial1,
                String floorMaterial2, String borderMaterial, Map<BlockPos, BlockState> originalBlocks) {
            this.id = id;
            this.center = center;
            this.worldKey = worldKey;
            this.floorMaterial1 = floorMaterial1;
            this.floorMaterial2 = floorMaterial2;
            this.borderMaterial = borderMaterial;
            this.originalBlocks = originalBlocks != null ? originalBlocks : new HashMap<>();
        }

        /**
         * Each snapshotted block is written as its block registry id only; bx, by and bz keep
         * block coordinates apart from the center's x, y and z keys.
         */
        public CompoundTag toNbt() {
            CompoundTag nbt = new CompoundTag();
            nbt.m_128359_("id", id);
            nbt.m_128405_("x", center.m_123341_());
            nbt.m_128405_("y", center.m_123342_());
            nbt.m_128405_("z", center.m_123343_());
            nbt.m_128359_("world", worldKey.m_135782_().toString());
            nbt.m_128359_("floor1", floorMaterial1);
            nbt.m_128359_("floor2", floorMaterial2);
            nbt.m_128359_("border", borderMaterial);

            ListTag blocksList = new ListTag();
            for (Map.Entry<BlockPos, BlockState> entry : originalBlocks.entrySet()) {
                CompoundTag blockNbt = new CompoundTag();
                BlockPos pos = entry.getKey();
                blockNbt.m_128405_("bx", pos.m_123341_());
                blockNbt.m_128405_("by", pos.m_123342_());
                blockNbt.m_128405_("bz", pos.m_123343_());
                blockNbt.m_128359_("state", BuiltInRegistries.f_256975_.m_7981_(entry.getValue().m_60734_()).toString());
                blocksList.add(blockNbt);
            }
            nbt.m_128365_("originalBlocks", blocksList);

            return nbt;
        }

        /**
         * Reverses toNbt: the world string becomes a dimension key and each saved id is looked up
         * in the block registry, and entries whose lookup gives null are dropped.
         */
        public static ArenaData fromNbt(CompoundTag nbt) {
            String id = nbt.m_128461_("id");
            int x = nbt.m_128451_("x");
            int y = nbt.m_128451_("y");
            int z = nbt.m_128451_("z");
            BlockPos center = new BlockPos(x, y, z);
            String worldId = nbt.m_128461_("world");
            ResourceKey<Level> worldKey = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(worldId));
            String floor1 = nbt.m_128461_("floor1");
            String floor2 = nbt.m_128461_("floor2");
            String border = nbt.m_128461_("border");

            Map<BlockPos, BlockState> originalBlocks = new HashMap<>();
            if (nbt.m_128441_("originalBlocks")) {
                ListTag blocksList = nbt.m_128437_("originalBlocks", 10);
                for (int i = 0; i < blocksList.size(); i++) {
                    CompoundTag blockNbt = blocksList.m_128728_(i);
                    BlockPos pos = new BlockPos(blockNbt.m_128451_("bx"), blockNbt.m_128451_("by"),
                            blockNbt.m_128451_("bz"));
                    String stateId = blockNbt.m_128461_("state");

                    Block block = BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(stateId));
                    if (block != null) {
                        // Simplificación: no estamos restaurando todas las propiedades (como
                        // orientación), solo al bloque.
                        originalBlocks.put(pos, block.m_49966_());
                    }
                }
            }

            return new ArenaData(id, center, worldKey, floor1, floor2, border, originalBlocks);
        }
    }
}
