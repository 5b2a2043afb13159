package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Stand-in for the game's ClientWorld (class_638): its dimension, one biome everywhere, and the
 * players in it (the local player among them).
 */
public class class_638 extends class_1937 {
    public class_5321<class_1937> dimension;
    public class_5321<class_1959> biome;
    public final List<class_742> players = new ArrayList<>();

    /** getRegistryKey: the dimension. */
    public class_5321<class_1937> method_27983() { return dimension; }

    /** getBiome at a position. */
    public class_6880<class_1959> method_23753(class_2338 pos) {
        class_5321<class_1959> key = biome;
        return () -> Optional.of(key);
    }

    /** getPlayers. */
    public List<class_742> method_18456() { return players; }
}
