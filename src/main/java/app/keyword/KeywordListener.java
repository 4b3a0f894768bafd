/*
 * Lifecycle callbacks for a keyword request, keyed by its URL string. There is one method per
 * stage or outcome, and each carries an integer result code.
 */
package app.keyword;

public interface KeywordListener {

    void onKeywordStart(String url, int rCode);

    void onKeywordSuccess(String url, int rCode);

    void onKeywordError(String url, int rCode);

    void onKeywordCancel(String url, int rCode);

    void onKeywordTimeout(String url, int rCode);

    void onKeywordComplete(String url, int rCode);
}
