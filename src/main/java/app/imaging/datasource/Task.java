package app.imaging.datasource;

/**
 * A piece of work whose result, or failure, comes later.
 */
public interface Task<T> {

    T getResult();

    Throwable getFailure();
}
