package events;

/**
 * A named event of the key engine, with optional data (an entity count, or EventParams).
 */
public class Event {

    private final String name;
    private final Object data;

    public Event(String name) {
        this(name, null);
    }

    public Event(String name, Object data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public Object getData() {
        return data;
    }

    public Object getValue() {
        return data;
    }

    @Override
    public String toString() {
        return "Event[" + name + "," + data + "]";
    }
}
