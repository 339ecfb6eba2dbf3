package net.minecraft;

/** Stand-in for Minecraft's Block (class_2248). */
public class class_2248 {
    /** True when one of the shape's boxes fills the whole block. */
    public static boolean method_9614(class_265 shape) {
        // Unlike Minecraft, boxes that fill the block only together fail.
        return shape.method_1090().stream().anyMatch(b -> b.field_1323 <= 0 && b.field_1322 <= 0 && b.field_1321 <= 0 && b.field_1320 >= 1 && b.field_1325 >= 1 && b.field_1324 >= 1);
    }
}
