package com.obtatro;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

/**
 * Holds the in-memory ModConfig and the file it is saved to. Every recipient change made through
 * this class is keyed by the server address read at the moment of the call.
 */
public class ConfigManager {
    private static final String CONFIG_FILE = "obtatro.json";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Path configPath;
    private ModConfig config;

    public ConfigManager() {
        // The path is resolved once, at construction. A later change to the config directory does
        // not affect this instance.
        this.configPath = FabricLoader.getInstance().getConfigDir().resolve(CONFIG_FILE);
        this.config = new ModConfig();
    }

    /**
     * Constructor that accepts a custom config path.
     */
    public ConfigManager(Path configPath) {
        this.configPath = configPath;
        this.config = new ModConfig();
    }

    /**
     * Get the current server address from the Minecraft client.
     * Returns "singleplayer" for single-player worlds, the server address for multiplayer,
     * or "unknown" otherwise.
     */
    public String getCurrentServerAddress() {
        class_310 client = class_310.method_1551();
        if (client.method_1558() != null) {
            return client.method_1558().field_3761;
        } else if (client.method_1542()) {
            return "singleplayer";
        } else {
            return "unknown";
        }
    }

    /**
     * Load config from disk. Creates default config if file doesn't exist.
     */
    public void load() {
        // When the file is missing, defaults are written straight away so that the file exists on
        // the next launch.
        if (!Files.exists(configPath)) {
            ObtaTroMod.LOGGER.info("Config file not found, creating default config");
            config = new ModConfig();
            save();
            return;
        }

        try (Reader reader = Files.newBufferedReader(configPath)) {
            ModConfig loaded = GSON.fromJson(reader, ModConfig.class);
            // A null result means the file parsed to nothing. In that case defaults are used but
            // not saved, so the empty file stays on disk.
            if (loaded != null) {
                config = loaded;
                // Legacy data is migrated before anything reads the server map, including the log
                // line below.
                config.migrateLegacyConfig();
                ObtaTroMod.LOGGER.info("Loaded config for {} servers", config.getConfiguredServers().size());
            } else {
                ObtaTroMod.LOGGER.warn("Config file was empty, using defaults");
                config = new ModConfig();
            }
        } catch (Exception e) {
            // Any read or parse failure replaces the file with defaults, so the contents of a
            // malformed file are lost.
            ObtaTroMod.LOGGER.error("Failed to load config, using defaults", e);
            config = new ModConfig();
            save();
        }
    }

    /**
     * Save config to disk.
     */
    public void save() {
        try {
            Files.createDirectories(configPath.getParent());

            try (Writer writer = Files.newBufferedWriter(configPath)) {
                GSON.toJson(config, writer);
            }
            ObtaTroMod.LOGGER.debug("Saved config");
        } catch (IOException e) {
            ObtaTroMod.LOGGER.error("Failed to save config", e);
        }
    }

    /**
     * Get the current config object.
     */
    public ModConfig getConfig() {
        return config;
    }

    /**
     * Get recipients for the current server.
     */
    public List<String> getRecipients() {
        return config.getRecipients(getCurrentServerAddress());
    }

    /**
     * Add a recipient for the current server. Saves the config if it was added.
     * @return true if added
     */
    public boolean addRecipient(String recipient) {
        // Every singleplayer world shares the "singleplayer" key, so they all share one recipient
        // list. The same holds for "unknown".
        boolean added = config.addRecipient(getCurrentServerAddress(), recipient);
        if (added) {
            save();
        }
        return added;
    }

    /**
     * Remove a recipient for the current server. Saves the config if it was removed.
     * @return true if removed
     */
    public boolean removeRecipient(String recipient) {
        boolean removed = config.removeRecipient(getCurrentServerAddress(), recipient);
        if (removed) {
            save();
        }
        return removed;
    }

    /**
     * Set all recipients for the current server.
     */
    public void setRecipients(List<String> recipients) {
        config.setRecipients(getCurrentServerAddress(), recipients);
        // This always writes to disk, even when the list is unchanged.
        save();
    }
}
