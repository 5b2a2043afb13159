package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's KeyBinding (class_304): a GLFW key code that counts its presses until
 * the mod drains them. Registered bindings (the game's options list) receive key presses.
 */
public class class_304 {
    /** The bindings registered with the game, in order. */
    public static final List<class_304> REGISTERED = new ArrayList<>();

    private final int code;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.code = code;
    }

    /** A key went down: every registered binding on that key counts one press. */
    public static void press(int code) {
        for (class_304 binding : REGISTERED) {
            if (binding.code == code) binding.timesPressed++;
        }
    }

    /** wasPressed: takes one counted press. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** getBoundKeyLocalizedText: the key's name; GLFW letter codes are their capital letters. */
    public class_2561 method_16007() {
        return class_2561.method_43470(String.valueOf((char) code));
    }

    /** KeyBinding.Category. */
    public record class_11900(class_2960 id) {
        /** Category.create. */
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
