/*
 * Records the positions an entity writes while being drawn so EchoRenderManager can turn them into
 * wireframe edges. begin pushes a per-thread session, active only when the manager still awaits
 * that entity. currentBuffers then returns a wrapping provider whose buffers in two primitive
 * modes forward every call while saving positions. finish pops the session and, if active, turns
 * the saved primitives into edge pairs offset by the camera position and passes them to
 * acceptEntityMesh. Each begin must be matched by a finish, since sessions nest on a stack and
 * only the top one is read.
 */
package com.telvaria.client.render;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

@Environment(EnvType.CLIENT)
public final class EntityMeshCapture {
    /**
     * One stack per thread, so nested begin and finish pairs each get their own session.
     */
    private static final ThreadLocal<Deque<Session>> SESSIONS = ThreadLocal.withInitial(ArrayDeque::new);

    private EntityMeshCapture() {
    }

    public static void begin(class_1297 entity, class_4597 original) {
        // Decided once here; a session that starts inactive never collects, even if a pulse wants
        // this entity later.
        boolean active = EchoRenderManager.needsEntityCapture(entity.method_5667());
        SESSIONS.get().push(new Session(entity, original, active));
    }

    public static class_4597 currentBuffers(class_4597 original) {
        Deque<Session> stack = SESSIONS.get();
        // The original provider is returned unless the innermost session is active.
        if (stack.isEmpty() || !stack.peek().active) {
            return original;
        }
        return stack.peek().wrapped;
    }

    public static void finish() {
        Deque<Session> stack = SESSIONS.get();
        // A finish without an open session does nothing; an inactive session is popped without
        // collecting.
        if (stack.isEmpty()) {
            return;
        }

        Session session = stack.pop();
        if (!session.active) {
            return;
        }

        class_243 camera = class_310.method_1551().field_1773.method_19418().method_19326();
        List<class_243[]> edges = new ArrayList<>();
        // appendEdges offsets each recorded position by this camera position via method_1019.
        for (Collector collector : session.collectors.values()) {
            collector.appendEdges(edges, camera);
        }
        // Called even with no edges, in which case acceptEntityMesh returns early and leaves the
        // entity pending.
        EchoRenderManager.acceptEntityMesh(session.entity.method_5667(), edges);
    }

    @Environment(EnvType.CLIENT)
    private static final class Session {
        private final class_1297 entity;
        private final boolean active;
        private final Map<class_1921, Collector> collectors = new HashMap<>();
        private final class_4597 wrapped;

        private Session(class_1297 entity, class_4597 original, boolean active) {
            this.entity = entity;
            this.active = active;
            // Layers in any other mode get the original buffer back unwrapped.
            this.wrapped = layer -> {
                class_4588 delegate = original.getBuffer(layer);
                class_293.class_5596 mode = layer.method_23033();
                if (mode != class_293.class_5596.field_27382 && mode != class_293.class_5596.field_27379) {
                    return delegate;
                }
                // One collector per layer, reused on repeated requests within the session; it writes on
                // to the buffer just handed out, since asking for another layer may finish the old one.
                Collector collector = collectors.computeIfAbsent(layer, ignored -> new Collector(delegate, mode));
                collector.delegate = delegate;
                return collector;
            };
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class Collector implements class_4588 {
        private class_4588 delegate;
        private final class_293.class_5596 mode;
        /**
         * Positions in call order; every other attribute is only forwarded.
         */
        private final List<class_243> vertices = new ArrayList<>();

        private Collector(class_4588 delegate, class_293.class_5596 mode) {
            this.delegate = delegate;
            this.mode = mode;
        }

        @Override
        public class_4588 method_22912(float x, float y, float z) {
            // Records before forwarding, and returning this keeps chained calls on the collector
            // so later positions are recorded too.
            this.vertices.add(new class_243(x, y, z));
            this.delegate.method_22912(x, y, z);
            return this;
        }

        @Override
        public class_4588 method_1336(int red, int green, int blue, int alpha) {
            this.delegate.method_1336(red, green, blue, alpha);
            return this;
        }

        @Override
        public class_4588 method_22913(float u, float v) {
            this.delegate.method_22913(u, v);
            return this;
        }

        @Override
        public class_4588 method_60796(int u, int v) {
            this.delegate.method_60796(u, v);
            return this;
        }

        @Override
        public class_4588 method_22921(int u, int v) {
            this.delegate.method_22921(u, v);
            return this;
        }

        @Override
        public class_4588 method_22914(float x, float y, float z) {
            this.delegate.method_22914(x, y, z);
            return this;
        }

        /**
         * Splits positions into consecutive groups of four (field_27382) or three and closes each
         * into a loop, edge k joining vertex k to k + 1 modulo the size. A trailing partial group
         * is ignored, edges with squared length at most 1e-6 are dropped, and edges shared by two
         * primitives appear twice.
         */
        private void appendEdges(List<class_243[]> output, class_243 camera) {
            int primitiveSize = this.mode == class_293.class_5596.field_27382 ? 4 : 3;
            for (int start = 0; start + primitiveSize <= this.vertices.size(); start += primitiveSize) {
                for (int edge = 0; edge < primitiveSize; edge++) {
                    class_243 a = this.vertices.get(start + edge).method_1019(camera);
                    class_243 b = this.vertices.get(start + ((edge + 1) % primitiveSize)).method_1019(camera);
                    if (a.method_1025(b) > 0.000001D) {
                        output.add(new class_243[] {a, b});
                    }
                }
            }
        }
    }
}
