package model;

/**
 * An author of the keys document, read from an author element's name and uri children.
 */
public class Author {

    private String name;
    private String uri;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return "Author{name=" + name + ", uri=" + uri + "}";
    }
}
