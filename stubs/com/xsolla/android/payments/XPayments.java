// Stand-in for Xsolla Payments' XPayments: builds the pay-screen Intent (a VIEW of the pay-station URL
// for the token, sandbox or live) and reads the result. No payment is made here, so it answers unpaid:
// every result is CANCELLED, whatever the result Intent holds. Test hook: payNextPayment(status), one
// shot; the next result read gives that status.
package com.xsolla.android.payments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.xsolla.android.payments.data.AccessToken;

public class XPayments {
    public enum Status {
        COMPLETED, CANCELLED, UNKNOWN
    }

    private static Status nextStatus;

    public static synchronized void payNextPayment(Status status) {
        nextStatus = status;
    }

    public static IntentBuilder createIntentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    public static class IntentBuilder {
        private final Context context;
        private AccessToken accessToken;
        private boolean sandbox;

        IntentBuilder(Context context) {
            this.context = context;
        }

        public IntentBuilder accessToken(AccessToken accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public IntentBuilder isSandbox(boolean isSandbox) {
            this.sandbox = isSandbox;
            return this;
        }

        public Intent build() {
            if (accessToken == null) {
                throw new IllegalStateException("accessToken is required");
            }
            Uri uri = new Uri.Builder()
                    .scheme("https")
                    .authority(sandbox ? "sandbox-secure.xsolla.com" : "secure.xsolla.com")
                    .appendPath("paystation3")
                    .appendQueryParameter("access_token", accessToken.getToken())
                    .build();
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.putExtra("access_token", accessToken.getToken());
            intent.putExtra("sandbox", sandbox);
            intent.putExtra("caller", context.getPackageName());
            return intent;
        }
    }

    public static class Result {
        private final Status status;

        private Result(Status status) {
            this.status = status;
        }

        public static Result fromResultIntent(Intent intent) {
            synchronized (XPayments.class) {
                Status status = nextStatus == null ? Status.CANCELLED : nextStatus;
                nextStatus = null;
                return new Result(status);
            }
        }

        public Status getStatus() {
            return status;
        }
    }
}
