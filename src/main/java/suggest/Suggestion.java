package suggest;

/**
 * One word offered while a query is typed: the text that is searched and the title shown.
 */
public class Suggestion {

    private final String text;
    private final String title;

    public Suggestion(String text, String title) {
        this.text = text;
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }
}
