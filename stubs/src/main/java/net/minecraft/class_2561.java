package net.minecraft;

/**
 * Stand-in for the game's Text (class_2561): literal text, or a translation key read from the
 * assets/NAMESPACE/lang/en_us.json files on the class path, with %s filled from the arguments.
 */
public interface class_2561 {
    /** The text as the player reads it. */
    String getString();

    /** Text.literal. */
    static class_5250 method_43470(String text) {
        return new class_5250(text, null, new Object[0]);
    }

    /** Text.translatable. */
    static class_5250 method_43471(String key) {
        return new class_5250(null, key, new Object[0]);
    }

    /** Text.translatable with arguments. */
    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(null, key, args);
    }
}
