package events;

/**
 * An EventListener registered through EventBus.subscribe.
 */
public interface EventSubscriber extends EventListener {
}
