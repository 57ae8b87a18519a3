/*
 * Static bridge that the game calls into. init stores the AppActivity and initAds builds the
 * GDTHelper. The UI methods run toasts, the exit dialog, the privacy panel and the store page on
 * the UI thread. Ad load and show calls are forwarded to the helper once it exists. The helper
 * reports results back through the status callbacks, and rewardHandle passes the reward outcome to
 * the native rewardAdHandle. init must run before initAds and the UI methods, which return early
 * while the activity is null.
 */
package cn.tallavia.ccgamelibs;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.widget.Toast;

import cn.tallavia.mario.AppActivity;
import cn.tallavia.mario.R;

public class PlatformHandler
{
    private static AppActivity mActivity = null;
    /**
     * Stays null until initAds runs, so the ad load and show forwards do nothing before then.
     */
    private static GDTHelper mAdHelper = null;

    public static void init(AppActivity activity)
    {
        mActivity = activity;
    }

    //初始化广告
    public static void initAds()
    {
        // The empty banner id makes the helper skip the banner, and the final true shows the
        // splash ad as soon as it loads. This must be called on a thread with a looper, because
        // GDTHelper binds its handler to the current looper.
        mAdHelper = new GDTHelper(mActivity, "YOUR_GDT_APP_ID", "YOUR_INTERSTITIAL_AD_ID", "YOUR_REWARD_AD_ID", "", "YOUR_SPLASH_AD_ID", true);
    }

    //弹出Toast提示
    public static void showToast(final String msg)
    {
        // Null or empty messages are dropped without any feedback.
        if (mActivity == null || msg == null || msg.isEmpty())
        {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    //显示退游面板
    public static void showExitView()
    {
        if (mActivity == null)
        {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(mActivity)
                        .setIcon(R.mipmap.ic_launcher)
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.quit_msg)
                        .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Killing the process ends the game at once, without finishing the
                                // activity.
                                Process.killProcess(Process.myPid());
                            }
                        })
                        .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        });
    }

    //显示隐私面板
    public static void showMoreGame()
    {
        if (mActivity == null)
        {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens the privacy panel held by PrivacyManager.getInstance.
                PrivacyManager.getInstance(mActivity).showPrivacyPanel();
            }
        });
    }

    //应用商店评价
    public static void rateAppInStore()
    {
        if (mActivity == null)
        {
            return;
        }

        // The package name is read back through PackageManager. If the lookup fails, pkg stays
        // empty and the method returns without opening a store.
        PackageManager pm = mActivity.getPackageManager();
        String pkg = "";
        try {
            pkg = pm.getPackageInfo(mActivity.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (pkg == null || pkg.isEmpty())
        {
            return;
        }

        final String tempPackage = pkg;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The market URI is handled by whatever store app is installed. If none is
                // installed, startActivity throws ActivityNotFoundException, which is only logged.
                Uri uri = Uri.parse("market://details?id=" + tempPackage);
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);

                try {
                    if (mActivity != null)
                    {
                        mActivity.startActivity(marketIntent);
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //自由金币按钮是否显示
    public static boolean isShowFreeGoldBtn()
    {
        // Always returns true, so the game shows the button unconditionally.
        return true;
    }

    //更多游戏按钮是否显示
    public static boolean isShowMoreGameBtn()
    {
        return true;
    }

    //加载插屏广告
    public static void loadInterstitial()
    {
        if (mAdHelper != null)
        {
            mAdHelper.loadInterstitialAd();
        }
    }

    //显示插屏广告
    public static void showInterstitial()
    {
        if (mAdHelper != null)
        {
            mAdHelper.showInterstitialAd();
        }
    }

    //加载奖励广告
    public static void loadRewardAd()
    {
        if (mAdHelper != null)
        {
            mAdHelper.loadRewardAd();
        }
    }

    //显示奖励广告
    public static void showRewardAd()
    {
        if (mAdHelper != null)
        {
            mAdHelper.showRewardAd();
        }
    }

    public static void exitGame()
    {
        if (mActivity == null)
        {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Process.killProcess(Process.myPid());
            }
        });
    }

    //插屏广告加载状态回调
    public static void interstitialReady(boolean isSuccess)
    {

    }

    //奖励广告加载状态回调
    public static void rewardReady(boolean isSuccess)
    {

    }

    //奖励广告播放状态回调
    public static void rewardHandle(final boolean isNeedReward)
    {
        if (mActivity != null)
        {
            // The native call is posted through runOnGLThread instead of being made on the calling
            // thread. goodsType is fixed at 1 for every reward.
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    rewardAdHandle(isNeedReward, 1);
                }
            });
        }
    }

    /**
     * Implemented in native code, so calling it before the native library is loaded throws
     * UnsatisfiedLinkError.
     */
    public static native void rewardAdHandle(boolean isNeedReward, int goodsType);
}
