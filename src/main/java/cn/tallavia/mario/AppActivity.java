package cn.tallavia.mario;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

import cn.tallavia.ccgamelibs.PlatformHandler;

public class AppActivity extends Cocos2dxActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // onCreate runs on the UI thread, whose Looper the ad helper needs.
        PlatformHandler.init(this);
        PlatformHandler.initAds();
    }
}
