// Stand-in for Forge's MinecraftForge: the game's event bus.
package net.minecraftforge.common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MinecraftForge {
    public static final IEventBus EVENT_BUS = new IEventBus() {
        private final List<Map.Entry<Object, Method>> handlers = new ArrayList<>();

        @Override
        public void register(Object target) {
            for (Method method : target.getClass().getMethods()) {
                // Other annotated methods are skipped silently; Forge throws for a subscriber that
                // does not take one event.
                if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterCount() == 1) {
                    handlers.add(Map.entry(target, method));
                }
            }
        }

        @Override
        public void post(Event event) {
            // Handlers run in registration order, with no priorities or cancelling as in Forge.
            for (Map.Entry<Object, Method> handler : handlers) {
                if (!handler.getValue().getParameterTypes()[0].isInstance(event)) continue;
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    };
}
