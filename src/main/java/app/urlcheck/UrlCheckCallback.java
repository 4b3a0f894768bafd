/*
 * Callback that receives a checked URL together with its outcome category.
 */
package app.urlcheck;

public interface UrlCheckCallback {
    enum UrlCheckResult {
        HTTP_URL, URL_NOT_IN_WHITE_LIST, OTHER
    }

    void onCheckResult(String url , UrlCheckResult result);
}
