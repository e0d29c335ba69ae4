// Stand-in for HMS Tasks' Task: the result of an HMS call that listeners can wait on.
// The stand-ins in this folder hand out StubTask, which completes on the main looper.
package com.huawei.hmf.tasks;

/**
 * Only listener methods exist here; the real Task also offers getResult, isSuccessful and
 * completion listeners.
 */
public abstract class Task<T> {
    public abstract Task<T> addOnSuccessListener(OnSuccessListener<T> listener);

    public abstract Task<T> addOnFailureListener(OnFailureListener listener);
}
