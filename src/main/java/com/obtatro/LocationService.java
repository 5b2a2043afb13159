package com.obtatro;

import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_746;

/**
 * Service for collecting and formatting player location information.
 * 
 * Responsible for extracting coordinates, dimension name, compass direction, and biome information
 * from the current player state.
 */
public class LocationService {
    
    /**
     * Collects location information from the player.
     * 
     * @param player The local player
     * @return LocationInfo containing formatted location data
     * @throws IllegalStateException if the world is null
     */
    public LocationInfo getPlayerLocation(class_746 player) {
        // Get player position
        class_2338 position = player.method_24515();
        
        // Get client instance to access world and biome
        class_310 client = class_310.method_1551();
        // KeybindHandler.tick checks field_1687 before calling, so this exception is not reached
        // from there.
        if (client.field_1687 == null) {
            throw new IllegalStateException("World is not available");
        }
        
        // Get dimension name
        String dimension = formatDimensionName(client.field_1687.method_27983());
        
        // Calculate compass direction from player yaw
        float yaw = player.method_36454();
        // Java's % keeps the sign of the dividend, hence the +360 before the second % 360. Yaw -90
        // becomes 270, East; yaw 405 becomes 45, West.
        String direction = calculateDirection(yaw);
        
        // Get biome name at player position
        String biome = formatBiomeName(client.field_1687.method_23753(position));
        
        return new LocationInfo(
                position.method_10263(),
                position.method_10264(),
                position.method_10260(),
                dimension,
                direction,
                biome
        );
    }
    
    /**
     * Formats dimension identifier to human-readable name.
     * 
     * @param dimensionKey The dimension registry key
     * @return Formatted dimension name ("Overworld", "Nether", "End", or custom)
     */
    public String formatDimensionName(class_5321<class_1937> dimensionKey) {
        // Get the dimension identifier
        class_2960 dimensionId = dimensionKey.method_29177();
        
        // Extract the path (e.g., "overworld" from "minecraft:overworld")
        String path = dimensionId.method_12832();
        
        // Map standard dimension IDs to readable names
        return switch (path) {
            // Only the path is compared, so any namespace with path "overworld" also maps to
            // "Overworld".
            case "overworld" -> "Overworld";
            case "the_nether" -> "Nether";
            case "the_end" -> "End";
            // "deep_dark_realm" becomes "Deep Dark Realm".
            default -> {
                // For custom dimensions, format the path in title case
                yield formatIdentifierPath(path);
            }
        };
    }
    
    /**
     * Calculates compass direction from yaw angle.
     * 
     * @param yaw Player's yaw in degrees (0 = South, 90 = West, 180 = North, 270 = East)
     * @return Compass direction string ("South", "West", "North", or "East")
     */
    public String calculateDirection(float yaw) {
        // Normalize yaw to 0-360 range
        // Minecraft yaw: 0 = South, 90 = West, 180 = North, 270 = East
        float normalizedYaw = ((yaw % 360) + 360) % 360;
        
        // Map to compass directions
        // South: 315-360 and 0-45 degrees
        if (normalizedYaw >= 315 || normalizedYaw < 45) {
            // Each band is half-open: exactly 45 is West, 135 North, 225 East and 315 South.
            return "South";
        }
        // West: 45-135 degrees
        else if (normalizedYaw >= 45 && normalizedYaw < 135) {
            return "West";
        }
        // North: 135-225 degrees
        else if (normalizedYaw >= 135 && normalizedYaw < 225) {
            return "North";
        }
        // East: 225-315 degrees
        else {
            return "East";
        }
    }
    
    /**
     * Formats biome identifier to human-readable name.
     * 
     * @param biomeEntry The biome registry entry
     * @return Formatted biome name
     */
    public String formatBiomeName(class_6880<class_1959> biomeEntry) {
        // Extract the registry key if present
        return biomeEntry.method_40230()
                .map(class_5321::method_29177)
                .map(class_2960::method_12832)
                .map(this::formatIdentifierPath)
                .orElse("Unknown");
    }
    
    /**
     * Formats an identifier path to title case.
     * Converts "desert_hills" to "Desert Hills".
     * 
     * @param path The identifier path (e.g., "desert_hills")
     * @return Formatted name in title case (e.g., "Desert Hills")
     */
    private String formatIdentifierPath(String path) {
        // Split by underscores and capitalize each word
        String[] words = path.split("_");
        // Empty words from repeated underscores still add a space: "a__b" gives "A  B" and "_x"
        // gives " X". split drops trailing empties, so "x_" gives "X", and "" gives "".
        StringBuilder result = new StringBuilder();
        
        for (int i = 0; i < words.length; i++) {
            if (i > 0) {
                result.append(" ");
            }
            if (!words[i].isEmpty()) {
                result.append(Character.toUpperCase(words[i].charAt(0)));
                if (words[i].length() > 1) {
                    // The rest of each word is lowercased: "NETHER_wastes" gives "Nether Wastes".
                    result.append(words[i].substring(1).toLowerCase());
                }
            }
        }
        
        return result.toString();
    }
}
