package app.net.http.callback;

import app.net.http.model.HttpResult;

import java.io.IOException;

import okhttp3.Response;

/**
 * Receives one HTTP call: parseResponse turns the answer into the body, then onSuccess or
 * onFailure runs, and onFinish last.
 */
public abstract class BaseCallback<T> {

    public abstract T parseResponse(Response response) throws IOException;

    public abstract void onSuccess(HttpResult<T> response);

    public abstract void onFailure(HttpResult<T> response);

    public abstract void onFinish(HttpResult<T> response);
}
