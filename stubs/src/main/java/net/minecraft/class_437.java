package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's Screen (class_437): title, size, children and the close rule.
 */
public abstract class class_437 {
    private final class_2561 title;
    private final List<class_364> children = new ArrayList<>();
    /** client. */
    protected class_310 field_22787;
    /** width. */
    public int field_22789;
    /** height. */
    public int field_22790;
    /** textRenderer. */
    protected class_327 field_22793;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    /** getTitle. */
    public class_2561 method_25440() { return title; }

    /** children. */
    public List<class_364> method_25396() { return children; }

    /** init(client, width, height): the game calls it each time the screen is shown. */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22789 = width;
        this.field_22790 = height;
        this.field_22793 = client.field_1772;
        method_37067();
        method_25426();
    }

    /** init: the screen adds its widgets. */
    protected void method_25426() {
    }

    /** clearChildren. */
    protected void method_37067() {
        children.clear();
    }

    /** addDrawableChild. */
    protected <T extends class_364> T method_37063(T child) {
        children.add(child);
        return child;
    }

    /** render: draws the widgets. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_364 child : children) {
            if (child instanceof class_339 widget) widget.method_25394(context, mouseX, mouseY, delta);
        }
    }

    /** close: Esc; back to the game. */
    public void method_25419() {
        field_22787.method_1507(null);
    }
}
