/*
 * Routes a parsed ApiResult to a ResultListener. Code "200" goes to onResult, while "-2" and every
 * other code go to onError with an empty error code and the server note. A failed request is
 * reported with "-3".
 */
package app.net.socket;

import app.net.http.model.HttpResult;

public final class StatusResultCallback extends ApiResponseParser<ApiResult> {
    public final ResultListener listener;

    public StatusResultCallback(ApiResult o, ResultListener listener) {
        super(o);
        this.listener = listener;
    }

    @Override
    public void onSuccess(HttpResult<ApiResult> response) {
        if (listener != null && response.body != null) {
            // String.valueOf turns a null code into "null", so it takes the default branch.
            switch (String.valueOf(response.body.code)) {
                case "200":
                    listener.onResult(response.body);
                    break;
                // This branch reports exactly as the default does; both pass the note as the
                // message.
                case "-2":
                    listener.onError("", response.body.note);
                    break;
                default:
                    listener.onError("", response.body.note);
                    break;
            }
        }
    }

    @Override
    public void onFailure(HttpResult<ApiResult> response) {

        if (listener != null) {
            if (response.body != null) {
                listener.onError("-3", response.body.note);
            } else {
                listener.onError("-3", "");
            }
        }
    }

    @Override
    public void onFinish(HttpResult<ApiResult> response) {

    }
}
