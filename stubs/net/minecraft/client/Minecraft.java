// Stand-in for Minecraft 1.20.1, not the real class; see README.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;

/** The client of this process: a plain renderer that draws frames as lines of text. */
public class Minecraft {
    private static Minecraft instance;

    public final Font f_91062_ = new Font();
    public final GameRenderer f_91063_ = new GameRenderer();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    private final Window window = new Window();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private ClientPacketListener connection;

    /**
     * Only records itself as the instance, while the game's client takes a game configuration and
     * opens a real window.
     */
    public Minecraft() {
        instance = this;
    }

    public static Minecraft m_91087_() { return instance; }
    public Window m_91268_() { return window; }
    public RenderBuffers m_91269_() { return renderBuffers; }
    public BlockRenderDispatcher m_91289_() { return blockRenderer; }
    public ClientPacketListener m_91403_() { return connection; }

    /** Joins the world as this player; null leaves it. */
    public void setLocalPlayer(ServerPlayer player) {
        f_91073_ = player == null ? null : new ClientLevel(player.m_284548_());
        f_91074_ = player == null ? null : new LocalPlayer(f_91073_, player);
        connection = player == null ? null : new ClientPacketListener();
    }

    /**
     * One frame: the level stage AFTER_TRANSLUCENT_BLOCKS, then each vanilla overlay between its Pre and Post events.
     * Gives what was drawn and the overlays a cancelled Pre hid.
     */
    public List<String> renderFrame(float partialTick) {
        List<String> frame = new ArrayList<>();
        if (f_91074_ != null) f_91063_.m_109153_().setPosition(f_91074_.m_20299_(partialTick));
        // Posts just this one level stage, while the game fires an event for each of several
        // stages every frame.
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, new PoseStack(), partialTick));
        frame.addAll(renderBuffers.m_110104_().drawn);
        renderBuffers.m_110104_().drawn.clear();
        GuiGraphics gui = new GuiGraphics();
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
            if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(window, gui, partialTick, overlay))) gui.drawn.add("hidden " + overlay);
            else MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(window, gui, partialTick, overlay));
        }
        frame.addAll(gui.drawn);
        return frame;
    }
}
