package net.minecraft;

/**
 * Stand-in for the game's Element (class_364): what a screen holds as a child.
 */
public interface class_364 {
}
