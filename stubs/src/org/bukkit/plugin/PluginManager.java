// Stand-in for Paper's API.
package org.bukkit.plugin;

import java.util.List;

import org.bukkit.event.Listener;

public final class PluginManager {

    private final List<Listener> listeners = new java.util.ArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin) { listeners.add(listener); }

    public void callEvent(Object event) {
        for (Listener listener : listeners) {
            for (java.lang.reflect.Method method : listener.getClass().getMethods()) {
                try {
                    // Any public method whose sole parameter is this class runs; Paper needs
                    // @EventHandler.
                    if (List.of(method.getParameterTypes()).equals(List.of(event.getClass()))) method.invoke(listener, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e.getCause());
                }
            }
        }
    }
}
