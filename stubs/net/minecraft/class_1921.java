package net.minecraft;

/** Stand-in for Minecraft's RenderLayer (class_1921): a named layer with a draw mode. */
public abstract class class_1921 {
    private static final class_1921 LINES = new class_1921("lines", class_293.class_5596.field_27377) {};
    public final String name;
    private final class_293.class_5596 mode;

    protected class_1921(String name, class_293.class_5596 mode) {
        this.name = name;
        this.mode = mode;
    }

    public static class_1921 method_23594() { return LINES; }
    public class_293.class_5596 method_23033() { return mode; }
}
