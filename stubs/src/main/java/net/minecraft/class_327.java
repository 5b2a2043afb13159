package net.minecraft;

/**
 * Stand-in for the game's TextRenderer (class_327): a fixed 6 pixels a character.
 */
public class class_327 {
    /** getWidth. */
    public int method_1727(String text) {
        return 6 * text.codePointCount(0, text.length());
    }
}
