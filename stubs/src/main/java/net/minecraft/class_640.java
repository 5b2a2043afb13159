package net.minecraft;

import com.mojang.authlib.GameProfile;

/**
 * Stand-in for the game's PlayerListEntry (class_640): one row of the tab list.
 */
public class class_640 {
    private final GameProfile profile;

    public class_640(GameProfile profile) {
        this.profile = profile;
    }

    /** getProfile. */
    public GameProfile method_2966() { return profile; }
}
