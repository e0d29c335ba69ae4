// Stand-in for Unity's UnityPlayer: an empty FrameLayout (no engine here) that records every
// UnitySendMessage call in `messages` and prints it with System.out.println.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** The activity hosting the player; set by UnityPlayerActivity.onCreate. */
    public static Activity currentActivity;

    /** Every message sent to the engine, as "obj.method(msg)", oldest first. A host may read or clear it. */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<>());

    private boolean quit;

    public UnityPlayer(Context context) {
        super(context);
    }

    /** Stops the player: detaches it from its parent and forgets its activity as the current one. */
    public void quit() {
        if (quit) {
            return;
        }
        quit = true;
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (currentActivity != null && currentActivity == getContext()) {
            currentActivity = null;
        }
    }

    public static void UnitySendMessage(String obj, String method, String msg) {
        String entry = obj + "." + method + "(" + msg + ")";
        messages.add(entry);
        System.out.println("UnitySendMessage " + entry);
    }
}
