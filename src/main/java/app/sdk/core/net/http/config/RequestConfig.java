package app.sdk.core.net.http.config;

/**
 * How an HttpRequest is sent. DEFAULT: the JSON body is posted when there is one, otherwise a GET.
 */
public enum RequestConfig {
    DEFAULT
}
