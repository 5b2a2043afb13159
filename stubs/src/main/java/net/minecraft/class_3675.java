package net.minecraft;

/**
 * Stand-in for the game's InputUtil (class_3675): only the kind of input a key binding reads.
 */
public final class class_3675 {
    private class_3675() {
    }

    /** InputUtil.Type. */
    public enum class_307 {
        /** KEYSYM: a keyboard key, by GLFW key code. */
        field_1668
    }
}
