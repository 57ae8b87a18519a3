package cn.tallavia.ccgamelibs;

import android.app.Activity;
import android.app.AlertDialog;

import cn.tallavia.mario.R;

/**
 * Shows the app's privacy notice. One instance is kept, holding the activity it was last given.
 */
public class PrivacyManager
{
    private static PrivacyManager mInstance = null;
    private Activity mActivity = null;

    public static PrivacyManager getInstance(Activity activity)
    {
        if (mInstance == null)
        {
            mInstance = new PrivacyManager();
        }

        mInstance.mActivity = activity;
        return mInstance;
    }

    //显示隐私面板
    public void showPrivacyPanel()
    {
        // The OK button has no listener: the dialog closes itself when it is pressed.
        new AlertDialog.Builder(mActivity)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(R.string.privacy_title)
                .setMessage(R.string.privacy_msg)
                .setPositiveButton(R.string.str_ok, null)
                .create()
                .show();
    }
}
