package net.minecraft;

/**
 * Stand-in for the game's SignedMessage (class_7471); the stand-in game delivers chat unsigned.
 */
public final class class_7471 {
}
