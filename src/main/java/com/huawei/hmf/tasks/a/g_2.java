/*
 * Cancels every still-live task that this fragment holds a weak reference to when the fragment
 * stops, then forgets them.
 */
package com.huawei.hmf.tasks.a;

import android.app.Fragment;

import com.huawei.hmf.tasks.ExecuteResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public final class g_2 extends Fragment {
    public final List<WeakReference<ExecuteResult<?>>> a = new ArrayList<>();

    static {
        new WeakHashMap<>();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The lock is the list itself, so any thread that adds entries to a must synchronize on
        // the same list.
        synchronized (this.a) {
            for (WeakReference<ExecuteResult<?>> weakRef : this.a) {
                ExecuteResult<?> task = weakRef.get();
                if (task != null) {
                    task.cancel();
                }
            }
            // Clearing after cancelling keeps a later stop from cancelling the same tasks again.
            this.a.clear();
        }
    }
}
