package com.pelvovex.u8;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.MKBackendServer;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.u8.sdk.MKU8OverseasSDK;
import com.u8.sdk.U8SDK;
import com.u8.sdk.platform.U8Platform;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Plays the game's part for the MainActivity tests: the backend, a device and a recording proxy; and works the screens. */
public final class GameHost {
    /**
     * Static so the backend outlives one test instance and is started only once.
     */
    private static MKBackendServer server;
    private static PrintStream out;

    public final List<String> calls = new ArrayList<>();
    public final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    public MainActivity activity;

    /** The backend stand-in, started once and emptied for each test. */
    public static MKBackendServer backend() throws Exception {
        if (server == null) {
            Properties settings = new Properties();
            try (InputStream in = new FileInputStream("src/main/assets/developer_config.properties")) {
                settings.load(in);
            }
            server = MKBackendServer.start(URI.create(settings.getProperty("MK_SERVER_URL")).getPort(),
                    settings.getProperty("MK_GAME_KEY"), settings.getProperty("MK_GAME_SECRET"));
        }
        server.reset();
        return server;
    }

    /** Takes the backend down; the next backend() starts it again. */
    public static void stopBackend() {
        server.stop();
        // Cleared so the next backend() starts a new server.
        server = null;
    }

    /** A fresh app process: the SDK singletons are dropped, the device gets an id, the game starts. */
    public GameHost start() {
        // Nulling each "instance" field makes the SDKs build new singletons, as in a new process.
        // The field must keep that name.
        for (Class<?> type : new Class<?>[] {U8Platform.class, U8SDK.class, MKU8OverseasSDK.class, MKOverseasSDK.class}) {
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The same id goes into Secure and System, so either table gives the SDK this device id.
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Settings.System.putString(resolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The real System.out is saved only the first time, so a second start() doesn't save the
        // redirect instead.
        if (out == null) {
            out = System.out;
        }
        // Autoflush puts output into printed at once.
        System.setOut(new PrintStream(printed, true));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Records each call as name plus argument list. The handler returns add's true, so this
        // fits methods returning void or boolean.
        activity.setProxy((U8Proxy) Proxy.newProxyInstance(U8Proxy.class.getClassLoader(), new Class<?>[] {U8Proxy.class},
                (proxy, method, params) -> calls.add(method.getName() + (params == null ? "" : Arrays.asList(params)))));
        return settle();
    }

    /** Gives back the System.out that start() found; for each test's @After. */
    public static void stop() {
        if (out != null) {
            System.setOut(out);
            out = null;
        }
    }

    /** Lets the clock run until the answers of the backend and the delayed work have arrived. */
    public GameHost settle() {
        // 40 rounds give 4 s of looper time and at least 0.6 s of real time, so backend threads
        // can answer between rounds.
        for (int round = 0; round < 40; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Runs what the last round posted.
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    /** The last proxy call of that name, as "Name[arg, ...]", or null. */
    public String last(String name) {
        String found = null;
        for (String call : calls) {
            // A prefix match, so a name also matches longer names that start with it.
            if (call.startsWith(name)) {
                found = call;
            }
        }
        return found;
    }

    /** Builds the next screen the app started (outside ones, without a component, are passed by), as Android would. */
    public <T extends Activity> T next(Class<T> type) {
        Intent intent;
        // Screens started without a component are skipped. If none is left, the assertion fails
        // with null.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return screen;
    }

    public static <V extends View> V view(Activity screen, String id) {
        return screen.findViewById(MKResourceUtil.getId(screen, id));
    }

    public static <V extends View> V view(View root, String id) {
        return root.findViewById(MKResourceUtil.getId(root.getContext(), id));
    }

    public void click(View view) {
        view.performClick();
        settle();
    }

    public void click(Activity screen, String id) {
        click(view(screen, id));
    }

    public static void type(Activity screen, String id, String text) {
        ((TextView) view(screen, id)).setText(text);
    }

    public static String text(Activity screen, String id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    public static String text(View root, String id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    /** The latest toast's text: an MK toast (mkToast, the welcome) shows it in the first child of its own view. */
    public static String toast() {
        View view = ShadowToast.getLatestToast().getView();
        // An MK toast's view is a ViewGroup with the text in its first child. Other toasts give
        // their plain text.
        return view instanceof ViewGroup ? ((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }
}
