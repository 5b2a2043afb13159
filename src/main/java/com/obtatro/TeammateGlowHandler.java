package com.obtatro;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_310;
import net.minecraft.class_742;

/**
 * Handles client-side glow logic for teammates.
 *
 * A cache of teammate names is rebuilt on each tick from the configured recipients;
 * shouldGlow() checks a player against that cache.
 */
public class TeammateGlowHandler {

    private final ConfigManager configManager;

    // Set of player names currently in our teammate glow list
    private final Set<String> glowingTeammates = new HashSet<>();

    public TeammateGlowHandler(ConfigManager configManager) {
        this.configManager = configManager;
    }

    /**
     * Updates the glow cache.
     */
    public void tick() {
        glowingTeammates.clear();

        if (!configManager.getConfig().isGlowEnabled()) return;

        // All recipients glow.
        glowingTeammates.addAll(configManager.getRecipients());
    }

    /**
     * Returns true if the given player should appear with glow outline.
     */
    public boolean shouldGlow(class_742 player) {
        if (!configManager.getConfig().isGlowEnabled()) return false;

        // Never glow ourselves
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return false;
        if (player == client.field_1724) return false;

        String name = player.method_5477().getString();

        // Respect teammates who disabled their glow for me
        TeamProtocol protocol = ObtaTroMod.getTeamProtocol();
        if (protocol != null && protocol.isNoGlow(name)) return false;

        return glowingTeammates.contains(name);
    }
}
