// Stand-in for HMS Tasks' OnSuccessListener: receives the value of a task that succeeded.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
