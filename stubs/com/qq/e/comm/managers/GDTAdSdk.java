package com.qq.e.comm.managers;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT ad SDK's entry point (the ad service is not part of this project). It only
 * remembers the app id; the stand-in ads answer with an error while none was given, and show the
 * placeholder made here.
 */
public class GDTAdSdk
{
    private static String sAppId = null;

    public static void init(Context context, String appId)
    {
        sAppId = appId;
    }

    /** The error that a load answers with, or null when the SDK was given an app id. */
    public static AdError initError()
    {
        if (sAppId == null || sAppId.isEmpty())
        {
            return new AdError(5004, "GDTAdSdk not initialised with an app id");
        }
        return null;
    }

    /** The stand-in's ad: one solid colour with the word "AD". */
    public static TextView placeholder(Context context, int color)
    {
        TextView placeholder = new TextView(context);
        placeholder.setText("AD");
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(color);
        placeholder.setGravity(Gravity.CENTER);
        return placeholder;
    }
}
