/*
 * Builds a user profile screen: a header showing the avatar, name and real-name status, plus a
 * grouped list and two grids of menu entries that open modules when tapped. onCreateView binds
 * views, picks one of three header states from ZjsyApplication.instance.getUserType2() and
 * installs messageHandler2 as the application's mainHandler so other code can ask for header
 * updates. Network calls (user info, avatar check, menu list, template list) go out through
 * requestHelper, and their results are handled in onPostHandle2 under the same request codes. Menu
 * layouts come from PreferenceStore and are rebuilt only when the stored template or menu version
 * differs from the fragment's cached copy.
 */
package com.pingan.smartcity.iyixing.newindex.fragments;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ixlavik.intelligenceportal.IpApplication;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.activities.auth.AuthMainActivity;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.framework.BaseFragment;
import com.pingan.smartcity.iyixing.model.main.city.MenuBean;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityMainName;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityModuleEntity;
import com.pingan.smartcity.iyixing.utils.view.MyGridView;
import com.pingan.smartcity.iyixing.utils.view.MyListView;

import app.util.common.CommonUtils;
import app.web.BitmapHelper;
import app.prefs.PreferenceStore;
import app.city.adapter.CityMainListAdapter;
import app.city.adapter.CityMainSubtitleAdapter;
import app.ui.adapter.ModuleAdapter;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.home.operate.NewIndexMyPresenterListener;
import app.home.operate.NewIndexMyRefreshListener;
import app.home.operate.NewIndexMyPullRefreshListener;
import app.util5.MessageRouter;
import app.util5.prefs.UserPrefs;
import app.ui.dialog2.AvatarTipDialog;
import app.util4.AppUtilsKt;
import app.util2.TextHelper;
import app.cache.CacheHelper;
import app.json.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds both the view references and the request state, so every builder and handler runs against
 * the views bound in onCreateView and must not be called before it.
 */
public class NewIndexMyFragment extends BaseFragment
  implements View.OnClickListener
{
  public CityMainListAdapter homeListAdapter;
  public MyListView homeListView;

  @SuppressLint({"HandlerLeak"})
  Handler messageHandler = new Handler()
  {
    @Override
    public void handleMessage(Message message)
    {
      super.handleMessage(message);
    }
  };

  // 0: avatar changed, 1: open a module after the user info is reloaded,
  // 2: authentication state changed, 3: reload the user info
  @SuppressLint({"HandlerLeak"})
  public Handler messageHandler2 = new Handler()
  {
    @Override
    public void handleMessage(Message message)
    {
      // Dispatches on message.what as listed above; other values are ignored.
      int what = message.what;
      if (what == 0) {
        showAvatar(NewIndexMyFragment.this, UserPrefs.getInstance(getActivity()).getUserValue("user_avatorurl"));
      }
      else if (what == 1) {
        // obj must be a String array; with fewer than two elements the pending action is left
        // unchanged, but the user info is still reloaded.
        String[] values = (String[]) message.obj;
        // The pending action and parameter are consumed in onPostHandle2 after the user info reply
        // arrives, so the module opens only once the profile has been stored.
        if (values.length >= 2) {
          pendingAction = values[0];
          pendingParam = values[1];
        }
        refreshUserInfo(NewIndexMyFragment.this);
      }
      else if (what == 2) {
        // Repeats the three header states from onCreateView. A type of "1" hides the auth row,
        // disables pull-to-refresh and makes the avatar icon unclickable.
        if ("1".equals(ZjsyApplication.instance.getUserType2())) {
          refreshLayout.setEnabled(false);
          authedLayout.setVisibility(View.VISIBLE);
          authLayout.setVisibility(View.GONE);
          settingIcon.setClickable(false);
        }
        else if ("-1".equals(ZjsyApplication.instance.getUserType2())) {
          authedLayout.setVisibility(View.GONE);
          authLayout.setVisibility(View.VISIBLE);
          authLayout.setClickable(true);
          settingIcon.setClickable(true);
          refreshLayout.setEnabled(true);
          authStatusText.setText("请点击实名认证");
          statusLayout.setBackgroundResource(2131165479);
          statusIcon.setImageResource(2131166200);
          refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
              refreshUserInfo(NewIndexMyFragment.this);
              requestTemplateData();
              requestMenuData();
              refreshMenuIfChanged();
            }
          });
        }
        else {
          authedLayout.setVisibility(View.GONE);
          authLayout.setVisibility(View.VISIBLE);
          authLayout.setClickable(false);
          settingIcon.setClickable(true);
          refreshLayout.setEnabled(true);
          authStatusText.setText("已实名认证");
          statusLayout.setBackgroundResource(2131165469);
          statusIcon.setImageResource(2131165988);
          refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
              refreshUserInfo(NewIndexMyFragment.this);
              requestTemplateData();
              requestMenuData();
              refreshMenuIfChanged();
            }
          });
        }
        // Runs for all three branches, so even type "1" triggers a user info request here, unlike
        // onCreateView.
        refreshUserInfo(NewIndexMyFragment.this);
      }
      else if (what == 3) {
        refreshUserInfo(NewIndexMyFragment.this);
      }
    }
  };
  public HttpRequester requestHelper;
  public View rootView;
  public SwipeRefreshLayout refreshLayout;
  public RelativeLayout settingLayout;
  public TextView userNameText;
  public ImageView settingIcon;
  public RelativeLayout avatarLayout;

  public LinearLayout authedLayout;
  public LinearLayout authLayout;
  public TextView loginText;
  private HashMap<String, ZjsyCityModuleEntity> moduleMaps = new HashMap();
  public MyGridView topGridView;
  public CityMainSubtitleAdapter topGridAdapter;
  public TextView authStatusText;
  public LinearLayout statusLayout;
  public ImageView statusIcon;
  public MyGridView middleGridView;
  public ModuleAdapter middleGridAdapter;

  /**
   * Module code and optional parameter queued by handler message 1; empty means nothing is
   * pending.
   */
  public String pendingAction = "";
  public String pendingParam = "";
  /**
   * Last template and menu versions that the three menus were built from; both start empty so the
   * first refreshMenuIfChanged always builds.
   */
  public String cachedTemplateVersion = "";
  public String cachedMenuVersion = "";

  /**
   * Loads a URL into settingIcon through the application's scaledImageLoader; the avatar container
   * is made visible even when there is no URL.
   */
  public final void loadAvatar(String url) {
    avatarLayout.setVisibility(View.VISIBLE);

    if ((url == null) || (url.equals(""))) {
      return;
    }
    ZjsyApplication.instance.scaledImageLoader.get(url, new ImageLoader.ImageListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
      }

      @Override
      public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
        // Volley's ImageLoader may call onResponse with a null bitmap before loading finishes, so
        // only a real bitmap replaces the icon; errors are ignored and the icon keeps its current
        // image.
        if (container.getBitmap() == null) {
          return;
        }
        settingIcon.setImageBitmap(BitmapHelper.toAvatarBitmap(container.getBitmap()));
      }
    });
  }

  /**
   * Checks first so that a reply arriving while no refresh is running leaves the spinner state
   * untouched.
   */
  public final void stopRefreshing()
  {
    if (this.refreshLayout.isRefreshing())
    {
      this.refreshLayout.setRefreshing(false);
    }
  }

  /**
   * Builds the grouped list: the stored layout is an array of groups, each group an array of {key,
   * name} objects. Each key is looked up in the application's module table; known modules supply
   * code, title, link, icon, type, id and password flag, while unknown keys keep their layout name
   * with empty fields. If the loader returns null, the length call throws and the catch leaves the
   * current adapter untouched.
   */
  public final void buildHomeList() {
    try {
      final List<ZjsyCityMainName> items = new ArrayList<>();
      JSONArray groups = loadHomeMenu();
      int groupCount = groups.length();
      for (int i = 0; i < groupCount; i++) {
        // Each group is reparsed from its string form, so a group that is not itself a JSON array
        // throws and stops the whole build.
        JSONArray group = new JSONArray(groups.get(i).toString());
        int count = group.length();
        for (int j = 0; j < count; j++)
        {
          String key = group.optJSONObject(j).optString("key");
          ZjsyCityModuleEntity entity = ZjsyApplication.instance.getCityModule(key);
          if (entity == null) {
            ZjsyCityMainName name = new ZjsyCityMainName(key, 2131165511, group.optJSONObject(j).optString("name"));
            name.setMoudleUrl("");
            name.setMoudlePicUrl("");
            name.setMoudleType("");
            name.setCityClassid("");
            name.setIsPassword("");
            items.add(name);
            // Position marks where an item sits in its group: 1 for a lone item, 2 for the first,
            // 3 for the last, 0 in between. For a group of four items the values are 2, 0, 0, 3;
            // for two items they are 2, 3.
            if (count == 1) {
              name.setPosition(1);
            } else if (count == 2) {
              if (j == 0) {
                name.setPosition(2);
              }
              else {
                name.setPosition(3);
              }
            } else {
              if (j == 0) {
                name.setPosition(2);
              } else if (j == count - 1) {
                name.setPosition(3);
              } else {
                name.setPosition(0);
              }
            }
            // The last item of every group gets the line flag, which marks group boundaries in the
            // flat list.
            if (j == count - 1) {
              name.setLine(true);
            }
          } else {
            ZjsyCityMainName name = new ZjsyCityMainName(entity.getMenuCode(), 2131165511, entity.getMenuName());
            name.setMoudleUrl(entity.getMenuHref());
            name.setMoudlePicUrl(entity.getAndroidIcon());
            name.setMoudleType(entity.getMenuType());
            name.setCityClassid(entity.getId());
            name.setIsPassword(entity.getIsPassword());
            items.add(name);
            if (count == 1) {
              name.setPosition(1);
            } else if (count == 2) {
              if (j == 0) {
                name.setPosition(2);
              }
              else {
                name.setPosition(3);
              }
            } else {
              if (j == 0) {
                name.setPosition(2);
              } else if (j == count - 1) {
                name.setPosition(3);
              } else {
                name.setPosition(0);
              }
            }
            if (j == count - 1) {
              name.setLine(true);
            }
          }
        }
      }

      // An existing adapter gets the new list and a change notification instead of being replaced,
      // which keeps the list view's adapter instance stable across refreshes.
      if (this.homeListAdapter != null) {
        this.homeListAdapter.items = items;
        this.homeListAdapter.notifyDataSetChanged();
      } else {
        this.homeListAdapter = new CityMainListAdapter(getActivity(), items);
        this.homeListView.setAdapter(this.homeListAdapter);
      }
      // The listener is re-set on every build so that click positions index into the same items
      // list the adapter now shows.
      this.homeListView.setOnItemClickListener(
              new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          openItem(NewIndexMyFragment.this, items, position, 2131231539);
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds the top grid from a flat array of {key, name, subtitle} objects using the same lookup
   * and fallback as the grouped list. Only the last entry gets the line flag, and no position is
   * set.
   */
  public final void buildTopGrid() {
    try {
      final List<ZjsyCityMainName> items = new ArrayList<>();
      JSONArray menus = loadTopMenu();
      int count = menus.length();
      for (int i = 0; i < count; i++) {
        String key = menus.optJSONObject(i).optString("key");
        ZjsyCityModuleEntity entity = ZjsyApplication.instance.getCityModule(key);
        if (entity == null)
        {
          ZjsyCityMainName name = new ZjsyCityMainName(key, 2131165511, menus.optJSONObject(i).optString("name"));
          name.setMoudleUrl("");
          name.setMoudlePicUrl("");
          name.setMoudleType("");
          name.setCityClassid("");
          name.setIsPassword("");
          // The subtitle always comes from the layout entry, even when a module entity supplies
          // the other fields.
          name.setSubtitle(menus.optJSONObject(i).optString("subtitle"));
          items.add(name);
          if (i == count - 1)
            name.setLine(true);
        }
        else {
          ZjsyCityMainName name = new ZjsyCityMainName(entity.getMenuCode(), 2131165511, entity.getMenuName());
          name.setMoudleUrl(entity.getMenuHref());
          name.setMoudlePicUrl(entity.getAndroidIcon());
          name.setMoudleType(entity.getMenuType());
          name.setCityClassid(entity.getId());
          name.setIsPassword(entity.getIsPassword());
          name.setSubtitle(menus.optJSONObject(i).optString("subtitle"));
          items.add(name);
          if (i == count - 1)
            name.setLine(true);
        }
      }
      if (this.topGridAdapter != null) {
        this.topGridAdapter.items = items;
        this.topGridAdapter.notifyDataSetChanged();
      } else {
        this.topGridAdapter = new CityMainSubtitleAdapter(getActivity(), items);
        this.topGridView.setAdapter(this.topGridAdapter);
      }
      this.topGridView.setOnItemClickListener(
              new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          openItem(NewIndexMyFragment.this, items, position, 2131231482);
        }
      });
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Builds the middle grid from a flat layout array with the same lookup rules, but without
   * subtitles and through ModuleAdapter, whose list field is modules rather than items.
   */
  public final void buildMiddleGrid() {
    try {
      final List<ZjsyCityMainName> items = new ArrayList<>();
      JSONArray menus = loadMiddleMenu();
      int count = menus.length();
      for (int i = 0; i < count; i++) {
        String key = menus.optJSONObject(i).optString("key");
        ZjsyCityModuleEntity entity = ZjsyApplication.instance.getCityModule(key);
        if (entity == null)
        {
          ZjsyCityMainName name = new ZjsyCityMainName(key, 2131165511, menus.optJSONObject(i).optString("name"));
          name.setMoudleUrl("");
          name.setMoudlePicUrl("");
          name.setMoudleType("");
          name.setCityClassid("");
          name.setIsPassword("");
          items.add(name);
          if (i == count - 1)
            name.setLine(true);
        }
        else {
          ZjsyCityMainName name = new ZjsyCityMainName(entity.getMenuCode(), 2131165511, entity.getMenuName());
          name.setMoudleUrl(entity.getMenuHref());
          name.setMoudlePicUrl(entity.getAndroidIcon());
          name.setMoudleType(entity.getMenuType());
          name.setCityClassid(entity.getId());
          name.setIsPassword(entity.getIsPassword());
          items.add(name);
          if (i == count - 1)
            name.setLine(true);
        }
      }
      if (this.middleGridAdapter != null) {
        this.middleGridAdapter.modules = items;
        this.middleGridAdapter.notifyDataSetChanged();
      } else {
        this.middleGridAdapter = new ModuleAdapter(getActivity(), items);
        this.middleGridView.setAdapter(this.middleGridAdapter);
      }
      this.middleGridView.setOnItemClickListener(
              new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          openItem(NewIndexMyFragment.this, items, position, 2131231483);
        }
      });
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Static wrapper so the anonymous handler can reach the instance method through an explicit
   * fragment reference.
   */
  public static void showAvatar(NewIndexMyFragment fragment, String url) {
    fragment.loadAvatar(url);
  }

  public static void refreshUserInfo(NewIndexMyFragment fragment) {
    fragment.requestUserInfo();
  }

  /**
   * Resolves a tapped entry and routes it through MessageRouter with its key, the id of the list
   * or grid it came from, and the host activity.
   */
  public static void openItem(NewIndexMyFragment fragment, List<ZjsyCityMainName> items, int position, int viewId)
  {
    ZjsyCityMainName item = items.get(position);
    ZjsyCityModuleEntity entity = ZjsyApplication.instance.getCityModule(items.get(position).getKey());
    // Entries whose key has no module entity, such as layout placeholders, do nothing when tapped.
    if (entity != null) {
      MessageRouter router = MessageRouter.getInstance();
      "1".equals(entity.getIsPassword());
      router.dispatch(item.getKey(), viewId, fragment.getActivity());
    }
  }

  @Override
  public void onClick(View view)
  {
    // Ids are compared against those used in findViewById: the settings row opens the kyx_setting
    // module, the login text starts login, the avatar icon asks whether the avatar may be changed,
    // and the auth row opens real-name authentication.
    if (view.getId() == 2131231538)
    {
      AppUtilsKt.openModule(getActivity(), "kyx_setting");
    }
    else if (view.getId() == 2131232640) {
      ZjsyApplication.instance.startLoginWithModule(getActivity(), "");
    }
    else if (view.getId() == 2131231533)
    {
      // Sends request 100153; onPostHandle2 shows AvatarTipDialog when the reply's body has
      // modifiable set to true, and a toast otherwise.
      HashMap params = TextHelper.mapOfOne("ss", "");
      this.requestHelper.sendRequest(100153, params);
    } else if (view.getId() == 2131231577) {
      startActivity(new Intent(getActivity(), AuthMainActivity.class));
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated without a parent, so layout parameters from the container are not applied to the
    // root view.
    this.rootView = inflater.inflate(2131427718, null);

    // The requester is given the base fragment's handler, not either handler declared in this
    // class.
    this.requestHelper = new HttpRequester(getActivity(), super.messageHandler);

    // Publishes messageHandler2 so other code can post the header messages; onDestroy clears it so
    // no messages reach a destroyed fragment.
    ZjsyApplication.instance.mainHandler = this.messageHandler2;

    this.homeListView = ((MyListView)this.rootView.findViewById(2131231539));
    this.topGridView = ((MyGridView)this.rootView.findViewById(2131231482));
    this.middleGridView = ((MyGridView)this.rootView.findViewById(2131231483));
    this.settingLayout = ((RelativeLayout)this.rootView.findViewById(2131231538));
    this.userNameText = ((TextView)this.rootView.findViewById(2131231536));
    this.settingIcon = ((ImageView)this.rootView.findViewById(2131231533));
    this.avatarLayout = ((RelativeLayout)this.rootView.findViewById(2131231537));

    this.authStatusText = ((TextView)this.rootView.findViewById(2131232239));

    this.settingIcon.setOnClickListener(this);
    this.settingLayout.setOnClickListener(this);
    this.authedLayout = ((LinearLayout)this.rootView.findViewById(2131231611));
    this.authLayout = ((LinearLayout)this.rootView.findViewById(2131231577));

    this.loginText = ((TextView)this.rootView.findViewById(2131232640));
    this.statusLayout = ((LinearLayout)this.rootView.findViewById(2131231594));
    this.statusIcon = ((ImageView)this.rootView.findViewById(2131231274));
    this.loginText.setOnClickListener(this);
    this.authLayout.setOnClickListener(this);
    this.refreshLayout = ((SwipeRefreshLayout)this.rootView.findViewById(2131232102));
    this.refreshLayout.setColorSchemeResources(2131034631);

    // The initial header state comes from the user type held by the application; messageHandler2
    // message 2 applies the same states later.
    if ("1".equals(ZjsyApplication.instance.getUserType2())) {
      this.refreshLayout.setEnabled(false);
      this.authedLayout.setVisibility(View.VISIBLE);
      this.authLayout.setVisibility(View.GONE);
      this.settingIcon.setClickable(false);
    }
    else if ("-1".equals(ZjsyApplication.instance.getUserType2())) {
      this.authedLayout.setVisibility(View.GONE);
      this.authLayout.setVisibility(View.VISIBLE);
      this.authLayout.setClickable(true);
      this.settingIcon.setClickable(true);
      this.refreshLayout.setEnabled(true);
      this.authStatusText.setText("请点击实名认证");
      this.statusLayout.setBackgroundResource(2131165479);
      this.statusIcon.setImageResource(2131166200);
      this.refreshLayout.setOnRefreshListener(
              new NewIndexMyRefreshListener(this));
    }
    else {
      this.authedLayout.setVisibility(View.GONE);
      this.authLayout.setVisibility(View.VISIBLE);
      this.authLayout.setClickable(false);
      this.settingIcon.setClickable(true);
      this.refreshLayout.setEnabled(true);
      this.authStatusText.setText("已实名认证");
      this.statusLayout.setBackgroundResource(2131165469);
      this.statusIcon.setImageResource(2131165988);
      this.refreshLayout.setOnRefreshListener(
              new NewIndexMyPullRefreshListener(this));
    }
    // Builds the menus from stored data right away, before any network reply arrives.
    refreshMenuIfChanged();
    // Type "1" users show only the authed layout, so no user info is fetched at creation.
    if (!"1".equals(ZjsyApplication.instance.getUserType2())) {
      requestUserInfo();
    }
    return this.rootView;
  }

  @Override
  public void onDestroy()
  {
    // Cleared before super.onDestroy so that the application stops routing messages to this
    // fragment's views.
    ZjsyApplication.instance.mainHandler = null;

    super.onDestroy();
  }

  @Override
  public void onPostHandle2(int requestCode, Object response, int resultCode, String message)
  {
    // On success each request code has its own handling; on failure only the refresh spinner, the
    // wait dialog and the avatar-check toast are handled.
    if (AppUtilsKt.isSuccessCode(resultCode))
    {
      new JsonParser();
      switch (requestCode)
      {
      case 100009:
        // The cast throws if the host activity is not a BaseActivity; the catch lets the rest of
        // the user info handling go on.
        try
        {
          ((BaseActivity)getActivity()).dismissWaitDialog();
        } catch (Exception e) {
          e.printStackTrace();
        }
        stopRefreshing();
        // Copies the profile fields into UserPrefs first, because the header and the later cache
        // writes read them back from there.
        JSONObject body = ((ApiResult)response).rawJson.optJSONObject("body");
        UserPrefs.getInstance(getActivity()).putUserValue("user_name", body.optString("name"));
        UserPrefs.getInstance(getActivity()).putUserValue("user_idcard", body.optString("idcard"));
        UserPrefs.getInstance(getActivity()).putUserValue("user_phone", body.optString("phone"));
        UserPrefs.getInstance(getActivity()).putUserValue("user_avatorurl", body.optString("avatar"));
        UserPrefs.getInstance(getActivity()).putUserValue("user_roleId", body.optString("roleId"));
        UserPrefs.getInstance(getActivity()).putValue("user_id", body.optString("id"));
        UserPrefs.getInstance(getActivity()).putUserValue("isAuth", body.optString("isAuth"));
        UserPrefs.getInstance(getActivity()).putValue("isPwd", body.optString("isPwd"));
        String phone = UserPrefs.getInstance(getActivity()).getUserValue("user_phone");

        if (!TextUtils.isEmpty(UserPrefs.getInstance(getActivity()).getValue("openid_" + phone))) {
          UserPrefs.getInstance(getActivity()).putValue("openid_" + phone, UserPrefs.getInstance(getActivity()).getValue("user_openid"));
        }
        // isAuth "0" sets user type "-1" and shows the masked phone as the name; "1" sets type "0"
        // and shows the real name. Any other value leaves the header text unchanged.
        if (UserPrefs.getInstance(getActivity()).getUserValue("isAuth").equals("0")) {
          ZjsyApplication.instance.setUserType2("-1");
          this.userNameText.setText(AppUtilsKt.maskPhone(body.optString("phone")));
          this.authStatusText.setText("请点击实名认证");
          this.statusLayout.setBackgroundResource(2131165479);
          this.statusIcon.setImageResource(2131166200);
          this.authLayout.setClickable(true);
        }
        else if (UserPrefs.getInstance(getActivity()).getUserValue("isAuth").equals("1")) {
          ZjsyApplication.instance.setUserType2("0");
          this.userNameText.setText(body.optString("name"));
          this.authStatusText.setText("已实名认证");
          this.authLayout.setClickable(false);
          this.statusLayout.setBackgroundResource(2131165469);
          this.statusIcon.setImageResource(2131165988);
        }
        // The avatar is loaded from the reply field directly, not from the stored preference.
        loadAvatar(body.optString("avatar"));

        Application application = IpApplication.getInstance();
        String idNumber = UserPrefs.getInstance(getActivity()).getUserValue("user_idcard");
        // Mode 0 is Context.MODE_PRIVATE; commit writes synchronously before the next step.
        SharedPreferences.Editor editor = application.getSharedPreferences("data", 0).edit();
        editor.putString("idNumber", idNumber);
        editor.commit();

        IpApplication ipApplication = IpApplication.getInstance();
        String userName = UserPrefs.getInstance(getActivity()).getUserValue("user_name");
        // A null user name is stored as an empty string so the cache entry is always written.
        if (userName != null) {
          CacheHelper.put(ipApplication, "userName", userName);
        } else {
          CacheHelper.put(ipApplication, "userName", "");
        }

        IpApplication.getInstance().setUserId(
                UserPrefs.getInstance(getActivity()).getValue("user_id"));
        // Runs the module queued by handler message 1: without a parameter it goes through
        // openModule, otherwise through openModuleIfLogin. Both fields are then reset so the same
        // module is not opened again on a later reload.
        if (!TextUtils.isEmpty(this.pendingAction)) {
          if (TextUtils.isEmpty(this.pendingParam))
            AppUtilsKt.openModule(getActivity(), this.pendingAction);
          else {
            AppUtilsKt.openModuleIfLogin(getActivity(), this.pendingAction, this.pendingParam);
          }
          this.pendingAction = "";
          this.pendingParam = "";
        }

        break;
      case 100153:
        // A reply whose body lacks modifiable counts as false and falls through to the toast with
        // the server message.
        if (((ApiResult)response).rawJson.optJSONObject("body").optBoolean("modifiable")) {
          AvatarTipDialog dialog =
                  new AvatarTipDialog(getActivity());
          dialog.show();
          dialog.callback = new NewIndexMyPresenterListener(this, dialog);
          break;
        }
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        break;
      case 100031:
        try
        {
          stopRefreshing();
          ApiResult result = (ApiResult)response;
          // The reply is handed to the shared handler, after which refreshMenuIfChanged rebuilds
          // the menus if it stored a new version.
          AppUtilsKt.handleMenuListResponse(getActivity(), result);
          refreshMenuIfChanged();
        }
        catch (Exception e)
        {
          // Clearing the stored menu version means the next requestMenuData sends an empty
          // version, and the next refreshMenuIfChanged sees a changed version and rebuilds.
          PreferenceStore.getInstance(getActivity()).putUserValue("menuVersion", "");
          e.printStackTrace();
        }
        break;
      case 100032:
        try
        {
          stopRefreshing();
          ApiResult result = (ApiResult)response;
          AppUtilsKt.handleTemplateListResponse(getActivity(), result);
          refreshMenuIfChanged();
        }
        catch (Exception e)
        {
          // Same recovery as for the menu list, applied to the template version.
          PreferenceStore.getInstance(getActivity()).putUserValue("templateVersion", "");
          e.printStackTrace();
        }
        break;
      default:
        break;
      }
    }
    else
    {
      // The spinner is stopped for every failed request code, including codes with no case below.
      stopRefreshing();
      switch (requestCode)
      {
      case 100009:
        try
        {
          ((BaseActivity)getActivity()).dismissWaitDialog();
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      case 100153:
        // An empty error message is replaced by a fixed fallback text so the toast is never blank.
        if (TextUtils.isEmpty(message)) {
          message = "连接失败";
        }
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * Signs the request by hashing the string built from the timestamp and sign_type with MD5 before
   * adding sign, so the signature is not part of its own input; the reply is handled as code
   * 100009.
   */
  public final void requestUserInfo() {
    HashMap params = new HashMap();
    params.put("t", AppUtilsKt.getTimestamp());
    params.put("sign_type", "md5");
    String sign = CommonUtils.md5Hex(AppUtilsKt.buildSignString(params));
    params.put("sign", sign);
    this.requestHelper.sendRequest(100009, params);
  }

  // Rebuilds the menus when the cached template or menu version changed.
  public final boolean refreshMenuIfChanged()
  {
    // Rebuilds when either cached version is empty or differs from the stored one. For example,
    // with cached "3" and stored "4" the menus are rebuilt and both cached values become the
    // stored ones.
    if ((TextUtils.isEmpty(this.cachedTemplateVersion)) ||
            (!this.cachedTemplateVersion.equals(PreferenceStore.getInstance(getActivity()).getUserValue("templateVersion"))) ||
            (TextUtils.isEmpty(this.cachedMenuVersion)) ||
            (!this.cachedMenuVersion.equals(PreferenceStore.getInstance(getActivity()).getUserValue("menuVersion")))) {
      // The cached versions are updated before building, so a build that fails inside its own
      // catch is not retried until the stored version changes again.
      this.cachedTemplateVersion = PreferenceStore.getInstance(getActivity()).getUserValue("templateVersion");
      this.cachedMenuVersion = PreferenceStore.getInstance(getActivity()).getUserValue("menuVersion");

      try
      {
        buildHomeList();
        buildTopGrid();
        buildMiddleGrid();
      } catch (Exception e) {
        // Clearing the stored template version forces a rebuild on the next call: either the
        // cached value now differs from the empty one, or it is empty itself.
        PreferenceStore.getInstance(getActivity()).putUserValue("templateVersion", "");
        e.printStackTrace();
      }
    }

    boolean ready;
    try
    {
      // The return value does not say whether a rebuild happened; it reports the shared readiness
      // check, and any exception counts as not ready.
      ready = AppUtilsKt.isMenuDataReady(getActivity());
    } catch (Exception e) {
      e.printStackTrace();
      ready = false;
    }
    return ready;
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser)
  {
    super.setUserVisibleHint(isVisibleToUser);

    if (isVisibleToUser) {
      // When the menu data is not ready, both the menu and template lists are requested; their
      // replies call refreshMenuIfChanged again.
      if (!refreshMenuIfChanged()) {
        requestMenuData();
        requestTemplateData();
      }

      // The null check covers visibility changes that arrive before onCreateView has bound the
      // views; an empty name means user info has not been shown yet.
      if ((this.userNameText != null) && (TextUtils.isEmpty(this.userNameText.getText().toString()))
              && (!"1".equals(ZjsyApplication.instance.getUserType2()))) {
        requestUserInfo();
      }
    }
  }

  /**
   * Sends the stored menu version along with the timestamp and openid; the reply is handled as
   * code 100031.
   */
  public final void requestMenuData() {
    HashMap params = new HashMap();

    params.put("t", AppUtilsKt.getTimestamp());
    params.put("openid", UserPrefs.getInstance(ZjsyApplication.instance).getValue("user_openid"));

    // Sending the stored version lets the server compare it with its own; after a failed parse it
    // is empty (see onPostHandle2).
    params.put("menuVersion", PreferenceStore.getInstance(getActivity()).getUserValue("menuVersion"));

    TextHelper.putEncoded(params, "sign_type", "md5", params, "sign");
    this.requestHelper.sendRequest(100031, params);
  }

  public final void requestTemplateData() {
    HashMap params = new HashMap();
    params.put("t", AppUtilsKt.getTimestamp());
    params.put("sign_type", "md5");
    // Also sends user id and openid; the stored template version is added last, and the reply is
    // handled as code 100032.
    params.put("userId", UserPrefs.getInstance(getActivity()).getValue("user_id"));

    params.put("openid", UserPrefs.getInstance(ZjsyApplication.instance).getValue("user_openid"));

    TextHelper.putEncoded(params, "templateVersion", PreferenceStore.getInstance(getActivity()).getUserValue("templateVersion"), params, "sign");

    this.requestHelper.sendRequest(100032, params);
  }

  /**
   * Returns the top grid layout, falling back to a fixed two-entry array when the stored value is
   * missing or empty, and reloads the module table from the stored menu as a side effect.
   */
  public JSONArray loadTopMenu()
  {
    JsonParser parser = new JsonParser();
    try {
      String layout = PreferenceStore.getInstance(getActivity()).getUserValue("my_top");
      String menu = PreferenceStore.getInstance(getActivity()).getUserValue("menu");
      if ((layout == null) || (layout.equals(""))) {
        layout = "[{\"name\":\"社保\",\"key\":\"yx_sb\"},{\"name\":\"医保\",\"key\":\"yx_yb\"}]";
      }
      // A non-empty menu list replaces the whole shared cityModules map keyed by menu code; an
      // empty list leaves the previous map in place.
      if ((menu != null) && (!menu.equals(""))) {
        List entities = ((MenuBean)parser.fromJson(menu, MenuBean.class)).getZjsyCityModuleEntities();
        int size = entities.size();
        // Each of the three loaders does this, so one full rebuild reparses the same stored menu
        // three times.
        if (size > 0) {
          ZjsyApplication.cityModules.clear();
          for (int i = 0; i < size; i++) {
            ZjsyApplication.cityModules.put(((ZjsyCityModuleEntity)entities.get(i)).getMenuCode(), (ZjsyCityModuleEntity)entities.get(i));
          }
        }
      }
      // Any parse failure, of the layout or of the menu, returns null, which the calling builder
      // turns into a caught exception.
      return new JSONArray(layout);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Returns the grouped list layout, an array of arrays, with a fixed single-group fallback and
   * the same module table reload as the other loaders.
   */
  public JSONArray loadHomeMenu()
  {
    JsonParser parser = new JsonParser();
    try {
      String layout = PreferenceStore.getInstance(getActivity()).getUserValue("homelist");
      String menu = PreferenceStore.getInstance(getActivity()).getUserValue("menu");
      if ((layout == null) || (layout.equals(""))) {
        layout = "[[{\"name\":\"好友推荐\",\"key\":\"yx_hytj\"},{\"name\":\"意见反馈\",\"key\":\"yx_yjfk\"},{\"name\":\"客服热线\",\"key\":\"yx_kfrx\"}]]";
      }
      if ((menu != null) && (!menu.equals(""))) {
        List entities = ((MenuBean)parser.fromJson(menu, MenuBean.class)).getZjsyCityModuleEntities();
        int size = entities.size();
        if (size > 0) {
          ZjsyApplication.cityModules.clear();
          for (int i = 0; i < size; i++) {
            ZjsyApplication.cityModules.put(((ZjsyCityModuleEntity)entities.get(i)).getMenuCode(), (ZjsyCityModuleEntity)entities.get(i));
          }
        }
      }
      return new JSONArray(layout);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Returns the middle grid layout, with a fixed five-entry fallback, and reloads the module table
   * the same way.
   */
  public JSONArray loadMiddleMenu()
  {
    JsonParser parser = new JsonParser();
    try {
      String layout = PreferenceStore.getInstance(getActivity()).getUserValue("my_mid");
      String menu = PreferenceStore.getInstance(getActivity()).getUserValue("menu");
      if ((layout == null) || (layout.equals(""))) {
        layout = "[{\"name\":\"我的证照\",\"key\":\"yx_wdzz\"},{\"name\":\"我的收藏\",\"key\":\"yx_wdsc\"},{\"name\":\"我的订单\",\"key\":\"yx_wddd\"},{\"name\":\"我的办件\",\"key\":\"yx_wdbj\"},{\"name\":\"适老专区\",\"key\":\"yx_slzq\"}]";
      }
      if ((menu != null) && (!menu.equals(""))) {
        List entities = ((MenuBean)parser.fromJson(menu, MenuBean.class)).getZjsyCityModuleEntities();
        int size = entities.size();
        if (size > 0) {
          ZjsyApplication.cityModules.clear();
          for (int i = 0; i < size; i++) {
            ZjsyApplication.cityModules.put(((ZjsyCityModuleEntity)entities.get(i)).getMenuCode(), (ZjsyCityModuleEntity)entities.get(i));
          }
        }
      }
      return new JSONArray(layout);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }
}
