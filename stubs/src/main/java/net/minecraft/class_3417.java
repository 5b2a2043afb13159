package net.minecraft;

/**
 * Stand-in for the game's SoundEvents (class_3417): only the sounds the mod plays.
 */
public final class class_3417 {
    /** ENTITY_EXPERIENCE_ORB_PICKUP, the mod's SOS alert. */
    public static final class_3414 field_14627 =
            new class_3414(class_2960.method_60655("minecraft", "entity.experience_orb.pickup"));

    private class_3417() {
    }
}
