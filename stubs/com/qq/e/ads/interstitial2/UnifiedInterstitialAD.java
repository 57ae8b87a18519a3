/*
 * Shows a local full-screen view: a load posts onNoAD, or onADReceive then onVideoCached. Each
 * show adds the view, posts onADOpened and onADExposure, and closes it 5 s later. posId is
 * ignored.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT ad SDK's interstitial ad (the ad service is not part of this project). It
 * serves a full-screen placeholder that closes after 5 s; every callback is posted to the main
 * looper.
 */
public class UnifiedInterstitialAD
{
    private final UnifiedInterstitialADListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean bIsValid = false;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener)
    {
        mListener = listener;
    }

    public void loadFullScreenAD()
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
                mListener.onADReceive();
                mListener.onVideoCached();
            }
        });
    }

    public boolean isValid()
    {
        return bIsValid;
    }

    public void showFullScreenAD(Activity activity)
    {
        bIsValid = false;
        final TextView placeholder = GDTAdSdk.placeholder(activity, Color.rgb(0x15, 0x65, 0xC0));
        activity.addContentView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onADOpened();
                mListener.onADExposure();
            }
        });
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) placeholder.getParent()).removeView(placeholder);
                mListener.onADClosed();
            }
        }, 5000);
    }
}
