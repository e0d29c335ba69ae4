// Stand-in for Play Core's ReviewManagerFactory (no Play Store here). The manager's
// requestReviewFlow gives a completed, successful Task with a ReviewInfo for this package;
// launchReviewFlow prints the flow and completes successfully (as the real flow does whether or not
// a dialog was shown), or fails when given no ReviewInfo or one made for another package.
package com.google.android.play.core.review;

import android.content.Context;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new LocalReviewManager(context.getPackageName());
    }
}
