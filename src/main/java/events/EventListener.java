package events;

/**
 * Receives the events it registered for on the EventBus.
 */
public interface EventListener {

    void onEvent(String name, Event event);
}
