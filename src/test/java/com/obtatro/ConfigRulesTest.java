/*
 * Checks ModConfig's per-server recipient rules, the clamping of HUD position and scale, the
 * one-time move of a legacy recipients list, and how ConfigManager.load treats a missing, empty or
 * broken file. Each test builds its own config, either new, parsed by Gson from a JSON string, or
 * loaded from a file in the test's temporary directory. No state is shared between tests.
 */
package com.obtatro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** ModConfig's per-server and range rules, and ConfigManager's load paths. */
class ConfigRulesTest {
    @TempDir
    Path dir;

    @Test
    void recipientsAreTrimmedUniqueNonBlankAndKeyedBySingleplayerByDefault() {
        ModConfig config = new ModConfig();
        // Blank and null names are refused. Names are trimmed, so " Bob " is stored as "Bob" and a
        // second "Bob" is refused as a duplicate. Matching is case-sensitive, so "bob" is kept as
        // a separate entry.
        assertFalse(config.addRecipient("a.net", "  "));
        assertFalse(config.addRecipient("a.net", null));
        assertTrue(config.addRecipient("a.net", " Bob "));
        assertFalse(config.addRecipient("a.net", "Bob"));
        assertTrue(config.addRecipient("a.net", "bob"));
        assertEquals(List.of("Bob", "bob"), config.getRecipients("a.net"));
        assertTrue(config.getRecipients("b.net").isEmpty());

        // A null server key and the empty key both resolve to "singleplayer", so Carl, added under
        // null, is found under "" and under "singleplayer".
        assertTrue(config.addRecipient(null, "Carl"));
        assertEquals(List.of("Carl"), config.getRecipients(""));
        assertTrue(config.hasRecipient("singleplayer", "Carl"));
        assertTrue(config.removeRecipient("", "Carl"));
        // Removal does not trim: " Bob " does not match the stored "Bob" and returns false.
        assertFalse(config.removeRecipient("a.net", " Bob "));

        // Clearing the returned list leaves the stored count at 2, so getRecipients does not hand
        // out the live list.
        config.getRecipients("a.net").clear();
        assertEquals(2, config.getRecipientCount("a.net"));
    }

    @Test
    void hudPlaceAndScaleAreClamped() {
        ModConfig config = new ModConfig();
        // X and Y are held to 0..1 and scale to 0.5..3. For example, 1.4 becomes 1, -0.2 becomes
        // 0, 5 becomes 3 and 0.1 becomes 0.5.
        config.setHudX(1.4f);
        config.setHudY(-0.2f);
        config.setHudScale(5f);
        assertEquals(1f, config.getHudX());
        assertEquals(0f, config.getHudY());
        assertEquals(3f, config.getHudScale());
        config.setHudScale(0.1f);
        assertEquals(0.5f, config.getHudScale());
    }

    @Test
    void legacyRecipientsMoveUnderDefaultOnce() {
        // The first migrate moves ["Old"] under "default". After default is emptied, a second
        // migrate must not bring Old back.
        ModConfig legacy = new Gson().fromJson("{\"recipients\": [\"Old\"]}", ModConfig.class);
        legacy.migrateLegacyConfig();
        legacy.setRecipients("default", List.of());
        legacy.migrateLegacyConfig();
        assertTrue(legacy.getRecipients("default").isEmpty());

        // An empty legacy list creates no "default" server entry at all.
        ModConfig empty = new Gson().fromJson("{\"recipients\": []}", ModConfig.class);
        empty.migrateLegacyConfig();
        assertFalse(empty.getConfiguredServers().contains("default"));
    }

    @Test
    void loadWritesMissingKeepsEmptyAndReplacesMalformedFile() throws Exception {
        Path file = dir.resolve("config/obtatro.json");
        ConfigManager missing = new ConfigManager(file);
        // With no file present, load creates the config folder and writes the defaults.
        missing.load();
        assertTrue(Files.readString(file).contains("\"hudEnabled\": true"));

        // An empty file loads defaults but is left empty. Truncated JSON, below, also falls back
        // to defaults but is overwritten with them.
        Files.writeString(file, "");
        ConfigManager empty = new ConfigManager(file);
        empty.load();
        assertTrue(empty.getConfig().isHudEnabled());
        assertEquals("", Files.readString(file));

        Files.writeString(file, "{\"hudEnabled\": false, \"serverRecipients\": [");
        ConfigManager malformed = new ConfigManager(file);
        malformed.load();
        assertTrue(malformed.getConfig().isHudEnabled());
        assertTrue(Files.readString(file).contains("\"hudEnabled\": true"));
    }
}
