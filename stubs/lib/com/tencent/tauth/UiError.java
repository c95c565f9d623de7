/*
 * Stand-in for the QQ SDK's UiError (the QQ share service is not rebuilt here; see Tencent): the
 * error type IUiListener.onError takes, as public fields. The stand-in's shares report none: the
 * share sheet itself tells the user when no app can take the share.
 */
package com.tencent.tauth;

public class UiError {

    public int errorCode;
    /**
     * The SDK's UiError also carries errorDetail.
     */
    public String errorMessage;
}
