/*
 * Shows a non-cancelable notice about avatar review, using text from app config when that is set,
 * and sizes it relative to the screen. Either button closes it and the tracker dialog held by the
 * callback, which must be a NewIndexMyPresenterListener. Confirm then prepares the image folder
 * and a FileProvider uri for the image file. It also builds an ImagePickDialog's window by hand
 * and wires camera, album and owner actions to it, all bound to the callback fragment's activity.
 */
package app.ui.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import cn.jpush.client.android.R;

import app.home.operate.NewIndexMyPresenterListener;
import app.map.navigation.CameraPermissionClickListener;
import app.map.navigation.ImagePickDialog;
import app.map.navigation.OwnerActionClickListener;
import app.map.navigation.PermissionClickListener;
import app.util2.TextHelper;
import app.util4.AppUtilsKt;
import app.util5.AppStoragePaths;

import java.io.File;

public class AvatarTipDialog extends Dialog {
    public Context context;

    public Callback callback;
    /**
     * This default notice is replaced in onCreate when a non-empty config value exists.
     */
    public String message = "     请谨慎提交，头像提交后将由工作人员审核！\n" +
            "详细规则：\n" +
            "1、用户在提交修改头像时，会由相关工作人员进行审核，审核有结果时会有相应的通知发送，请注意查收系统消息:\n" +
            "2、头像修改审核时间为3个工作日内:在审核时间中，提交的头像不会直接显示;\n" +
            "3、若审核结果符合规范，则给予通过并显示修改后的头像:若不符合规范，申请将被驳回，仍显示原有头像。";

    public AvatarTipDialog(Context context) {
        // The context is later cast to Activity for sizing, so it must be one.
        super(context, R.style.MyDialogStyle);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_avatar_tip, null);
        setContentView(view);
        // Back presses and outside taps can't close it; only the two buttons do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
        LinearLayout llContent = (LinearLayout) view.findViewById(R.id.llContent);
        // 有配置的提示文案时替换默认文案
        if (AppUtilsKt.hasConfigValue(context, "upload_img_msg") && !TextUtils.isEmpty(AppUtilsKt.getConfigValue(context, "upload_img_msg"))) {
            // The config text carries literal backslash-n pairs, which are turned into real line
            // breaks here.
            message = AppUtilsKt.getConfigValue(context, "upload_img_msg").replace("\\n", "\n");
        }

        tvContent.setText(message);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) llContent.getLayoutParams();
        // Sizes are passed with a base of 375 to TextHelper.scaleForScreen: the content panel gets
        // a width of 296 and each button 114 by 44.
        linearParams.width = TextHelper.scaleForScreen((Activity) context, 296, 375);
        llContent.setLayoutParams(linearParams);
        linearParams = (LinearLayout.LayoutParams) tvCancel.getLayoutParams();
        linearParams.width = TextHelper.scaleForScreen((Activity) context, 114, 375);
        linearParams.height = TextHelper.scaleForScreen((Activity) context, 44, 375);
        tvCancel.setLayoutParams(linearParams);

        linearParams = (LinearLayout.LayoutParams) tvConfirm.getLayoutParams();
        linearParams.width = TextHelper.scaleForScreen((Activity) context, 114, 375);
        linearParams.height = TextHelper.scaleForScreen((Activity) context, 44, 375);
        tvConfirm.setLayoutParams(linearParams);

        tvConfirm.setOnClickListener(new TipClickListener());
        tvCancel.setOnClickListener(new TipClickListener());
    }

    public interface Callback {
    }

    /**
     * A single listener class serves both buttons and branches on the clicked view's id.
     */
    public class TipClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Cancel closes this dialog and the callback's tracker dialog and does nothing
                // else.
                case R.id.tvCancel:
                    dismiss();
                    ((NewIndexMyPresenterListener) callback).tracker.dismiss();
                    break;
                case R.id.tvConfirm:
                    dismiss();
                    NewIndexMyPresenterListener listener = (NewIndexMyPresenterListener) AvatarTipDialog.this.callback;
                    listener.tracker.dismiss();
                    // The image file path and its storage folder come from AppStoragePaths; the
                    // folder is created if absent before a uri is made for the file.
                    File file = new File(AppStoragePaths.imagePath);
                    File storageDir = new File(AppStoragePaths.getStorageDir());
                    if (!storageDir.exists()) {//创建跟目录
                        storageDir.mkdirs();
                    }
                    // The uri is made through the FileProvider authority for the fragment's
                    // activity, and it is what the camera and album listeners receive.
                    Uri uri = FileProvider.getUriForFile(listener.fragment.getActivity(), "com.pingan.smartcity.iyixing.fileprovider", file);
                    // The pick dialog's inner Dialog and window are set up here from its themeRes,
                    // contentView, topAligned and animationRes fields; the bottom enter animation
                    // is set first so it is applied below.
                    ImagePickDialog dialog = new ImagePickDialog(listener.fragment.getActivity(), R.style.MyDialogStyle, R.layout.dialog_image_pick);
                    dialog.animationRes = R.style.dialog_bottom_enter_anim;
                    FragmentActivity activity = listener.fragment.getActivity();
                    // A themeRes of 0 means the dialog uses the default theme.
                    if (dialog.themeRes == 0) {
                        dialog.dialog = new Dialog(dialog.context);
                    } else {
                        dialog.dialog = new Dialog(dialog.context, dialog.themeRes);
                    }
                    dialog.dialog.setCanceledOnTouchOutside(true);
                    // Android requires requestFeature to come before setContentView and throws
                    // otherwise.
                    dialog.dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.dialog.setContentView(dialog.contentView);
                    Window window = dialog.dialog.getWindow();
                    Display defaultDisplay = window.getWindowManager().getDefaultDisplay();
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    // Width is 80% of the display width, so 1080 px gives 864; gravity pins the
                    // dialog to the top or bottom edge.
                    attributes.width = (int) (defaultDisplay.getWidth() * 0.8);
                    if (dialog.topAligned) {
                        attributes.gravity = Gravity.TOP;
                    } else {
                        attributes.gravity = Gravity.BOTTOM;
                    }
                    int animationRes = dialog.animationRes;
                    // An animation value of zero means no window animation is set.
                    if (animationRes != 0) {
                        window.setWindowAnimations(animationRes);
                    }
                    // The attributes are written back so that the width and gravity take effect.
                    window.setAttributes(attributes);
                    View ownUserView = dialog.contentView.findViewById(R.id.tvOwnUser);
                    LinearLayout llCamera = (LinearLayout) dialog.contentView.findViewById(R.id.llCamera);
                    LinearLayout llAlbum = (LinearLayout) dialog.contentView.findViewById(R.id.llAlbum);
                    // Each action listener gets the pick dialog; the camera and album listeners
                    // also get the activity and the image uri.
                    ownUserView.setOnClickListener(new OwnerActionClickListener(dialog));
                    //相机权限获取
                    llCamera.setOnClickListener(new CameraPermissionClickListener(dialog, activity, uri));
                    llAlbum.setOnClickListener(new PermissionClickListener(dialog, activity, uri));
                    dialog.dialog.show();
                    break;
            }
        }
    }
}
