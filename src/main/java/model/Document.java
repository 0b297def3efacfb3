package model;

import java.util.ArrayList;
import java.util.List;

/**
 * The parsed keys.xml: its keys in document order and its authors.
 */
public class Document {

    private final List<Key> keys = new ArrayList<>();
    private final List<Author> authors = new ArrayList<>();

    public void addKey(Key key) {
        keys.add(key);
    }

    public void addAuthor(Author author) {
        authors.add(author);
    }

    /**
     * Returns the key with the given id, or null when no key has it.
     */
    public Key getKey(int id) {
        for (Key key : keys) {
            if (key.getId() == id) {
                return key;
            }
        }
        return null;
    }

    public List<Key> getKeys() {
        return keys;
    }

    public int getKeyCount() {
        return keys.size();
    }

    @Override
    public String toString() {
        return "Document{keys=" + keys + ", authors=" + authors + "}";
    }
}
