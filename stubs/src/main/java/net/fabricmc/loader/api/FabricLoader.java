package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for Fabric Loader's FabricLoader: the game directory and its config folder.
 */
public interface FabricLoader {
    /** The game directory, set by the stand-in game from --gameDir before any mod starts. */
    AtomicReference<Path> GAME_DIR = new AtomicReference<>(Path.of("."));

    static FabricLoader getInstance() {
        return GAME_DIR::get;
    }

    Path getGameDir();

    default Path getConfigDir() {
        return getGameDir().resolve("config");
    }
}
