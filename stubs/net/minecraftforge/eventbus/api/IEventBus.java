// Stand-in for Forge's IEventBus: registers handlers and posts events to them.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    /** Finds the object's public @SubscribeEvent methods. */
    void register(Object target);

    /** Host: calls each handler whose parameter takes the event. */
    void post(Event event);
}
