// Stand-in for HMS Tasks' OnFailureListener: receives the exception of a task that failed.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
