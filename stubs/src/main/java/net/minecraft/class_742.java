package net.minecraft;

/**
 * Stand-in for the game's AbstractClientPlayerEntity (class_742): a player the client knows.
 */
public class class_742 extends class_1309 {
    public class_742(String name) {
        super(name);
    }
}
