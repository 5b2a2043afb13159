package net.minecraft;

/**
 * Stand-in for the game's LivingEntity (class_1309): health, hurt time and the last attacker.
 */
public class class_1309 extends class_1297 {
    public float health = 20f;
    /** hurtTime: ticks left of the hurt animation. */
    public int field_6235;
    public class_1309 attacker;

    public class_1309(String name) {
        super(name);
    }

    /** getHealth. */
    public float method_6032() { return health; }

    /** getMaxHealth. */
    public float method_6063() { return 20f; }

    /** getAttacker. */
    public class_1309 method_6065() { return attacker; }
}
