// Example host, not part of the mod: plays the part of Forge and Minecraft (loading the mod, the server, players'
// actions, client frames) through the stand-in in stubs/, one typed line an action. See README.
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.velsaza.mines.MinesForge;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.javafmlmod.ModLoader;

/**
 * Reads one action per line from standard input and drives the server, its players and the client
 * frame with it; after each handled line it prints what each joined player newly got in chat,
 * action bar, title or subtitle.
 */
public class MinesHost {
    /**
     * Printed at start-up and again, after the error message, for every line that fails.
     */
    private static final String USAGE = """
            lines: join NAME [op] | pos NAME X Y Z [YAW PITCH] | look NAME YAW PITCH | cmd NAME /COMMAND | console /COMMAND
                   give NAME ITEM [COUNT] | hold NAME ITEM [COUNT] | use NAME X Y Z | break NAME X Y Z | useitem NAME
                   attack NAME TARGET | heal NAME AMOUNT | tick [N] | frame | setblock X Y Z BLOCK | block X Y Z | player NAME
                   restart | quit""";

    /**
     * Kept so that restart can build the new server on the same folder.
     */
    private static Path dataFolder;
    private static MinecraftServer server;
    /**
     * Insertion order is kept, so report prints players and restart rejoins them in the order they
     * first joined.
     */
    private static final Map<String, ServerPlayer> players = new LinkedHashMap<>();
    /**
     * Remembered by name so that restart can rejoin each player with the same permission level, 4
     * for op and 0 otherwise.
     */
    private static final Map<String, Boolean> ops = new HashMap<>();
    /** For each player, what was printed last: the chat line count, action bar, title and subtitle. */
    private static final Map<ServerPlayer, Object[]> shown = new HashMap<>();

    public static void main(String[] args) throws Exception {
        dataFolder = Path.of(args.length > 0 ? args[0] : "run/world");
        // The client is created first, the mod is loaded for Dist.CLIENT second and the server is
        // built last, so the server starts with the mod already loaded.
        new Minecraft();
        ModLoader.loadMod(MinesForge.class, Dist.CLIENT);
        server = new MinecraftServer(dataFolder);
        System.out.println("Server started on " + dataFolder + ". " + USAGE);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Input ends at end of stream or at a line that trims to quit; either way the server is
        // stopped after the loop.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            // Blank lines and lines starting with # are skipped and trigger no report.
            if (line.isBlank() || line.trim().startsWith("#")) continue;
            try {
                // Words are split on runs of whitespace, so "  tick   5 " becomes tick and 5.
                run(line.trim().split("\\s+"));
            } catch (RuntimeException e) {
                // Any runtime failure, such as an unknown action, a missing word or a number that
                // does not parse, is printed and the next line is read.
                System.out.println("? " + e.getMessage() + "\n" + USAGE);
            }
            // Runs after failed lines too, so whatever an action changed before it threw is still
            // shown.
            report();
        }
        server.stopServer();
    }

    private static void run(String[] w) {
        switch (w[0]) {
            // Only a third word that is exactly op makes the player an operator; each new player
            // starts at 0.5 64 0.5.
            case "join" -> join(w[1], w.length > 2 && w[2].equals("op"), 0.5, 64, 0.5);
            case "pos" -> {
                ServerPlayer p = player(w[1]);
                // Yaw and pitch are read only when both are given (seven words); "pos alice 1 64 1
                // 90" keeps the current yaw and pitch.
                p.m_8999_(server.m_129783_(), num(w[2]), num(w[3]), num(w[4]), w.length > 6 ? (float) num(w[5]) : p.getYRot(), w.length > 6 ? (float) num(w[6]) : p.getXRot());
            }
            case "look" -> {
                player(w[1]).m_146922_((float) num(w[2]));
                player(w[1]).setXRot((float) num(w[3]));
            }
            // Everything from the third word on is joined with single spaces and run with the
            // player's command source; console does the same from the second word with the
            // server's source.
            case "cmd" -> server.getCommands().performPrefixedCommand(player(w[1]).createCommandSourceStack(), rest(w, 2));
            case "console" -> server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), rest(w, 1));
            case "give" -> player(w[1]).m_150109_().m_36054_(stack(w));
            // Overwrites the selected hotbar slot with the new stack instead of merging into it.
            case "hold" -> player(w[1]).m_150109_().items.set(player(w[1]).m_150109_().selected, stack(w));
            case "use" -> System.out.println("use: " + player(w[1]).useItemOn(pos(w, 2)));
            case "break" -> System.out.println(player(w[1]).destroyBlock(pos(w, 2)) ? "broken" : "not broken");
            case "useitem" -> System.out.println("use item: " + player(w[1]).useItem());
            case "attack" -> player(w[1]).attack(player(w[2]));
            case "heal" -> player(w[1]).heal((float) num(w[2]));
            case "tick" -> {
                // Runs N server ticks, one when N is omitted; zero or a negative N runs none.
                for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) server.tickServer();
            }
            case "frame" -> Minecraft.m_91087_().renderFrame(0).forEach(line -> System.out.println("  " + line));
            case "setblock" -> {
                ResourceLocation id = new ResourceLocation(w[4]);
                // Unknown ids are refused with a message before the registry lookup that follows.
                if (!BuiltInRegistries.f_256975_.containsKey(id)) throw new IllegalArgumentException("unknown block " + id);
                server.m_129783_().m_7731_(pos(w, 1), BuiltInRegistries.f_256975_.m_7745_(id).m_49966_(), 3);
            }
            case "block" -> System.out.println("block " + pos(w, 1) + ": " + server.m_129783_().m_8055_(pos(w, 1)));
            case "player" -> describe(player(w[1]));
            case "restart" -> restart();
            default -> throw new IllegalArgumentException("unknown action " + w[0]);
        }
    }

    private static void join(String name, boolean op, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), name, op ? 4 : 0);
        player.m_6034_(x, y, z);
        server.m_6846_().placeNewPlayer(player);
        players.put(name, player);
        ops.put(name, op);
        shown.put(player, new Object[] { 0, null, null, null });
    }

    /** Stopping saves; the new server on the same folder loads. The players join again where they stood. */
    private static void restart() {
        server.stopServer();
        server = new MinecraftServer(dataFolder);
        // Copied before clearing because join refills players; the host passes on only each old
        // player's name, op flag and x y z.
        List<ServerPlayer> before = new ArrayList<>(players.values());
        players.clear();
        // Cleared because its entries are keyed by the old player objects.
        shown.clear();
        for (ServerPlayer p : before) {
            String name = p.m_7755_().getString();
            join(name, ops.get(name), p.m_20185_(), p.m_20186_(), p.m_20189_());
        }
        System.out.println("Server restarted on " + dataFolder);
    }

    /** What each player was shown since the last line: chat, action bar, title and subtitle. */
    private static void report() {
        String[] kinds = { "chat", "action bar", "title", "subtitle" };
        players.forEach((name, p) -> {
            Object[] before = shown.get(p);
            Object[] now = { p.chat.size(), p.actionBar, p.title, p.subtitle };
            for (Component c : p.chat.subList((int) before[0], p.chat.size())) System.out.println("[" + name + "] chat: " + c.getString());
            for (int i = 1; i < now.length; i++) {
                // Compared by identity, so a newly set component prints even with unchanged text,
                // while the same object left in place prints nothing.
                if (now[i] != before[i]) System.out.println("[" + name + "] " + kinds[i] + ": " + ((Component) now[i]).getString());
            }
            shown.put(p, now);
        });
    }

    private static void describe(ServerPlayer p) {
        List<String> items = new ArrayList<>();
        // Lists only non-empty slots, each with its slot index.
        for (int i = 0; i < p.m_150109_().items.size(); i++) {
            if (!p.m_150109_().items.get(i).isEmpty()) items.add(i + ": " + p.m_150109_().items.get(i));
        }
        System.out.printf("%s: health %.1f/%.1f, %s, food %d, at %.1f %.1f %.1f, tags %s, hand %s, inventory %s%n", p.m_7755_().getString(),
                p.m_21223_(), p.getMaxHealth(), p.getGameMode(), p.m_36324_().getFoodLevel(), p.m_20185_(), p.m_20186_(), p.m_20189_(),
                p.getTags(), p.m_21205_(), items);
    }

    private static ServerPlayer player(String name) {
        ServerPlayer p = players.get(name);
        if (p == null) throw new IllegalArgumentException("no player " + name);
        return p;
    }

    /**
     * Shared by give and hold: the item id is the third word and the optional count the fourth,
     * defaulting to 1.
     */
    private static ItemStack stack(String[] w) {
        ResourceLocation id = new ResourceLocation(w[2]);
        if (!BuiltInRegistries.ITEM.containsKey(id)) throw new IllegalArgumentException("unknown item " + id);
        return new ItemStack(BuiltInRegistries.ITEM.m_7745_(id), w.length > 3 ? Integer.parseInt(w[3]) : 1);
    }

    private static BlockPos pos(String[] w, int at) {
        // Reads three whole numbers starting at index at; for "use alice 1 64 -2" with at 2 that
        // is 1, 64 and -2, while a decimal such as 1.5 throws.
        return new BlockPos(Integer.parseInt(w[at]), Integer.parseInt(w[at + 1]), Integer.parseInt(w[at + 2]));
    }

    private static double num(String s) { return Double.parseDouble(s); }
    /**
     * For cmd alice /mines join a taken from 2 this gives "/mines join a".
     */
    private static String rest(String[] w, int from) { return String.join(" ", Arrays.copyOfRange(w, from, w.length)); }
}
