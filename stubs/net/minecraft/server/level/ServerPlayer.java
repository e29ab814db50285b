// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

/** A player on the server. What they are sent is kept (chat, action bar, titles), as their screen would show it. */
public class ServerPlayer extends Player implements CommandSource {
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    public final List<Component> chat = new ArrayList<>();
    public Component actionBar, title, subtitle;
    private final MinecraftServer server;
    private final int permissionLevel;
    private GameType gameMode = GameType.SURVIVAL;

    /** Offline-mode UUID from the name, so a player who joins again is the same player. */
    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, int permissionLevel) {
        super(level, name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    public GameType getGameMode() { return gameMode; }

    public boolean m_143403_(GameType mode) {
        boolean changed = mode != gameMode;
        gameMode = mode;
        return changed;
    }

    @Override public void m_213846_(Component message) { chat.add(message); }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        if (actionBar) this.actionBar = message; else chat.add(message);
    }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        this.level = level;
        m_6034_(x, y, z);
        m_146922_(yaw);
        setXRot(pitch);
    }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, this, permissionLevel, server); }

    /**
     * A right click on the top face of the block at pos, as vanilla's game mode does it: RightClickBlock first, then,
     * unless cancelled, the block's use, and when that passes a held block item is placed on top.
     */
    public InteractionResult useItemOn(BlockPos pos) {
        ServerLevel level = m_284548_();
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5), pos);
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(this, InteractionHand.MAIN_HAND, pos, hit);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        BlockState state = level.m_8055_(pos);
        InteractionResult result = state.m_60734_().m_6227_(state, level, pos, this, InteractionHand.MAIN_HAND, hit);
        ItemStack stack = m_21205_();
        if (result.m_19077_() || !(stack.m_41720_() instanceof BlockItem item)) return result;
        level.m_7731_(pos.m_6630_(1), item.getBlock().m_5573_(new BlockPlaceContext(this)), 3);
        stack.m_41774_(1);
        return InteractionResult.SUCCESS;
    }

    /** Posts BreakEvent, as Forge does, and removes the block unless it was cancelled. */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = m_284548_();
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.m_8055_(pos), this))) return false;
        return level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** A right click in the air with the held item: the items the mod uses have no use of their own. */
    public InteractionResult useItem() {
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(this, InteractionHand.MAIN_HAND);
        return MinecraftForge.EVENT_BUS.post(event) ? event.getCancellationResult() : InteractionResult.PASS;
    }
}
