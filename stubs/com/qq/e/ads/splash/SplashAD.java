/*
 * fetchAdOnly posts onNoAD, or onADLoaded with an expiry 30 minutes ahead. showAd fills the
 * container, then ticks once a second from 5000 down to 1000 ms and sends onADDismissed at 5 s.
 * posId is ignored.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT ad SDK's splash ad (the ad service is not part of this project). It serves a
 * plain placeholder, counted down for 5 s; every callback is posted to the main looper.
 */
public class SplashAD
{
    private final Activity mActivity;
    private final SplashADListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean bIsValid = false;

    public SplashAD(Activity activity, String posId, SplashADListener listener)
    {
        mActivity = activity;
        mListener = listener;
    }

    public void fetchAdOnly()
    {
        final AdError error = GDTAdSdk.initError();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null)
                {
                    mListener.onNoAD(error);
                    return;
                }
                bIsValid = true;
                mListener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000);
            }
        });
    }

    public boolean isValid()
    {
        return bIsValid;
    }

    public void showAd(ViewGroup container)
    {
        bIsValid = false;
        container.addView(GDTAdSdk.placeholder(mActivity, Color.rgb(0x2E, 0x7D, 0x32)), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onADPresent();
                mListener.onADExposure();
            }
        });
        for (int second = 0; second <= 5; second++)
        {
            final long millisLeft = (5 - second) * 1000L;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (millisLeft > 0)
                    {
                        mListener.onADTick(millisLeft);
                    }
                    else
                    {
                        mListener.onADDismissed();
                    }
                }
            }, second * 1000L);
        }
    }
}
