package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft's VertexConsumerProvider (class_4597). */
public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /** Immediate: a buffer per layer until it is drawn; asking for another layer draws the current one. */
    class class_4598 implements class_4597 {
        private final Map<class_1921, class_287> pending = new LinkedHashMap<>();
        private class_1921 current;

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            // Any change of layer draws the previous one at once, where Minecraft keeps layers
            // that have their own fixed buffers pending until drawn.
            if (current != layer && current != null) {
                method_22994(current);
            }
            current = layer;
            return pending.computeIfAbsent(layer, l -> new class_287());
        }

        public void method_22994(class_1921 layer) {
            class_287 buffer = pending.remove(layer);
            if (buffer != null) {
                RenderSystem.draw(layer, buffer.vertices);
            }
        }

        public void drawAll() { new ArrayList<>(pending.keySet()).forEach(this::method_22994); }
    }
}
