/*
 * Lists the installed map apps whose package names appear in MapAppHelper.mapPackages, and opens a
 * route in the one the user taps. The constructor scans the installed packages, keeps at most five
 * matches, and builds one of two layouts: a message when nothing matched, or a grid of icon
 * buttons. A tap reads the package name stored as the button's tag and builds a Baidu or Amap link
 * from startLocation and endLocation. Every tap then dismisses the dialog. The setContentView
 * overrides do nothing, so the layout built in the constructor cannot be replaced from outside.
 */
package app.map.navigation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.cconfig.R;

import app.util4.AppUtilsKt;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.LinkedList;
import java.util.List;

public class NavAppChooserDialog extends Dialog {

    public Context context;
    public TextView titleView, cancelButton;
    public LinearLayout appsContainer;
    /**
     * The text fields are read only in the constructor, so changing them after construction does
     * not update the views.
     */
    public String title = "选择您需要打开的应用";
    public String noAppMessage = "您的手机中没有安装地图导航工具，建议您下载高德或百度地图进行导航";
    public String noAppButtonText = "";
    public String buttonText = "";
    public List<MapAppInfo> apps;
    //起始点
    public PlaceLocation startLocation;
    //终点
    public PlaceLocation endLocation;


    public NavAppChooserDialog(Context context, PlaceLocation startLocation, PlaceLocation endLocation) {
        super(context, R.style.positiondialog);
        this.context = context;
        this.startLocation = startLocation;
        this.endLocation = endLocation;
        this.apps = new LinkedList<>();
        // Matches follow the order of mapPackages, not the order of installation, and each package
        // is added at most once because the inner loop breaks on its first hit.
        for (String p : MapAppHelper.mapPackages) {
            // 查找已安装的对应地图应用
            MapAppInfo x = null;
            PackageManager packageManager = context.getPackageManager();
            for (PackageInfo packageInfo : packageManager.getInstalledPackages(0)) {
                if (!p.equals(packageInfo.packageName)) continue;
                x = new MapAppInfo();
                x.name = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                x.packageName = packageInfo.packageName;
                x.icon = packageInfo.applicationInfo.loadIcon(packageManager);
                break;
            }
            if (x == null) continue;
            this.apps.add(x);
        }
        // Keeps the first five matches, so any later entries in mapPackages are dropped.
        if (this.apps.size() > 5) this.apps = this.apps.subList(0, 5);

        View layoutView;
        // With no matching app, the alternate layout shows noAppMessage and a single button that
        // only closes the dialog.
        if (this.apps == null || this.apps.size() == 0) {
            layoutView = LayoutInflater.from(getContext()).inflate(R.layout.ma_dialog_nav_app_chooser2, null);

            this.titleView = (TextView) layoutView.findViewById(R.id.title);
            this.cancelButton = (TextView) layoutView.findViewById(R.id.ma_cancel);
            if (this.titleView != null) this.titleView.setText(this.noAppMessage);
            // noAppButtonText and buttonText default to "", so the cancel button shows no label
            // unless the layout itself provides one.
            if (this.cancelButton != null) this.cancelButton.setText(this.noAppButtonText);
            if (this.cancelButton != null) this.cancelButton.setOnClickListener(this.cancelListener);
        } else {
            layoutView = LayoutInflater.from(getContext()).inflate(R.layout.ma_dialog_nav_app_chooser, null);

            this.titleView = (TextView) layoutView.findViewById(R.id.title);
            this.cancelButton = (TextView) layoutView.findViewById(R.id.ma_cancel);
            if (this.titleView != null) this.titleView.setText(this.title);
            if (this.cancelButton != null) this.cancelButton.setText(this.buttonText);
            if (this.cancelButton != null) this.cancelButton.setOnClickListener(this.cancelListener);
            List<TextView> rows = new LinkedList<>();
            // Unlike the views above, this container is not null-checked, so the layout must
            // contain ma_app_buttons.
            this.appsContainer = (LinearLayout) layoutView.findViewById(R.id.ma_app_buttons);
            this.appsContainer.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < this.apps.size(); i++) {
                MapAppInfo info = this.apps.get(i);
                LinearLayout.LayoutParams bpl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                bpl.setMargins(15, 0, 15, 0);
                bpl.gravity = Gravity.CENTER;
                TextView tv = new TextView(this.context);
                Drawable drawable = info.icon;
                // setCompoundDrawables draws nothing unless the drawable has bounds, so each icon
                // is sized here to a 60 dp square.
                int pxSize = AppUtilsKt.dipToPx(this.context, 60.0f);
                drawable.setBounds(0, 0, pxSize, pxSize);
                tv.setCompoundDrawables(null, drawable, null, null);
                tv.setText(info.name);
                tv.setTextAppearance(this.context, R.style.setting_app_info);
                tv.setLayoutParams(bpl);
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
                tv.setSingleLine(true);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setMaxEms(6);
                // The package name travels on the view's tag, so one shared listener can tell the
                // buttons apart.
                tv.setTag(info.packageName);
                tv.setOnClickListener(this.appClickListener);
                rows.add(tv);
                // Flushes a row every three buttons and after the last one, for example five apps
                // give one row of 3 and a row of 2 flushed at i == 4.
                if (rows.size() == 3 || i == this.apps.size() - 1) {
                    LinearLayout.LayoutParams Param = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    Param.setMargins(0, 30, 0, 0);
                    Param.gravity = Gravity.CENTER;
                    LinearLayout mLlMain = new LinearLayout(this.context);
                    mLlMain.setOrientation(LinearLayout.HORIZONTAL);
                    mLlMain.setGravity(Gravity.CENTER_HORIZONTAL);
                    mLlMain.setLayoutParams(Param);
                    for (TextView button : rows) {
                        mLlMain.addView(button);
                    }
                    this.appsContainer.addView(mLlMain);
                    rows.clear();
                }
            }
        }
        // Calls the superclass directly, because this class's own setContentView overrides ignore
        // their arguments.
        super.setContentView(layoutView);
    }

    /**
     * Left empty so that callers cannot swap out the layout built in the constructor.
     */
    @Override
    public void setContentView(int layoutResID) {

    }

    @Override
    public void setContentView(View view) {

    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {

    }

    @Override
    public void show() {
        // The width is set after super.show() so that getWindow() returns a window with attributes
        // in place, for example a 1080 px wide screen gives 864 px.
        super.show();
        final Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        Display mDisplay = ((WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        mDisplay.getMetrics(mDisplayMetrics);
        lp.width = (int) (mDisplayMetrics.widthPixels * 0.8);// 定义宽度
        mWindow.setAttributes(lp);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor attaches it to each button.
     */
    public View.OnClickListener appClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String packageName = (String) v.getTag();
            if ("com.baidu.BaiduMap".equals(packageName)) {
                Context context2 = context;
                PlaceLocation start = startLocation;
                PlaceLocation end = endLocation;
                // The Baidu route needs both endpoints, so nothing launches if either is null,
                // although the dialog is still dismissed below.
                if (start != null && end != null) {
                    //封装起点
                    if (start.address == null || "".equals(start.address)) {
                        start.address = "";
                    }
                    //封装终点
                    if (end.address == null || "".equals(end.address)) {
                        end.address = "";
                    }
                    // Only this branch passes coordinates through AppUtilsKt.offsetCoordinate, and
                    // the Amap branch sends the raw endLocation values.
                    Coordinate coor = AppUtilsKt.offsetCoordinate(start.latitude, start.longitude);
                    double startLat = coor.latitude;
                    double startLon = coor.longitude;
                    coor = AppUtilsKt.offsetCoordinate(end.latitude, end.longitude);
                    double endLat = coor.latitude;
                    double endLon = coor.longitude;
                    String intentStr = "";
                    //拼接路线意图
                    intentStr = intentStr + "intent://map/direction?";
                    intentStr += ("origin=latlng:" + startLat + ","  + startLon + "|name:" + start.address + "&");
                    intentStr += ("destination=latlng:" + endLat + ","  + endLon + "|name:" + end.address);
                    intentStr += "";
                    try {
                        // Any parse or launch failure is caught and reported with a short toast
                        // rather than thrown.
                        Intent intent = Intent.getIntent(intentStr);
                        context2.startActivity(intent); //启动调用
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context2, "地址解析错误", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if ("com.autonavi.minimap".equals(packageName)) {
                Context context2 = context;
                PlaceLocation end = endLocation;
                if (end != null) {
                    if (end.address == null || "".equals(end.address)) {
                        end.address = "";
                    }
                    try {
                        String link = "androidamap://navi?sourceApplication=慧医&poiname=我的目的地&lat=" + end.latitude
                                + "&lon=" + end.longitude + "&dev=0";
                        Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(link));
                        // Setting the package makes sure the navi link opens in Amap and not in
                        // some other handler.
                        intent.setPackage("com.autonavi.minimap");
                        context2.startActivity(intent); //启动调用
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context2, "地址解析错误", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // Runs for every tap, including unknown tags and failed launches.
            NavAppChooserDialog.this.dismiss();
        }
    };

    public View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NavAppChooserDialog.this.dismiss();
        }
    };
}
