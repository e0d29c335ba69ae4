// Stand-in for Play Core's Task: the outcome of an asynchronous Play Core call. Here only already-
// completed tasks exist; completion listeners are posted to the main looper.
package com.google.android.play.core.tasks;

public abstract class Task<ResultT> {
    public abstract boolean isSuccessful();

    /** The result; throws a RuntimeException wrapping the failure if the task failed. */
    public abstract ResultT getResult();

    public abstract Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener);
}
