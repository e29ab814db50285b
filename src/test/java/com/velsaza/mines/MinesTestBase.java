package com.velsaza.mines;

import com.velsaza.mines.client.ClientHudState;
import com.velsaza.mines.client.ClientPlantingState;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.javafmlmod.ModLoader;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads the mod once on the stand-in host, as Forge would, with this process as the client; each
 * test gets a new server on its own world folder. alice joins first, so she is the client's player.
 */
abstract class MinesTestBase {
    static {
        try {
            new Minecraft();
            ModLoader.loadMod(MinesForge.class, Dist.CLIENT);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @TempDir
    Path world;
    MinecraftServer server;
    ServerLevel level;
    GameManager manager;
    ServerPlayer alice;
    ServerPlayer bob;

    @BeforeEach
    void startServer() {
        ClientHudState.clearHudData();
        ClientPlantingState.clearPlantingState();
        startOn(world);
    }

    @AfterEach
    void stopServer() {
        if (ServerLifecycleHooks.getCurrentServer() == server) server.stopServer();
    }

    void startOn(Path folder) {
        server = new MinecraftServer(folder);
        level = server.m_129783_();
        manager = MinesForge.getGameManager();
    }

    ServerPlayer join(String name, boolean op) {
        ServerPlayer player = new ServerPlayer(server, level, name, op ? 4 : 0);
        player.m_6034_(0.5, 64, 0.5);
        server.m_6846_().placeNewPlayer(player);
        return player;
    }

    int cmd(ServerPlayer player, String command) {
        return server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
    }

    static boolean saw(ServerPlayer player, String text) {
        return player.chat.stream().anyMatch(c -> c.getString().contains(text));
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    Block block(BlockPos pos) { return level.m_8055_(pos).m_60734_(); }
    static BlockPos floor(int x, int z) { return new BlockPos(x, 63, z); }
    ServerPlayer player(UUID uuid) { return server.m_6846_().m_11259_(uuid); }

    static void hold(ServerPlayer player, ItemLike item) {
        player.m_150109_().items.set(player.m_150109_().selected, new ItemStack(item));
    }

    /** alice (op) and bob join; alice creates arena "a" around 0 64 0. */
    void aliceCreatesArenaWithBob() {
        alice = join("alice", true);
        bob = join("bob", false);
        cmd(alice, "/mines create a");
    }

    /** After aliceCreatesArenaWithBob, bob and then alice join the arena, and the game starts. */
    Arena startGame() {
        aliceCreatesArenaWithBob();
        cmd(bob, "/mines join a");
        cmd(alice, "/mines join a");
        return manager.getArena("a");
    }

    /** Takes the random Piedritas off the 3x3 floor, so that every cell can take a mine or a dig. */
    void clearPiedritas() {
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                if (block(floor(x, z).m_6630_(1)) == ModBlocks.PIEDRITAS.get()) level.m_7731_(floor(x, z).m_6630_(1), Blocks.f_50016_.m_49966_(), 3);
            }
        }
    }

    static final List<BlockPos> MINES = List.of(floor(-1, -1), floor(-1, 0), floor(-1, 1), floor(0, -1));
    static final List<BlockPos> SAFE = List.of(floor(0, 0), floor(0, 1), floor(1, -1), floor(1, 0), floor(1, 1));

    /** Starts a game and plants MINES, two by each planter in turn; digging starts. */
    Arena startDigging() {
        Arena arena = startGame();
        clearPiedritas();
        for (int i = 0; i < 4; i++) player(arena.getPlayerOrder().get(i / 2)).useItemOn(MINES.get(i));
        return arena;
    }

    ServerPlayer current(Arena arena) { return player(arena.getCurrentPlayer()); }
    ServerPlayer other(Arena arena, ServerPlayer player) { return player == alice ? bob : alice; }
}
