/*
 * Checks how LocationService maps a yaw to one of four compass names, including negative yaws and
 * yaws past 360, and how dimension and biome ids become title-cased names. Both tests use one
 * instance built with the test class.
 */
package com.obtatro;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Optional;

import net.minecraft.class_2960;
import net.minecraft.class_5321;

import org.junit.jupiter.api.Test;

/** LocationService's compass bands and name formatting. */
class LocationServiceTest {
    private final LocationService service = new LocationService();

    @Test
    void yawFallsIntoHalfOpenCompassBands() {
        // Each band is 90 degrees and starts at -45. So 0 and 44.9 give South, 45 gives West, 135
        // North, 225 East and 315 South again. -90 falls with 270 (East), 405 with 45 (West), and
        // -720 with 0 (South).
        float[] yaws = {0f, 44.9f, 45f, 134.9f, 135f, 225f, 315f, -90f, 405f, -720f};
        String[] directions = {"South", "South", "West", "West", "North", "East", "South", "East", "West", "South"};
        for (int i = 0; i < yaws.length; i++) {
            assertEquals(directions[i], service.calculateDirection(yaws[i]), "yaw " + yaws[i]);
        }
    }

    @Test
    void dimensionAndBiomeNamesAreTitleCased() {
        // The namespace is dropped and a leading "the_" is removed. Underscores become spaces and
        // each word is capitalised with the rest lower case. So a double underscore leaves two
        // spaces, and an empty Optional gives Unknown.
        assertEquals("Overworld", service.formatDimensionName(key("other:overworld")));
        assertEquals("End", service.formatDimensionName(key("the_end")));
        assertEquals("Deep Dark Realm", service.formatDimensionName(key("mod:deep_dark_realm")));
        assertEquals("Nether Wastes", service.formatBiomeName(() -> Optional.of(key("NETHER_wastes"))));
        assertEquals("A  B", service.formatBiomeName(() -> Optional.of(key("a__b"))));
        assertEquals("Unknown", service.formatBiomeName(Optional::empty));
    }

    /**
     * Wraps an id string in the key type that the format methods take.
     */
    private static <T> class_5321<T> key(String id) {
        return new class_5321<>(class_2960.method_60654(id));
    }
}
