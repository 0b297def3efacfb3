/*
 * Each call grows one StringBuilder. The object constructor opens a bracket that toString closes,
 * and the first flag decides whether a comma comes before a field.
 */
package text;

/**
 * Builds a string form of an object: "Name[a=1,b=2]" from the add methods, or free text from
 * append after a prefix.
 */
public class ToStringHelper {

    private final StringBuilder builder;
    private final boolean named;
    private boolean first = true;

    public ToStringHelper(String prefix) {
        this.builder = new StringBuilder(prefix);
        this.named = false;
    }

    public ToStringHelper(Object object) {
        // Uses only the simple class name, so object must not be null.
        this.builder = new StringBuilder(object.getClass().getSimpleName()).append('[');
        this.named = true;
    }

    public ToStringHelper append(Object value) {
        builder.append(value);
        return this;
    }

    public ToStringHelper addObject(String name, Object value) {
        // A Point with addInt("x", 3) then addInt("y", 4) gives Point[x=3,y=4]: no comma before
        // the first field, one before each later field.
        if (!first) {
            builder.append(',');
        }
        first = false;
        builder.append(name).append('=').append(value);
        return this;
    }

    public ToStringHelper addInt(String name, int value) {
        return addObject(name, value);
    }

    public ToStringHelper addLong(String name, long value) {
        return addObject(name, value);
    }

    public ToStringHelper addByte(String name, byte value) {
        return addObject(name, value);
    }

    @Override
    public String toString() {
        // Appending the bracket to a new string leaves the builder open, so more fields can follow
        // and toString can be called again without a doubled bracket.
        return named ? builder + "]" : builder.toString();
    }
}
