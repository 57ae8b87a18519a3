/*
 * A load posts onError, or onADLoad then onVideoCached. A show adds a full-screen view; 5 s later
 * it sends onReward with an empty map and onVideoComplete, removes the view and sends onADClose.
 * posId and volumeOn are ignored.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

/**
 * Stand-in for the GDT ad SDK's reward video ad (the ad service is not part of this project). It
 * serves a full-screen placeholder whose "video" ends after 5 s; every callback is posted to the
 * main looper.
 */
public class RewardVideoAD
{
    private final RewardVideoADListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean bIsValid = false;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn)
    {
        mListener = listener;
    }

    public void loadAD()
    {
        final AdError error = GDTAdSdk.initError();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null)
                {
                    mListener.onError(error);
                    return;
                }
                bIsValid = true;
                mListener.onADLoad();
                mListener.onVideoCached();
            }
        });
    }

    public boolean isValid()
    {
        return bIsValid;
    }

    public void showAD(Activity activity)
    {
        bIsValid = false;
        final TextView placeholder = GDTAdSdk.placeholder(activity, Color.rgb(0x6A, 0x1B, 0x9A));
        activity.addContentView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onADShow();
                mListener.onADExpose();
            }
        });
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListener.onReward(new HashMap<String, Object>());
                mListener.onVideoComplete();
                ((ViewGroup) placeholder.getParent()).removeView(placeholder);
                mListener.onADClose();
            }
        }, 5000);
    }
}
