package net.minecraft;

/**
 * Stand-in for the game's Entity (class_1297): name, position, yaw and the entity's own glowing
 * flag. EntityGlowMixin is applied to this class by the stand-in launcher.
 */
public class class_1297 {
    private final class_2561 name;
    public double x;
    public double y;
    public double z;
    public float yaw;
    public boolean glowing;

    public class_1297(String name) {
        this.name = class_2561.method_43470(name);
    }

    /** getName. */
    public class_2561 method_5477() { return name; }

    /** getBlockPos: the block the entity stands in. */
    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** getYaw. */
    public float method_36454() { return yaw; }

    /** getX. */
    public double method_23317() { return x; }

    /** getY. */
    public double method_23318() { return y; }

    /** getZ. */
    public double method_23321() { return z; }

    /** squaredDistanceTo another entity. */
    public double method_5858(class_1297 other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** playSound: the stand-in game prints what would be heard. */
    public void method_5783(class_3414 sound, float volume, float pitch) {
        class_310.method_1551().show("[sound] " + sound.id() + " " + volume + " " + pitch);
    }

    /** isGlowing: the entity's own flag; the mod's mixin adds teammates. */
    public boolean method_5851() { return glowing; }
}
