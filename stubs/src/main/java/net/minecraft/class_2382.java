package net.minecraft;

/**
 * Stand-in for the game's Vec3i (class_2382): three whole coordinates.
 */
public class class_2382 {
    private final int x;
    private final int y;
    private final int z;

    public class_2382(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getX. */
    public int method_10263() { return x; }

    /** getY. */
    public int method_10264() { return y; }

    /** getZ. */
    public int method_10260() { return z; }

    /** getSquaredDistance to another position. */
    public double method_10262(class_2382 other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }
}
