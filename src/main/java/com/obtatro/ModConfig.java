package com.obtatro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per-server configuration model for TeamExchange+.
 *
 * <p>Each server (by IP) can have its own recipient list.
 * Recipients are identified by Minecraft username.
 *
 * <p>Server key format:
 * <ul>
 *     <li>Singleplayer: "singleplayer"</li>
 *     <li>Multiplayer: server address (e.g. "mc.example.com" or "192.168.1.1:25565")</li>
 * </ul>
 *
 * <p>Example JSON:
 * <pre>
 * {
 *   "serverRecipients": {
 *     "singleplayer": ["PlayerA"],
 *     "mc.example.com": ["PlayerB", "PlayerC"],
 *     "192.168.1.1:25565": ["PlayerD"]
 *   }
 * }
 * </pre>
 */
public class ModConfig {

    /** Per-server recipient lists.
     *  Key: server address (e.g. "singleplayer", "mc.example.com", "192.168.1.1:25565")
     *  Value: list of Minecraft usernames */
    private Map<String, List<String>> serverRecipients;

    // ---- Legacy field for migration ----
    private List<String> recipients; // old format, moved by migrateLegacyConfig()

    // ---- Team HUD settings ----
    private boolean hudEnabled = true;
    /**
     * hudX and hudY are fractions of the screen size in 0..1, and their setters clamp them to that
     * range. The renderer treats hudX as the right edge, so 0.98 places the HUD near the right
     * side of the screen.
     */
    private float hudX = 0.98f;
    private float hudY = 0.02f;
    private float hudScale = 1.0f;
    private boolean showCoordsToTeammates = true;
    private boolean showDirectionArrows = false;
    private boolean showNetherTranslation = true;

    // ---- Teammate glow settings ----
    private boolean glowEnabled = true;
    private boolean glowSelfEnabled = true;  // teammates see you glow (gwo/ngw)
    private boolean hideMyCoordsFromOthers = false;  // hide your coords on teammates' HUDs (hid/shw)
    private boolean lowHealthAlert = true;

    // ---- Discord webhook ----
    private String discordWebhookUrl = "";
    private boolean discordOnCoords = false;
    private boolean discordOnSOS = true;

    /**
     * recipients stays null unless a loaded config fills it, so migrateLegacyConfig does nothing
     * on a fresh config.
     */
    public ModConfig() {
        this.serverRecipients = new HashMap<>();
        this.recipients = null; // for migration
    }

    // ---- Team HUD getters/setters ----
    public boolean isHudEnabled() { return hudEnabled; }
    public void setHudEnabled(boolean enabled) { this.hudEnabled = enabled; }
    public float getHudX() { return hudX; }
    /**
     * Out-of-range input is clamped rather than rejected, so setHudX(1.4f) stores 1.0 and
     * setHudX(-0.2f) stores 0.0.
     */
    public void setHudX(float x) { this.hudX = Math.max(0f, Math.min(1f, x)); }
    public float getHudY() { return hudY; }
    public void setHudY(float y) { this.hudY = Math.max(0f, Math.min(1f, y)); }
    public float getHudScale() { return hudScale; }
    /**
     * Scale is kept within 0.5..3, so setHudScale(5f) stores 3.0.
     */
    public void setHudScale(float s) { this.hudScale = Math.max(0.5f, Math.min(3f, s)); }
    public boolean isShowCoordsToTeammates() { return showCoordsToTeammates; }
    public void setShowCoordsToTeammates(boolean v) { this.showCoordsToTeammates = v; }
    public boolean isShowDirectionArrows() { return showDirectionArrows; }
    public void setShowDirectionArrows(boolean v) { this.showDirectionArrows = v; }
    public boolean isShowNetherTranslation() { return showNetherTranslation; }
    public void setShowNetherTranslation(boolean v) { this.showNetherTranslation = v; }

    // ---- Teammate glow getters/setters ----
    public boolean isGlowEnabled() { return glowEnabled; }
    public void setGlowEnabled(boolean v) { this.glowEnabled = v; }
    public boolean isGlowSelfEnabled() { return glowSelfEnabled; }
    public void setGlowSelfEnabled(boolean v) { this.glowSelfEnabled = v; }
    public boolean isHideMyCoordsFromOthers() { return hideMyCoordsFromOthers; }
    public void setHideMyCoordsFromOthers(boolean v) { this.hideMyCoordsFromOthers = v; }
    public boolean isLowHealthAlert() { return lowHealthAlert; }
    public void setLowHealthAlert(boolean v) { this.lowHealthAlert = v; }

    // ---- Discord config ----
    public String getDiscordWebhookUrl() { return discordWebhookUrl; }
    /**
     * Null becomes "", so this setter never leaves the URL null.
     */
    public void setDiscordWebhookUrl(String v) { this.discordWebhookUrl = v != null ? v : ""; }
    public boolean isDiscordOnCoords() { return discordOnCoords; }
    public void setDiscordOnCoords(boolean v) { this.discordOnCoords = v; }
    public boolean isDiscordOnSOS() { return discordOnSOS; }
    public void setDiscordOnSOS(boolean v) { this.discordOnSOS = v; }

    /**
     * Gets the recipient list for a specific server.
     */
    public List<String> getRecipients(String serverAddress) {
        // A null or empty address falls back to "singleplayer". Every per-server method repeats
        // this, so they all resolve to the same key.
        if (serverAddress == null || serverAddress.isEmpty()) {
            serverAddress = "singleplayer";
        }
        // Returns a copy, so callers can edit the result without changing the config. An unknown
        // server gives an empty list.
        return new ArrayList<>(serverRecipients.getOrDefault(serverAddress, new ArrayList<>()));
    }

    /**
     * Sets the recipient list for a specific server.
     */
    public void setRecipients(String serverAddress, List<String> recipients) {
        if (serverAddress == null || serverAddress.isEmpty()) {
            serverAddress = "singleplayer";
        }
        // Stores a copy of the list, so later changes to the caller's list do not reach the
        // config. Passing a null list throws NullPointerException.
        serverRecipients.put(serverAddress, new ArrayList<>(recipients));
    }

    /**
     * Adds a username to the recipient list for a specific server.
     * @return true if added successfully, false if already exists or invalid input
     */
    public boolean addRecipient(String serverAddress, String username) {
        // Blank names are rejected before the address is resolved. Names are stored trimmed, and
        // duplicates are detected after trimming with case-sensitive matching.
        if (username == null || username.isBlank()) {
            return false;
        }
        if (serverAddress == null || serverAddress.isEmpty()) {
            serverAddress = "singleplayer";
        }
        String trimmed = username.trim();
        List<String> recipients = serverRecipients.computeIfAbsent(serverAddress, k -> new ArrayList<>());
        if (!recipients.contains(trimmed)) {
            recipients.add(trimmed);
            return true;
        }
        return false;
    }

    /**
     * Removes a username from the recipient list for a specific server.
     * @return true if removed, false if not found
     */
    public boolean removeRecipient(String serverAddress, String username) {
        if (serverAddress == null || serverAddress.isEmpty()) {
            serverAddress = "singleplayer";
        }
        List<String> recipients = serverRecipients.get(serverAddress);
        if (recipients != null) {
            // The name is matched exactly as given, without trimming. An emptied list keeps its
            // key, so the server still appears in getConfiguredServers.
            return recipients.remove(username);
        }
        return false;
    }

    /**
     * Checks if a username is in the recipient list for a specific server.
     */
    public boolean hasRecipient(String serverAddress, String username) {
        if (serverAddress == null || serverAddress.isEmpty()) {
            serverAddress = "singleplayer";
        }
        List<String> recipients = serverRecipients.get(serverAddress);
        return recipients != null && recipients.contains(username);
    }

    /**
     * Gets the number of recipients for a specific server.
     */
    public int getRecipientCount(String serverAddress) {
        if (serverAddress == null || serverAddress.isEmpty()) {
            serverAddress = "singleplayer";
        }
        List<String> recipients = serverRecipients.get(serverAddress);
        return recipients != null ? recipients.size() : 0;
    }

    /**
     * Clears all recipients for a specific server.
     */
    public void clearRecipients(String serverAddress) {
        if (serverAddress == null || serverAddress.isEmpty()) {
            serverAddress = "singleplayer";
        }
        // Removes the key itself, so the server drops out of getConfiguredServers.
        serverRecipients.remove(serverAddress);
    }

    /**
     * Returns a list of all servers that have recipients configured.
     */
    public List<String> getConfiguredServers() {
        return new ArrayList<>(serverRecipients.keySet());
    }

    /**
     * Migrates legacy config (list-only format) to new per-server format.
     */
    public void migrateLegacyConfig() {
        // The old list moves under the key "default", and the legacy field is cleared so a second
        // call does nothing. An empty legacy list is left untouched.
        if (recipients != null && !recipients.isEmpty()) {
            serverRecipients.put("default", new ArrayList<>(recipients));
            recipients = null;
        }
    }
}
