package net.minecraft;

/**
 * Stand-in for the game's RenderTickCounter (class_9779); handed to HUD callbacks, unread here.
 */
public interface class_9779 {
}
