// Stand-in for androidx.fragment.app.FragmentManager: holds a host's fragments and moves them through their lifecycle.
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the added and active fragments of one host and steps each fragment, one lifecycle stage at
 * a time, toward the manager's current state. Queued transactions run from a main-looper post made
 * by enqueue, or when executePendingTransactions is called directly. A child manager is moved down
 * before its fragment and up after it.
 */
public class FragmentManager {
    final FragmentActivity mHost;
    final ArrayList<Fragment> mAdded = new ArrayList<Fragment>();
    final ArrayList<Fragment> mActive = new ArrayList<Fragment>();
    final ArrayList<FragmentTransaction> mPending = new ArrayList<FragmentTransaction>();
    final Handler mHandler = new Handler(Looper.getMainLooper());
    int mCurState = Fragment.INITIALIZING;
    boolean mExecuting;

    final Runnable mExecCommit = new Runnable() {
        @Override
        public void run() {
            executePendingTransactions();
        }
    };

    FragmentManager(FragmentActivity host) {
        mHost = host;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public boolean executePendingTransactions() {
        // A nested call returns false here, where the library throws IllegalStateException because
        // it is already executing transactions.
        if (mExecuting) {
            return false;
        }
        boolean didSomething = false;
        mExecuting = true;
        try {
            while (!mPending.isEmpty()) {
                FragmentTransaction t = mPending.remove(0);
                t.run();
                didSomething = true;
            }
        } finally {
            mExecuting = false;
        }
        return didSomething;
    }

    public Fragment findFragmentById(int id) {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            Fragment f = mAdded.get(i);
            if (f.mFragmentId == id) {
                return f;
            }
        }
        for (int i = mActive.size() - 1; i >= 0; i--) {
            Fragment f = mActive.get(i);
            if (f.mFragmentId == id) {
                return f;
            }
        }
        return null;
    }

    public Fragment findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            Fragment f = mAdded.get(i);
            if (tag.equals(f.mTag)) {
                return f;
            }
        }
        for (int i = mActive.size() - 1; i >= 0; i--) {
            Fragment f = mActive.get(i);
            if (tag.equals(f.mTag)) {
                return f;
            }
        }
        return null;
    }

    public List<Fragment> getFragments() {
        return new ArrayList<Fragment>(mAdded);
    }

    void enqueue(FragmentTransaction t) {
        mPending.add(t);
        mHandler.removeCallbacks(mExecCommit);
        mHandler.post(mExecCommit);
    }

    void addFragment(Fragment f) {
        if (mAdded.contains(f)) {
            throw new IllegalStateException("Fragment already added: " + f);
        }
        if (!mActive.contains(f)) {
            mActive.add(f);
        }
        mAdded.add(f);
        f.mAdded = true;
        f.mDetached = false;
        f.mFragmentManager = this;
        moveToState(f, mCurState);
    }

    void removeFragment(Fragment f) {
        mAdded.remove(f);
        f.mAdded = false;
        moveToState(f, Fragment.INITIALIZING);
        mActive.remove(f);
    }

    void detachFragment(Fragment f) {
        if (f.mDetached) {
            return;
        }
        f.mDetached = true;
        mAdded.remove(f);
        f.mAdded = false;
        moveToState(f, Math.min(mCurState, Fragment.CREATED));
    }

    void attachFragment(Fragment f) {
        if (!f.mDetached) {
            return;
        }
        f.mDetached = false;
        mAdded.add(f);
        f.mAdded = true;
        moveToState(f, mCurState);
    }

    void showFragment(Fragment f) {
        if (f.mHidden) {
            f.mHidden = false;
            if (f.mView != null) {
                f.mView.setVisibility(View.VISIBLE);
            }
            f.onHiddenChanged(false);
        }
    }

    void hideFragment(Fragment f) {
        if (!f.mHidden) {
            f.mHidden = true;
            if (f.mView != null) {
                f.mView.setVisibility(View.GONE);
            }
            f.onHiddenChanged(true);
        }
    }

    void dispatchState(int state) {
        mCurState = state;
        for (Fragment f : new ArrayList<Fragment>(mAdded)) {
            moveToState(f, state);
        }
        for (Fragment f : new ArrayList<Fragment>(mActive)) {
            if (f.mDetached) {
                moveToState(f, Math.min(state, Fragment.CREATED));
            }
        }
        if (state == Fragment.INITIALIZING) {
            for (Fragment f : new ArrayList<Fragment>(mActive)) {
                moveToState(f, state);
            }
        }
    }

    /** A fragment from a layout's fragment tag: created with its view at once, in the given parent. */
    View addFromLayout(Fragment f, ViewGroup parent) {
        f.mFromLayout = true;
        f.mContainer = parent;
        f.mFragmentManager = this;
        mActive.add(f);
        mAdded.add(f);
        f.mAdded = true;
        moveToState(f, Math.max(mCurState, Fragment.CREATED));
        createView(f);
        if (f.mView == null) {
            throw new IllegalStateException("Fragment " + f.getClass().getName() + " did not create a view.");
        }
        if (f.mFragmentId != 0 && f.mView.getId() == View.NO_ID) {
            f.mView.setId(f.mFragmentId);
        }
        return f.mView;
    }

    private void createView(Fragment f) {
        if (f.mView != null) {
            return;
        }
        ViewGroup container = null;
        if (!f.mFromLayout) {
            container = f.mContainer;
            if (container == null && f.mContainerId != 0) {
                container = (ViewGroup) mHost.findViewById(f.mContainerId);
                if (container == null) {
                    throw new IllegalArgumentException("No view found for id 0x"
                            + Integer.toHexString(f.mContainerId) + " for fragment " + f);
                }
            }
            f.mContainer = container;
        }
        if (f instanceof DialogFragment) {
            ((DialogFragment) f).createDialog();
        }
        f.mView = f.onCreateView(mHost.getLayoutInflater(), f.mFromLayout ? f.mContainer : container, null);
        if (f.mView != null) {
            if (container != null && f.mView.getParent() == null) {
                container.addView(f.mView);
            }
            if (f.mHidden) {
                f.mView.setVisibility(View.GONE);
            }
            f.onViewCreated(f.mView, null);
        }
    }

    void moveToState(Fragment f, int newState) {
        if (f.mChildFragmentManager != null && newState < f.mState) {
            f.mChildFragmentManager.dispatchState(newState);
        }
        moveSelf(f, newState);
        if (f.mChildFragmentManager != null && newState > f.mChildFragmentManager.mCurState) {
            f.mChildFragmentManager.dispatchState(f.mState);
        }
    }

    private void moveSelf(Fragment f, int newState) {
        if (f.mState < newState) {
            if (f.mState < Fragment.CREATED) {
                f.mHost = mHost;
                f.mFragmentManager = this;
                f.onAttach(mHost);
                // No saved state reaches onCreate, onCreateView or onActivityCreated here, while
                // the library hands a recreated fragment what it saved.
                f.onCreate(null);
                f.mState = Fragment.CREATED;
            }
            if (newState > Fragment.CREATED && f.mState < Fragment.ACTIVITY_CREATED) {
                createView(f);
                f.onActivityCreated(null);
                f.mState = Fragment.ACTIVITY_CREATED;
            }
            if (newState > Fragment.ACTIVITY_CREATED && f.mState < Fragment.STARTED) {
                f.onStart();
                f.mState = Fragment.STARTED;
            }
            if (newState > Fragment.STARTED && f.mState < Fragment.RESUMED) {
                f.onResume();
                f.mState = Fragment.RESUMED;
            }
        } else if (f.mState > newState) {
            if (f.mState > Fragment.STARTED && newState <= Fragment.STARTED) {
                f.onPause();
                f.mState = Fragment.STARTED;
            }
            if (f.mState > Fragment.ACTIVITY_CREATED && newState <= Fragment.ACTIVITY_CREATED) {
                f.onStop();
                f.mState = Fragment.ACTIVITY_CREATED;
            }
            if (f.mState > Fragment.CREATED && newState <= Fragment.CREATED) {
                f.onDestroyView();
                if (f.mView != null && f.mView.getParent() instanceof ViewGroup && !f.mFromLayout) {
                    ((ViewGroup) f.mView.getParent()).removeView(f.mView);
                }
                f.mView = null;
                f.mState = Fragment.CREATED;
            }
            if (f.mState > Fragment.INITIALIZING && newState <= Fragment.INITIALIZING) {
                f.onDestroy();
                f.onDetach();
                f.mHost = null;
                f.mChildFragmentManager = null;
                f.mState = Fragment.INITIALIZING;
            }
        }
    }
}
