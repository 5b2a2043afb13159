/*
 * Registers three key bindings, G, H and J, in the mod's general category, and acts on their
 * presses once per client tick. G gathers the player's location and whispers it to the configured
 * recipients. H opens the config screen. J flips the HUD setting and saves it. tick must be called
 * every client tick once the constructor has registered the bindings.
 */
package com.obtatro;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

/**
 * Manages keybindings for TeamEssential+.
 * Registers 3 keybinds under the mod's "general" category.
 */
public class KeybindHandler {

    /**
     * Category keyed by the mod id and "general"; all three bindings share it.
     */
    private static final class_304.class_11900 CATEGORY =
            class_304.class_11900.method_74698(class_2960.method_60655(ObtaTroMod.MOD_ID, "general"));

    private final class_304 shareTeammatesKey;
    private final class_304 openGuiKey;
    private final class_304 toggleHudKey;

    private final LocationService locationService;
    private final MessageService messageService;
    private final ConfigManager configManager;

    public KeybindHandler(LocationService locationService, MessageService messageService,
                          ConfigManager configManager) {
        this.locationService = locationService;
        this.messageService  = messageService;
        this.configManager   = configManager;

        shareTeammatesKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.obtatro.share_teammates",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_G,
                CATEGORY));

        openGuiKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.obtatro.open_gui",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_H,
                CATEGORY));

        toggleHudKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.obtatro.toggle_hud",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_J,
                CATEGORY));
    }

    /**
     * Each while loop drains every press queued since the last tick, so two quick presses act
     * twice.
     */
    public void tick(class_310 client) {
        while (shareTeammatesKey.method_1436()) {
            // Both checks are needed because getPlayerLocation throws IllegalStateException when
            // field_1687 is null.
            if (client.field_1724 != null && client.field_1687 != null) {
                LocationInfo loc = locationService.getPlayerLocation(client.field_1724);
                messageService.sendLocationToRecipients(client, loc, configManager.getRecipients());
            }
        }
        while (openGuiKey.method_1436()) {
            // Opens only when field_1755 is null, so it never replaces a screen already shown.
            if (client.field_1755 == null)
                client.method_1507(new ObtaTroConfigScreen(null));
        }
        while (toggleHudKey.method_1436()) {
            ModConfig cfg = configManager.getConfig();
            cfg.setHudEnabled(!cfg.isHudEnabled());
            configManager.save();
            // The setting flips and saves even with no player; the action-bar confirmation appears
            // only when one exists.
            if (client.field_1724 != null) {
                String state = cfg.isHudEnabled() ? "ON" : "OFF";
                client.field_1724.method_7353(
                        class_2561.method_43470("§b[TE+]§r HUD " + state), true);
            }
        }
    }

    public class_304 getShareTeammatesKey() { return shareTeammatesKey; }
    public class_304 getOpenGuiKey()         { return openGuiKey; }
    public class_304 getToggleHudKey()       { return toggleHudKey; }
}
