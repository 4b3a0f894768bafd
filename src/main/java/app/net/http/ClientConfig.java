package app.net.http;

/**
 * Settings handed to HttpClient2 when it is built; the shared client is built without any.
 */
public class ClientConfig {
}
