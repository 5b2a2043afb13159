package net.minecraft;

import java.io.PrintStream;
import java.util.concurrent.Executor;

/**
 * Stand-in for the game's MinecraftClient (class_310): the one client, its player, world, open
 * screen, server entry and options. What the game would show goes to the console's output.
 */
public class class_310 implements Executor {
    private static class_310 instance;

    private final PrintStream out;
    private final class_1041 window;
    /** player. */
    public class_746 field_1724;
    /** world. */
    public class_638 field_1687;
    /** currentScreen. */
    public class_437 field_1755;
    /** options. */
    public final class_315 field_1690 = new class_315();
    /** textRenderer. */
    public final class_327 field_1772 = new class_327();
    /** The server joined, or null in singleplayer or with no server. */
    public class_642 serverEntry;
    public boolean singleplayer;

    public class_310(PrintStream out, class_1041 window) {
        this.out = out;
        this.window = window;
        instance = this;
    }

    /** getInstance. */
    public static class_310 method_1551() { return instance; }

    /** Prints one line of what the game shows, without the § formatting codes. */
    public void show(String line) {
        out.println(line.replaceAll("§.", ""));
    }

    /** The mod's tasks run at once: the stand-in game has only its own thread. */
    @Override
    public void execute(Runnable task) {
        task.run();
    }

    /** setScreen: shows and initialises the screen, or returns to the game with null. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        show("[screen] " + (screen == null ? "none" : screen.method_25440().getString()));
        if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
    }

    /** getCurrentServerEntry. */
    public class_642 method_1558() { return serverEntry; }

    /** isInSingleplayer. */
    public boolean method_1542() { return singleplayer; }

    /** getNetworkHandler. */
    public class_634 method_1562() { return field_1724 == null ? null : field_1724.field_3944; }

    /** getWindow. */
    public class_1041 method_22683() { return window; }
}
