/*
 * Client entry point that builds each shared service once, wires them to Fabric events and hands
 * them out through static getters. ConfigManager is loaded first because every other service
 * except LocationService and MessageService takes it. A tick listener drives the glow handler, the
 * key bindings and a low-health SOS. A HUD callback draws the team HUD. Two message listeners hide
 * any incoming text carrying TeamProtocol.PREFIX that the protocol handles.
 */
package com.obtatro;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * TeamEssential+ — Team location & coordinate sharing mod.
 * Client-side only.
 */
public class ObtaTroMod implements ClientModInitializer {

    public static final String MOD_ID = "obtatro";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private static ConfigManager configManager;
    private static LocationService locationService;
    private static MessageService messageService;
    private static KeybindHandler keybindHandler;
    private static TeammateGlowHandler glowHandler;
    private static TeamProtocol teamProtocol;
    private static TeamHudRenderer hudRenderer;

    @Override
    public void onInitializeClient() {
        LOGGER.info("TeamEssential+ initializing...");

        configManager = new ConfigManager();
        configManager.load();

        locationService = new LocationService();
        messageService  = new MessageService();
        glowHandler     = new TeammateGlowHandler(configManager);
        teamProtocol    = new TeamProtocol(configManager);
        hudRenderer     = new TeamHudRenderer(configManager);
        // Its constructor registers the key bindings, so it has to be built here during client
        // initialisation.
        keybindHandler  = new KeybindHandler(locationService, messageService, configManager);

        // ── Client tick ── glow, keybind, low-health SOS ────────────────────
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            glowHandler.tick();
            keybindHandler.tick(client);

            // Low-health SOS: checked every tick while the player is being hurt
            if (client.field_1724 != null && configManager.getConfig().isLowHealthAlert()) {
                // There is no cooldown here: sendSOS is called on every tick the conditions below
                // hold.
                float hp  = client.field_1724.method_6032();
                float max = client.field_1724.method_6063();
                // Trigger if health is at most 10 AND currently taking damage (hurt time > 0)
                if (hp > 0 && hp <= 10f && max > 0 && client.field_1724.field_6235 > 0) {
                    // Only fire if attacker is not a known teammate
                    boolean fromTeammate = false;
                    // With no attacker, fromTeammate stays false and the SOS is sent.
                    if (client.field_1724.method_6065() != null) {
                        String attacker = client.field_1724.method_6065().method_5477()
                                .getString();
                        // A teammate is anyone whose name string appears in the recipient list.
                        fromTeammate = configManager.getRecipients().contains(attacker);
                    }
                    if (!fromTeammate) {
                        teamProtocol.sendSOS();
                    }
                }
            }
        });

        // ── HUD ─────────────────────────────────────────────────────────────
        HudRenderCallback.EVENT.register((ctx, tickCounter) ->
                hudRenderer.render(ctx, class_310.method_1551()));

        // ── Incoming game messages ───────────────────────────────────────────
        ClientReceiveMessageEvents.ALLOW_GAME.register((message, isOverlay) -> {
            if (isOverlay) return true; // always pass overlay through
            String raw = message.getString();
            if (raw.contains(TeamProtocol.PREFIX)) {
                // Consume the protocol packet and don't show it as chat
                return !teamProtocol.processIncomingMessage(raw);
            }
            return true;
        });

        // ── Incoming chat messages ───────────────────────────────────────────
        try {
            // Applies the same filter to chat messages. The registration is wrapped so a failure
            // only logs a warning and leaves the game-message filter in place.
            ClientReceiveMessageEvents.ALLOW_CHAT.register((message, signedMessage, sender, params, receptionTimestamp) -> {
                String raw = message.getString();
                if (raw.contains(TeamProtocol.PREFIX)) {
                    return !teamProtocol.processIncomingMessage(raw);
                }
                return true;
            });
        } catch (Exception e) {
            // Fallback: no chat interception
            LOGGER.warn("Could not register ALLOW_CHAT listener: {}", e.getMessage());
        }

        LOGGER.info("TeamEssential+ initialized!");
    }

    /**
     * These return null until onInitializeClient has run.
     */
    public static ConfigManager getConfigManager()     { return configManager; }
    public static LocationService getLocationService() { return locationService; }
    public static MessageService getMessageService()   { return messageService; }
    public static KeybindHandler getKeybindHandler()   { return keybindHandler; }
    public static TeammateGlowHandler getGlowHandler() { return glowHandler; }
    public static TeamProtocol getTeamProtocol()       { return teamProtocol; }
    public static TeamHudRenderer getHudRenderer()     { return hudRenderer; }
}
