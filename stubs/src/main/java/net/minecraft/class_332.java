package net.minecraft;

/**
 * Stand-in for the game's DrawContext (class_332): text is printed with its place and colour;
 * filled rectangles are not shown.
 */
public class class_332 {
    /** fill. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    /** drawText. */
    public void method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        class_310.method_1551().show(String.format("[text] %d %d #%08X %s", x, y, color, text.getString()));
    }
}
