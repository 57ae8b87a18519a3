/*
 * Prints a plain transcript of a whole app session to standard output. Log lines come first, then
 * for each call its name, its return value and any toast, dialog, started activity or process kill
 * it caused.
 */
package cn.tallavia.mario;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

import cn.tallavia.ccgamelibs.PlatformHandler;

/**
 * The start (README): the host's part under Robolectric. It launches AppActivity as a phone's
 * launcher does, lets the main looper run, then makes the bridge calls given as
 * -Dcalls=name[:text],... on PlatformHandler, as the game's native code does, and prints what each
 * shows. Not named *Test, so the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
    @Test
    public void run() throws Exception
    {
        // Sends every Log call to standard output, so ad and game callbacks appear between the
        // call lines.
        ShadowLog.stream = System.out;
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(AppActivity.class, launcher).setup();
        // Seven seconds covers the one-second delay before the first ad requests and the
        // five-second splash that follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));

        // An unset property gives "", which splits to one empty entry and is skipped below.
        for (String call : System.getProperty("calls", "").split(","))
        {
            if (call.isEmpty())
            {
                continue;
            }
            // A limit of 2 keeps colons in the text: "showToast:a:b" gives the name showToast and
            // the text "a:b".
            String[] parts = call.split(":", 2);
            System.out.println("call: " + call);
            // Taken before the call, so the reference checks below report only a toast or dialog
            // that the call itself produced.
            Toast toast = ShadowToast.getLatestToast();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

            // A text selects the one-String overload, otherwise the no-argument one. invoke gets
            // null because the methods are static, and a void method returns null, so nothing is
            // printed for it.
            Object result = parts.length == 2
                    ? PlatformHandler.class.getMethod(parts[0], String.class).invoke(null, parts[1])
                    : PlatformHandler.class.getMethod(parts[0]).invoke(null);
            // Seven seconds lets a five-second ad run to its close before the results are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));

            if (result != null)
            {
                System.out.println("returned: " + result);
            }
            if (ShadowToast.getLatestToast() != toast)
            {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            if (shown != dialog)
            {
                System.out.println("dialog: " + shadowOf(shown).getTitle() + " | " + shadowOf(shown).getMessage());
            }
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // printed once.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null)
            {
                System.out.println("started: " + started.getAction() + " " + started.getData());
            }
            if (ShadowProcess.wasKilled(Process.myPid()))
            {
                System.out.println("killed: " + Process.myPid());
                // Clearing the record lets a later call's kill be reported on its own.
                ShadowProcess.clearKilledProcesses();
            }
        }
    }
}
