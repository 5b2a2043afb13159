package net.minecraft;

/**
 * Stand-in for the game's SoundEvent (class_3414): a sound known by its identifier.
 */
public final class class_3414 {
    private final class_2960 id;

    public class_3414(class_2960 id) {
        this.id = id;
    }

    /** The sound's identifier, as the stand-in game prints it. */
    public class_2960 id() { return id; }
}
