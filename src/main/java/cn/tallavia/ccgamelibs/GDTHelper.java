/*
 * Wraps an Android ad SDK for one activity. The constructor initializes the SDK, then one second
 * later uses a handler message to fetch each of the banner, splash, interstitial and reward ads
 * whose id is not empty. The public load and show methods are called by game code and move SDK
 * work onto the UI thread with runOnUiThread. Listener callbacks report readiness and reward
 * results back through static PlatformHandler methods. When an interstitial or reward ad closes,
 * its callback posts a delayed handler message that loads the next one. The ad objects and the
 * reward flag are fields shared by these callbacks and the public methods.
 */
package cn.tallavia.ccgamelibs;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GDTHelper
{
    /**
     * Message codes for mHandler. Its switch maps each code to the load or init step it runs, so
     * the three values must stay distinct.
     */
    private final int TYPE_LOAD_INTERSTITIAL_AD = 1;
    private final int TYPE_LOAD_REWARD_AD = 2;
    private final int TYPE_INIT_ADS = 3;

    private Activity mActivity = null;
    private String mAppId = "";
    private String mSplashAdId = "";
    private String mInterstitialAdId = "";
    private String mRewardAdId = "";
    private String mBannerAdId = "";
    /**
     * When true, the splash ad is shown as soon as onADLoaded fires. Otherwise game code must call
     * showSplashAd itself.
     */
    private boolean bIsAutoShowSplashAd = false;
    /**
     * Set to true by onReward, reported to the game in onADClose, and cleared again at the end of
     * each loadReward.
     */
    private boolean bIsRewardSuccess = false;

    /**
     * Bound to the looper of the thread that builds this helper, so the delayed init and reload
     * messages run on that thread.
     */
    private Handler mHandler = null;

    private UnifiedInterstitialAD mInterstitialAd = null;
    private RewardVideoAD mRewardAd = null;
    private UnifiedBannerView mBannerAd = null;
    private SplashAD mSplashAd = null;
    private FrameLayout mSplashFrameLayout = null;

    public GDTHelper(Activity activity, String appId, String interstitialAdId, String rewardAdId, String bannerAdId, String splashAdId, boolean bIsAutoShowSplash)
    {
        mActivity = activity;
        mAppId = appId;
        mInterstitialAdId = interstitialAdId;
        mRewardAdId = rewardAdId;
        mBannerAdId = bannerAdId;
        mSplashAdId = splashAdId;
        bIsAutoShowSplashAd = bIsAutoShowSplash;

        mHandler = new Handler(Looper.myLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what)
                {
                    case TYPE_LOAD_INTERSTITIAL_AD:
                        //加载插屏广告
                        loadInterstitialAd();
                        break;
                    case TYPE_LOAD_REWARD_AD:
                        //加载奖励广告
                        loadRewardAd();
                        break;
                    case TYPE_INIT_ADS:
                        //延迟1s初始化广告
                        initAds();
                        break;
                    default:
                        break;
                }

                // Returning true marks every message as handled, including unknown codes that fall
                // to default.
                return true;
            }
        });

        //初始化SDK
        GDTAdSdk.init(mActivity, mAppId);

        // Ad fetching is deferred by 1000 ms after GDTAdSdk.init, so no ad is requested in the
        // same call that starts the SDK.
        if (mHandler != null) {
            Message message = mHandler.obtainMessage();
            message.what = TYPE_INIT_ADS;
            mHandler.sendMessageDelayed(message, 1000);
        }
    }

    /**
     * Runs from the delayed TYPE_INIT_ADS message. An empty id skips its ad type, and a null id
     * would throw on isEmpty.
     */
    private void initAds()
    {
        //SDK初始化之后才开始拉取广告
        if (!mBannerAdId.isEmpty())
        {
            initBannerAd();
        }

        if (!mSplashAdId.isEmpty()) {
            //加载开屏广告
            initSplashAd();
        }

        if (!mInterstitialAdId.isEmpty())
        {
            //加载插屏广告
            loadInterstitial();
        }

        if (!mRewardAdId.isEmpty()) {
            //加载奖励广告
            loadReward();
        }
    }

    /**
     * Builds the banner, attaches it at the bottom centre on top of the activity content, and
     * starts loading it while hidden.
     */
    private void initBannerAd()
    {
        if (mActivity == null)
        {
            return;
        }

        // Any earlier banner is destroyed before the field is given a new one.
        if (mBannerAd != null)
        {
            mBannerAd.destroy();
            mBannerAd = null;
        }

        mBannerAd = new UnifiedBannerView(mActivity, mBannerAdId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.e("GDTBannerAd", "onNoAD");
            }

            @Override
            public void onADReceive() {
                Log.e("GDTBannerAd", "onADReceive");
            }

            @Override
            public void onADExposure() {
                Log.e("GDTBannerAd", "onADExposure");
            }

            @Override
            public void onADClosed() {
                Log.e("GDTBannerAd", "onADClosed");
            }

            @Override
            public void onADClicked() {
                Log.e("GDTBannerAd", "onADClicked");
            }

            @Override
            public void onADLeftApplication() {
                Log.e("GDTBannerAd", "onADLeftApplication");
            }
        });

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.bottomMargin = 1;
        mActivity.addContentView(mBannerAd, layoutParams);

        // INVISIBLE keeps the banner's layout slot while hiding it. setBannerVisible later
        // switches it between VISIBLE and INVISIBLE.
        mBannerAd.setVisibility(View.INVISIBLE);
        mBannerAd.loadAD();
    }

    /**
     * Only fetches the splash ad. Display happens in showSplashAd, called either from onADLoaded
     * or by game code.
     */
    private void initSplashAd()
    {
        if (mActivity == null)
        {
            return;
        }

        mSplashAd = new SplashAD(mActivity, mSplashAdId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                Log.e("GDTSplashAd", "onADDismissed");

                // Takes the container that showSplashAd added off the screen once the ad is
                // dismissed.
                removeSplashAd();
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.e("GDTSplashAd", "onNoAD");
            }

            @Override
            public void onADPresent() {
                Log.e("GDTSplashAd", "onADPresent");
            }

            @Override
            public void onADClicked() {
                Log.e("GDTSplashAd", "onADClicked");
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                Log.e("GDTSplashAd", "onADTick");
            }

            @Override
            public void onADExposure() {
                Log.e("GDTSplashAd", "onADExposure");
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                Log.e("GDTSplashAd", "onADLoaded");

                if (bIsAutoShowSplashAd)
                {
                    showSplashAd();
                }
            }
        });

        // fetchAdOnly loads the ad without a container. showAd later renders it into the layout
        // built in showSplashAd.
        mSplashAd.fetchAdOnly();
    }

    /**
     * Does nothing if showSplashAd never created a container.
     */
    private void removeSplashAd()
    {
        if (mSplashFrameLayout != null)
        {
            ViewGroup layout = (ViewGroup) mSplashFrameLayout.getParent();
            layout.removeView(mSplashFrameLayout);
        }
    }

    public void showSplashAd()
    {
        if (mActivity == null)
        {
            return;
        }

        // isValid prevents showing an ad that was never fetched or is no longer usable. If the
        // check fails, nothing is shown or fetched again.
        if (mSplashAd != null && mSplashAd.isValid())
        {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A full-screen FrameLayout is laid over the game content as the ad's
                    // container, and kept in mSplashFrameLayout so removeSplashAd can detach it.
                    mSplashFrameLayout = new FrameLayout(mActivity);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.gravity = Gravity.CENTER;
                    mActivity.addContentView(mSplashFrameLayout, layoutParams);

                    mSplashAd.showAd(mSplashFrameLayout);
                }
            });
        }
    }

    /**
     * Posts the given message code with a 1000 ms delay. The handler then calls loadInterstitialAd
     * or loadRewardAd, and each of these moves onto the UI thread. For example,
     * reloadAd(TYPE_LOAD_REWARD_AD) runs loadRewardAd one second after a reward ad closes.
     */
    private void reloadAd(int adType)
    {
        if (mHandler != null) {
            Message message = mHandler.obtainMessage();
            message.what = adType;
            mHandler.sendMessageDelayed(message, 1000);
        }
    }

    //加载插屏广告
    private void loadInterstitial()
    {
        // The interstitial object is created once and reused, so later calls only start a new load
        // on it.
        if (mInterstitialAd == null)
        {
            mInterstitialAd = new UnifiedInterstitialAD(mActivity, mInterstitialAdId, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    Log.e("GDTInterstitialAd", "onADReceive");

                    //广告加载完成
                    PlatformHandler.interstitialReady(true);
                }

                @Override
                public void onVideoCached() {
                    Log.e("GDTInterstitialAd", "onVideoCached");

                    //视频加载完成
                    PlatformHandler.interstitialReady(true);
                }

                @Override
                public void onNoAD(AdError adError) {
                    Log.e("GDTInterstitialAd", "onNoAD" + ":" + adError.getErrorCode() + ":" + adError.getErrorMsg());
                }

                @Override
                public void onADOpened() {
                    Log.e("GDTInterstitialAd", "onADOpened");
                }

                @Override
                public void onADExposure() {
                    Log.e("GDTInterstitialAd", "onADExposure");
                }

                @Override
                public void onADClicked() {
                    Log.e("GDTInterstitialAd", "onADClicked");
                }

                @Override
                public void onADLeftApplication() {
                    Log.e("GDTInterstitialAd", "onADLeftApplication");
                }

                @Override
                public void onADClosed() {
                    Log.e("GDTInterstitialAd", "onADClosed");

                    // Queues a fresh load one second after the ad closes, so the next show call
                    // can find a loaded ad.
                    reloadAd(TYPE_LOAD_INTERSTITIAL_AD);
                }

                @Override
                public void onRenderSuccess() {
                    Log.e("GDTInterstitialAd", "onRenderSuccess");
                }

                @Override
                public void onRenderFail() {
                    Log.e("GDTInterstitialAd", "onRenderFail");
                }
            });
        }

        // Readiness is reported as false right after the load starts. onADReceive or onVideoCached
        // then report true.
        mInterstitialAd.loadFullScreenAD();

        //广告加载为未完成状态
        PlatformHandler.interstitialReady(false);
    }

    /**
     * Public entry point that runs loadInterstitial on the UI thread.
     */
    public void loadInterstitialAd()
    {
        Log.e("GDTHelper", "loadInterstitialAd");

        if (mActivity == null)
        {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadInterstitial();
            }
        });
    }

    public void showInterstitialAd()
    {
        Log.e("GDTHelper", "showInterstitialAd");

        if (mActivity == null)
        {
            return;
        }

        // Without a valid loaded ad, this call starts a load instead of showing anything, and the
        // caller must call again once the ad is ready.
        if (mInterstitialAd != null && mInterstitialAd.isValid())
        {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mInterstitialAd.showFullScreenAD(mActivity);
                }
            });
        }
        else
        {
            loadInterstitialAd();
        }
    }

    //加载奖励广告
    private void loadReward()
    {
        // Unlike the interstitial, a new RewardVideoAD is built on every load, replacing the
        // previous one.
        mRewardAd = new RewardVideoAD(mActivity, mRewardAdId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                Log.e("GDTRewardAd", "onADLoad");

                //广告加载完成
                PlatformHandler.rewardReady(true);
            }

            @Override
            public void onVideoCached() {
                Log.e("GDTRewardAd", "onVideoCached");

                //视频加载完成
                PlatformHandler.rewardReady(true);
            }

            @Override
            public void onADShow() {
                Log.e("GDTRewardAd", "onADShow");
            }

            @Override
            public void onADExpose() {
                Log.e("GDTRewardAd", "onADExpose");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                Log.e("GDTRewardAd", "onReward");
                // The result is only recorded here. It reaches the game in onADClose, after the
                // viewer closes the ad.
                bIsRewardSuccess = true;
            }

            @Override
            public void onADClick() {
                Log.e("GDTRewardAd", "onADClick");
            }

            @Override
            public void onVideoComplete() {
                Log.e("GDTRewardAd", "onVideoComplete");
            }

            @Override
            public void onADClose() {
                Log.e("GDTRewardAd", "onADClose");

                // Reports whether the reward was earned. For example, a viewer who closes the ad
                // before onReward fires leads to rewardHandle(false), because loadReward cleared
                // the flag.
                PlatformHandler.rewardHandle(bIsRewardSuccess);

                //重新加载广告
                reloadAd(TYPE_LOAD_REWARD_AD);
            }

            @Override
            public void onError(AdError adError) {
                Log.e("GDTRewardAd", "onError" + ":" + adError.getErrorCode() + "->" + adError.getErrorMsg());

                // A failed load or play is reported as no reward. Unlike onADClose, this callback
                // queues no reload.
                PlatformHandler.rewardHandle(false);
            }
        }, true);

        mRewardAd.loadAD();

        //广告加载为未完成状态
        PlatformHandler.rewardReady(false);
        // Cleared after each load, so a reward earned on the previous ad does not carry over to
        // this one.
        bIsRewardSuccess = false;
    }

    public void loadRewardAd()
    {
        Log.e("GDTHelper", "loadRewardAd");

        if (mActivity == null)
        {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadReward();
            }
        });
    }

    public void showRewardAd()
    {
        Log.e("GDTHelper", "showRewardAd");

        if (mActivity == null)
        {
            return;
        }

        // Same validity gate as the interstitial: only a loaded, valid ad is shown.
        if (mRewardAd != null && mRewardAd.isValid())
        {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRewardAd.showAD(mActivity);
                }
            });
        }
        else
        {
            // When no ad is ready, a reload starts and the game is told on the UI thread that no
            // reward is due, so its reward flow still gets an answer.
            loadRewardAd();

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //广告未就绪，回调不发放奖励
                    PlatformHandler.rewardHandle(false);
                }
            });
        }
    }

    /**
     * Does nothing when no banner exists, for example when the banner id was empty. isVisible can
     * be used inside the Runnable because the parameter is effectively final.
     */
    public void setBannerVisible(boolean isVisible)
    {
        if (mActivity == null)
        {
            return;
        }

        if (mBannerAd != null)
        {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isVisible)
                    {
                        mBannerAd.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        mBannerAd.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }
}
