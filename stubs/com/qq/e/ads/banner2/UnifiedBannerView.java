/*
 * The loading here needs no network: loadAD posts onNoAD to the main looper when GDTAdSdk holds no
 * app id, else onADReceive. No other callback is sent.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT ad SDK's banner (the ad service is not part of this project): a placeholder
 * bar; every callback is posted to the main looper.
 */
public class UnifiedBannerView extends TextView
{
    private final UnifiedBannerADListener mListener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener)
    {
        super(activity);
        mListener = listener;
        setText("AD");
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(0xFF, 0xC1, 0x07));
        setGravity(Gravity.CENTER);
        setPadding(200, 20, 200, 20);
    }

    public void loadAD()
    {
        final AdError error = GDTAdSdk.initError();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null)
                {
                    mListener.onNoAD(error);
                    return;
                }
                mListener.onADReceive();
            }
        });
    }

    public void destroy()
    {
        if (getParent() != null)
        {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
