package net.minecraft;

/**
 * Stand-in for the game's ClientPlayerEntity (class_746): the local player.
 */
public class class_746 extends class_742 {
    /** networkHandler. */
    public final class_634 field_3944;

    public class_746(String name, class_634 networkHandler) {
        super(name);
        this.field_3944 = networkHandler;
    }

    /** sendMessage: to the action bar when overlay, else to chat. */
    public void method_7353(class_2561 message, boolean overlay) {
        class_310.method_1551().show((overlay ? "[actionbar] " : "[chat] ") + message.getString());
    }
}
