// Helper for the HMS stand-ins (no real HMS here): a Task completed once with a value or an
// exception. Listeners added after completion run at once; listeners waiting when it completes
// are posted to the main looper. succeedLater/failLater complete the task from a main-looper post,
// so HMS answers arrive asynchronously like the real library's.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class StubTask<T> extends Task<T> {
    private final List<OnSuccessListener<T>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public static <T> StubTask<T> succeedLater(T value) {
        StubTask<T> task = new StubTask<>();
        new Handler(Looper.getMainLooper()).post(() -> task.succeed(value));
        return task;
    }

    public static <T> StubTask<T> failLater(Exception e) {
        StubTask<T> task = new StubTask<>();
        new Handler(Looper.getMainLooper()).post(() -> task.fail(e));
        return task;
    }

    public synchronized void succeed(T value) {
        finish(value, null);
    }

    public synchronized void fail(Exception e) {
        finish(null, e);
    }

    private void finish(T value, Exception e) {
        if (complete) {
            throw new IllegalStateException("task already complete");
        }
        complete = true;
        result = value;
        exception = e;
        Handler main = new Handler(Looper.getMainLooper());
        if (e == null) {
            for (OnSuccessListener<T> l : successListeners) {
                main.post(() -> l.onSuccess(value));
            }
        } else {
            for (OnFailureListener l : failureListeners) {
                main.post(() -> l.onFailure(e));
            }
        }
        successListeners.clear();
        failureListeners.clear();
    }

    @Override
    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        boolean callNow;
        synchronized (this) {
            callNow = complete;
            if (!complete) {
                successListeners.add(listener);
            }
        }
        if (callNow && exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    @Override
    public Task<T> addOnFailureListener(OnFailureListener listener) {
        boolean callNow;
        synchronized (this) {
            callNow = complete;
            if (!complete) {
                failureListeners.add(listener);
            }
        }
        if (callNow && exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }
}
