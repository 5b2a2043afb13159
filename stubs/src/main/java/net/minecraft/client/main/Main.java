/*
 * Drives the game from typed lines. The constructor reads the username and game folder, opens a
 * visible GLFW window, and builds the client, local player, world and tab list. Each call to test
 * then runs one command against that shared state and prints through the client's show. A missing
 * or malformed argument raises IllegalArgumentException, or NumberFormatException, which extends
 * it. Either way, it is printed as an error line and does not end the loop.
 */
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.PrintStream;
import java.nio.file.Path;
import java.time.Instant;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1041;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5321;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_640;
import net.minecraft.class_642;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_9779;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;

/**
 * The stand-in game, in place of the game's client loop: a real GLFW window (for the mouse), one
 * world with the local player, and typed commands, one a line, that move the world on; what the
 * game would show is printed. See README.md for the commands.
 */
public final class Main implements Predicate<String> {
    /** The window's title, by which xdotool finds it. */
    public static final String TITLE = "obtatro stand-in game";
    private static final int WIDTH = 854;
    private static final int HEIGHT = 480;

    private final class_310 client;
    private final List<Object> modMenu;
    private final long window;

    /**
     * Opens the window and the world.
     *
     * @param args    --username NAME --gameDir DIR
     * @param out     where the game's output goes
     * @param modMenu the mod's `modmenu` entrypoints
     */
    public Main(String[] args, PrintStream out, List<Object> modMenu) {
        String username = "Player";
        Path gameDir = Path.of("run");
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--username")) username = args[i + 1];
            else if (args[i].equals("--gameDir")) gameDir = Path.of(args[i + 1]);
        }
        FabricLoader.GAME_DIR.set(gameDir);

        GLFWErrorCallback.createPrint(System.err).set();
        GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, GLFW.GLFW_PLATFORM_X11);
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW did not start: no X display? Use xvfb-run -a");
        GLFW.glfwDefaultWindowHints();
        // The window gets no OpenGL context, unlike the game, which renders through one; here it
        // only supplies the cursor position.
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_TRUE);
        window = GLFW.glfwCreateWindow(WIDTH, HEIGHT, TITLE, 0, 0);
        if (window == 0) throw new IllegalStateException("GLFW could not open the window");

        client = new class_310(out, new class_1041(window, WIDTH, HEIGHT));
        class_634 network = new class_634();
        client.field_1724 = new class_746(username, network);
        client.field_1724.y = 64;
        client.field_1687 = new class_638();
        client.field_1687.dimension = new class_5321<>(class_2960.method_60654("overworld"));
        client.field_1687.biome = new class_5321<>(class_2960.method_60654("plains"));
        client.field_1687.players.add(client.field_1724);
        network.playerList.add(new class_640(new GameProfile(UUID.randomUUID(), username)));
        client.singleplayer = true;
        this.modMenu = modMenu;
    }

    /**
     * Runs one typed command.
     *
     * @return false once the game has quit
     */
    @Override
    public boolean test(String line) {
        String[] words = line.trim().split("\\s+");
        String rest = line.trim().substring(words[0].length()).trim();
        try {
            switch (words[0]) {
                case "" -> { }
                case "server" -> {
                    client.serverEntry = new class_642(arg(words, 1));
                    client.singleplayer = false;
                }
                case "singleplayer" -> {
                    client.serverEntry = null;
                    client.singleplayer = true;
                }
                case "pos" -> {
                    place(client.field_1724, words, 1);
                    if (words.length > 4) client.field_1724.yaw = Float.parseFloat(words[4]);
                }
                case "dim" -> client.field_1687.dimension = new class_5321<>(class_2960.method_60654(arg(words, 1)));
                case "biome" -> client.field_1687.biome = new class_5321<>(class_2960.method_60654(arg(words, 1)));
                case "join" -> join(arg(words, 1), words);
                case "leave" -> {
                    String name = arg(words, 1);
                    client.method_1562().playerList.removeIf(e -> e.method_2966().name().equals(name));
                    client.field_1687.players.removeIf(p -> p.method_5477().getString().equals(name));
                }
                case "hurt" -> {
                    client.field_1724.health = Float.parseFloat(arg(words, 1));
                    client.field_1724.field_6235 = 10;
                    client.field_1724.attacker = words.length > 2 ? attacker(words[2]) : null;
                }
                case "key" -> {
                    // F1 is the game's own key: it hides the HUD.
                    if (arg(words, 1).equalsIgnoreCase("F1")) {
                        client.field_1690.field_1842 = !client.field_1690.field_1842;
                    } else {
                        class_304.press(Character.toUpperCase(words[1].charAt(0)));
                    }
                    tick();
                }
                case "tick" -> {
                    for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) tick();
                }
                case "game" -> {
                    if (ClientReceiveMessageEvents.ALLOW_GAME.invoker()
                            .allowReceiveGameMessage(class_2561.method_43470(rest), false)) {
                        client.show("[chat] " + rest);
                    }
                }
                case "chat" -> {
                    if (ClientReceiveMessageEvents.ALLOW_CHAT.invoker().allowReceiveChatMessage(
                            class_2561.method_43470(rest), null, null, new class_2556.class_7602(), Instant.now())) {
                        client.show("[chat] " + rest);
                    }
                }
                case "render" -> render();
                case "click" -> click(rest);
                case "type" -> {
                    for (class_364 child : screen().method_25396()) {
                        if (child instanceof class_342 field) {
                            field.method_1867(rest);
                            return true;
                        }
                    }
                    throw new IllegalArgumentException("no text field");
                }
                case "esc" -> screen().method_25419();
                case "modmenu" -> {
                    for (Object api : modMenu) {
                        client.method_1507(((ModMenuApi) api).getModConfigScreenFactory().create(client.field_1755));
                    }
                }
                case "quit" -> {
                    GLFW.glfwDestroyWindow(window);
                    GLFW.glfwTerminate();
                    return false;
                }
                default -> throw new IllegalArgumentException("unknown command");
            }
        } catch (IllegalArgumentException e) {
            client.show("[error] " + line + ": " + e.getMessage());
        }
        return true;
    }

    private static String arg(String[] words, int index) {
        if (index >= words.length) throw new IllegalArgumentException("missing argument");
        return words[index];
    }

    private class_437 screen() {
        if (client.field_1755 == null) throw new IllegalArgumentException("no screen is open");
        return client.field_1755;
    }

    /** Sets an entity's position from three words of a command, from {@code first} on. */
    private static void place(class_1297 entity, String[] words, int first) {
        double x = Double.parseDouble(arg(words, first));
        double y = Double.parseDouble(arg(words, first + 1));
        double z = Double.parseDouble(arg(words, first + 2));
        entity.x = x;
        entity.y = y;
        entity.z = z;
    }

    private void join(String name, String[] words) {
        List<class_640> tabList = client.method_1562().playerList;
        if (tabList.stream().noneMatch(e -> e.method_2966().name().equals(name))) {
            tabList.add(new class_640(new GameProfile(UUID.randomUUID(), name)));
        }
        if (words.length < 5) return;
        class_742 known = worldPlayer(name);
        class_742 player = known != null ? known : new class_742(name);
        place(player, words, 2);
        if (known == null) client.field_1687.players.add(player);
    }

    private class_742 worldPlayer(String name) {
        for (class_742 player : client.field_1687.players) {
            if (player.method_5477().getString().equals(name)) return player;
        }
        return null;
    }

    private class_1309 attacker(String name) {
        class_742 player = worldPlayer(name);
        return player != null ? player : new class_1309(name);
    }

    /**
     * A tick here only counts down the local player's hurt timer and fires END_CLIENT_TICK; the
     * game's tick also advances the world, its entities and the open screen.
     */
    private void tick() {
        if (client.field_1724.field_6235 > 0) client.field_1724.field_6235--;
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    private void render() {
        GLFW.glfwPollEvents();
        double[] mouseX = new double[1];
        double[] mouseY = new double[1];
        GLFW.glfwGetCursorPos(window, mouseX, mouseY);
        class_332 context = new class_332();
        HudRenderCallback.EVENT.invoker().onHudRender(context, new class_9779() { });
        if (client.field_1755 != null) {
            client.field_1755.method_25394(context, (int) mouseX[0], (int) mouseY[0], 0f);
        }
        for (class_742 player : client.field_1687.players) {
            if (player.method_5851()) client.show("[glow] " + player.method_5477().getString());
        }
    }

    /** Presses the active button labelled LABEL, or else the first whose label starts with it. */
    private void click(String label) {
        class_4185 hit = null;
        for (class_364 child : screen().method_25396()) {
            if (child instanceof class_4185 button && button.field_22763) {
                String text = button.method_25369().getString();
                if (text.equals(label)) {
                    hit = button;
                    break;
                }
                if (hit == null && text.startsWith(label)) hit = button;
            }
        }
        if (hit == null) throw new IllegalArgumentException("no active button");
        hit.method_25306();
    }
}
