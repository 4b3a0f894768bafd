/*
 * Hooks BasePopup calls while constructing: the layout to inflate, then view binding.
 */
package pay.popup;

import android.view.View;

public interface PopupView {
    /**
     * @description 布局id
     */
    int getLayoutId();

    /**
     * @description 初始化view
     */
    void initViews(View contentView);
}
