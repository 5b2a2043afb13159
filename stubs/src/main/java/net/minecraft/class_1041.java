package net.minecraft;

/**
 * Stand-in for the game's Window (class_1041): the real GLFW window of the stand-in game, at GUI
 * scale 1, so scaled sizes are window sizes.
 */
public class class_1041 {
    private final long handle;
    private final int width;
    private final int height;

    public class_1041(long handle, int width, int height) {
        this.handle = handle;
        this.width = width;
        this.height = height;
    }

    /** getScaledWidth. */
    public int method_4486() { return width; }

    /** getScaledHeight. */
    public int method_4502() { return height; }

    /** getHandle: the GLFW window. */
    public long method_4490() { return handle; }
}
