package net.minecraft;

/**
 * Stand-in for the game's BlockPos (class_2338): the block a position lies in.
 */
public class class_2338 extends class_2382 {
    /** ORIGIN. */
    public static final class_2338 field_10980 = new class_2338(0, 0, 0);

    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }
}
