// Stand-in for ironSource's IntegrationHelper: only prints that integration validation was asked
// for (there are no ad network adapters here to validate).
package com.ironsource.mediationsdk.integration;

import android.app.Activity;

public final class IntegrationHelper {
    private IntegrationHelper() {
    }

    public static void validateIntegration(Activity activity) {
        System.out.println("IronSource IntegrationHelper validateIntegration package="
                + (activity == null ? null : activity.getPackageName()));
    }
}
