package net.minecraft;

import java.util.function.Consumer;

/**
 * Stand-in for the game's TextFieldWidget (class_342): its text, length limit and change listener.
 */
public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private Consumer<String> changedListener;

    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    /** setMaxLength. */
    public void method_1880(int maxLength) { this.maxLength = maxLength; }

    /** setPlaceholder; the stand-in game does not show it. */
    public void method_47404(class_2561 placeholder) {
    }

    /** getText. */
    public String method_1882() { return text; }

    /** setText, cut to the length limit; the listener hears it. */
    public void method_1852(String newText) {
        text = newText.length() > maxLength ? newText.substring(0, maxLength) : newText;
        if (changedListener != null) changedListener.accept(text);
    }

    /** write: typed text goes after what is there. */
    public void method_1867(String typed) {
        method_1852(text + typed);
    }

    /** setChangedListener. */
    public void method_1863(Consumer<String> listener) { this.changedListener = listener; }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        class_310.method_1551().show("[field] " + x + " " + y + " " + width + " " + height + " \"" + text + "\"");
    }
}
