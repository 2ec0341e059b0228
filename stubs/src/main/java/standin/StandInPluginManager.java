// Stand-in for the Minecraft server (the host program), not a rebuild of it; not shipped with the plugin.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

/** Calls the @EventHandler methods of registered listeners in priority order, LOWEST first. */
public class StandInPluginManager implements PluginManager {
    private record Registration(Listener listener, Method method, EventHandler handler) {
    }

    private final List<Registration> registrations = new ArrayList<>();

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found here, while Bukkit also registers a listener's non-public
        // declared handler methods.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                registrations.add(new Registration(listener, method, handler));
            }
        }
        registrations.sort(Comparator.comparing(r -> r.handler().priority()));
    }

    @Override
    public void callEvent(Event event) {
        for (Registration r : registrations) {
            boolean skip = r.handler().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled();
            if (!skip && r.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    r.method().invoke(r.listener(), event);
                } catch (IllegalAccessException | InvocationTargetException ex) {
                    // A failing handler aborts the whole call here and later handlers are skipped,
                    // whereas Bukkit logs the error and goes on to the next handler.
                    throw new IllegalStateException("Could not pass " + event.getEventName() + " to " + r.listener(), ex);
                }
            }
        }
    }
}
