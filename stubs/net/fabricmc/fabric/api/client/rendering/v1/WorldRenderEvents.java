package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

/** Stand-in for Fabric API's WorldRenderEvents. */
public final class WorldRenderEvents {
    /**
     * This stub has only LAST, while Fabric API has START, END and more.
     */
    public static final Event<Last> LAST = Event.of(listeners -> context -> listeners.forEach(listener -> listener.onLast(context)));

    private WorldRenderEvents() {
    }

    @FunctionalInterface
    public interface Last {
        void onLast(WorldRenderContext context);
    }
}
