package net.minecraft;

/**
 * Stand-in for the game's ServerInfo (class_642): the server entry the player joined.
 */
public class class_642 {
    /** address. */
    public String field_3761;

    public class_642(String address) {
        this.field_3761 = address;
    }
}
