// Stand-in for Fabric API's Event: keeps its listeners, and its invoker calls each of them.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    private static final List<Event<?>> ALL = new ArrayList<>();

    private final List<T> listeners = new ArrayList<>();
    private final Function<List<T>, T> invoker;

    public Event(Function<List<T>, T> invoker) {
        this.invoker = invoker;
        ALL.add(this);
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    public T invoker() {
        return invoker.apply(List.copyOf(listeners));
    }

    /** Drops every listener of every event, as a new start of the game has none yet. */
    public static void clearAll() {
        ALL.forEach(event -> event.listeners.clear());
    }
}
