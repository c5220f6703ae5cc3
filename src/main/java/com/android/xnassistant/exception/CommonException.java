/*
 * Checked exception carrying a string error code and a description; each constructor sets only
 * what it receives, so the code defaults to an empty string and the description to null.
 */
package com.android.xnassistant.exception;

/**
 * 自定义的自定义异常类，供外面调用
 */
public class CommonException extends Exception {

    private static final String TAG = "CommonException";
    private static final long serialVersionUID = 1L;

    private String mstrErrCode = "";
    private String mErrDesc = null;

    public CommonException(String paramErrDesc) {
        super(paramErrDesc);
        mErrDesc = paramErrDesc;
    }

    public CommonException(int paramErrorCode) {
        // The message given to Exception is empty and mErrDesc stays null, so getErrorDes returns
        // null here.
        super("");
        mstrErrCode = String.valueOf(paramErrorCode);
    }

    public CommonException(String paramErrorCode, String paramErrDesc) {
        super(paramErrDesc);
        mstrErrCode = paramErrorCode;
        mErrDesc = paramErrDesc;
    }

    public String getErrorDes() {
        return mErrDesc;
    }

    public String getErrcode() {
        return mstrErrCode;
    }

}
