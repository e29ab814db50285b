/*
 * Defines a directional block that works as an arena button. Its state holds a PRESSED flag and a
 * FACING direction, and it uses one fixed compound shape. A click high enough on the block sets
 * PRESSED to true, plays a sound and passes the clicking server player to the game manager. If
 * that player is already in an arena, the click triggers the panic action; otherwise the player
 * joins the arena linked to this position, if there is one. A separate override sets PRESSED back
 * to false with a second sound, and when the block is removed the manager is asked to drop the
 * link for its position.
 */
package com.velsaza.mines;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BotonArenaBlock extends Block {
    /**
     * While PRESSED is true, further clicks only consume the interaction. One press therefore
     * cannot start a second join or panic until PRESSED is cleared again.
     */
    public static final BooleanProperty PRESSED = BooleanProperty.m_61465_("pressed");
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    /**
     * Four boxes in sixteenths of a block are merged into one shape. Three of them rise past 16,
     * so the shape reaches up to 20, a quarter block above the block's own cell. Both shape
     * overrides below return this same shape.
     */
    private static final VoxelShape FULL_SHAPE = Shapes.m_83124_(
            Block.m_49796_(1, 0, 1, 15, 3, 15),
            Block.m_49796_(5, 3, 5, 11, 18.5, 11),
            Block.m_49796_(1, 13, 1, 15, 17.5, 15),
            Block.m_49796_(4, 16, 4, 12, 20, 12)
    );

    public BotonArenaBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state is not pressed, facing north.
        this.m_49959_(this.m_49966_().m_61124_(PRESSED, false).m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(PRESSED, FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Placement sets only FACING, derived from the placement context; PRESSED keeps its
        // default of false.
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return FULL_SHAPE;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return FULL_SHAPE;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // When this level flag is set, the method returns SUCCESS without reading the hit or
        // changing any state; the rest of the method runs only when the flag is clear.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        // This is the height of the hit point above the block's base. Only hits one full block up
        // or higher count, which is the part of the shape above 16. For example, with pos y at 64,
        // a hit at y 64.9 gives 0.9 and returns PASS, while a hit at y 65.2 gives 1.2 and
        // continues.
        double hitY = hit.m_82450_().f_82480_ - pos.m_123342_();
        if (hitY < 1.0) {
            return InteractionResult.PASS;
        }

        boolean wasPressed = state.m_61143_(PRESSED);
        // A click while already pressed skips everything below but still returns CONSUME.
        if (!wasPressed) {
            // PRESSED is written before the manager is called, so the lockout applies whatever the
            // manager then does.
            level.m_7731_(pos, state.m_61124_(PRESSED, true), 3);
            level.m_186460_(pos, this, 10);
            level.m_5594_(null, pos, SoundEvents.f_12444_, SoundSource.BLOCKS, 0.3F, 0.6F);

            if (player instanceof ServerPlayer serverPlayer) {
                GameManager manager = MinesForge.getGameManager();
                if (manager != null) {
                    // Verificamos si el player ya está jugando
                    Arena currentArena = manager.getArena(serverPlayer);
                    // With no current arena the press means join. A player already in an arena
                    // gets the panic action instead, so the same button serves both cases.
                    if (currentArena == null) {
                        // Unirse a la arena vinculada
                        String linkedArena = manager.getLinkedArena(pos);
                        // On an unlinked button, a player outside any arena gets only the press
                        // and the sound.
                        if (linkedArena != null) {
                            manager.joinArena(serverPlayer, linkedArena);
                        }
                    } else {
                        // Panic button
                        manager.triggerPanicButton(serverPlayer);
                    }
                }
            }
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // PRESSED is cleared only when it is set, with a lower-pitched sound (0.5 against 0.6 on
        // press). This makes the button usable again.
        if (state.m_61143_(PRESSED)) {
            level.m_7731_(pos, state.m_61124_(PRESSED, false), 3);
            level.m_5594_(null, pos, SoundEvents.f_12443_, SoundSource.BLOCKS, 0.3F, 0.5F);
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // This runs only when the new state's block differs from this one, so toggling PRESSED
        // does not unlink the button. It also runs only when the level flag tested at the top of
        // the click handler is clear.
        if (!state.m_60713_(newState.m_60734_()) && !level.f_46443_) {
            GameManager manager = MinesForge.getGameManager();
            if (manager != null) {
                // Desvincular la arena asociada a este botón antes de destruirlo
                manager.unlinkButton(pos);
            }
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }
}
