/*
 * Drives each job of the mod end to end through the same server, players, commands, ticks and
 * client frames the host uses, then checks blocks, arena state, health and messages. Helpers from
 * MinesTestBase join players, run commands and return their result, tick the server and tell
 * whether a player saw a message. Most tests start from a running game in arena a, made by
 * startGame or startDigging, where the MINES cells hold the planted mines and the SAFE cells do
 * not. Client checks read the lines a rendered frame produces.
 */
package com.velsaza.mines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsaza.mines.client.ClientHudState;
import com.velsaza.mines.network.HudSyncPacket;
import com.velsaza.mines.network.NetworkHandler;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** One short test for each job the mod offers, run as the host runs it. */
class MinesJobsTest extends MinesTestBase {

    @Test
    void loadingRegistersBlocksItemsTabSoundAndChannel() {
        assertTrue(BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation("minesforge:piedritas")) instanceof PiedritasBlock);
        assertTrue(BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation("minesforge:boton_arena")) instanceof BotonArenaBlock);
        assertEquals(ModBlocks.BOTON_ARENA_ITEM.get(), BuiltInRegistries.ITEM.m_7745_(new ResourceLocation("minesforge:boton_arena")));
        // The tab lists piedritas before boton_arena, each as a stack of one.
        assertEquals(List.of("1 minesforge:piedritas", "1 minesforge:boton_arena"),
                ModBlocks.MINES_TAB.get().getDisplayItems().stream().map(Object::toString).toList());
        assertEquals(ModBlocks.MINES_TAB.get(), BuiltInRegistries.CREATIVE_MODE_TAB.m_7745_(new ResourceLocation("minesforge:mines_tab")));
        assertEquals("1 minesforge:boton_arena", ModBlocks.MINES_TAB.get().getIconItem().toString());
        assertEquals("itemGroup.minesforge", ModBlocks.MINES_TAB.get().getDisplayName().getString());
        assertEquals(new ResourceLocation("minesforge:elimination"), ModSounds.ELIMINATION.get().getLocation());
        alice = join("alice", false);
        // Null player UUIDs go through; the leading true is what marks the client as in a game.
        NetworkHandler.sendToPlayer(new HudSyncPacket(true, "a", "b", null, null, 6, 6, 20, 1, true, 2, 2), alice);
        assertTrue(ClientHudState.isInGame());
    }

    @Test
    void createBuildsTheFloorAndSavesTheArena() {
        ServerPlayer guest = join("guest", false);
        // A player without op gets 0 and no arena is saved, while the op in the next lines gets 1.
        assertEquals(0, cmd(guest, "/mines create x"));
        assertNull(manager.getArena("x"));
        alice = join("alice", true);
        assertEquals(1, cmd(alice, "/mines create a"));
        // The round 1 board is 3 by 3 cells with a one-cell border, so x and z from -2 to 2 cover
        // 25 cells: the 16 with a coordinate of 2 or -2 hold f_50011_ and the 9 inside hold one of
        // two floor blocks.
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                boolean border = Math.abs(x) == 2 || Math.abs(z) == 2;
                assertTrue(border ? block(floor(x, z)) == Blocks.f_50011_ : List.of(Blocks.f_50440_, Blocks.f_50546_).contains(block(floor(x, z))));
                // Two blocks above each cell is cleared to f_50016_.
                assertEquals(Blocks.f_50016_, block(floor(x, z).m_6630_(2)));
            }
        }
        assertTrue(ArenaPersistentState.getServerState(server).getArenas().containsKey("a"));
        assertTrue(saw(alice, "Arena a creada."));
    }

    @Test
    void listShowsNoneThenTheArenas() {
        alice = join("alice", true);
        assertEquals(0, cmd(alice, "/mines list"));
        assertTrue(saw(alice, "No hay arenas creadas."));
        cmd(alice, "/mines create a");
        assertEquals(1, cmd(alice, "/mines list"));
        // One line per arena gives state, name, world and center, with section-sign colour codes.
        assertTrue(saw(alice, "§7[Vacía] §fa §7- Mundo: overworld - Centro: 0, 64, 0"));
    }

    @Test
    void deleteRestoresTheBlocksAndIsRefusedForUnknownOrRunning() {
        alice = join("alice", true);
        // Blocks placed before create let delete show that it puts back what stood there, both in
        // the floor and above it.
        level.m_7731_(floor(1, 1), Blocks.f_50077_.m_49966_(), 3);
        level.m_7731_(new BlockPos(0, 65, 0), Blocks.f_50077_.m_49966_(), 3);
        cmd(alice, "/mines create a");
        assertEquals(Blocks.f_50016_, block(new BlockPos(0, 65, 0)));
        assertEquals(1, cmd(alice, "/mines delete a"));
        assertEquals(Blocks.f_50077_, block(floor(1, 1)));
        assertEquals(Blocks.f_50077_, block(new BlockPos(0, 65, 0)));
        // Nothing was placed at floor(2,2) before create, so delete leaves f_50016_ there.
        assertEquals(Blocks.f_50016_, block(floor(2, 2)));
        assertNull(manager.getArena("a"));
        assertEquals(0, cmd(alice, "/mines delete a"));
        assertTrue(saw(alice, "Arena no encontrada."));

        // startGame brings arena a back with a game running, after which delete is refused and the
        // game goes on.
        startGame();
        assertEquals(0, cmd(alice, "/mines delete a"));
        assertTrue(saw(alice, "No puedes eliminar una arena con un juego en curso."));
        assertTrue(manager.getArena("a").isGameRunning());
    }

    @Test
    void setFloorAndSetBorderRebuildWithTheNewBlocks() {
        alice = join("alice", true);
        cmd(alice, "/mines create a");
        // setfloor takes two block ids, with or without namespace; giving the same id twice makes
        // each inner cell that block.
        assertEquals(1, cmd(alice, "/mines setfloor a minecraft:tnt tnt"));
        assertEquals(1, cmd(alice, "/mines setborder a grass_block"));
        assertEquals(Blocks.f_50077_, block(floor(1, -1)));
        assertEquals(Blocks.f_50440_, block(floor(-2, 0)));
        // An unknown block id and an unknown arena each return 0 with their own message.
        assertEquals(0, cmd(alice, "/mines setborder a minecraft:nothing"));
        assertTrue(saw(alice, "Unknown block type 'minecraft:nothing'"));
        assertEquals(0, cmd(alice, "/mines setborder b tnt"));
        assertTrue(saw(alice, "Arena no encontrada"));
    }

    /** alice places an arena button on grass at 6 63 0 (it stands at 6 64 0) and looks at it from the north. */
    BlockPos placeButton() {
        // The ground block is set first so that the held button has something to be placed on.
        BlockPos ground = new BlockPos(6, 63, 0);
        level.m_7731_(ground, Blocks.f_50440_.m_49966_(), 3);
        hold(alice, ModBlocks.BOTON_ARENA_ITEM.get());
        alice.m_8999_(level, 6.5, 64, -1.5, 0, 29);
        alice.useItemOn(ground);
        // The returned position is where the button stands, the one later tests check for PRESSED
        // and for the link.
        return ground.m_6630_(1);
    }

    @Test
    void linkButtonLinksTheButtonLookedAt() {
        alice = join("alice", true);
        cmd(alice, "/mines create a");
        BlockPos button = placeButton();
        // An unknown arena is refused even while a button is looked at.
        assertEquals(0, cmd(alice, "/mines linkbutton b"));
        assertTrue(saw(alice, "Arena 'b' no encontrada."));
        assertEquals(1, cmd(alice, "/mines linkbutton a"));
        assertEquals("a", manager.getLinkedArena(button));

        // From above the arena center, pitch 90 hits a block that is not an arena button and pitch
        // -90 hits no block, giving the two refusals.
        alice.m_8999_(level, 0.5, 64, 0.5, 0, 90);
        assertEquals(0, cmd(alice, "/mines linkbutton a"));
        assertTrue(saw(alice, "No estás mirando un Botón de Arena."));
        alice.m_8999_(level, 0.5, 64, 0.5, 0, -90);
        assertEquals(0, cmd(alice, "/mines linkbutton a"));
        assertTrue(saw(alice, "No estás mirando ningún bloque."));
    }

    @Test
    void theSecondJoinStartsTheGame() {
        Arena arena = startGame();
        assertTrue(arena.isGameRunning());
        assertEquals(1, arena.getCurrentRound());
        assertEquals(GameManager.GameState.PLANTING_P1, arena.getState());
        ServerPlayer first = player(arena.getPlayerOrder().get(0));
        ServerPlayer second = player(arena.getPlayerOrder().get(1));
        for (ServerPlayer p : List.of(first, second)) {
            // Both get 6 maximum health, three lives of two health each, and two named mines in
            // hand.
            assertEquals(6.0f, p.getMaxHealth());
            assertEquals(6.0f, p.m_21223_());
            assertEquals("2 minecraft:tnt \"Mina Explosiva\"", p.m_21205_().toString());
        }
        assertEquals(GameType.SURVIVAL, first.getGameMode());
        // Players stand three blocks either side of the block center 0.5: 0.5 + 3 = 3.5 and 0.5 -
        // 3 = -2.5.
        assertEquals(3.5, first.m_20185_());
        assertEquals(-2.5, second.m_20185_());
    }

    @Test
    void plantingRecordsMinesAndThenDiggingStarts() {
        Arena arena = startGame();
        // Piedritas are cleared first so that no MINES cell is blocked.
        clearPiedritas();
        ServerPlayer first = player(arena.getPlayerOrder().get(0));
        first.useItemOn(MINES.get(0));
        assertTrue(arena.isMine(MINES.get(0)));
        // Each plant takes one mine from the hand and lowers the quota, here from 2 to 1.
        assertEquals(1, first.m_21205_().getCount());
        assertEquals(1, arena.getMinesToPlant(first.m_20148_()));
        assertTrue(saw(first, "Mina plantada. Restantes: 1"));
        // Planting spawns a small marker armor stand.
        assertTrue(level.getEntities().stream().anyMatch(e -> e instanceof ArmorStand stand && stand.isSmall() && stand.isMarker()));
        // The first player's second mine uses up their quota and hands planting to the second;
        // after the second's two mines, digging starts with the first in order.
        first.useItemOn(MINES.get(1));
        assertEquals(GameManager.GameState.PLANTING_P2, arena.getState());
        ServerPlayer second = player(arena.getPlayerOrder().get(1));
        second.useItemOn(MINES.get(2));
        second.useItemOn(MINES.get(3));
        assertEquals(GameManager.GameState.DIGGING, arena.getState());
        assertEquals(first.m_20148_(), arena.getCurrentPlayer());
        // Within 41 ticks every marker is gone from the level.
        tick(41);
        assertTrue(level.getEntities().isEmpty());
    }

    @Test
    void diggingIsSafeOrAMineThatCostsALifeAndGrowsTheBoard() {
        Arena arena = startDigging();
        ServerPlayer digger = current(arena);
        // A safe dig returns false yet leaves the cell empty, and the turn passes to the other
        // player.
        assertFalse(digger.destroyBlock(SAFE.get(0)));
        assertEquals(Blocks.f_50016_, block(SAFE.get(0)));
        assertTrue(saw(digger, "Seguro."));
        ServerPlayer next = current(arena);
        assertEquals(other(arena, digger), next);
        next.destroyBlock(MINES.get(0));
        // A mine costs one life, 6 to 4 health, and ends round 1.
        assertEquals(4.0f, next.m_21223_());
        assertTrue(saw(next, "¡BOOM! Has encontrado una mina."));
        assertEquals(2, arena.getCurrentRound());
        // After the 220-tick pause round 2 is planted on a board of 5, with the safe digger
        // planting first and a quota of 3.
        tick(220);
        assertEquals(5, arena.getBoardSize());
        assertEquals(GameManager.GameState.PLANTING_P1, arena.getState());
        assertEquals(digger.m_20148_(), arena.getPlayerOrder().get(0));
        // The board grew one cell each way: floor(2,0), border in round 1, is now floor, and the
        // border moved out to floor(3,0).
        assertTrue(List.of(Blocks.f_50440_, Blocks.f_50546_).contains(block(floor(2, 0))));
        assertEquals(Blocks.f_50011_, block(floor(3, 0)));
        assertEquals(3, arena.getMinesToPlant(digger.m_20148_()));
    }

    @Test
    void theTurnTimerCostsALifeAndAtTheLastLifeEndsTheGame() {
        Arena arena = startGame();
        ServerPlayer planter = player(arena.getPlayerOrder().get(0));
        // Planting is limited to 400 ticks, 20 seconds at 20 ticks a second; one tick past it the
        // planter loses a life and the round ends.
        tick(401);
        assertEquals(4.0f, planter.m_21223_());
        assertTrue(saw(planter, "¡Tiempo de plantar agotado! " + planter.m_7755_().getString() + " pierde una vida."));
        assertEquals(2, arena.getCurrentRound());
        tick(220);
        ServerPlayer nextPlanter = player(arena.getPlayerOrder().get(0));
        assertEquals(other(arena, planter), nextPlanter);
        // At 2 health the next planter is on the last life, so running out of time again ends the
        // game.
        nextPlanter.m_21153_(2.0f);
        tick(420);
        assertFalse(arena.isGameRunning());
        assertEquals("PERDEDOR", nextPlanter.title.getString());
        assertEquals("¡GANADOR!", planter.title.getString());
    }

    @Test
    void panicWithSafeSpotsLeftCostsALife() {
        Arena arena = startDigging();
        ServerPlayer digger = current(arena);
        // Using f_42522_ while digging acts as the panic button.
        hold(digger, Items.f_42522_);
        assertEquals(InteractionResult.SUCCESS, digger.useItem());
        // With safe cells still undug, panic costs the user one life and ends the round.
        assertEquals(4.0f, digger.m_21223_());
        assertTrue(saw(digger, "¡Aún quedan huecos seguros! Pierdes 1 vida."));
        assertEquals(2, arena.getCurrentRound());
    }

    @Test
    void panicWithNoSafeSpotDetonatesTheMinesAndWinsTheRound() {
        BlockPos button = new BlockPos(6, 64, 0);
        Arena arena = startDigging();
        // Pressing a placed arena button during digging counts as a panic press.
        level.m_7731_(button, ModBlocks.BOTON_ARENA.get().m_49966_(), 3);
        // Each SAFE cell is dug by whoever has the turn, leaving only mines.
        for (BlockPos safe : SAFE) current(arena).destroyBlock(safe);
        ServerPlayer presser = current(arena);
        presser.useItemOn(button);
        assertTrue(saw(presser, "¡Correcto! No quedaban huecos. ¡Detonando minas!"));
        tick(1);
        // One tick on, the three mines wait to be detonated; round 1 ends only on the 61st tick,
        // 60 after this check.
        assertEquals(3, arena.getPendingDetonations().size());
        tick(59);
        assertEquals(1, arena.getCurrentRound());
        tick(1);
        assertEquals(2, arena.getCurrentRound());
        // The presser loses no life.
        assertEquals(6.0f, presser.m_21223_());
        tick(220);
        assertEquals(other(arena, presser).m_20148_(), arena.getPlayerOrder().get(0));
    }

    @Test
    void theGameEndsWithTitlesTagsRestoredPlayersAndARebuiltArena() {
        Arena arena = startGame();
        // Leaving mid-game ends it with the one who left as loser.
        cmd(bob, "/mines leave");
        assertFalse(arena.isGameRunning());
        assertEquals("PERDEDOR", bob.title.getString());
        assertEquals("Has sido eliminado", bob.subtitle.getString());
        assertEquals("¡GANADOR!", alice.title.getString());
        assertTrue(alice.getTags().contains("minigame_winner") && bob.getTags().contains("minigame_loser"));
        for (ServerPlayer p : List.of(alice, bob)) {
            // Both are back to 20 health, survival mode and an empty inventory.
            assertEquals(20.0f, p.m_21223_());
            assertEquals(GameType.SURVIVAL, p.getGameMode());
            assertTrue(p.m_150109_().items.stream().allMatch(s -> s.isEmpty()));
        }
        // The arena is rebuilt to its round 1 board, so floor(2,1) is border again, and the client
        // leaves game mode.
        assertEquals(Blocks.f_50011_, block(floor(2, 1)));
        assertFalse(ClientHudState.isInGame());

        // The second join starts a new game, which stop ends with result 1 and a message bob sees.
        cmd(alice, "/mines join a");
        cmd(bob, "/mines join a");
        assertEquals(1, cmd(alice, "/mines stop"));
        assertFalse(arena.isGameRunning());
        assertTrue(saw(bob, "Juego terminado. Detenido por admin"));
    }

    @Test
    void logsOffSilencesGameChatUntilOn() {
        aliceCreatesArenaWithBob();
        // With logs off bob's join message does not appear; after logs on alice's does.
        assertEquals(1, cmd(alice, "/mines logs off"));
        assertTrue(saw(alice, "Logs del chat DESACTIVADOS"));
        cmd(bob, "/mines join a");
        assertFalse(saw(bob, "Te has unido"));
        cmd(alice, "/mines logs on");
        cmd(alice, "/mines join a");
        assertTrue(saw(alice, "Te has unido a la arena a"));
    }

    @Test
    void theArenaButtonJoinsSpringsBackAndUnlinksWhenBroken() {
        aliceCreatesArenaWithBob();
        BlockPos button = placeButton();
        cmd(alice, "/mines linkbutton a");
        // Pressing the linked button joins bob to arena a and sets PRESSED.
        bob.useItemOn(button);
        assertTrue(saw(bob, "Te has unido a la arena a"));
        assertTrue(level.m_8055_(button).m_61143_(BotonArenaBlock.PRESSED));
        // The button stays pressed for 9 ticks and springs back on the 10th.
        tick(9);
        assertTrue(level.m_8055_(button).m_61143_(BotonArenaBlock.PRESSED));
        tick(1);
        assertFalse(level.m_8055_(button).m_61143_(BotonArenaBlock.PRESSED));
        assertEquals("a", manager.getLinkedArena(button));
        // Breaking the button removes its link.
        alice.destroyBlock(button);
        assertNull(manager.getLinkedArena(button));
    }

    @Test
    void arenasAndButtonLinksSurviveARestart() {
        alice = join("alice", true);
        cmd(alice, "/mines create a");
        cmd(alice, "/mines setfloor a tnt tnt");
        BlockPos button = placeButton();
        cmd(alice, "/mines linkbutton a");
        // A new server on the same world reloads arenas, materials, saved original blocks and
        // button links.
        server.stopServer();
        startOn(world);
        Arena arena = manager.getArena("a");
        assertEquals(Blocks.f_50077_, arena.getFloorMaterial1());
        assertEquals(Blocks.f_50011_, arena.getBorderMaterial());
        // 100 original blocks were saved, and the one at floor(0,0) was f_50016_.
        assertEquals(100, arena.getOriginalBlocks().size());
        assertEquals(Blocks.f_50016_, arena.getOriginalBlocks().get(floor(0, 0)).m_60734_());
        assertEquals("a", manager.getLinkedArena(button));
        assertTrue(block(button) instanceof BotonArenaBlock);
    }

    @Test
    void theHudShowsBothPanelsAndHidesTheVanillaBarsInAGameOnly() {
        alice = join("alice", true);
        // Outside a game the frame hides no vanilla overlay and draws no text.
        assertTrue(Minecraft.m_91087_().renderFrame(0).stream().noneMatch(line -> line.startsWith("hidden") || line.startsWith("text")));
        bob = join("bob", false);
        cmd(alice, "/mines create a");
        cmd(bob, "/mines join a");
        Arena arena = manager.getArena("a");
        cmd(alice, "/mines join a");
        tick(1);
        List<String> frame = Minecraft.m_91087_().renderFrame(0);
        String turn = current(arena).m_7755_().getString();
        // In a game the health, armor and food overlays are hidden, the round is drawn at 192,10
        // and the timer 20 beside the panel of whoever has the turn: 86,27 on bob's side, 329,27
        // on alice's.
        assertTrue(frame.containsAll(List.of("hidden PLAYER_HEALTH", "hidden ARMOR_LEVEL", "hidden FOOD_LEVEL",
                "text \"Ronda 1\" at 192,10 colour FFFFFF", "text \"20\" at " + (turn.equals("bob") ? "86,27" : "329,27") + " colour FFFFFF")));
        // bob, who joined first, is drawn on the left at 8,60 and alice on the right at 389,60;
        // the name of the player on turn is yellow FFFF00, the other white.
        assertTrue(frame.contains("text \"bob\" at 8,60 colour " + (turn.equals("bob") ? "FFFF00" : "FFFFFF")));
        assertTrue(frame.contains("text \"alice\" at 389,60 colour " + (turn.equals("alice") ? "FFFF00" : "FFFFFF")));
        // Six full hearts are three for each player's 6 health, and each player gets one frame.
        assertEquals(6, frame.stream().filter(line -> line.startsWith("blit minesforge:textures/gui/heart_full.png")).count());
        assertEquals(2, frame.stream().filter(line -> line.startsWith("blit minesforge:textures/gui/player_frame.png")).count());
        assertEquals("Ronda 1 | Turno: " + turn + " | Tiempo: §b20s", bob.actionBar.getString());
    }

    @Test
    void thePlantingPreviewIsGreenOnAFreeCellAndRedOnAMine() {
        Arena arena = startGame();
        // Picks a SAFE cell with f_50016_ above it, so it is free to plant.
        BlockPos cell = SAFE.stream().filter(pos -> block(pos.m_6630_(1)) == Blocks.f_50016_).findFirst().orElseThrow();
        alice.m_8999_(level, cell.m_123341_() + 0.5, 64, cell.m_123343_() + 0.5, 0, 90);
        // A free cell is outlined by 4 green lines with alpha 153 of 255; once a mine is planted
        // there the same 4 lines turn red.
        assertEquals(4, Minecraft.m_91087_().renderFrame(0).stream().filter(line -> line.endsWith("colour 127,255,127,153")).count());
        player(arena.getPlayerOrder().get(0)).useItemOn(cell);
        assertEquals(4, Minecraft.m_91087_().renderFrame(0).stream().filter(line -> line.endsWith("colour 255,127,127,153")).count());
    }

    @Test
    void aMineFlashesTheVignetteAndASafeDigDoesNot() throws InterruptedException {
        Thread.sleep(800);
        Arena arena = startDigging();
        // If bob has the first turn he digs a safe cell first, so either way alice digs SAFE(1),
        // bob SAFE(2) and alice then the mine.
        if (current(arena) == bob) bob.destroyBlock(SAFE.get(0));
        alice.destroyBlock(SAFE.get(1));
        assertTrue(Minecraft.m_91087_().renderFrame(0).stream().noneMatch(line -> line.startsWith("fill")));
        bob.destroyBlock(SAFE.get(2));
        alice.destroyBlock(MINES.get(0));
        String vignette = Minecraft.m_91087_().renderFrame(0).stream().filter(line -> line.startsWith("fill")).findFirst().orElseThrow();
        // The fill covers the whole 427 by 240 frame in red with an alpha byte from 0x70 to 0x7F,
        // that is 112 to 127 of 255.
        assertTrue(vignette.matches("fill 0,0 to 427,240 colour 7[0-9A-F]FF0000"), vignette);
    }

    @Test
    void inAGameAttackHealAndOffRuleBreaksAreCancelledAndOutsideNothingIs() {
        Arena arena = startGame();
        alice.attack(bob);
        bob.m_21153_(4.0f);
        bob.heal(2.0f);
        // In a game healing is cancelled, so bob stays at the 4 health set just before.
        assertEquals(4.0f, bob.m_21223_());
        // Breaking the border or a floor cell during planting returns false and the border stays.
        assertFalse(bob.destroyBlock(floor(2, 0)));
        assertFalse(bob.destroyBlock(floor(0, 0)));
        assertEquals(Blocks.f_50011_, block(floor(2, 0)));

        ServerPlayer carol = join("carol", false);
        ServerPlayer dave = join("dave", false);
        // Outside a game carol's attack costs dave 1 health and dave heals it back, and carol may
        // break the running arena's border while the game goes on.
        carol.attack(dave);
        assertEquals(19.0f, dave.m_21223_());
        dave.heal(1.0f);
        assertEquals(20.0f, dave.m_21223_());
        assertTrue(carol.destroyBlock(floor(2, 0)));
        assertTrue(arena.isGameRunning());
    }
}
