/*
 * Shows a non-cancelable home-page popup with an advertisement image and a close icon. onCreate
 * loads the image from popupInfo's URL through the application's image loader, or shows a bundled
 * default picture. Both clicks store a seen flag in PreferenceStore under a key built from the
 * popup version. A tap on the image also opens the linked module or web page. listener must be a
 * LCNewMainActivity.HomePopupHandler, since both click branches cast it, and on click the
 * handler's popupInfo is read, not this dialog's field.
 */
package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.jpush.client.android.R;

import app.image.loader.DualImageListener;
import app.prefs.PreferenceStore;
import app.util2.TextHelper;
import app.util4.AppUtilsKt;
import app.util5.MessageRouter;
import com.ixlavik.intelligenceportal.IpApplication;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;
import com.pingan.smartcity.iyixing.model.main.city.HomePopuInfo;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityModuleEntity;

/**
 * 用户首页弹窗对话框，显示广告图和跳转功能
 */
public class HomePopupDialog extends Dialog {

    public Context context;
    public HomePopupCallback listener;
    /**
     * Read only in onCreate, for the image URL; the click handler reads the handler's popupInfo
     * instead.
     */
    public HomePopuInfo popupInfo;

    public HomePopupDialog(Context context, HomePopuInfo popupInfo) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.popupInfo = popupInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.homepage_popup_dialog, null);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        ImageView dialogImg = (ImageView) view.findViewById(R.id.dialogImg);//广告图片
        ImageView dialogClose = (ImageView) findViewById(R.id.dialogclose);//关闭
        String url = popupInfo.getImageUrl();
        // A null and an empty URL both fall through to the default image.
        if (url != null && !url.equals("")) {
            // DualImageListener gets the image view, the close icon and the default drawable; the
            // two numbers are passed to the loader as given.
            IpApplication.getInstance().getImageLoader().get(url, new DualImageListener(dialogImg, dialogClose, R.drawable.home_popup_default_img), 1404, 560);
        } else {
            dialogImg.setImageBitmap(BitmapFactory.decodeResource(IpApplication.getInstance().getResources(), R.drawable.home_popup_default_img));
        }

        dialogClose.setOnClickListener(new HomePopupClickListener());
        dialogImg.setOnClickListener(new HomePopupClickListener());

        // 设置对话框大小
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 79% of screen width, truncated: 1080 px gives 853.2, stored as 853.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.79);
        dialogWindow.setAttributes(lp);

    }

    public interface HomePopupCallback {

    }

    /**
     * 单击事件响应类
     */
    public class HomePopupClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialogclose: {
                    // 点击取消
                    LCNewMainActivity.HomePopupHandler handler = (LCNewMainActivity.HomePopupHandler) listener;
                    // Key is built from the fixed prefix plus the popup version, so each popup
                    // version keeps its own flag.
                    PreferenceStore.getInstance(handler.activity)
                            .putValue(TextHelper.newBuilder("home_popu_click").append(handler.popupInfo.getPopupVersion()).toString(), "true");
                    dismiss();
                    break;
                }
                case R.id.dialogImg: {
                    LCNewMainActivity.HomePopupHandler handler = (LCNewMainActivity.HomePopupHandler) listener;
                    PreferenceStore.getInstance(handler.activity)
                            .putValue(TextHelper.newBuilder("home_popu_click").append(handler.popupInfo.getPopupVersion()).toString(), "true");
                    // The image tap writes the same seen flag as close before it navigates.
                    String redirectUrl = handler.popupInfo.getRedirectUrl();
                    String title = handler.popupInfo.getTitle();
                    String menuKey = handler.popupInfo.getMenuKey();
                    // open the module when the menu key is known, else the plain redirect page
                    if (menuKey != null && !"".equals(menuKey)) {
                        // A key with no registered module falls back to openWebActivity, the same as an
                        // empty key.
                        ZjsyCityModuleEntity entity = ZjsyApplication.instance.getCityModule(menuKey);
                        // A registered module is opened through MessageRouter.dispatch with the
                        // menu key and the handler's activity.
                        if (entity != null) {
                            MessageRouter router = MessageRouter.getInstance();
                            "1".equals(entity.getIsPassword());
                            router.dispatch(handler.popupInfo.getMenuKey(), 10000, handler.activity);
                        } else {
                            AppUtilsKt.openWebActivity(handler.activity, menuKey, title, redirectUrl);
                        }
                    } else {
                        // With no menu key, openWebActivity still receives that null or empty key
                        // along with the title and redirect URL.
                        AppUtilsKt.openWebActivity(handler.activity, menuKey, title, redirectUrl);
                    }
                    // Dismiss runs after either navigation path, so the popup closes whichever one
                    // was taken.
                    dismiss();
                    break;
                }
                default:
                    break;
            }
        }
    }

}
