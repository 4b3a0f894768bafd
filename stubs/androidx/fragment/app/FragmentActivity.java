// Stand-in for androidx.fragment.app.FragmentActivity: an Activity that hosts androidx fragments.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Drives its fragments from the activity's lifecycle callbacks and routes results and permission
 * answers to the asking fragment, packing its list position plus one into a request code's upper
 * 16 bits.
 */
public class FragmentActivity extends Activity {
    final FragmentManager mFragments = new FragmentManager(this);
    /** Fragments waiting for an activity result; request index i is stored as (i + 1) << 16. */
    final ArrayList<Fragment> mRequestFragments = new ArrayList<Fragment>();

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved state is not passed to the fragments, so unlike the library no fragment is
        // restored when the activity is recreated.
        mFragments.dispatchState(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.dispatchState(Fragment.ACTIVITY_CREATED);
        mFragments.executePendingTransactions();
        mFragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFragments.executePendingTransactions();
        mFragments.dispatchState(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        mFragments.dispatchState(Fragment.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        mFragments.dispatchState(Fragment.ACTIVITY_CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mFragments.dispatchState(Fragment.INITIALIZING);
        super.onDestroy();
    }

    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (requestCode == -1) {
            startActivityForResult(intent, -1);
            return;
        }
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
        int index = mRequestFragments.indexOf(fragment);
        if (index < 0) {
            mRequestFragments.add(fragment);
            index = mRequestFragments.size() - 1;
        }
        startActivityForResult(intent, ((index + 1) << 16) + requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = requestCode >> 16;
        if (index != 0 && index <= mRequestFragments.size()) {
            mRequestFragments.get(index - 1).onActivityResult(requestCode & 0xffff, resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    void requestPermissionsFromFragment(Fragment fragment, String[] permissions, int requestCode) {
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
        int index = mRequestFragments.indexOf(fragment);
        if (index < 0) {
            mRequestFragments.add(fragment);
            index = mRequestFragments.size() - 1;
        }
        requestPermissions(permissions, ((index + 1) << 16) + requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int index = (requestCode >> 16) & 0xffff;
        if (index != 0 && index <= mRequestFragments.size()) {
            mRequestFragments.get(index - 1).onRequestPermissionsResult(requestCode & 0xffff, permissions, grantResults);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** Builds the fragment of a layout's fragment tag (class or android:name, android:id, android:tag). */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (!"fragment".equals(name)) {
            return super.onCreateView(parent, name, context, attrs);
        }
        String fname = attrs.getAttributeValue(null, "class");
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.name, android.R.attr.id, android.R.attr.tag});
        if (fname == null) {
            fname = a.getString(0);
        }
        int id = a.getResourceId(1, View.NO_ID);
        String tag = a.getString(2);
        a.recycle();
        // Always builds a new fragment, where the library first looks for one it already holds
        // with the same id or tag.
        Fragment f = Fragment.instantiate(this, fname, null);
        f.mFragmentId = id != View.NO_ID ? id : 0;
        f.mContainerId = parent != null ? parent.getId() : 0;
        f.mTag = tag;
        return mFragments.addFromLayout(f, parent instanceof ViewGroup ? (ViewGroup) parent : null);
    }
}
