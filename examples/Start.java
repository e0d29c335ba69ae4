/*
 * Runs the app under Robolectric as a command-line driver. main packs the arguments into a system
 * property and runs the single JUnit test, and run walks those arguments in order. The first
 * argument without "@" builds and shows the game activity. Each later plain argument is invoked by
 * reflection on that activity or on the U8 user plugin, with its strings converted to the
 * parameter types. "@" arguments act on the foreground screen, an in-process backend or the
 * billing product lists. After every argument, settle advances the main looper, starts requested
 * services and in-package screens, pops finished screens and prints new toasts.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import backend.MKBackendServer;

import com.android.billingclient.api.BillingClient;
import com.huawei.hms.iap.Iap;
import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.http.web.MKJsCodeVerifyWrapperApp;
import com.mk.overseas.sdk.service.MKPushMessagingService;
import com.pelvovex.gamelib.hxbb.GameCustomApplication;
import com.pelvovex.u8.MainActivity;
import com.pelvovex.u8.U8Proxy;
import com.u8.sdk.U8SDK;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The program's start: Robolectric is the Android host and this class plays the game's (Unity's)
 * part. Arguments: the activity to start (MainActivity or GameCustomActivity), then one argument per
 * call the game makes, "method" or "method=arg1|arg2", each argument converted to the method's
 * parameter type. Arguments starting with "@" are the host's own doings; see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /** The command line reaches the test through a property: Robolectric loads this class anew. */
    private static final String ARGS = "start.args";

    /**
     * Activities in the order they were opened, with the foreground one on top. The game is pushed
     * first, and settle never pops the last entry, so it stays at the bottom.
     */
    private final Deque<Activity> screens = new ArrayDeque<>();
    /**
     * Controller of each screen on the stack, so settle can pause the screen being covered and
     * resume the one uncovered. Entries are removed as their screens pop.
     */
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    /**
     * Null until the first plain argument; that null is what sends the argument to startGame.
     * convert also hands this activity to any Activity parameter.
     */
    private Activity game;
    private ActivityController<? extends Activity> gameController;
    private boolean backend = true;
    /**
     * Stays null until MKBackendServer.start succeeds; see server().
     */
    private MKBackendServer server;
    /**
     * The last toast already printed, compared by identity so each toast is printed once across
     * settle's rounds.
     */
    private Toast shownToast;

    public static void main(String[] commandLine) {
        // The property holds one string, so the arguments are joined with newlines, and run splits
        // them on the same character.
        System.setProperty(ARGS, String.join("\n", commandLine));
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status is 0 only when the test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // An unset or empty property gives no arguments rather than a single empty one, which
        // "".split("\n") would produce.
        String[] args = System.getProperty(ARGS, "").isEmpty() ? new String[0] : System.getProperty(ARGS).split("\n");
        if (args.length == 0) {
            System.out.println("usage: <activity> [method[=arg1|arg2...]] [@host-action=...] ...");
            return;
        }
        for (String arg : args) {
            // Splits at the first "=" only. For "pay=1|abc|" the name is "pay" and the values are
            // ["1","abc",""]; the -1 limit keeps the trailing empty value, so the count still
            // matches the method's parameter count. Later "=" signs stay inside the values, which
            // "@result" relies on.
            String name = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
            String[] values = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1).split("\\|", -1) : new String[0];
            System.out.println("> " + arg);
            // Host actions are checked before the game exists, so they can prepare the run ahead
            // of the activity argument.
            if (name.startsWith("@")) {
                hostAction(name, values);
            } else if (game == null) {
                startGame(name);
            } else {
                // "user.method" calls the U8 user plugin, as the game's other SDK calls do
                Object answer = name.startsWith("user.") ? call(U8SDK.getInstance().getUserPlugin(), name.substring(5), values)
                        : call(game, name, values);
                // invoke returns null for void methods, so only real answers are printed.
                if (answer != null) {
                    System.out.println("< " + answer);
                }
            }
            // Settling after every argument, host actions included, lets posted work, new screens
            // and toasts take effect before the next argument looks at the foreground.
            settle();
        }
        showForeground();
    }

    /** The host's own doings. */
    private void hostAction(String name, String[] values) throws Exception {
        // Each case reads its values by index, so an action given too few values fails with
        // ArrayIndexOutOfBoundsException.
        switch (name) {
            case "@channel":
                Application app = RuntimeEnvironment.getApplication();
                // Writes "plat_form" into the package's metadata, then runs the application's
                // onCreate a second time so it reads the new value.
                shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                        .applicationInfo.metaData.putString("plat_form", values[0]);
                // the build's manifest is read when the application starts
                ((GameCustomApplication) app).onCreate();
                break;
            case "@backend":
                // Any value other than "off" turns the backend back on.
                backend = !"off".equals(values[0]);
                break;
            case "@suspend":
                // The third value passed is an end time one day (86400 s) after now, in epoch
                // seconds.
                server().suspend(values[0], values[1], System.currentTimeMillis() / 1000 + 86400, values[2]);
                break;
            case "@expire":
                server().expireProviderLogin(values[0]);
                break;
            case "@policy":
                server().setUserPolicy(values[0], values[1], 1);
                break;
            case "@orientation":
                // the build's MK_SCREEN_ORIENTATION
                MKOverseasSDK.getInstance().setScreenOrientation(Integer.parseInt(values[0]));
                break;
            case "@survey":
                // seconds|url|icon|num|icon|num...
                server().openSurvey(Long.parseLong(values[0]), values[1], Arrays.copyOfRange(values, 2, values.length));
                break;
            case "@surveydone":
                server().completeSurvey(values[0], values[1], values[2]);
                break;
            case "@gameproduct":
                server().addProduct(values[0], values[1]);
                break;
            case "@push":
                // Firebase delivers a message to the app's messaging service
                app = RuntimeEnvironment.getApplication();
                // The intent names the service class, so settle's getNextStartedService can find
                // and build it.
                app.startService(new Intent("com.google.android.c2dm.intent.RECEIVE")
                        .setClass(app, MKPushMessagingService.class).putExtra("google.message_id", values[0])
                        .putExtra("gcm.notification.title", values[1]).putExtra("gcm.notification.body", values[2]));
                break;
            case "@notification":
                // the player taps a notification while the game runs
                gameController.newIntent(new Intent().putExtra("google.message_id", values[0]));
                break;
            case "@community":
                server().addCommunity(values[0], values[1], 1);
                break;
            case "@product":
                // Five values are taken, with the third parsed as a long.
                BillingClient.addProduct(values[0], values[1], Long.parseLong(values[2]), values[3], values[4]);
                break;
            case "@hwproduct":
                Iap.addProduct(values[0], Long.parseLong(values[1]), values[2]);
                break;
            case "@result":
                deliverResult(values);
                break;
            case "@click":
                // a view on the screen, or a view in a list's row: listId|position|viewId
                View view = find(values[0]);
                // With three values, the second is a child index inside the list's currently
                // laid-out rows. The third is an id name, looked up within that row only.
                if (values.length == 3) {
                    view = ((ViewGroup) view).getChildAt(Integer.parseInt(values[1])).findViewById(
                            view.getResources().getIdentifier(values[2], "id", view.getContext().getPackageName()));
                }
                // A disabled view is reported instead of clicked, since a real tap would do
                // nothing, while performClick would still run its listener.
                if (view.isEnabled()) {
                    view.performClick();
                } else {
                    System.out.println("not enabled, not clicked: " + values[values.length - 1]);
                }
                break;
            case "@text":
                ((TextView) find(values[0])).setText(values[1]);
                break;
            case "@emailcode":
                // the player reads the code the backend mailed to the address and types it in
                ((TextView) find(values[0])).setText(server().lastEmailCode(values[1]));
                break;
            case "@piccode":
                // The first argument is fixed at 1; the two given values follow it.
                server().setPicCode(1, values[0], values[1]);
                break;
            case "@item":
                View list = find(values[0]);
                int position = Integer.parseInt(values[1]);
                // The position serves both as the child index and as the adapter position.
                if (list instanceof AdapterView) {
                    AdapterView<?> items = (AdapterView<?>) list;
                    items.performItemClick(items.getChildAt(position), position, items.getItemIdAtPosition(position));
                } else {
                    // a RecyclerView's row takes the click itself
                    ((ViewGroup) list).getChildAt(position).performClick();
                }
                break;
            case "@js":
                // the page's script calls the bridge of the foreground screen's WebView, on its own thread
                Object bridge = shadowOf(webView(screens.peek().getWindow().getDecorView()))
                        .getJavascriptInterface(MKJsCodeVerifyWrapperApp.jsClassName);
                Method method = bridge.getClass().getMethod(values[0], String.class);
                // The bridge method runs on its own thread, as a page's script would. join waits
                // for it, so its effects are in place before settle.
                Thread script = new Thread(() -> {
                    try {
                        method.invoke(bridge, values[1]);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                });
                script.start();
                script.join();
                break;
            case "@back":
                // settle pops the screen afterwards if the back press made it finish.
                screens.peek().onBackPressed();
                break;
            default:
                // An unknown action stops the run with an exception, which fails the test.
                throw new IllegalArgumentException("unknown host action " + name);
        }
    }

    /** The backend stand-in, started in-process on the settings' port the first time it is needed. */
    private MKBackendServer server() throws IOException {
        // The settings path is relative, so the program must run from the project directory.
        if (server == null) {
            Properties settings = new Properties();
            try (InputStream in = new FileInputStream("src/main/assets/developer_config.properties")) {
                settings.load(in);
            }
            try {
                // The port comes from MK_SERVER_URL; URI.getPort returns -1 when the URL names
                // none.
                server = MKBackendServer.start(URI.create(settings.getProperty("MK_SERVER_URL")).getPort(),
                        settings.getProperty("MK_GAME_KEY"), settings.getProperty("MK_GAME_SECRET"));
            } catch (IOException e) {
                // If the start fails, server stays null. This call then returns null, and the next
                // call tries again.
                System.out.println("using the backend already on " + settings.getProperty("MK_SERVER_URL"));
            }
        }
        return server;
    }

    private void startGame(String name) throws Exception {
        // Only MainActivity starts the backend here; the other activities get it only when a host
        // action needs it.
        if (name.equals("MainActivity") && backend) {
            server();
        }
        // a device has an Android id (which Settings.System also answers); Robolectric's has none
        String androidId = Long.toHexString(new Random().nextLong());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        // "MainActivity" maps to the U8 class; any other name is taken as a class in the hxbb
        // package. asSubclass throws ClassCastException if the class is not an Activity.
        Class<?> type = Class.forName(name.equals("MainActivity") ? "com.pelvovex.u8.MainActivity"
                : "com.pelvovex.gamelib.hxbb." + name);
        // setup takes the activity through create, start, resume and visible before the first call
        // reaches it.
        gameController = Robolectric.buildActivity(type.asSubclass(Activity.class)).setup();
        game = gameController.get();
        screens.push(game);
        controllers.put(game, gameController);
        // The proxy prints each call the activity makes to U8Proxy, with its arguments, and
        // answers null.
        if (game instanceof MainActivity) {
            ((MainActivity) game).setProxy((U8Proxy) Proxy.newProxyInstance(U8Proxy.class.getClassLoader(),
                    new Class<?>[] {U8Proxy.class}, (proxy, method, params) -> {
                        System.out.println("U8Proxy." + method.getName()
                                + (params == null ? "()" : Arrays.toString(params).replace('[', '(').replace(']', ')')));
                        return null;
                    }));
        }
    }

    private View find(String idName) {
        Activity screen = screens.peek();
        // The id name is resolved in the app's package, and the view is searched only on the
        // foreground screen.
        int id = screen.getResources().getIdentifier(idName, "id", screen.getPackageName());
        View view = screen.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + screen.getClass().getSimpleName());
        }
        return view;
    }

    private void deliverResult(String[] values) {
        // push adds at the head and ArrayDeque iterates from the head, so the topmost screen with
        // a pending for-result start receives the result. That pending start is consumed.
        for (Activity screen : screens) {
            ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
            if (started == null) {
                continue;
            }
            Intent data = new Intent();
            // For "@result=-1|code=42" the result code is -1 and the data carries the extra
            // code="42". With only a result code, the data passed is null. A pair without "="
            // throws on pair[1].
            for (int i = 1; i < values.length; i++) {
                String[] pair = values[i].split("=", 2);
                data.putExtra(pair[0], pair[1]);
            }
            shadowOf(screen).receiveResult(started.intent, Integer.parseInt(values[0]), values.length > 1 ? data : null);
            return;
        }
        System.out.println("no screen is waiting for a result");
    }

    private Object call(Object target, String name, String[] values) throws Exception {
        // The first public method with this name and parameter count wins. getMethods has no set
        // order, so overloads with the same count are not told apart.
        for (Method method : target.getClass().getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != values.length) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] params = new Object[values.length];
            for (int i = 0; i < values.length; i++) {
                params[i] = convert(values[i], types[i]);
            }
            return method.invoke(target, params);
        }
        throw new NoSuchMethodException(name + " with " + values.length + " arguments");
    }

    private Object convert(String value, Class<?> type) {
        // Activity parameters receive the game and interface parameters a printing proxy; the
        // string value is ignored for both.
        if (Activity.class.isAssignableFrom(type)) {
            return game;
        } else if (type.isInterface()) {
            // a listener the game passes: it prints what it hears
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, params) -> {
                System.out.println(type.getSimpleName() + "." + method.getName()
                        + (params == null ? "()" : Arrays.toString(params).replace('[', '(').replace(']', ')')));
                return null;
            });
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(value);
        } else if (type == int.class || type == Integer.class) {
            return Integer.parseInt(value);
        } else if (type == long.class || type == Long.class) {
            return Long.parseLong(value);
        } else if (type == double.class || type == Double.class) {
            return Double.parseDouble(value);
        }
        // Any other parameter type receives the string itself; invoke throws
        // IllegalArgumentException if the parameter cannot take a String.
        return value;
    }

    /**
     * Runs the main looper until nothing has been posted for a while (background work included),
     * and, as Android would, starts the services and the app's own screens that the app asked for
     * and drops the screens that finished.
     */
    @SuppressWarnings("unchecked")
    private void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The loop ends after 700 ms of wall time with no busy round. Each round moves the looper
        // clock 100 ms and sleeps 20 ms of real time, so background threads can post their work.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 700) {
            boolean busy = false;
            // Each round handles at most one service and one screen. Rounds that handle one are
            // busy, so any further ones are picked up later.
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null && service.getComponent() != null) {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
                // Every start intent builds a new service instance, with start id 1.
                Robolectric.buildService(type, service).create().startCommand(0, 1);
                busy = true;
            }
            Intent screen = shadowOf(app).getNextStartedActivity();
            // Only screens of the app's own package are built; others, such as a browser intent,
            // are only printed.
            if (screen != null && screen.getComponent() != null
                    && screen.getComponent().getPackageName().equals(app.getPackageName())) {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(screen.getComponent().getClassName());
                // the screen below pauses while the new one covers it
                controllers.get(screens.peek()).pause();
                ActivityController<? extends Activity> started = Robolectric.buildActivity(type, screen).setup();
                screens.push(started.get());
                controllers.put(started.get(), started);
                busy = true;
            } else if (screen != null) {
                System.out.println("outside screen: " + screen);
            }
            // Pops every finishing screen from the top, never the bottom one, then resumes
            // whatever is left on top.
            if (screens.size() > 1 && screens.peek().isFinishing()) {
                while (screens.size() > 1 && screens.peek().isFinishing()) {
                    controllers.remove(screens.pop());
                }
                // as Android does, the screen below comes back to the front
                controllers.get(screens.peek()).resume();
                busy = true;
            }
            // the clock runs 100 ms per round, so delayed work comes due
            busy |= !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Toast toast = ShadowToast.getLatestToast();
            if (toast != null && toast != shownToast) {
                shownToast = toast;
                View view = toast.getView();
                // The text is looked for in the toast's own view, first by id mk_tips_tv and then
                // as its first child. Otherwise the plain text of the toast is printed.
                TextView text = view == null ? null : view.findViewById(
                        view.getResources().getIdentifier("mk_tips_tv", "id", app.getPackageName()));
                if (text == null && view instanceof ViewGroup && ((ViewGroup) view).getChildAt(0) instanceof TextView) {
                    // MKOverseasSDK.mkToast's own layout: its one text
                    text = (TextView) ((ViewGroup) view).getChildAt(0);
                }
                System.out.println("toast: " + (text != null ? text.getText() : ShadowToast.getTextOfLatestToast()));
            }
            // Every busy round restarts the quiet window, so settle runs for as long as work keeps
            // coming.
            if (busy) {
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
    }

    private void showForeground() {
        Activity screen = screens.peek();
        // The stack is empty when only host actions were given.
        if (screen == null) {
            return;
        }
        System.out.println("foreground: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
    }

    private void printTexts(View view) {
        // An invisible or gone view is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            // A WebView is shown by its last loaded URL rather than the page's text.
            System.out.println("  [WebView] " + shadowOf((WebView) view).getLastLoadedUrl());
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // Searches depth-first in child order and returns the first WebView found, or null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
