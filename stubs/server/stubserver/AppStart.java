package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part of a run of the app: starts the stand-in server, lets the shadow MediaPlayer
 * play the media it serves, gives external storage free space, launches the app from its launcher intent, follows the splash to the
 * tab home and its current tab, and prints what the screen shows. Run: mvn -q test -Dtest=AppStart
 * -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        // bindService binds the manifest's real services (the player, the downloads)
        System.setProperty("robolectric.bindRealServices", "true");
        for (String kind : new String[] {"station", "episode", "app", "update"}) {
            for (Map<String, String> record : server.data.list(kind)) {
                for (String value : record.values()) {
                    if (value.startsWith("/media/")) {
                        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StubServer.url(value)),
                                new ShadowMediaPlayer.MediaInfo(duration(record.get("playTime")), 0));
                    }
                }
            }
        }
        // the host reports no free space unless told: 1 GiB on external storage, for the downloads
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = start(launch);
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        Activity home = start(next);
        for (int i = 0; i < 20; i++) {
            idle();
        }
        System.out.println("== " + home.getClass().getSimpleName());
        print(home.getWindow().getDecorView(), "");
        // Robolectric runs no activity inside a TabHost tab: start the current tab's screen from the intent the tab holds
        TabHost tabs = ((TabActivity) home).getTabHost();
        Activity tab = start(shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent());
        for (int i = 0; i < 40; i++) {
            idle();
        }
        System.out.println("== tab " + tabs.getCurrentTabTag() + ": " + tab.getClass().getSimpleName());
        print(tab.getWindow().getDecorView(), "");
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("== starting " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs what the main looper holds and gives the app's background work a moment. */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
    }

    /** mm:ss in milliseconds; a live stream (no length) plays for an hour. */
    private static int duration(String playTime) {
        if (playTime == null) {
            return 3600000;
        }
        String[] parts = playTime.split(":");
        return (Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1])) * 1000;
    }

    /** The shown texts of the view tree, and the rows of its lists and grids. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println(indent + "[" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                print(list.getAdapter().getView(i, null, list), indent + "- ");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
