/*
 * Fixed block position plus dimension, facing and biome labels; format() builds the single line
 * that whispers carry.
 */
package com.obtatro;

/**
 * Represents formatted location information for a player.
 */
public record LocationInfo(
        int x,
        int y,
        int z,
        String dimension,
        String direction,
        String biome
) {
    public String format() {
        return String.format("📍 Location: X: %d, Y: %d, Z: %d | %s | %s | %s", x, y, z, dimension, direction, biome);
    }
}
