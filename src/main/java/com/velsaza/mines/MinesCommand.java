/*
 * Registers the /mines command tree with Brigadier. Its subcommands create, join, leave, list,
 * link a button, delete, restyle the floor and border, stop a game, and switch chat logs. Each
 * executor first fetches the shared GameManager and returns 0 at once if it is absent, then reads
 * its arguments and hands the work to the manager or to an Arena. Subcommands guarded by requires
 * with m_6761_(2) are refused for sources that fail that check; join, leave and list have no
 * guard. Most paths return 1 when the action was carried out and 0 when an argument or lookup
 * fails.
 */
package com.velsaza.mines;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.blocks.BlockInput;
import net.minecraft.commands.arguments.blocks.BlockStateArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class MinesCommand {

    /**
     * buildContext is needed only by the BlockStateArgument parsers of setfloor and setborder, to
     * resolve the block names they accept.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext buildContext) {
        dispatcher.register(
                Commands.m_82127_("mines")

                        .then(Commands.m_82127_("create")
                                .requires(source -> source.m_6761_(2))
                                .then(Commands.m_82129_("id", StringArgumentType.word())
                                        .executes(context -> {
                                            GameManager manager = MinesForge.getGameManager();
                                            if (manager == null) return 0;

                                            // The id is a single word argument, so ids with spaces
                                            // cannot be created or referenced by any subcommand.
                                            String id = StringArgumentType.getString(context, "id");
                                            ServerPlayer player = context.getSource().m_230896_();
                                            // Only a player source can create an arena, because
                                            // the arena is centred on the player's own position
                                            // and level. Console sources get 0 and no message.
                                            if (player == null) return 0;

                                            BlockPos centerPos = player.m_20183_();
                                            // The new Arena takes the player's block position as
                                            // its centre and the player's current level as its
                                            // world.
                                            Arena newArena = new Arena(id, centerPos, player.m_284548_());
                                            // The arena is registered with the manager under its
                                            // id first, and only then built in the world.
                                            manager.createArena(id, newArena);
                                            newArena.buildArena();

                                            player.m_213846_(Component.m_237113_("Arena " + id + " creada.").m_130940_(ChatFormatting.GREEN));
                                            return 1;
                                        })))

                        .then(Commands.m_82127_("join")
                                .then(Commands.m_82129_("id", StringArgumentType.word())
                                        .executes(context -> {
                                            GameManager manager = MinesForge.getGameManager();
                                            if (manager == null) return 0;

                                            String id = StringArgumentType.getString(context, "id");
                                            ServerPlayer player = context.getSource().m_230896_();

                                            // A non-player source is ignored without a message but
                                            // still returns 1. Any message about the join itself
                                            // has to come from the manager.
                                            if (player != null) {
                                                manager.joinArena(player, id);
                                            }
                                            return 1;
                                        })))

                        .then(Commands.m_82127_("leave")
                                .executes(context -> {
                                    GameManager manager = MinesForge.getGameManager();
                                    if (manager == null) return 0;

                                    ServerPlayer player = context.getSource().m_230896_();
                                    if (player != null) {
                                        // Leaving ends the player's arena game with a surrender
                                        // message naming the player. The player is passed as a
                                        // third argument, unlike the two-argument call used by
                                        // stop.
                                        Arena arena = manager.getArena(player);
                                        if (arena != null) {
                                            manager.endGame(arena, player.m_7755_().getString() + " se rindió.", player);
                                            // The confirmation goes only to the leaving player.
                                            player.m_213846_(Component.m_237113_("Has salido de la arena.").m_130940_(ChatFormatting.GRAY));
                                        } else {
                                            // A player outside every arena gets an error message,
                                            // but the command still returns 1.
                                            player.m_213846_(Component.m_237113_("No estás en ninguna arena.").m_130940_(ChatFormatting.RED));
                                        }
                                    }
                                    return 1;
                                }))

                        .then(Commands.m_82127_("list")
                                .executes(context -> {
                                    GameManager manager = MinesForge.getGameManager();
                                    if (manager == null) return 0;

                                    // The lines are printed in the iteration order of whatever map
                                    // the manager returns.
                                    Map<String, Arena> arenas = manager.getAllArenas();
                                    if (arenas.isEmpty()) {
                                        context.getSource().m_288197_(() -> Component.m_237113_("No hay arenas creadas.").m_130940_(ChatFormatting.YELLOW), false);
                                        // An empty arena list returns 0 after the notice, while a
                                        // list with entries returns 1.
                                        return 0;
                                    }

                                    context.getSource().m_288197_(() -> Component.m_237113_("=== Arenas creadas ===").m_130940_(ChatFormatting.GOLD), false);
                                    for (Map.Entry<String, Arena> entry : arenas.entrySet()) {
                                        String id = entry.getKey();
                                        Arena arena = entry.getValue();
                                        // Section-sign colour codes are embedded in the literal:
                                        // green for arenas with a running game, grey otherwise.
                                        String state = arena.isGameRunning() ? "§a[En juego]" : "§7[Vacía]";
                                        // The world name shown is the path part of the level's
                                        // dimension key.
                                        String name = arena.getLevel().m_46472_().m_135782_().m_135815_();
                                        BlockPos center = arena.getCenterPoint();
                                        // state, id, name and center are new locals on each pass,
                                        // so each lambda captures the values of its own entry.
                                        context.getSource().m_288197_(() -> Component.m_237113_(state + " §f" + id + " §7- Mundo: " + name + " - Centro: " + center.m_123341_() + ", " + center.m_123342_() + ", " + center.m_123343_()), false);
                                    }
                                    return 1;
                                }))

                        .then(Commands.m_82127_("linkbutton")
                                .requires(source -> source.m_6761_(2))
                                .then(Commands.m_82129_("arenaId", StringArgumentType.word())
                                        .executes(context -> {
                                            GameManager manager = MinesForge.getGameManager();
                                            if (manager == null) return 0;

                                            ServerPlayer player = context.getSource().m_230896_();
                                            if (player == null) return 0;

                                            String arenaId = StringArgumentType.getString(context, "arenaId");

                                            // The arena id is checked before the ray-cast, so a
                                            // wrong id fails with a message even when the player
                                            // is aiming at a valid button.
                                            if (manager.getArena(arenaId) == null) {
                                                player.m_213846_(Component.m_237113_("Arena '" + arenaId + "' no encontrada.").m_130940_(ChatFormatting.RED));
                                                return 0;
                                            }

                                            // The button is found by casting a ray from the eyes
                                            // along the look vector for this range. For example,
                                            // with eyes at (0, 65.6, 0) and a unit look vector
                                            // along +X, the target is eye + look × 5 = (5, 65.6,
                                            // 0).
                                            double range = 5.0; // Distancia
                                            Vec3 eye = player.m_146892_();
                                            Vec3 look = player.m_20154_();
                                            Vec3 target = eye.m_82549_(look.m_82490_(range));

                                            // The ray uses the OUTLINE block mode and passes
                                            // through fluids, so water in front of a button does
                                            // not stop the cast.
                                            ClipContext clip = new ClipContext(eye, target, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player);
                                            BlockHitResult hit = player.m_9236_().m_45547_(clip);

                                            // A miss, meaning nothing solid within five blocks,
                                            // reaches the else branch and returns 0.
                                            if (hit.m_6662_() == HitResult.Type.BLOCK) {
                                                BlockPos pos = hit.m_82425_();
                                                // Only arena buttons can be linked. Any other block
                                                // hit fails with its own message.
                                                if (player.m_9236_().m_8055_(pos).m_60734_() instanceof BotonArenaBlock) {
                                                    // Links are keyed by block position. The button
                                                    // looks the position up on each click, and the
                                                    // manager removes it when the block is replaced by
                                                    // another block. Linking the same button again
                                                    // passes the new arenaId to the manager under the
                                                    // same position.
                                                    manager.linkButton(pos, arenaId);
                                                    player.m_213846_(Component.m_237113_("✔ Botón enlazado a la arena '" + arenaId + "'").m_130940_(ChatFormatting.GREEN));
                                                    return 1;
                                                } else {
                                                    player.m_213846_(Component.m_237113_("✖ No estás mirando un Botón de Arena.").m_130940_(ChatFormatting.RED));
                                                    return 0;
                                                }
                                            } else {
                                                player.m_213846_(Component.m_237113_("✖ No estás mirando ningún bloque.").m_130940_(ChatFormatting.RED));
                                                return 0;
                                            }
                                        })))

                        .then(Commands.m_82127_("delete")
                                .requires(source -> source.m_6761_(2))
                                .then(Commands.m_82129_("id", StringArgumentType.word())
                                        .executes(context -> {
                                            GameManager manager = MinesForge.getGameManager();
                                            if (manager == null) return 0;

                                            String id = StringArgumentType.getString(context, "id");
                                            // delete does not need a player source, so it also
                                            // works from the console.
                                            Arena arena = manager.getArena(id);

                                            if (arena == null) {
                                                context.getSource().m_288197_(() -> Component.m_237113_("Arena no encontrada.").m_130940_(ChatFormatting.RED), false);
                                                return 0;
                                            }
                                            // A running game blocks deletion, so the game must end
                                            // first, for example through stop or leave.
                                            if (arena.isGameRunning()) {
                                                context.getSource().m_288197_(() -> Component.m_237113_("No puedes eliminar una arena con un juego en curso.").m_130940_(ChatFormatting.RED), false);
                                                return 0;
                                            }

                                            // Deletion goes through the manager; this command does
                                            // nothing here to the arena's blocks or to the buttons
                                            // linked to it.
                                            manager.deleteArena(id);
                                            context.getSource().m_288197_(() -> Component.m_237113_("Arena '" + id + "' eliminada.").m_130940_(ChatFormatting.GREEN), false);
                                            return 1;
                                        })))

                        .then(Commands.m_82127_("setfloor")
                                .requires(source -> source.m_6761_(2))
                                .then(Commands.m_82129_("arena", StringArgumentType.word())
                                        .then(Commands.m_82129_("material1", BlockStateArgument.m_234650_(buildContext))
                                                .then(Commands.m_82129_("material2", BlockStateArgument.m_234650_(buildContext))
                                                        .executes(ctx -> {
                                                            GameManager manager = MinesForge.getGameManager();
                                                            if (manager == null) return 0;
                                                            // setfloor and setborder name their id argument
                                                            // "arena", not "id", so the argument names differ
                                                            // across subcommands.
                                                            String id = StringArgumentType.getString(ctx, "arena");
                                                            Arena arena = manager.getArena(id);
                                                            if (arena == null) {
                                                                ctx.getSource().m_288197_(() -> Component.m_237113_("Arena no encontrada"), false);
                                                                return 0;
                                                            }
                                                            // Both materials are parsed as block states, but the
                                                            // code keeps only their blocks, so any properties
                                                            // written in the argument are dropped.
                                                            BlockInput mat1 = BlockStateArgument.m_116123_(ctx, "material1");
                                                            BlockInput mat2 = BlockStateArgument.m_116123_(ctx, "material2");

                                                            arena.setFloorMaterial1(mat1.m_114669_().m_60734_());
                                                            arena.setFloorMaterial2(mat2.m_114669_().m_60734_());
                                                            // buildArena runs right after the setters so the new
                                                            // floor shows in the world at once. No running-game
                                                            // check is made here, unlike in delete.
                                                            arena.buildArena();
                                                            ctx.getSource().m_288197_(() -> Component.m_237113_("Suelo actualizado.").m_130940_(ChatFormatting.GREEN), false);
                                                            return 1;
                                                        })))))

                        .then(Commands.m_82127_("setborder")
                                .requires(source -> source.m_6761_(2))
                                .then(Commands.m_82129_("arena", StringArgumentType.word())
                                        .then(Commands.m_82129_("material", BlockStateArgument.m_234650_(buildContext))
                                                .executes(ctx -> {
                                                    GameManager manager = MinesForge.getGameManager();
                                                    if (manager == null) return 0;
                                                    String id = StringArgumentType.getString(ctx, "arena");
                                                    Arena arena = manager.getArena(id);
                                                    if (arena == null) {
                                                        ctx.getSource().m_288197_(() -> Component.m_237113_("Arena no encontrada"), false);
                                                        return 0;
                                                    }
                                                    // As in setfloor, only the block of the parsed state
                                                    // is kept.
                                                    BlockInput mat = BlockStateArgument.m_116123_(ctx, "material");
                                                    arena.setBorderMaterial(mat.m_114669_().m_60734_());
                                                    // The border is rebuilt at once through the same
                                                    // buildArena call that setfloor uses.
                                                    arena.buildArena();
                                                    ctx.getSource().m_288197_(() -> Component.m_237113_("Borde actualizado.").m_130940_(ChatFormatting.GREEN), false);
                                                    return 1;
                                                }))))

                        .then(Commands.m_82127_("stop")
                                .requires(source -> source.m_6761_(2))
                                .executes(context -> {
                                    GameManager manager = MinesForge.getGameManager();
                                    if (manager == null) return 0;

                                    // stop acts only on the arena of the player running the
                                    // command. A console source gets no message and still returns
                                    // 1.
                                    ServerPlayer player = context.getSource().m_230896_();
                                    if (player != null) {
                                        Arena arena = manager.getArena(player);
                                        if (arena != null) {
                                            // The two-argument endGame is used with a fixed reason
                                            // and no player.
                                            manager.endGame(arena, "Detenido por admin");
                                        } else {
                                            context.getSource().m_288197_(() -> Component.m_237113_("No estás en una arena activa.").m_130940_(ChatFormatting.RED), false);
                                        }
                                    }
                                    return 1;
                                }))

                        // --- COMANDO PARA CONTROLAR LOGS DEL CHAT ---
                        .then(Commands.m_82127_("logs")
                                .requires(source -> source.m_6761_(2))
                                .then(Commands.m_82127_("on")
                                        .executes(context -> {
                                            GameManager manager = MinesForge.getGameManager();
                                            if (manager == null) return 0;

                                            // The flag is stored on the manager instance, and the
                                            // same switch covers every arena.
                                            manager.setChatLogsEnabled(true);
                                            context.getSource().m_288197_(
                                                    () -> Component.m_237113_("✔ Logs del chat ACTIVADOS").m_130940_(ChatFormatting.GREEN),
                                                    true
                                            );
                                            return 1;
                                        }))
                                .then(Commands.m_82127_("off")
                                        .executes(context -> {
                                            GameManager manager = MinesForge.getGameManager();
                                            if (manager == null) return 0;

                                            manager.setChatLogsEnabled(false);
                                            context.getSource().m_288197_(
                                                    () -> Component.m_237113_("✔ Logs del chat DESACTIVADOS - Menos spam en el chat").m_130940_(ChatFormatting.YELLOW),
                                                    true
                                            );
                                            return 1;
                                        })))
        );
    }
}
