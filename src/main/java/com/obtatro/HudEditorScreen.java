/*
 * Lets the user reposition and rescale the team HUD over a mock-up, keeping the result in
 * ModConfig. recalcHudRect turns the stored fractions into the pixel rectangle
 * hudX/hudY/hudW/hudH. method_25394 then reads and rewrites that rectangle every frame: it polls
 * the left mouse button through GLFW, starts a drag or resize when the button goes down, updates
 * the rectangle, mirrors it into the config through savePosition, and writes the config to disk on
 * release. The config keeps hudX as the fraction of field_22789 at the HUD's right edge and hudY
 * as the fraction of field_22790 at its top.
 */
package com.obtatro;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * HUD Editor — drag to move, drag bottom-right corner to scale.
 * The HUD preview is drawn directly with the draw context.
 */
public class HudEditorScreen extends class_437 {

    private final class_437 parent;
    private final ConfigManager configManager;

    // Drag state
    private boolean dragging = false;
    /**
     * Set by a press inside the corner zone; cleared together with dragging on release.
     */
    private boolean resizing = false;
    /**
     * Cursor position minus the HUD's top-left at press time, so the grabbed point stays under the
     * cursor while dragging.
     */
    private int dragOffsetX, dragOffsetY;
    /**
     * Button state from the previous frame; comparing against it turns GLFW's held state into
     * press and release edges.
     */
    private boolean wasMouseDown = false;

    // Live hud bounds (screen pixels)
    private int hudX, hudY, hudW, hudH;

    /**
     * Half-size of the square hit zone around the bottom-right corner that starts a resize.
     */
    private static final int CORNER = 10;

    public HudEditorScreen(class_437 parent) {
        super(class_2561.method_43470("Edit HUD"));
        this.parent = parent;
        // Reads the shared manager from ObtaTroMod, so this screen must only be built after
        // onInitializeClient has run.
        this.configManager = ObtaTroMod.getConfigManager();
    }

    @Override
    protected void method_25426() {
        // Fills the rectangle fields before any frame reads them.
        recalcHudRect();
        ModConfig cfg = configManager.getConfig();

        method_37063(class_4185.method_46430(
                class_2561.method_43470("HUD: " + (cfg.isHudEnabled() ? "ON" : "OFF")),
                b -> {
                    cfg.setHudEnabled(!cfg.isHudEnabled());
                    configManager.save();
                    // The label is built once when the button is created, so it is rebuilt here
                    // after the flip.
                    b.method_25355(class_2561.method_43470("HUD: " + (cfg.isHudEnabled() ? "ON" : "OFF")));
                }).method_46434(field_22789 / 2 - 50, 5, 100, 16).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), b -> method_25419())
                .method_46434(field_22789 / 2 - 40, field_22790 - 22, 80, 18).method_46431());
    }

    private void recalcHudRect() {
        ModConfig cfg = configManager.getConfig();
        float s = cfg.getHudScale();
        hudW = (int)(148f * s);
        hudH = (int)(60f * s);
        // The stored X marks the right edge, so the width is subtracted: scale 1.5 gives 222 by
        // 90, and X 0.9 on a field_22789 of 400 gives 360 - 222 = 138.
        hudX = (int)(cfg.getHudX() * field_22789)  - hudW;
        hudY = (int)(cfg.getHudY() * field_22790);
        // Clamp so the HUD never goes fully off screen
        hudX = Math.max(0, Math.min(field_22789  - hudW, hudX));
        hudY = Math.max(0, Math.min(field_22790 - hudH, hudY));
    }

    private void savePosition() {
        ModConfig cfg = configManager.getConfig();
        // Inverse of recalcHudRect: the right edge is stored, so (138 + 222) / 400 gives back 0.9.
        cfg.setHudX((float)(hudX + hudW) / field_22789);
        cfg.setHudY((float)hudY / field_22790);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Manual click detection via GLFW
        boolean mouseDown = field_22787 != null &&
                GLFW.glfwGetMouseButton(field_22787.method_22683().method_4490(), GLFW.GLFW_MOUSE_BUTTON_LEFT)
                        == GLFW.GLFW_PRESS;

        if (mouseDown && !wasMouseDown) {
            // Mouse just pressed — check what we hit
            boolean inWidgetArea = mouseY < 25 || mouseY > field_22790 - 25;
            if (!inWidgetArea) {
                // The corner test runs first, so a press near the handle resizes rather than
                // moves. The zone reaches CORNER pixels on each side of the corner, partly outside
                // the HUD.
                if (mouseX >= hudX + hudW - CORNER && mouseX <= hudX + hudW + CORNER &&
                    mouseY >= hudY + hudH - CORNER && mouseY <= hudY + hudH + CORNER) {
                    resizing = true;
                } else if (mouseX >= hudX - 4 && mouseX <= hudX + hudW + 4 &&
                           mouseY >= hudY - 4 && mouseY <= hudY + hudH + 4) {
                    dragging = true;
                    dragOffsetX = mouseX - hudX;
                    dragOffsetY = mouseY - hudY;
                }
            }
        }
        // The config is written to disk only when a gesture ends, not on every frame.
        if (!mouseDown && wasMouseDown && (dragging || resizing)) {
            dragging = false;
            resizing = false;
            configManager.save();
        }
        wasMouseDown = mouseDown;

        // Apply drag / resize
        if (dragging) {
            // Clamping keeps the whole HUD inside the screen while it is dragged.
            hudX = Math.max(0, Math.min(field_22789  - hudW, mouseX - dragOffsetX));
            hudY = Math.max(0, Math.min(field_22790 - hudH, mouseY - dragOffsetY));
            savePosition();
        }
        if (resizing) {
            // Width runs from the left edge to the cursor, with an 80 pixel floor, so the smallest
            // scale a drag yields is 80/148, about 0.54. A width of 222 gives 1.5, and anything
            // past 444 caps at 3.0.
            int newW = Math.max(80, mouseX - hudX);
            float newScale = Math.max(0.5f, Math.min(3.0f, newW / 148f));
            configManager.getConfig().setHudScale(newScale);
            hudW = (int)(148f * newScale);
            hudH = (int)(60f  * newScale);
            // The left edge stays put during a resize, so the saved right-edge fraction shifts
            // with the new width.
            savePosition();
        }

        // ── Background dim ───────────────────────────────────────────────────
        ctx.method_25294(0, 0, field_22789, field_22790, 0x60000000);

        // ── HUD ──────────────────────────────────────────────────────────────
        ModConfig cfg = configManager.getConfig();
        if (cfg.isHudEnabled()) {
            // Simulated HUD background
            ctx.method_25294(hudX - 4, hudY - 4, hudX + hudW + 4, hudY + hudH + 4, 0x80000000);
            // Accent line on the left
            ctx.method_25294(hudX - 4, hudY - 4, hudX - 2, hudY + hudH + 4, 0xFF00CCFF);

            // Simulated rows
            int ly = hudY;
            // Row spacing follows the scale: 12 pixels at 1.0, 18 at 1.5.
            int lineH = (int)(12 * cfg.getHudScale());

            ctx.method_51439(field_22793, class_2561.method_43470("TE+"), hudX, ly, 0xFF00CCFF, true);
            // The separator drawn next uses the advanced ly, so it sits just above the second row.
            ly += lineH;
            // Separator
            ctx.method_25294(hudX, ly - 2, hudX + hudW,     ly - 1, 0x4000CCFF);

            ctx.method_51439(field_22793, class_2561.method_43470("You: 100 64 -200"), hudX, ly, 0xFFFFFFFF, true);
            ly += lineH;
            ctx.method_51439(field_22793, class_2561.method_43470("Steve: 120 64 -180"), hudX, ly, 0xFF55FF55, true);
            ly += lineH;
            ctx.method_51439(field_22793, class_2561.method_43470("Alex: offline"),   hudX, ly, 0xFF888888, true);

            // Resize handle
            ctx.method_25294(hudX + hudW - 6, hudY + hudH - 6, hudX + hudW + 2, hudY + hudH + 2, 0xCC00CCFF);

            // Border highlight when hovering
            boolean hovering = mouseX >= hudX - 4 && mouseX <= hudX + hudW + 4 &&
                               mouseY >= hudY - 4 && mouseY <= hudY + hudH + 4;
            // The outline is a 1 pixel frame just outside the background. It stays lit for the
            // whole gesture, even if the cursor leaves the HUD.
            if (hovering || dragging || resizing) {
                ctx.method_25294(hudX - 5, hudY - 5,             hudX + hudW + 5, hudY - 4,              0xFF00CCFF);
                ctx.method_25294(hudX - 5, hudY + hudH + 4,      hudX + hudW + 5, hudY + hudH + 5,       0xFF00CCFF);
                ctx.method_25294(hudX - 5, hudY - 5,             hudX - 4,        hudY + hudH + 5,       0xFF00CCFF);
                ctx.method_25294(hudX + hudW + 4, hudY - 5,      hudX + hudW + 5, hudY + hudH + 5,       0xFF00CCFF);
            }
        } else {
            // Centres the message using the text width from method_1727.
            int cw = field_22793.method_1727("HUD is disabled");
            ctx.method_51439(field_22793,
                    class_2561.method_43470("HUD is disabled"),
                    field_22789 / 2 - cw / 2, field_22790 / 2,
                    0xFF888888, true);
        }

        // ── Hint ─────────────────────────────────────────────────────────────
        String hint = "Drag to move  |  Drag corner to resize";
        int hw = field_22793.method_1727(hint);
        ctx.method_51439(field_22793, class_2561.method_43470(hint),
                field_22789 / 2 - hw / 2, field_22790 - 36, 0xFFAAAAAA, true);

        // Runs after the custom drawing, so whatever it draws lands on top of the dim layer and
        // the preview.
        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        // Saves once more on leaving, then shows parent.
        configManager.save();
        if (field_22787 != null) field_22787.method_1507(parent);
    }
}
