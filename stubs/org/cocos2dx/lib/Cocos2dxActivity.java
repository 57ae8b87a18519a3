package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Cocos2d-x engine's activity (the engine is not part of this project). It loads
 * the game's native library as the engine does, and runs GL-thread events at once, as there is no
 * GL thread here.
 */
public class Cocos2dxActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        System.loadLibrary("game");
    }

    public void runOnGLThread(Runnable runnable)
    {
        runnable.run();
    }
}
