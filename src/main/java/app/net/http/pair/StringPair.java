package app.net.http.pair;

/**
 * A name and a value, as a form field or header.
 */
public class StringPair {

    public final String name;

    public final String value;

    public StringPair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
