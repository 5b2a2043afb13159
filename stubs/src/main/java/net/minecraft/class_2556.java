package net.minecraft;

/**
 * Stand-in for the game's MessageType (class_2556); only its Parameters type is named by listeners.
 */
public final class class_2556 {
    /** MessageType.Parameters. */
    public static final class class_7602 {
    }
}
