// Stand-in for Naver Game's NNGLink community entry (the community UI can't be had here): it keeps
// the cafe id and client id given to initModule and the last screen asked for, and prints each
// call; a start before initModule is printed as not initialised and opens nothing.
package com.navercorp.nng.android.sdk;

import android.content.Context;

public final class NNGLink {
    private static String cafeId;
    private static String clientId;
    private static boolean initialised;
    private static String lastScreen;

    private NNGLink() {
    }

    public static void initModule(Context context, String loungeCafeId, String naverClientId, String naverClientSecret) {
        cafeId = loungeCafeId;
        clientId = naverClientId;
        initialised = true;
        System.out.println("NNGLink initModule cafeId=" + loungeCafeId + " clientId=" + naverClientId
                + " clientSecretSet=" + (naverClientSecret != null && !naverClientSecret.isEmpty())
                + " package=" + (context == null ? null : context.getPackageName()));
    }

    public static void startHome(Context context) {
        open(context, "home");
    }

    public static void startSorry(Context context) {
        open(context, "sorry");
    }

    public static void startBoard(Context context, int boardId) {
        open(context, "board " + boardId);
    }

    private static void open(Context context, String screen) {
        if (!initialised) {
            System.out.println("NNGLink " + screen + " not opened: initModule was not called");
            return;
        }
        lastScreen = screen;
        System.out.println("NNGLink open " + lastScreen + " cafeId=" + cafeId + " clientId=" + clientId
                + " from=" + (context == null ? null : context.getClass().getName()));
    }
}
