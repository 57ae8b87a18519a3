/*
 * Robolectric tests of the ad jobs as the game calls them. Each test launches a fresh AppActivity,
 * whose onCreate builds the helper, then moves the main looper's clock forward so that posted and
 * delayed ad callbacks run. Outcomes are read from the log tags and from the children of the
 * content frame. mActivity is shared so that tests can build extra GDTHelper instances against the
 * same activity.
 */
package cn.tallavia.ccgamelibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.tallavia.mario.AppActivity;

/** The ad jobs, through the helper that AppActivity builds, as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class GDTHelperTest
{
    /**
     * Set only by launch(), so every test that builds its own GDTHelper must call launch() first.
     */
    private AppActivity mActivity;

    private ViewGroup launch()
    {
        // setup() runs create, start and resume, so PlatformHandler.init and initAds have both run
        // before the first test step.
        mActivity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // addContentView adds to this frame, so the ad views the helper places show up as its
        // children.
        return mActivity.findViewById(android.R.id.content);
    }

    private void idleFor(long millis)
    {
        // Runs every task due up to the new clock time, including postDelayed ones; idleFor(0)
        // runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static List<String> logs(String tag)
    {
        // Messages are kept in logging order, so tests can compare exact callback sequences.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
        {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void splashIsShownOverTheGameAndRemovedWhenDismissed()
    {
        ViewGroup content = launch();
        // At 1000 ms the splash has loaded and is shown in one full-size container.
        idleFor(1000);
        assertEquals(1, content.getChildCount());
        ViewGroup.LayoutParams container = content.getChildAt(0).getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.height);

        // Total time is 6000 ms, which passes the 5 s countdown that started at 1 s, so the
        // container is gone.
        idleFor(5000);
        assertTrue(logs("GDTSplashAd").contains("onADDismissed"));
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void interstitialIsShownAndReloadedOneSecondAfterClose()
    {
        launch();
        idleFor(1000);
        PlatformHandler.showInterstitial();
        // The show happens at 1000 ms and the close lands at 6000 ms, which is why the list stops
        // at onADClosed, before the reload.
        idleFor(5000);
        assertEquals(List.of("onADReceive", "onVideoCached", "onADOpened", "onADExposure", "onADClosed"), logs("GDTInterstitialAd"));

        // The reload one second after the close adds entries 5 and 6 (onADReceive, onVideoCached),
        // so the second show's onADOpened is entry 7.
        idleFor(1000);
        PlatformHandler.showInterstitial();
        idleFor(0);
        assertEquals("onADOpened", logs("GDTInterstitialAd").get(7));
    }

    @Test
    public void interstitialShowBeforeLoadOnlyStartsALoad()
    {
        launch();
        // Called before the delayed first load, so the only effect is a load, and no ad opens.
        PlatformHandler.showInterstitial();
        idleFor(0);
        assertEquals(List.of("onADReceive", "onVideoCached"), logs("GDTInterstitialAd"));
    }

    @Test
    public void watchedRewardAdRewardsTheGame()
    {
        launch();
        idleFor(1000);
        PlatformHandler.showRewardAd();
        // The reward arrives 5000 ms after the show, which began at 1000 ms.
        idleFor(5000);
        assertEquals(List.of("rewardAdHandle isNeedReward=true goodsType=1"), logs("Game"));
    }

    @Test
    public void rewardAdWithoutAnAdOrWithAnErrorGivesNoReward()
    {
        launch();
        PlatformHandler.showRewardAd();
        // With no ad loaded yet, the false result is already logged without any time passing.
        idleFor(0);
        assertEquals(List.of("rewardAdHandle isNeedReward=false goodsType=1"), logs("Game"));

        // With an empty app id the SDK refuses every load, this helper's and the one AppActivity built.
        new GDTHelper(mActivity, "", "", "REWARD_AD_ID", "", "", false);
        // Clears the reward logged above, so the list that follows counts only the refused loads.
        ShadowLog.clear();
        idleFor(1000);
        assertTrue(logs("GDTRewardAd").get(0).startsWith("onError"));
        // One false reward is expected for each of the two refused loads.
        assertEquals(List.of("rewardAdHandle isNeedReward=false goodsType=1", "rewardAdHandle isNeedReward=false goodsType=1"), logs("Game"));
    }

    @Test
    public void bannerSitsAtTheBottomAndShowsOnlyWhenVisible()
    {
        ViewGroup content = launch();
        // A non-empty app id lets loads succeed again. This helper is given only a banner id.
        GDTHelper helper = new GDTHelper(mActivity, "APP_ID", "", "", "BANNER_AD_ID", "", false);
        idleFor(1000);
        // The banner is expected as the content frame's last child.
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertTrue(banner instanceof UnifiedBannerView);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // The banner is added hidden and shows only after setBannerVisible(true).
        assertEquals(View.INVISIBLE, banner.getVisibility());

        helper.setBannerVisible(true);
        assertEquals(View.VISIBLE, banner.getVisibility());
        helper.setBannerVisible(false);
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }
}
