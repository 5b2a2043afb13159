package net.minecraft;

/**
 * Stand-in for the game's GameOptions (class_315): only the hidden-HUD flag (F1).
 */
public class class_315 {
    /** hudHidden. */
    public boolean field_1842;
}
