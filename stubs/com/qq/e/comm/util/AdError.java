package com.qq.e.comm.util;

/** Stand-in for the GDT ad SDK's error (the ad service is not part of this project). */
public class AdError
{
    private final int mErrorCode;
    private final String mErrorMsg;

    public AdError(int errorCode, String errorMsg)
    {
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }

    public int getErrorCode()
    {
        return mErrorCode;
    }

    public String getErrorMsg()
    {
        return mErrorMsg;
    }
}
