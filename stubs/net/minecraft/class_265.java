package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's VoxelShape (class_265): boxes in block coordinates. */
public abstract class class_265 {
    private final List<class_238> boxes;

    protected class_265(List<class_238> boxes) {
        this.boxes = boxes;
    }

    public static class_265 of(class_238... boxes) {
        return new class_265(List.of(boxes)) {};
    }

    public List<class_238> method_1090() { return boxes; }
}
