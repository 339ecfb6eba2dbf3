package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;

/**
 * Stand-in for Minecraft's client (class_310), not the game: its thread is the one that made it,
 * and a frame draws onto the stand-in screen of RenderSystem.
 */
public class class_310 implements Executor {
    public static final boolean field_1703 = System.getProperty("os.name").startsWith("Mac");
    private static class_310 instance;
    public class_746 field_1724;
    public class_638 field_1687;
    public final class_757 field_1773 = new class_757();
    public final class_1144 soundManager = new class_1144();
    private final class_898 entityRenderDispatcher = new class_898();
    private final class_759 heldItemRenderer = new class_759();
    private final class_4599 bufferBuilders = new class_4599();
    private final Thread thread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private class_634 networkHandler;

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() { return instance; }
    public boolean method_18854() { return Thread.currentThread() == thread; }
    public class_4599 method_22940() { return bufferBuilders; }

    /** Runs at once on the client thread, and is queued for the next frame otherwise. */
    @Override
    public void execute(Runnable task) {
        if (method_18854()) {
            task.run();
        } else {
            tasks.add(task);
        }
    }

    /** Connects as the local player, to an empty world. */
    public void join(class_746 player) {
        networkHandler = new class_634();
        field_1724 = player;
        field_1687 = new class_638();
        field_1687.entities.add(player);
    }

    /** Leaves the server; the world stays on screen. */
    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(networkHandler, this);
        networkHandler = null;
    }

    /** Runs the queued tasks, renders the other entities, fires WorldRenderEvents.LAST, then renders the hands. */
    public void renderFrame() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        RenderSystem.clearColor(0.47F, 0.65F, 1.0F, 1.0F);
        RenderSystem.clear(16384, field_1703);
        class_4184 camera = field_1773.method_19418();
        // Other entities are drawn with yaw 0, tickDelta 1 and full-bright light, where Minecraft
        // passes each entity's own yaw, the frame's partial tick and its light level.
        camera.pos = field_1724.method_33571();
        class_4597.class_4598 consumers = bufferBuilders.method_23000();
        for (class_1297 e : field_1687.entities) {
            if (e != field_1724) {
                entityRenderDispatcher.method_3954(e, e.pos.field_1352 - camera.pos.field_1352, e.pos.field_1351 - camera.pos.field_1351,
                        e.pos.field_1350 - camera.pos.field_1350, 0.0F, 1.0F, new class_4587(), consumers, 15728880);
            }
        }
        consumers.drawAll();
        record Context(class_4587 matrixStack, class_4184 camera) implements WorldRenderContext {}
        WorldRenderEvents.LAST.invoker().onLast(new Context(new class_4587(), camera));
        // The hands also get a fixed tickDelta of 1 and full-bright light, not the frame's values.
        heldItemRenderer.method_22976(1.0F, new class_4587(), consumers, field_1724, 15728880);
        consumers.drawAll();
    }
}
