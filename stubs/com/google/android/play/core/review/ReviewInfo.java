// Stand-in for Play Core's ReviewInfo: the token for one in-app review flow, tied to the package
// that asked for it.
package com.google.android.play.core.review;

public abstract class ReviewInfo {
    abstract String packageName();

    abstract long requestedAtMillis();
}
