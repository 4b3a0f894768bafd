// Stand-in for androidx.fragment.app.FragmentTransaction: a list of fragment operations run by its FragmentManager.
package androidx.fragment.app;

import java.util.ArrayList;

public class FragmentTransaction {
    static final int OP_ADD = 1;
    static final int OP_REMOVE = 2;
    static final int OP_HIDE = 3;
    static final int OP_SHOW = 4;
    static final int OP_DETACH = 5;
    static final int OP_ATTACH = 6;

    final FragmentManager mManager;
    final ArrayList<Object[]> mOps = new ArrayList<Object[]>();
    boolean mCommitted;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        return doAddOp(0, fragment, tag, OP_ADD);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        return doAddOp(containerViewId, fragment, tag, OP_ADD);
    }

    public FragmentTransaction remove(Fragment fragment) {
        mOps.add(new Object[]{OP_REMOVE, fragment});
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        mOps.add(new Object[]{OP_HIDE, fragment});
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        mOps.add(new Object[]{OP_SHOW, fragment});
        return this;
    }

    public FragmentTransaction detach(Fragment fragment) {
        mOps.add(new Object[]{OP_DETACH, fragment});
        return this;
    }

    public FragmentTransaction attach(Fragment fragment) {
        mOps.add(new Object[]{OP_ATTACH, fragment});
        return this;
    }

    FragmentTransaction doAddOp(int containerViewId, Fragment fragment, String tag, int op) {
        if (tag != null) {
            if (fragment.mTag != null && !tag.equals(fragment.mTag)) {
                throw new IllegalStateException("Can't change tag of fragment " + fragment);
            }
            fragment.mTag = tag;
        }
        if (containerViewId != 0) {
            if (fragment.mFragmentId != 0 && fragment.mFragmentId != containerViewId) {
                throw new IllegalStateException("Can't change container ID of fragment " + fragment);
            }
            fragment.mContainerId = fragment.mFragmentId = containerViewId;
        }
        mOps.add(new Object[]{op, fragment});
        return this;
    }

    public int commit() {
        return commitInternal();
    }

    public int commitAllowingStateLoss() {
        return commitInternal();
    }

    public void commitNowAllowingStateLoss() {
        markCommitted();
        mManager.executePendingTransactions();
        run();
    }

    int commitInternal() {
        markCommitted();
        mManager.enqueue(this);
        return -1;
    }

    void markCommitted() {
        if (mCommitted) {
            throw new IllegalStateException("commit already called");
        }
        mCommitted = true;
    }

    void run() {
        for (Object[] op : mOps) {
            Fragment f = (Fragment) op[1];
            switch ((Integer) op[0]) {
                case OP_ADD:
                    mManager.addFragment(f);
                    break;
                case OP_REMOVE:
                    mManager.removeFragment(f);
                    break;
                case OP_HIDE:
                    mManager.hideFragment(f);
                    break;
                case OP_SHOW:
                    mManager.showFragment(f);
                    break;
                case OP_DETACH:
                    mManager.detachFragment(f);
                    break;
                case OP_ATTACH:
                    mManager.attachFragment(f);
                    break;
                default:
                    break;
            }
        }
    }
}
