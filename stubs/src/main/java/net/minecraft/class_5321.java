package net.minecraft;

/**
 * Stand-in for the game's RegistryKey (class_5321): the identifier of a registry value.
 */
public final class class_5321<T> {
    private final class_2960 value;

    public class_5321(class_2960 value) {
        this.value = value;
    }

    /** getValue. */
    public class_2960 method_29177() { return value; }
}
