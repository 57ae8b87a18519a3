/*
 * Robolectric tests of PlatformHandler's static bridge calls, made as the native game makes them.
 * Each test launches AppActivity so that PlatformHandler holds an activity, then idles the main
 * looper before reading toasts, dialogs, started intents or process kills from Robolectric's
 * shadows.
 */
package cn.tallavia.ccgamelibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.tallavia.mario.AppActivity;
import cn.tallavia.mario.R;

/** The start and the Android jobs, called on PlatformHandler as the game does. */
@RunWith(RobolectricTestRunner.class)
public class PlatformHandlerTest
{
    private AppActivity launch()
    {
        // setup() runs onCreate, which hands the activity to PlatformHandler before any call is
        // made.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private void idle()
    {
        // Runs every task already queued on the main looper without moving its clock, so the
        // delayed ad loads do not fire here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchInitialisesTheSdkAndRequestsTheAdsOneSecondLater()
    {
        launch();
        // At 900 ms no splash callback has been logged, because the ad requests wait one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertTrue(ShadowLog.getLogsForTag("GDTSplashAd").isEmpty());

        // The stand-in SDK answers onNoAD / onError when it was not given an app id.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Reaching 1000 ms runs the loads. Each first callback is the success one, because
        // AppActivity gave the SDK an app id.
        assertEquals("onADLoaded", ShadowLog.getLogsForTag("GDTSplashAd").get(0).msg);
        assertEquals("onADReceive", ShadowLog.getLogsForTag("GDTInterstitialAd").get(0).msg);
        assertEquals("onADLoad", ShadowLog.getLogsForTag("GDTRewardAd").get(0).msg);
    }

    @Test
    public void showToastShowsTheTextAndNothingForAnEmptyText()
    {
        launch();
        PlatformHandler.showToast("Hello");
        idle();
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());

        // An empty text must show no toast, so the count stays at the one shown above.
        PlatformHandler.showToast("");
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void exitViewCancelClosesTheDialogAndOkEndsTheProcess()
    {
        AppActivity activity = launch();
        PlatformHandler.showExitView();
        idle();
        // This is the last dialog created, which here is the exit dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.quit_msg), shadowOf(dialog).getMessage().toString());

        // Cancel only dismisses the dialog. ShadowProcess records any kill, so the check below
        // shows none happened.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        PlatformHandler.showExitView();
        idle();
        // A new dialog is needed because the first one was dismissed; its OK button kills the
        // process.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void showMoreGameShowsThePrivacyNotice()
    {
        AppActivity activity = launch();
        PlatformHandler.showMoreGame();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // showMoreGame goes through PrivacyManager, whose dialog carries privacy_msg.
        assertEquals(activity.getString(R.string.privacy_msg), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void rateAppInStoreOpensTheStorePage()
    {
        AppActivity activity = launch();
        PlatformHandler.rateAppInStore();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The market URI carries the package name as its id.
        assertEquals("market://details?id=cn.tallavia.mario", intent.getDataString());
    }

    @Test
    public void bothButtonsAreShown()
    {
        // Called without launch(), so these answers need no activity.
        assertTrue(PlatformHandler.isShowFreeGoldBtn());
        assertTrue(PlatformHandler.isShowMoreGameBtn());
    }

    @Test
    public void exitGameEndsTheProcess()
    {
        launch();
        PlatformHandler.exitGame();
        idle();
        // Robolectric records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
