package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's BufferBuilder (class_287): keeps each vertex as {x, y, z, r, g, b, a}. */
public class class_287 implements class_4588 {
    public final List<float[]> vertices = new ArrayList<>();

    @Override
    public class_4588 method_22912(float x, float y, float z) {
        // Colour defaults to opaque white; Minecraft's builder rejects a vertex that is missing an
        // element of its format.
        vertices.add(new float[] {x, y, z, 255, 255, 255, 255});
        return this;
    }

    @Override
    public class_4588 method_1336(int red, int green, int blue, int alpha) {
        System.arraycopy(new float[] {red, green, blue, alpha}, 0, vertices.getLast(), 3, 4);
        return this;
    }

    // Texture, overlay, light and normal do not show on the stand-in screen.
    @Override public class_4588 method_22913(float u, float v) { return this; }
    @Override public class_4588 method_60796(int u, int v) { return this; }
    @Override public class_4588 method_22921(int u, int v) { return this; }
    @Override public class_4588 method_22914(float x, float y, float z) { return this; }
}
