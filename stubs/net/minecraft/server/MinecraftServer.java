// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.server;

import java.nio.file.Path;

import com.mojang.logging.LogUtils;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/** One overworld kept in the given folder; commands are registered and started is posted on creation. */
public class MinecraftServer implements CommandSource {
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final Commands commands;
    private int tickCount;

    public MinecraftServer(Path worldFolder) {
        overworld = new ServerLevel(this, Level.OVERWORLD, worldFolder);
        ServerLifecycleHooks.handleServerAboutToStart(this);
        commands = new Commands();
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    public ServerLevel m_129783_() { return overworld; }
    /**
     * Only the overworld exists, so the nether, the end and any other key give null, where vanilla
     * has all three dimensions loaded.
     */
    public ServerLevel m_129880_(ResourceKey<Level> key) { return Level.OVERWORLD.equals(key) ? overworld : null; }
    public int m_129921_() { return tickCount; }
    public PlayerList m_6846_() { return playerList; }
    public Commands getCommands() { return commands; }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, null, 4, this); }

    @Override public void m_213846_(Component message) { LogUtils.getLogger().info(message.getString()); }

    /**
     * A tick here runs only the world's scheduled block ticks between the two events, while
     * vanilla also ticks entities, players and chunks.
     */
    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        overworld.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        tickCount++;
    }

    /** Posts stopping, disconnects the players and saves the world. */
    public void stopServer() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        for (ServerPlayer player : playerList.getPlayers()) playerList.remove(player);
        overworld.save();
        ServerLifecycleHooks.handleServerStopped(this);
    }
}
