// Part of the Play Core review stand-in: the ReviewManager made by ReviewManagerFactory, and the
// completed Tasks it hands out (listeners posted to the main looper).
package com.google.android.play.core.review;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

final class LocalReviewManager implements ReviewManager {
    private final String packageName;

    LocalReviewManager(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public Task<ReviewInfo> requestReviewFlow() {
        long now = System.currentTimeMillis();
        System.out.println("PlayCore requestReviewFlow package=" + packageName);
        return new Completed<>(new ReviewInfo() {
            @Override
            String packageName() {
                return packageName;
            }

            @Override
            long requestedAtMillis() {
                return now;
            }
        }, null);
    }

    @Override
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        if (reviewInfo == null || !packageName.equals(reviewInfo.packageName())) {
            return new Completed<>(null, new IllegalArgumentException("ReviewInfo not made for " + packageName));
        }
        System.out.println("PlayCore launchReviewFlow package=" + packageName + " activity="
                + (activity == null ? null : activity.getClass().getName())
                + " reviewRequestedAt=" + reviewInfo.requestedAtMillis());
        return new Completed<>(null, null);
    }

    private static final class Completed<T> extends Task<T> {
        private final T result;
        private final Exception exception;

        Completed(T result, Exception exception) {
            this.result = result;
            this.exception = exception;
        }

        @Override
        public boolean isSuccessful() {
            return exception == null;
        }

        @Override
        public T getResult() {
            // This stub throws a plain RuntimeException, while Play Core's Task throws its
            // RuntimeExecutionException for a failed task.
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }

        @Override
        public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
            return this;
        }
    }
}
