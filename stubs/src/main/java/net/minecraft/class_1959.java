package net.minecraft;

/**
 * Stand-in for the game's Biome (class_1959); biomes are told apart by their registry key.
 */
public final class class_1959 {
}
