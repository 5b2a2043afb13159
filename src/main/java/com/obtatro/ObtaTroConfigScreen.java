/*
 * Builds a tabbed client screen for managing teammates, incoming team requests, sending requests
 * to online players, and per-player settings. Every state change clears and re-creates all widgets
 * through rebuildWidgets, while the render method draws the matching text labels each frame from
 * the same lists and offsets. The teammates list is copied once from the config manager for the
 * current server, the online player lists come from the client's player list, and incoming
 * requests are re-read from the protocol on each rebuild. Actions go through TeamProtocol and
 * ConfigManager, and settings changes save the config at once. The scroll offset is shared by all
 * tabs and is reset when the tab changes.
 */
package com.obtatro;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_640;
import net.minecraft.class_742;

public class ObtaTroConfigScreen extends class_437 {
    /**
     * Vertical spacing of one list row, used by both the widget builders and the render code so
     * labels land beside their buttons.
     */
    private static final int LINE_HEIGHT = 20;
    /**
     * Rows per page on the Team and Requests tabs; the Add tab shows two fewer (6) because its
     * input row and sort toggle take space above the list.
     */
    private static final int MAX_VISIBLE = 8;

    private final class_437 parent;
    private final ConfigManager configManager;
    private final TeamProtocol protocol;

    /**
     * Declaration order matters: the ordinal sets each tab button's x position and the underline
     * in render, and the label array in rebuildWidgets is indexed in this order.
     */
    private enum Tab { TEAMMATES, REQUESTS, ADD_PLAYER, SETTINGS }
    private Tab currentTab = Tab.TEAMMATES;

    /**
     * The sort toggle cycles DEFAULT, NEAREST, FARTHEST and back to DEFAULT.
     */
    private enum SortMode { DEFAULT, NEAREST, FARTHEST }
    private SortMode sortMode = SortMode.DEFAULT;

    private class_342 usernameField;
    private class_342 webhookField;
    /**
     * Local copy of the recipients; the remove and accept handlers edit it directly instead of
     * re-reading the config.
     */
    private final List<String> teammates;
    private final List<String> onlinePlayers;
    private final List<String> incomingRequests;
    /**
     * Unlike onlinePlayers, this set also holds the local player's own name; it only answers
     * online/offline checks for labels.
     */
    private final Set<String> onlineSet = new HashSet<>();
    /**
     * Index of the first visible row; it is clamped to non-negative on rebuild and reset to 0 on
     * tab switch.
     */
    private int scroll = 0;

    public ObtaTroConfigScreen(class_437 parent) {
        super(class_2561.method_43470("TeamEssential+"));
        this.parent = parent;
        this.configManager = ObtaTroMod.getConfigManager();
        this.protocol = ObtaTroMod.getTeamProtocol();
        // Taken once when the screen is built, for whatever server address is current at that
        // moment.
        this.teammates = new ArrayList<>(configManager.getRecipients());
        this.onlinePlayers = new ArrayList<>();
        this.incomingRequests = new ArrayList<>();
    }

    @Override
    protected void method_25426() {
        // The lists must be filled before rebuildWidgets, because the tab builders read them to
        // decide how many rows and buttons to create.
        loadOnlinePlayers();
        loadIncomingRequests();
        rebuildWidgets();
    }

    private void loadOnlinePlayers() {
        onlinePlayers.clear();
        onlineSet.clear();
        class_310 mc = class_310.method_1551();
        String myName = mc.field_1724 != null ? mc.field_1724.method_5477().getString() : "";
        // Without a network handler both online collections stay empty, so the Add tab shows no
        // players.
        if (mc.method_1562() != null) {
            for (class_640 entry : mc.method_1562().method_2880()) {
                String name = entry.method_2966().name();
                onlineSet.add(name);
                if (!name.equals(myName)) onlinePlayers.add(name);
            }
        }
        // Distance sorting needs both the local player and the world; otherwise the list keeps the
        // player-list order.
        if (sortMode != SortMode.DEFAULT && mc.field_1724 != null && mc.field_1687 != null) {
            class_2338 myPos = mc.field_1724.method_24515();
            // Players not found in the loaded world get Double.MAX_VALUE, so they sort last under
            // NEAREST and, after the reversal below, first under FARTHEST.
            onlinePlayers.sort(Comparator.comparingDouble(name -> getPlayerDistance(mc, name, myPos)));
            if (sortMode == SortMode.FARTHEST) {
                Collections.reverse(onlinePlayers);
            }
        }
    }

    /**
     * Scans the world's players for an exact name match and square-roots the position call's
     * result, so a value of 25 gives a distance of 5; a missing world or player yields
     * Double.MAX_VALUE.
     */
    private double getPlayerDistance(class_310 mc, String name, class_2338 myPos) {
        if (mc.field_1687 == null) return Double.MAX_VALUE;
        for (class_742 player : mc.field_1687.method_18456()) {
            if (player.method_5477().getString().equals(name)) {
                return Math.sqrt(myPos.method_10262(player.method_24515()));
            }
        }
        return Double.MAX_VALUE;
    }

    /**
     * Snapshot of the protocol's pending incoming requests; it stays empty when no protocol is
     * available.
     */
    private void loadIncomingRequests() {
        incomingRequests.clear();
        if (protocol != null) {
            incomingRequests.addAll(protocol.getPendingIncoming());
        }
    }

    private String getMyName() {
        class_310 mc = class_310.method_1551();
        return mc.field_1724 != null ? mc.field_1724.method_5477().getString() : "";
    }

    private void rebuildWidgets() {
        // Clears the existing widgets first; without this every rebuild would stack a second set
        // of buttons on top of the old ones.
        method_37067();
        scroll = Math.max(0, scroll);
        int cx = this.field_22789 / 2;
        int tabW = 65;
        // Centers four 65-wide tabs with three 4-pixel gaps (272 total); for a 400-wide screen cx
        // is 200 and the first tab starts at x 64.
        int tabStart = cx - (tabW * 4 + 12) / 2;

        // Tab buttons
        Tab[] tabs = Tab.values();
        // Reloaded on every rebuild, so accepted or denied requests drop out of the list and the
        // tab count.
        loadIncomingRequests();
        int reqCount = incomingRequests.size();
        // Labels follow Tab order; with three pending requests the second tab reads "Req(3)".
        String[] names = {"Team", reqCount > 0 ? "Req(" + reqCount + ")" : "Requests", "Add", "Settings"};
        for (int i = 0; i < tabs.length; i++) {
            Tab t = tabs[i];
            // Each button captures its own Tab value, and switching resets scroll so a new tab
            // never opens past its end.
            method_37063(class_4185.method_46430(class_2561.method_43470(names[i]), b -> { currentTab = t; scroll = 0; rebuildWidgets(); })
                .method_46434(tabStart + i * (tabW + 4), 28, tabW, 14).method_46431());
        }

        // Content starts at y 52, the same origin the render method uses for each tab's rows.
        int y = 52;
        switch (currentTab) {
            case TEAMMATES -> buildTeammatesTab(cx, y);
            case REQUESTS -> buildRequestsTab(cx, y);
            case ADD_PLAYER -> buildAddPlayerTab(cx, y);
            case SETTINGS -> buildSettingsTab(cx, y);
        }

        // Done button
        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), b -> method_25419())
            .method_46434(cx - 50, this.field_22790 - 26, 100, 20).method_46431());
    }

    private void buildTeammatesTab(int cx, int y) {
        int btnX = cx + 60;

        // Scroll up
        if (scroll > 0) {
            // The up arrow sits 14 pixels above the first row and only appears when rows are
            // hidden above.
            addSmallBtn("\u25B2", btnX, y - 14, () -> { scroll--; rebuildWidgets(); });
        }

        // At most one page of rows; with 10 teammates and scroll 3, end is 10, so rows 3 to 9 get
        // remove buttons.
        int end = Math.min(scroll + MAX_VISIBLE, teammates.size());
        for (int i = scroll; i < end; i++) {
            final int idx = i;
            // The captured index stays valid because any change to the list triggers a full
            // rebuild before another click can use it.
            addSmallBtn("\u2715", btnX, y, () -> {
                String rm = teammates.remove(idx);
                // Removes from the persisted recipients (which saves on success) and then tells
                // the protocol the teammate is gone.
                configManager.removeRecipient(rm);
                if (protocol != null) protocol.onTeammateRemoved(rm);
                // Steps back a page row when the scroll offset now points past the end; with 9
                // teammates at scroll 8, removing row 8 leaves 8 entries and scroll becomes 7.
                if (scroll > 0 && scroll >= teammates.size()) scroll--;
                rebuildWidgets();
            });
            y += LINE_HEIGHT;
        }

        // Scroll down
        if (end < teammates.size()) {
            // The down arrow takes the slot where the next hidden row would be drawn.
            addSmallBtn("\u25BC", btnX, y, () -> { scroll++; rebuildWidgets(); });
        }
    }

    private void buildRequestsTab(int cx, int y) {
        // This tab has no scroll arrows, so with scroll reset on tab switch only the first
        // MAX_VISIBLE requests get Accept and Deny buttons.
        int end = Math.min(scroll + MAX_VISIBLE, incomingRequests.size());
        for (int i = scroll; i < end; i++) {
            final String req = incomingRequests.get(i);
            method_37063(class_4185.method_46430(class_2561.method_43470("Accept"), b -> {
                if (protocol != null) {
                    protocol.acceptRequest(req);
                    // The local list is updated so the Team tab shows the new teammate without
                    // reloading it from the config.
                    teammates.add(req);
                }
                // The rebuild re-reads incoming requests from the protocol, so the handled request
                // drops out of the list and the tab count.
                rebuildWidgets();
            }).method_46434(cx + 20, y, 50, 20).method_46431());
            method_37063(class_4185.method_46430(class_2561.method_43470("Deny"), b -> {
                if (protocol != null) protocol.declineRequest(req);
                rebuildWidgets();
            }).method_46434(cx + 74, y, 40, 20).method_46431());
            y += LINE_HEIGHT;
        }
    }

    private void buildAddPlayerTab(int cx, int y) {
        int leftX = cx - 110;

        // Username input + send
        usernameField = new class_342(field_22793, leftX, y, 140, 18, class_2561.method_43470(""));
        // Limits the typed name to 16 characters.
        usernameField.method_1880(16);
        usernameField.method_47404(class_2561.method_43470("Username..."));
        method_37063(usernameField);

        addBtn("Send", leftX + 145, y, 45, 18, () -> {
            String n = usernameField.method_1882().trim();
            String myName = getMyName();
            // Ignores blank input and the player's own name in any letter case, and does nothing
            // without a protocol; the field is cleared only after a request is sent.
            if (!n.isEmpty() && !n.equalsIgnoreCase(myName) && protocol != null) {
                protocol.sendRequest(n);
                usernameField.method_1852("");
                rebuildWidgets();
            }
        });

        // Sort toggle
        String sortLabel = switch (sortMode) {
            case DEFAULT -> "Sort: Default";
            case NEAREST -> "Sort: Nearest";
            case FARTHEST -> "Sort: Farthest";
        };
        addBtn(sortLabel, leftX, y + 22, 100, 14, () -> {
            sortMode = switch (sortMode) {
                case DEFAULT -> SortMode.NEAREST;
                case NEAREST -> SortMode.FARTHEST;
                case FARTHEST -> SortMode.DEFAULT;
            };
            // Sorting happens only when the list is loaded, so the order is recomputed here and
            // does not follow players as they move between loads.
            loadOnlinePlayers();
            scroll = 0;
            rebuildWidgets();
        });

        // The player list starts 40 pixels below the input row, past the sort toggle.
        y += 40;
        int btnX = cx + 60;

        // Scroll up if needed
        if (scroll > 0) {
            addSmallBtn("\u25B2", btnX, y - 14, () -> { scroll--; rebuildWidgets(); });
        }

        // Player list with buttons
        int end = Math.min(scroll + MAX_VISIBLE - 2, onlinePlayers.size());
        for (int i = scroll; i < end; i++) {
            final String p = onlinePlayers.get(i);
            boolean tm = teammates.contains(p);
            boolean pend = protocol != null && protocol.hasPendingOutgoing(p);
            // Linked takes precedence over Pending when both apply.
            String lbl = tm ? "Linked" : pend ? "Pending" : "Request";
            class_4185 btn = class_4185.method_46430(class_2561.method_43470(lbl), b -> {
                if (protocol != null && !teammates.contains(p)) {
                    protocol.sendRequest(p);
                    rebuildWidgets();
                }
            }).method_46434(btnX, y, 55, 20).method_46431();
            // The button is inactive for players already linked or with a pending outgoing
            // request, so only plain Request buttons react to clicks.
            btn.field_22763 = !tm && !pend;
            method_37063(btn);
            y += LINE_HEIGHT;
        }

        // Scroll down
        if (end < onlinePlayers.size()) {
            addSmallBtn("\u25BC", btnX, y, () -> { scroll++; rebuildWidgets(); });
        }
    }

    /**
     * Each toggle flips one config flag, saves immediately, and rebuilds so its label shows the
     * new ON/OFF state.
     */
    private void buildSettingsTab(int cx, int y) {
        int x = cx - 100;
        ModConfig cfg = configManager.getConfig();

        // HUD toggle
        method_37063(class_4185.method_46430(class_2561.method_43470("HUD: " + (cfg.isHudEnabled() ? "ON" : "OFF")), b -> {
            cfg.setHudEnabled(!cfg.isHudEnabled());
            configManager.save();
            rebuildWidgets();
        }).method_46434(x, y, 95, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Edit HUD"), b -> {
            // Opens the HUD editor with this screen as its parent.
            if (field_22787 != null) field_22787.method_1507(new HudEditorScreen(this));
        }).method_46434(x + 105, y, 95, 20).method_46431());
        y += 24;

        method_37063(class_4185.method_46430(class_2561.method_43470("Show My Coords: " + (cfg.isShowCoordsToTeammates() ? "ON" : "OFF")), b -> {
            cfg.setShowCoordsToTeammates(!cfg.isShowCoordsToTeammates());
            configManager.save();
            rebuildWidgets();
        }).method_46434(x, y, 200, 20).method_46431());
        y += 24;

        method_37063(class_4185.method_46430(class_2561.method_43470("Nether/End Coords: " + (cfg.isShowNetherTranslation() ? "ON" : "OFF")), b -> {
            cfg.setShowNetherTranslation(!cfg.isShowNetherTranslation());
            configManager.save();
            rebuildWidgets();
        }).method_46434(x, y, 200, 20).method_46431());
        y += 24;

        method_37063(class_4185.method_46430(class_2561.method_43470("Direction Arrows: " + (cfg.isShowDirectionArrows() ? "ON" : "OFF")), b -> {
            cfg.setShowDirectionArrows(!cfg.isShowDirectionArrows());
            configManager.save();
            rebuildWidgets();
        }).method_46434(x, y, 200, 20).method_46431());
        y += 24;

        method_37063(class_4185.method_46430(class_2561.method_43470("Teammate Glow: " + (cfg.isGlowEnabled() ? "ON" : "OFF")), b -> {
            cfg.setGlowEnabled(!cfg.isGlowEnabled());
            configManager.save();
            rebuildWidgets();
        }).method_46434(x, y, 200, 20).method_46431());
        y += 24;

        method_37063(class_4185.method_46430(class_2561.method_43470("I Glow for Teammates: " + (cfg.isGlowSelfEnabled() ? "ON" : "OFF")), b -> {
            cfg.setGlowSelfEnabled(!cfg.isGlowSelfEnabled());
            configManager.save();
            // This setting is also broadcast through the protocol with its new value after saving.
            if (protocol != null) protocol.broadcastGlowPreference(cfg.isGlowSelfEnabled());
            rebuildWidgets();
        }).method_46434(x, y, 200, 20).method_46431());
        y += 24;

        method_37063(class_4185.method_46430(class_2561.method_43470("Hide My Coords from Others: " + (cfg.isHideMyCoordsFromOthers() ? "ON" : "OFF")), b -> {
            cfg.setHideMyCoordsFromOthers(!cfg.isHideMyCoordsFromOthers());
            configManager.save();
            // Like the glow setting, the new hide-coordinates value is broadcast after saving.
            if (protocol != null) protocol.broadcastHideCoords(cfg.isHideMyCoordsFromOthers());
            rebuildWidgets();
        }).method_46434(x, y, 200, 20).method_46431());
        y += 24;

        method_37063(class_4185.method_46430(class_2561.method_43470("Low Health SOS: " + (cfg.isLowHealthAlert() ? "ON" : "OFF")), b -> {
            cfg.setLowHealthAlert(!cfg.isLowHealthAlert());
            configManager.save();
            rebuildWidgets();
        }).method_46434(x, y, 200, 20).method_46431());
        // A larger gap separates the toggles from the webhook field.
        y += 28;

        // Discord webhook
        webhookField = new class_342(field_22793, x, y, 200, 16, class_2561.method_43470(""));
        webhookField.method_1880(200);
        // Pre-filled with the stored URL before the change listener is attached, so filling it
        // does not trigger a save.
        webhookField.method_1852(cfg.getDiscordWebhookUrl());
        webhookField.method_47404(class_2561.method_43470("Discord Webhook URL..."));
        // Every edit of the field writes the URL into the config and saves the file.
        webhookField.method_1863(url -> { cfg.setDiscordWebhookUrl(url); configManager.save(); });
        method_37063(webhookField);
        y += 20;

        method_37063(class_4185.method_46430(class_2561.method_43470("Discord Coords: " + (cfg.isDiscordOnCoords() ? "ON" : "OFF")), b -> {
            cfg.setDiscordOnCoords(!cfg.isDiscordOnCoords());
            configManager.save();
            rebuildWidgets();
        }).method_46434(x, y, 95, 18).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Discord SOS: " + (cfg.isDiscordOnSOS() ? "ON" : "OFF")), b -> {
            cfg.setDiscordOnSOS(!cfg.isDiscordOnSOS());
            configManager.save();
            rebuildWidgets();
        }).method_46434(x + 105, y, 95, 18).method_46431());
    }

    /**
     * Shared helper for the 20x20 arrow and remove buttons.
     */
    private void addSmallBtn(String label, int x, int y, Runnable action) {
        method_37063(class_4185.method_46430(class_2561.method_43470(label), b -> action.run()).method_46434(x, y, 20, 20).method_46431());
    }

    private void addBtn(String label, int x, int y, int w, int h, Runnable action) {
        method_37063(class_4185.method_46430(class_2561.method_43470(label), b -> action.run()).method_46434(x, y, w, h).method_46431());
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // The parent render runs first, so the labels below are drawn after the widgets.
        super.method_25394(ctx, mouseX, mouseY, delta);
        int cx = this.field_22789 / 2;
        int leftX = cx - 110;

        // Header
        drawCentered(ctx, "TeamEssential+", cx, 6, 0xFFFFFF);
        // The server address is looked up again on every frame.
        drawCentered(ctx, "Server: " + configManager.getCurrentServerAddress(), cx, 17, 0x55FFFF);

        // Tab underline
        int tabW = 65;
        int tabStart = cx - (tabW * 4 + 12) / 2;
        int ti = currentTab.ordinal();
        // A one-pixel underline at y 42 under the active tab, using the same x geometry as the tab
        // buttons.
        ctx.method_25294(tabStart + ti * (tabW + 4), 42, tabStart + ti * (tabW + 4) + tabW, 43, 0xFF00CCFF);

        int y = 52;
        switch (currentTab) {
            case TEAMMATES -> {
                drawText(ctx, "Your Teammates (" + teammates.size() + ")", leftX, y - 10, 0xFFD700);
                if (teammates.isEmpty()) {
                    drawCentered(ctx, "No teammates yet. Go to Add tab!", cx, y + 20, 0x888888);
                    // This break leaves only the switch, so the keybind hint at the bottom is
                    // still drawn.
                    break;
                }
                int end = Math.min(scroll + MAX_VISIBLE, teammates.size());
                for (int i = scroll; i < end; i++) {
                    String name = teammates.get(i);
                    boolean online = onlineSet.contains(name);
                    boolean conf = protocol != null && protocol.isConfirmed(name);
                    // A star marks teammates the protocol reports as confirmed; others get a dot.
                    String icon = conf ? "\u2605 " : "\u25CF ";
                    drawText(ctx, icon + name, leftX, y + 5, online ? 0xFFFFFF : 0xAAAAAA);
                    drawText(ctx, online ? "Online" : "Offline", cx + 20, y + 5, online ? 0x55FF55 : 0x666666);
                    y += LINE_HEIGHT;
                }
            }
            case REQUESTS -> {
                drawText(ctx, "Incoming Requests", leftX, y - 10, 0xFFD700);
                if (incomingRequests.isEmpty()) {
                    drawCentered(ctx, "No pending requests", cx, y + 20, 0x888888);
                    break;
                }
                int end = Math.min(scroll + MAX_VISIBLE, incomingRequests.size());
                for (int i = scroll; i < end; i++) {
                    String name = incomingRequests.get(i);
                    boolean online = onlineSet.contains(name);
                    drawText(ctx, name + (online ? " (Online)" : " (Offline)"), leftX, y + 5, 0xFFFFFF);
                    y += LINE_HEIGHT;
                }
            }
            case ADD_PLAYER -> {
                y += 36;
                drawText(ctx, "Online Players (" + onlinePlayers.size() + ")", leftX, y, 0xFFD700);
                y += 14;
                if (onlinePlayers.isEmpty()) {
                    drawText(ctx, "No other players online", leftX, y + 5, 0x888888);
                    break;
                }
                class_310 mc = class_310.method_1551();
                // Falls back to the origin when there is no local player; distances are only shown
                // when the player exists anyway.
                class_2338 myPos = mc.field_1724 != null ? mc.field_1724.method_24515() : class_2338.field_10980;
                int end = Math.min(scroll + MAX_VISIBLE - 2, onlinePlayers.size());
                for (int i = scroll; i < end; i++) {
                    String p = onlinePlayers.get(i);
                    boolean tm = teammates.contains(p);
                    boolean pend = protocol != null && protocol.hasPendingOutgoing(p);
                    int c = tm ? 0x55FF55 : pend ? 0xFFAA00 : 0xFFFFFF;
                    String pfx = tm ? "\u2605 " : pend ? "\u23F3 " : "  ";
                    String suffix = "";
                    if (sortMode != SortMode.DEFAULT && mc.field_1724 != null) {
                        double dist = getPlayerDistance(mc, p, myPos);
                        // Double.MAX_VALUE means the player is not in the loaded world, so no
                        // distance is shown; otherwise it is truncated, so 12.9 shows as "12m".
                        if (dist < Double.MAX_VALUE) suffix = " (" + (int) dist + "m)";
                    }
                    drawText(ctx, pfx + p + suffix, leftX, y + 5, c);
                    y += LINE_HEIGHT;
                }
            }
            case SETTINGS -> {
                drawText(ctx, "Settings", leftX, y - 10, 0xFFD700);
            }
        }

        // Bottom hint
        KeybindHandler kh = ObtaTroMod.getKeybindHandler();
        // Shows each key's current bound name, so the hint follows any rebinding.
        String sk = kh.getShareTeammatesKey().method_16007().getString();
        String gk = kh.getOpenGuiKey().method_16007().getString();
        String hk = kh.getToggleHudKey().method_16007().getString();
        drawCentered(ctx, "[" + sk + "] Coords  [" + gk + "] Menu  [" + hk + "] HUD", cx, this.field_22790 - 50, 0xAAAAAA);
        drawCentered(ctx, "Keybinds: Options > Controls > TeamEssential+", cx, this.field_22790 - 40, 0x666666);
    }

    private void drawText(class_332 ctx, String text, int x, int y, int color) {
        // Forces full alpha onto the RGB color, so 0xFFD700 is drawn as 0xFFFFD700.
        ctx.method_51439(this.field_22793, class_2561.method_43470(text), x, y, 0xFF000000 | color, true);
    }

    private void drawCentered(class_332 ctx, String text, int cx, int y, int color) {
        // Centers by measuring the text width and shifting left by half of it.
        int w = this.field_22793.method_1727(text);
        ctx.method_51439(this.field_22793, class_2561.method_43470(text), cx - w / 2, y, 0xFF000000 | color, true);
    }

    @Override
    public void method_25419() {
        // Returns to the screen that opened this one instead of closing to no screen.
        if (field_22787 != null) field_22787.method_1507(parent);
    }
}
