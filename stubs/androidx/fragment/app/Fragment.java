// Stand-in for androidx.fragment.app.Fragment: a fragment driven by the FragmentManager stand-in.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int ACTIVITY_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    int mState = INITIALIZING;
    FragmentActivity mHost;
    FragmentManager mFragmentManager;
    FragmentManager mChildFragmentManager;
    Bundle mArguments;
    View mView;
    ViewGroup mContainer;
    int mContainerId;
    int mFragmentId;
    String mTag;
    boolean mAdded;
    boolean mDetached;
    boolean mHidden;
    boolean mFromLayout;

    public Fragment() {
    }

    public static Fragment instantiate(Context context, String fname, Bundle args) {
        try {
            Fragment f = (Fragment) context.getClassLoader().loadClass(fname).getConstructor().newInstance();
            if (args != null) {
                f.setArguments(args);
            }
            return f;
        } catch (Exception e) {
            // A plain RuntimeException here; the library throws Fragment.InstantiationException.
            throw new RuntimeException("Unable to instantiate fragment " + fname, e);
        }
    }

    public void setArguments(Bundle args) {
        // No check here; the library throws IllegalStateException when the fragment is already
        // added and its state has been saved.
        mArguments = args;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    public final FragmentActivity getActivity() {
        return mHost;
    }

    public Context getContext() {
        return mHost;
    }

    public final FragmentActivity requireActivity() {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return mHost;
    }

    public final Resources getResources() {
        return requireActivity().getResources();
    }

    public final FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) {
            mChildFragmentManager = new FragmentManager(requireActivity());
            mChildFragmentManager.dispatchState(mState);
        }
        return mChildFragmentManager;
    }

    public View getView() {
        return mView;
    }

    public final boolean isAdded() {
        return mHost != null && mAdded;
    }

    /**
     * Ignored here; the library keeps a retained fragment's instance across configuration changes.
     */
    public void setRetainInstance(boolean retain) {
    }

    /**
     * Ignored here; the library records the hint and, when false, may defer starting the fragment.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        requireActivity().startActivityFromFragment(this, intent, requestCode);
    }

    public final void requestPermissions(String[] permissions, int requestCode) {
        requireActivity().requestPermissionsFromFragment(this, permissions, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + Integer.toHexString(System.identityHashCode(this))
                + (mFragmentId != 0 ? " id=0x" + Integer.toHexString(mFragmentId) : "")
                + (mTag != null ? " tag=" + mTag : "") + "}";
    }
}
