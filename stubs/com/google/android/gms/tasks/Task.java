// Stand-in for Google Play services' Task: only completed tasks exist here (made by Tasks);
// completion listeners are posted to the main looper, as the real library delivers them.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    public abstract boolean isSuccessful();

    /** The result; throws a RuntimeException wrapping the failure if the task failed. */
    public abstract TResult getResult();

    /** The result; throws the failure itself if it is an X, otherwise a wrapping RuntimeException. */
    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
