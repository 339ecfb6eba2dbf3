package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** Stand-in for Fabric API's Event: its invoker calls each registered listener in turn. */
public abstract class Event<T> {
    protected final List<T> listeners = new ArrayList<>();
    private final Function<List<T>, T> invokerFactory;

    protected Event(Function<List<T>, T> invokerFactory) {
        this.invokerFactory = invokerFactory;
    }

    public static <T> Event<T> of(Function<List<T>, T> invokerFactory) {
        return new Event<>(invokerFactory) {
            @Override public void register(T listener) { listeners.add(listener); }
        };
    }

    public abstract void register(T listener);
    /**
     * Builds a new invoker per call; Fabric caches one and rebuilds it on register.
     */
    public final T invoker() { return invokerFactory.apply(listeners); }
}
