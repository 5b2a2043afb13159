package com.obtatro;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_742;

/**
 * Coords+ Team Invitation Protocol
 *
 * When a player adds someone to their team, a whisper carrying a protocol tag is sent.
 * The receiving player must accept for the team relationship to be confirmed.
 *
 * Protocol format:
 *   TL:req:FROM_PLAYER          — Team request
 *   TL:acc:FROM_PLAYER          — Accept
 *   TL:dec:FROM_PLAYER          — Decline
 *   TL:rem:FROM_PLAYER          — Removed from team
 *   TL:ngw:FROM_PLAYER          — Glow OFF
 *   TL:gwo:FROM_PLAYER          — Glow ON
 *   TL:hid:FROM_PLAYER          — Hide coords
 *   TL:shw:FROM_PLAYER          — Show coords again
 *   TL:sos:FROM:X:Y:Z:nearby    — SOS distress signal with coords + nearby players
 */
public class TeamProtocol {

    // Protocol tags
    public static final String PREFIX  = "[TL:";
    public static final String REQ     = PREFIX + "req:";
    public static final String ACC     = PREFIX + "acc:";
    public static final String DEC     = PREFIX + "dec:";
    public static final String REM     = PREFIX + "rem:";
    public static final String NGW     = PREFIX + "ngw:";
    public static final String GWO     = PREFIX + "gwo:";
    public static final String HID     = PREFIX + "hid:";
    public static final String SHW     = PREFIX + "shw:";
    public static final String SOS     = PREFIX + "sos:";
    public static final String SUFFIX  = "]";

    // State
    private final Set<String> pendingOutgoing = new HashSet<>(); // sent, awaiting accept
    private final Set<String> pendingIncoming = new HashSet<>(); // received, awaiting my response
    private final Set<String> noGlowPlayers = new HashSet<>(); // Teammates who don't want my glow
    private final Set<String> hiddenCoordsPlayers = new HashSet<>(); // Teammates hiding coords
    private final Set<String> confirmed = new HashSet<>();        // mutually accepted teammates
    private final Set<String> declined  = new HashSet<>();        // declined (don't spam)
    private final ConfigManager configManager;

    public TeamProtocol(ConfigManager configManager) {
        this.configManager = configManager;
    }

    // ── Sending invitations ───────────────────────────────────────────────────

    public void sendRequest(String targetPlayer) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;
        String myName = client.field_1724.method_5477().getString();
        if (targetPlayer.equalsIgnoreCase(myName)) return;

        // Whisper carrying the protocol tag.
        String cmd = "w " + targetPlayer + " " + REQ + myName + SUFFIX;
        client.field_1724.field_3944.method_45730(cmd);

        pendingOutgoing.add(targetPlayer);
        declined.remove(targetPlayer);
        // Notify local player
        client.execute(() -> client.field_1724.method_7353(
                class_2561.method_43470("§6[TE+]§r Sent team request to §e" + targetPlayer), false));
    }

    public void acceptRequest(String fromPlayer) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;
        String myName = client.field_1724.method_5477().getString();

        String cmd = "w " + fromPlayer + " " + ACC + myName + SUFFIX;
        client.field_1724.field_3944.method_45730(cmd);

        pendingIncoming.remove(fromPlayer);
        confirmed.add(fromPlayer);

        // Auto-add to team only after explicit acceptance
        configManager.addRecipient(fromPlayer);

        client.field_1724.method_7353(
                class_2561.method_43470("§a[TE+]§r Accepted team request from §e" + fromPlayer + "§r - they now glow on your screen!"),
                false);
    }

    public void declineRequest(String fromPlayer) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;
        String myName = client.field_1724.method_5477().getString();

        String cmd = "w " + fromPlayer + " " + DEC + myName + SUFFIX;
        client.field_1724.field_3944.method_45730(cmd);

        pendingIncoming.remove(fromPlayer);
        client.field_1724.method_7353(
                class_2561.method_43470("§c[TE+]§r Declined team request from §e" + fromPlayer),
                false);
    }

    // ── Receiving / parsing incoming whispers ────────────────────────────────

    /**
     * Parses an incoming chat message.
     * Returns true if this was a protocol message.
     */
    public boolean processIncomingMessage(String message) {
        if (!message.contains(PREFIX)) return false;

        class_310 client = class_310.method_1551();
        String myName = client.field_1724 != null ? client.field_1724.method_5477().getString() : "";

        int idx = message.indexOf(PREFIX);
        String payload = message.substring(idx);
        // The text before the tag, where the server names the player who wrote the message.
        String header = message.substring(0, idx);

        if (payload.startsWith(REQ)) {
            String sender = extractSender(payload.substring(REQ.length()));
            if (!sender.isEmpty() && !sender.equals(myName) && isFrom(header, sender)) {
                onRequestReceived(sender);
            }
            return true;
        }
        if (payload.startsWith(ACC)) {
            String sender = extractSender(payload.substring(ACC.length()));
            if (!sender.isEmpty() && !sender.equals(myName) && isFrom(header, sender)) {
                onAcceptReceived(sender);
            }
            return true;
        }
        if (payload.startsWith(DEC)) {
            String sender = extractSender(payload.substring(DEC.length()));
            if (!sender.isEmpty() && !sender.equals(myName) && isFrom(header, sender)) {
                onDeclineReceived(sender);
            }
            return true;
        }
        if (payload.startsWith(REM)) {
            String sender = extractSender(payload.substring(REM.length()));
            if (!sender.isEmpty() && !sender.equals(myName) && isFrom(header, sender)) {
                onRemoveReceived(sender);
            }
            return true;
        }
        if (payload.startsWith(NGW)) {
            String sender = extractSender(payload.substring(NGW.length()));
            if (!sender.isEmpty() && !sender.equals(myName) && isFrom(header, sender)) {
                noGlowPlayers.add(sender);
            }
            return true;
        }
        if (payload.startsWith(GWO)) {
            String sender = extractSender(payload.substring(GWO.length()));
            if (!sender.isEmpty() && !sender.equals(myName) && isFrom(header, sender)) {
                noGlowPlayers.remove(sender);
            }
            return true;
        }
        if (payload.startsWith(HID)) {
            String sender = extractSender(payload.substring(HID.length()));
            if (!sender.isEmpty() && !sender.equals(myName) && isFrom(header, sender)) {
                hiddenCoordsPlayers.add(sender);
            }
            return true;
        }
        if (payload.startsWith(SHW)) {
            String sender = extractSender(payload.substring(SHW.length()));
            if (!sender.isEmpty() && !sender.equals(myName) && isFrom(header, sender)) {
                hiddenCoordsPlayers.remove(sender);
            }
            return true;
        }
        if (payload.startsWith(SOS)) {
            // TL:sos:FROM:X:Y:Z:nearby
            String data = payload.substring(SOS.length());
            if (data.endsWith(SUFFIX)) {
                data = data.substring(0, data.length() - SUFFIX.length());
            }
            String[] parts = data.split(":");
            if (parts.length >= 4) {
                if (!parts[0].equals(myName) && isFrom(header, parts[0])) {
                    String nearby = parts.length >= 5 ? parts[4] : "none";
                    onSOSReceived(parts[0], parts[1], parts[2], parts[3], nearby);
                }
            }
            return true;
        }
        return true; // Unknown protocol prefix still counts as protocol message
    }

    private String extractSender(String raw) {
        String s = raw.trim();
        if (s.endsWith(SUFFIX)) {
            s = s.substring(0, s.length() - SUFFIX.length());
        }
        return s.trim();
    }

    /**
     * True when the header starts with the sender's name, as the server writes a whisper
     * ("Bob whispers to you: ", "[Bob -> me] "), so a tag naming another player than the one who
     * wrote it is not trusted.
     */
    private boolean isFrom(String header, String sender) {
        return Pattern.compile("^\\W*" + Pattern.quote(sender) + "\\b").matcher(header).find();
    }

    private void onRequestReceived(String fromPlayer) {
        pendingIncoming.add(fromPlayer);

        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            client.field_1724.method_7353(
                    class_2561.method_43470("§6[TE+]§r §e" + fromPlayer + "§r wants to team up! "
                            + "Press §b[H]§r to open the menu and accept/decline."),
                    false);
        }

    }

    private void onAcceptReceived(String fromPlayer) {
        String pending = findPendingOutgoing(fromPlayer);
        if (pending == null) return; // No request was sent to this player
        pendingOutgoing.remove(pending);
        confirmed.add(fromPlayer);

        // Auto-add to shared recipient list only after explicit acceptance
        configManager.addRecipient(fromPlayer);

        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            client.field_1724.method_7353(
                    class_2561.method_43470("§a[TE+]§r §e" + fromPlayer + "§r accepted your team request! "
                            + "They now glow on your screen."),
                    false);
        }

    }

    private String findPendingOutgoing(String player) {
        for (String p : pendingOutgoing) {
            if (p.equalsIgnoreCase(player)) return p;
        }
        return null;
    }

    private void onDeclineReceived(String fromPlayer) {
        pendingOutgoing.removeIf(p -> p.equalsIgnoreCase(fromPlayer));
        declined.add(fromPlayer);

        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            client.field_1724.method_7353(
                    class_2561.method_43470("§c[TE+]§r §e" + fromPlayer + "§r declined your team request."),
                    false);
        }

    }

    private void onRemoveReceived(String fromPlayer) {
        confirmed.remove(fromPlayer);
        pendingOutgoing.remove(fromPlayer);
        pendingIncoming.remove(fromPlayer);

        // Remove from shared recipient list
        configManager.removeRecipient(fromPlayer);

        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            client.field_1724.method_7353(
                    class_2561.method_43470("§c[TE+]§r §e" + fromPlayer + "§r removed you as a teammate."),
                    false);
        }
    }

    /** Send REM to a player when I remove them as a teammate. */
    public void onTeammateRemoved(String player) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            String myName = client.field_1724.method_5477().getString();
            String cmd = "w " + player + " " + REM + myName + SUFFIX;
            client.field_1724.field_3944.method_45730(cmd);
        }
        confirmed.remove(player);
        pendingOutgoing.remove(player);
        pendingIncoming.remove(player);
        declined.remove(player);
        noGlowPlayers.remove(player);
    }

    public void broadcastGlowPreference(boolean glowEnabled) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;
        String myName = client.field_1724.method_5477().getString();
        String prefix = glowEnabled ? GWO : NGW;
        for (String teammate : new HashSet<>(confirmed)) {
            String cmd = "w " + teammate + " " + prefix + myName + SUFFIX;
            client.field_1724.field_3944.method_45730(cmd);
        }
    }

    /** Returns true if this teammate does NOT want to be glowed by me. */
    public boolean isNoGlow(String playerName) {
        return noGlowPlayers.contains(playerName);
    }

    /** Returns true if this player has hidden their coordinates. */
    public boolean isCoordsHidden(String playerName) {
        return hiddenCoordsPlayers.contains(playerName);
    }

    /** Tells each confirmed teammate that my coordinates are hidden (hid) or shown again (shw). */
    public void broadcastHideCoords(boolean hide) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;
        String myName = client.field_1724.method_5477().getString();
        String prefix = hide ? HID : SHW;
        for (String teammate : new HashSet<>(confirmed)) {
            String cmd = "w " + teammate + " " + prefix + myName + SUFFIX;
            client.field_1724.field_3944.method_45730(cmd);
        }
    }

    // ── SOS Signal ───────────────────────────────────────────────────────────
    private long lastSOSSent = 0;
    private static final long SOS_COOLDOWN = 15000; // 15 seconds
    // Stores last SOS coords per sender
    private final Map<String, String> sosCoords = new HashMap<>();

    /**
     * Sends a distress signal to all teammates with current coords + nearby players.
     * On cooldown to prevent spam. Also triggers Discord webhook if enabled.
     */
    public void sendSOS() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null) return;

        long now = System.currentTimeMillis();
        if (now - lastSOSSent < SOS_COOLDOWN) return;
        lastSOSSent = now;

        String myName = client.field_1724.method_5477().getString();
        int x = (int) client.field_1724.method_23317();
        int y = (int) client.field_1724.method_23318();
        int z = (int) client.field_1724.method_23321();

        // Scan for nearby players within 30 blocks
        List<String> teammates = configManager.getRecipients();
        List<String> nearbyPlayers = new ArrayList<>();
        for (class_742 p : client.field_1687.method_18456()) {
            String pName = p.method_5477().getString();
            if (pName.equals(myName)) continue;
            if (teammates.contains(pName)) continue;
            double dist = client.field_1724.method_5858(p);
            if (dist < 900) { // 30 blocks
                nearbyPlayers.add(pName + "(" + (int) Math.sqrt(dist) + "m)");
            }
        }
        String nearbyStr = nearbyPlayers.isEmpty() ? "none" : String.join(",", nearbyPlayers);

        // Send SOS to all teammates
        for (String teammate : teammates) {
            String cmd = "w " + teammate + " " + SOS + myName + ":" + x + ":" + y + ":" + z + ":" + nearbyStr + SUFFIX;
            client.field_1724.field_3944.method_45730(cmd);
        }

        // Local confirmation
        client.execute(() -> {
            if (client.field_1724 != null)
                client.field_1724.method_7353(
                        class_2561.method_43470("§c[TE+]§r SOS sent to " + teammates.size() + " teammate(s)!"),
                        false);
        });

        // Trigger Discord webhook if configured
        ModConfig cfg = configManager.getConfig();
        if (cfg.isDiscordOnSOS() && !cfg.getDiscordWebhookUrl().isBlank()) {
            String server = configManager.getCurrentServerAddress();
            DiscordWebhook.sendSOS(cfg.getDiscordWebhookUrl(), myName, server, x, y, z);
        }
    }

    /**
     * Called when an SOS is received from a teammate.
     * Shows a loud red notification with coords and nearby players.
     */
    private void onSOSReceived(String fromPlayer, String sx, String sy, String sz, String nearby) {
        String coords = sx + " " + sy + " " + sz;
        sosCoords.put(fromPlayer, coords);

        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            // Play alert sound
            client.field_1724.method_5783(class_3417.field_14627, 1.0f, 0.5f);
            String nearbyInfo = nearby.equals("none") ? "" : "\n§7Nearby: §f" + nearby.replace(",", ", ");
            client.execute(() -> {
                if (client.field_1724 != null)
                    client.field_1724.method_7353(
                            class_2561.method_43470("§c§l[TE+ SOS]§r §e" + fromPlayer + "§r is under attack! Coords: §b" + coords + nearbyInfo),
                            false);
            });
        }
    }

    /** Returns last known SOS coords "X Y Z" for a player, or null. */
    public String getSOSCoords(String playerName) {
        return sosCoords.get(playerName);
    }


    // ── Accessors ─────────────────────────────────────────────────────────────

    public boolean hasPendingOutgoing(String player) { return pendingOutgoing.contains(player); }
    public boolean hasPendingIncoming(String player) { return pendingIncoming.contains(player); }
    public boolean isConfirmed(String player)         { return confirmed.contains(player); }
    public boolean isDeclined(String player)          { return declined.contains(player); }
    public Set<String> getPendingIncoming()           { return Collections.unmodifiableSet(pendingIncoming); }
    public Set<String> getConfirmed()                 { return Collections.unmodifiableSet(confirmed); }
}
