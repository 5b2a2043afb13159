package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the game's ClientPlayNetworkHandler (class_634): the tab list, and what the
 * player sends to the server, printed.
 */
public class class_634 {
    public final List<class_640> playerList = new ArrayList<>();

    /** getPlayerList: the tab list. */
    public Collection<class_640> method_2880() { return playerList; }

    /** sendChatCommand, without the leading slash. */
    public void method_45730(String command) {
        class_310.method_1551().show("[command] /" + command);
    }

    /** sendChatMessage. */
    public void method_45729(String message) {
        class_310.method_1551().show("[say] " + message);
    }
}
