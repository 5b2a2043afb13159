package net.minecraft;

import java.util.Optional;

/**
 * Stand-in for the game's RegistryEntry (class_6880): a registry value reached through its key.
 */
public interface class_6880<T> {
    /** getKey. */
    Optional<class_5321<T>> method_40230();
}
