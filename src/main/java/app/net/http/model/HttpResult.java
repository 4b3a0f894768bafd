package app.net.http.model;

/**
 * The outcome of one HTTP call handed to a BaseCallback: the parsed body, or null when the call
 * failed.
 */
public class HttpResult<T> {

    public T body;

    public HttpResult(T body) {
        this.body = body;
    }
}
