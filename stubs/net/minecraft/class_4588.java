package net.minecraft;

/** Stand-in for Minecraft's VertexConsumer (class_4588). */
public interface class_4588 {
    class_4588 method_22912(float x, float y, float z);
    class_4588 method_1336(int red, int green, int blue, int alpha);
    class_4588 method_22913(float u, float v);
    class_4588 method_60796(int u, int v);
    class_4588 method_22921(int u, int v);
    class_4588 method_22914(float x, float y, float z);

    /**
     * This stub only adds the entry's offset, while Minecraft applies the entry's full position
     * matrix.
     */
    default class_4588 method_56824(class_4587.class_4665 entry, float x, float y, float z) {
        return method_22912((float) (x + entry.x), (float) (y + entry.y), (float) (z + entry.z));
    }

    /** A translation leaves normals as they are. */
    default class_4588 method_60831(class_4587.class_4665 entry, float x, float y, float z) {
        return method_22914(x, y, z);
    }
}
