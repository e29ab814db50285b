/*
 * Checks the refusals and branches under the jobs: who may plant, dig, join or press panic and
 * when, how board and quota grow, and how turns and the winner are chosen. It also turns the arena
 * button with rotation and mirror and sends the HUD and planting packets to check that every field
 * reaches the client state and that empty packets clear it. Each test sets up its game through
 * MinesTestBase and then asserts messages, arena state and client state.
 */
package com.velsaza.mines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsaza.mines.client.ClientHudState;
import com.velsaza.mines.client.ClientPlantingState;
import com.velsaza.mines.network.HudSyncPacket;
import com.velsaza.mines.network.NetworkHandler;
import com.velsaza.mines.network.PlantingStatePacket;

import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** The rules, branches and error paths the jobs rest on. */
class MinesRulesTest extends MinesTestBase {

    @Test
    void plantingIsRefusedOutOfTurnWithoutTntOnAMineOnPiedritasAndPastTheQuota() {
        Arena arena = startGame();
        clearPiedritas();
        ServerPlayer first = player(arena.getPlayerOrder().get(0));
        ServerPlayer second = other(arena, first);
        // Only the first in player order may plant now, so the second is refused.
        second.useItemOn(floor(0, 0));
        assertTrue(saw(second, "No es tu turno de plantar."));
        // Slot 1 holds no mine, so planting with it selected is refused; slot 0 holds the mines.
        first.m_150109_().selected = 1;
        first.useItemOn(floor(0, 0));
        assertTrue(saw(first, "Debes tener una Mina (TNT) en la mano."));
        first.m_150109_().selected = 0;
        // floor(2,0) is border on the round 1 board, so no mine is recorded there.
        first.useItemOn(floor(2, 0));
        assertFalse(arena.isMine(floor(2, 0)));
        // Piedritas above a floor cell blocks planting on it.
        level.m_7731_(floor(1, 1).m_6630_(1), ModBlocks.PIEDRITAS.get().m_49966_(), 3);
        first.useItemOn(floor(1, 1));
        assertTrue(saw(first, "No puedes plantar una mina aquí (posición bloqueada)."));
        first.useItemOn(floor(0, 0));
        // Planting twice on one cell keeps one mine.
        first.useItemOn(floor(0, 0));
        assertTrue(saw(first, "Ya hay una mina aquí."));
        assertEquals(1, arena.getMines().size());
        // The round 1 quota is 2: floor(0,0) leaves 1, floor(0,1) leaves 0 and hands planting to
        // the second player, so the first's floor(1,0) is refused and the count stays 2.
        first.useItemOn(floor(0, 1));
        first.useItemOn(floor(1, 0));
        assertEquals(2, arena.getMines().size());
        assertEquals(0, arena.getMinesToPlant(first.m_20148_()));
        assertEquals(GameManager.GameState.PLANTING_P2, arena.getState());
    }

    @Test
    void diggingIsRefusedWhilePlantingOutOfTurnTwiceOnACellAndOnPiedritas() {
        Arena arena = startGame();
        clearPiedritas();
        // Digging during planting returns false.
        assertFalse(alice.destroyBlock(floor(0, 0)));
        // i/2 gives planters 0, 0, 1, 1, so the first in order plants MINES(0) and MINES(1) and
        // the second MINES(2) and MINES(3).
        for (int i = 0; i < 4; i++) player(arena.getPlayerOrder().get(i / 2)).useItemOn(MINES.get(i));
        ServerPlayer digger = current(arena);
        ServerPlayer waiting = other(arena, digger);
        assertFalse(waiting.destroyBlock(SAFE.get(0)));
        assertTrue(saw(waiting, "¡No es tu turno de cavar!"));
        digger.destroyBlock(SAFE.get(0));
        // Digging an already dug cell costs no life and does not pass the turn.
        waiting.destroyBlock(SAFE.get(0));
        assertEquals(waiting, current(arena));
        assertEquals(6.0f, waiting.m_21223_());
        level.m_7731_(SAFE.get(1).m_6630_(1), ModBlocks.PIEDRITAS.get().m_49966_(), 3);
        // Piedritas above a cell blocks digging it and keeps the turn too.
        waiting.destroyBlock(SAFE.get(1));
        assertTrue(saw(waiting, "No puedes cavar aquí (posición bloqueada)."));
        assertEquals(waiting, current(arena));
    }

    @Test
    void joiningIsRefusedWhenInAnArenaForAnUnknownArenaAndWhileTheGameRuns() {
        alice = join("alice", true);
        cmd(alice, "/mines create a");
        cmd(alice, "/mines join nope");
        assertTrue(saw(alice, "La arena no existe."));
        cmd(alice, "/mines join a");
        cmd(alice, "/mines join a");
        assertTrue(saw(alice, "Ya estás en una arena. Usa /mines leave primero."));
        bob = join("bob", false);
        cmd(bob, "/mines join a");
        ServerPlayer carol = join("carol", false);
        // The game started once two players joined, so a third is refused and not added.
        cmd(carol, "/mines join a");
        assertTrue(saw(carol, "El juego ya ha comenzado."));
        assertFalse(manager.getArena("a").hasPlayer(carol.m_20148_()));
    }

    @Test
    void theBoardGrowsToNineAndTheMinesToSeven() {
        // Built directly, without commands, so that setupRound can be stepped round by round.
        Arena arena = new Arena("x", new BlockPos(0, 64, 0), level);
        UUID player = UUID.randomUUID();
        arena.addPlayer(player);
        // Board sizes grow by 2 to a cap of 9 and the quota is the round plus 1 up to 7: round 5
        // gives size 9 and 6 mines, round 7 gives 9 and 7.
        int[] sizes = { 3, 5, 7, 9, 9, 9, 9 };
        int[] mines = { 2, 3, 4, 5, 6, 7, 7 };
        for (int round = 1; round <= 7; round++) {
            arena.setupRound(round);
            assertEquals(sizes[round - 1], arena.getBoardSize());
            assertEquals(mines[round - 1], arena.getMinesToPlant(player));
        }
        // At size 9 the cells span -4 to 4, so floor(4,-4) is in and floor(5,0) out; the center
        // position itself is not a floor cell.
        assertTrue(arena.isInArena(floor(4, -4)));
        assertFalse(arena.isInArena(floor(5, 0)));
        assertFalse(arena.isInArena(new BlockPos(0, 64, 0)));
    }

    @Test
    void thePanicButtonIsRefusedWhilePlantingAndOutOfTurn() {
        Arena arena = startGame();
        clearPiedritas();
        ServerPlayer planter = player(arena.getPlayerOrder().get(0));
        // Slot 2 is given f_220211_ and used, and use is refused while planting; slot 0 is
        // selected again so the planting loop uses the mines.
        planter.m_150109_().selected = 2;
        hold(planter, Items.f_220211_);
        planter.useItem();
        assertTrue(saw(planter, "No puedes usar el Botón de Pánico mientras se está plantando."));
        planter.m_150109_().selected = 0;
        for (int i = 0; i < 4; i++) player(arena.getPlayerOrder().get(i / 2)).useItemOn(MINES.get(i));
        ServerPlayer waiting = other(arena, current(arena));
        hold(waiting, Items.f_42522_);
        // A player not on turn is refused with no life or round lost.
        waiting.useItem();
        assertTrue(saw(waiting, "No es tu turno de usar el botón."));
        assertEquals(6.0f, waiting.m_21223_());
        assertEquals(1, arena.getCurrentRound());
    }

    @Test
    void aPlayerRemovedOnTheirTurnPassesTheTurnOn() {
        Arena arena = startDigging();
        // Moves the turn so that the second in order is current.
        if (arena.getCurrentPlayer().equals(arena.getPlayerOrder().get(0))) arena.nextTurn();
        UUID first = arena.getPlayerOrder().get(0);
        // Removing the current player hands the turn to the first in order.
        arena.removePlayer(arena.getCurrentPlayer());
        assertEquals(first, arena.getCurrentPlayer());
    }

    @Test
    void stoppingAGameMakesThePlayerWithMoreHealthTheWinner() {
        startGame();
        // With bob at 4 health and alice at 6, stop makes alice the winner; joining again clears
        // her tag.
        bob.m_21153_(4.0f);
        cmd(alice, "/mines stop");
        assertTrue(alice.getTags().contains("minigame_winner"));
        assertTrue(bob.getTags().contains("minigame_loser"));
        cmd(alice, "/mines join a");
        assertFalse(alice.getTags().contains("minigame_winner"));
    }

    @Test
    void theArenaButtonFacesThePlacerAndTurnsWithRotationAndMirror() {
        BotonArenaBlock block = (BotonArenaBlock) ModBlocks.BOTON_ARENA.get();
        alice = join("alice", false);
        // Yaw 0 makes the placed button face NORTH and start unpressed.
        alice.m_146922_(0);
        BlockState placed = block.m_5573_(new BlockPlaceContext(alice));
        assertEquals(Direction.NORTH, placed.m_61143_(BotonArenaBlock.FACING));
        assertFalse(placed.m_61143_(BotonArenaBlock.PRESSED));
        // Turning 90 degrees clockwise gives EAST; LEFT_RIGHT mirroring turns NORTH into SOUTH,
        // while FRONT_BACK leaves it.
        assertEquals(Direction.EAST, placed.m_60717_(Rotation.CLOCKWISE_90).m_61143_(BotonArenaBlock.FACING));
        assertEquals(Direction.SOUTH, block.m_6943_(placed, Mirror.LEFT_RIGHT).m_61143_(BotonArenaBlock.FACING));
        assertEquals(Direction.NORTH, block.m_6943_(placed, Mirror.FRONT_BACK).m_61143_(BotonArenaBlock.FACING));
    }

    @Test
    void thePacketsReachTheClientIntactAndClearIt() {
        alice = join("alice", false);
        UUID p1 = UUID.randomUUID();
        UUID p2 = UUID.randomUUID();
        // Fields come back in constructor order, including the ñ in Beñat.
        NetworkHandler.sendToPlayer(new HudSyncPacket(true, "Ana", "Beñat", p1, p2, 5, 3, 17, 4, false, 1, 6), alice);
        assertEquals("Ana|Beñat|" + p1 + "|" + p2 + "|5|3|17|4|false|1|6", String.join("|", ClientHudState.getPlayer1Name(),
                ClientHudState.getPlayer2Name(), "" + ClientHudState.getPlayer1Uuid(), "" + ClientHudState.getPlayer2Uuid(),
                "" + ClientHudState.getPlayer1Health(), "" + ClientHudState.getPlayer2Health(), "" + ClientHudState.getTimer(),
                "" + ClientHudState.getCurrentRound(), "" + ClientHudState.isPlayer1Turn(), "" + ClientHudState.getPlayer1Mines(),
                "" + ClientHudState.getPlayer2Mines()));
        // The no-argument packet clears the HUD state.
        NetworkHandler.sendToPlayer(new HudSyncPacket(), alice);
        assertFalse(ClientHudState.isInGame());

        BlockPos center = new BlockPos(-7, 70, 300);
        // Center -7 70 300 with radius 2, one mine cell and one blocked cell, each at y 69.
        NetworkHandler.sendToPlayer(new PlantingStatePacket(true, center, 2, Set.of(new BlockPos(-8, 69, 301)), Set.of(new BlockPos(-6, 69, 299))), alice);
        assertTrue(ClientPlantingState.isPlanting());
        assertEquals(center, ClientPlantingState.getArenaCenter());
        assertEquals(2, ClientPlantingState.getArenaRadius());
        assertTrue(ClientPlantingState.hasMineAt(new BlockPos(-8, 69, 301)) && ClientPlantingState.isBlocked(new BlockPos(-6, 69, 299)));
        // -5 69 298 is 2 from the center in x and in z, inside radius 2, so valid; -4 69 300 is 3
        // away in x, past the radius, so invalid.
        assertTrue(ClientPlantingState.isValidPlantPosition(new BlockPos(-5, 69, 298)));
        assertFalse(ClientPlantingState.isValidPlantPosition(new BlockPos(-4, 69, 300)));
        // The no-argument planting packet turns planting off.
        NetworkHandler.sendToPlayer(new PlantingStatePacket(), alice);
        assertFalse(ClientPlantingState.isPlanting());
    }
}
