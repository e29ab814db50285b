// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final CommandSource source;
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(CommandSource source, ServerPlayer player, int permissionLevel, MinecraftServer server) {
        this.source = source;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    /** Null for the console. */
    public ServerPlayer m_230896_() { return player; }
    public boolean m_6761_(int level) { return permissionLevel >= level; }
    /**
     * broadcastToOps is ignored, so only the source is told, where vanilla with true also tells
     * other operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) { source.m_213846_(message.get()); }
    public void sendFailure(Component message) { source.m_213846_(Component.m_237113_(message.getString()).m_130940_(ChatFormatting.RED)); }
}
