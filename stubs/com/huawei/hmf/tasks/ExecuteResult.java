// Stand-in for the HMS tasks library (com.huawei.hmf.tasks): a pending task listener that can be cancelled.
package com.huawei.hmf.tasks;

public interface ExecuteResult<TResult> {
    void cancel();
}
