package com.obtatro;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Predicate;

import launch.Launcher;

/**
 * Runs the mod as `./start` does: a fresh game from the stand-in launcher (fabric.mod.json, the
 * Mixin-applied classes, onInitializeClient), player Alex, in a game dir of the test's own.
 */
final class Game implements AutoCloseable {
    private final Path dir;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final Predicate<String> console;

    Game(Path dir) throws Exception {
        this.dir = dir;
        console = Launcher.start(new String[] {"--username", "Alex", "--gameDir", dir.toString()},
                new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    /** Starts a game in {@code dir} with this config/obtatro.json already there. */
    static Game withConfig(Path dir, String json) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/obtatro.json"), json);
        return new Game(dir);
    }

    /** Types the commands; returns what the game printed for them. */
    String run(String... commands) {
        out.reset();
        for (String command : commands) console.test(command);
        return out.toString(StandardCharsets.UTF_8);
    }

    JsonObject config() throws IOException {
        return JsonParser.parseString(Files.readString(dir.resolve("config/obtatro.json"))).getAsJsonObject();
    }

    @Override
    public void close() {
        console.test("quit");
    }
}
