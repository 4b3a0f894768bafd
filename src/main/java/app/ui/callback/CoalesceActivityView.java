/*
 * Declares refresh-state, QR, loading and error display calls for a QR screen view.
 */
package app.ui.callback;

public interface CoalesceActivityView {
    int getRefreshState();

    void showQrCode();

    void hideQrCode();

    void showLoading();

    void hideLoading();

    void showError();
}
