package net.minecraft;

/**
 * Stand-in for the game's ClickableWidget (class_339): place, size, label and the active flag.
 */
public abstract class class_339 implements class_364 {
    public int x;
    public int y;
    public int width;
    public int height;
    private class_2561 message;
    /** active: inactive widgets ignore clicks. */
    public boolean field_22763 = true;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** getMessage. */
    public class_2561 method_25369() { return message; }

    /** setMessage. */
    public void method_25355(class_2561 message) { this.message = message; }

    /** render: the stand-in game prints the widget. */
    public abstract void method_25394(class_332 context, int mouseX, int mouseY, float delta);
}
