package app.imaging.datasource;

/**
 * A task whose outcome is set from outside.
 */
public class SimpleTask<T> implements Task<T> {
    public T result;
    public Throwable failure;

    public void setFailure(Throwable failure) {
        this.failure = failure;
    }

    @Override
    public T getResult() {
        return result;
    }

    @Override
    public Throwable getFailure() {
        return failure;
    }
}
