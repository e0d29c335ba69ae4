import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.huawei.hms.iap.Iap;
import com.pelvovex.gamelib.hxbb.GameCustomActivity;
import com.pelvovex.gamelib.hxbb.GameCustomApplication;

import java.lang.reflect.Method;
import java.util.Arrays;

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

/**
 * The program's start: Robolectric is the Android host and this class plays the game's (Unity's)
 * part. Arguments: the activity to start (GameCustomActivity), then one argument per call the game
 * makes, "method" or "method=arg1|arg2", each argument converted to the method's parameter type.
 * Arguments starting with "@" are the host's own doings instead of the game's:
 * "@channel=huawei" (the build's plat_form, before the activity starts),
 * "@product=sku|type|priceMicros|currency|title" (a Play Store product),
 * "@hwproduct=productId|priceMicros|currency" (a Huawei store product),
 * "@result=resultCode|key=value|..." (what the screen the activity started for a result answers).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /** The command line reaches the test through a property: Robolectric loads this class anew. */
    private static final String ARGS = "start.args";

    public static void main(String[] commandLine) {
        System.setProperty(ARGS, String.join("\n", commandLine));
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String[] args = System.getProperty(ARGS, "").isEmpty() ? new String[0] : System.getProperty(ARGS).split("\n");
        if (args.length == 0) {
            System.out.println("usage: <activity> [method[=arg1|arg2...]] [@host-action=...] ...");
            return;
        }
        Activity activity = null;
        for (String arg : args) {
            String name = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
            String[] values = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1).split("\\|", -1) : new String[0];
            System.out.println("> " + arg);
            if (activity == null) {
                activity = hostAction(name, values) ? null : startActivity(name);
            } else if (!hostAction(name, values)) {
                Object answer = call(activity, name, values);
                if (answer != null) {
                    System.out.println("< " + answer);
                }
            } else if (name.equals("@result")) {
                deliverResult(activity, values);
            }
            settle();
        }
        showForeground(activity);
    }

    /** The host's own doings; true when the argument was one. */
    private boolean hostAction(String name, String[] values) {
        switch (name) {
            case "@channel":
                Application app = RuntimeEnvironment.getApplication();
                shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                        .applicationInfo.metaData.putString("plat_form", values[0]);
                // the build's manifest is read when the application starts
                ((GameCustomApplication) app).onCreate();
                return true;
            case "@product":
                BillingClient.addProduct(values[0], values[1], Long.parseLong(values[2]), values[3], values[4]);
                return true;
            case "@hwproduct":
                Iap.addProduct(values[0], Long.parseLong(values[1]), values[2]);
                return true;
            case "@result":
                return true;
            default:
                return false;
        }
    }

    private Activity startActivity(String name) {
        Class<? extends Activity> type = GameCustomActivity.class;
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
        return controller.get();
    }

    private void deliverResult(Activity activity, String[] values) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started == null) {
            System.out.println("no screen is waiting for a result");
            return;
        }
        Intent data = new Intent();
        for (int i = 1; i < values.length; i++) {
            String[] pair = values[i].split("=", 2);
            data.putExtra(pair[0], pair[1]);
        }
        shadowOf(activity).receiveResult(started.intent, Integer.parseInt(values[0]), values.length > 1 ? data : null);
    }

    private Object call(Object target, String name, String[] values) throws Exception {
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
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(value);
        } else if (type == int.class || type == Integer.class) {
            return Integer.parseInt(value);
        } else if (type == long.class || type == Long.class) {
            return Long.parseLong(value);
        } else if (type == double.class || type == Double.class) {
            return Double.parseDouble(value);
        }
        return value;
    }

    /**
     * Runs the main looper until nothing has been posted for a while (background work included),
     * and starts the services the app asked for, as Android would.
     */
    @SuppressWarnings("unchecked")
    private void settle() throws Exception {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 700) {
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null && service.getComponent() != null) {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
                Robolectric.buildService(type, service).create().startCommand(0, 1);
                quietSince = System.currentTimeMillis();
            }
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
    }

    private void showForeground(Activity activity) {
        if (activity == null) {
            return;
        }
        System.out.println("foreground: " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    private void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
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
}
