/*
 * Stand-in for the QQ SDK's IUiListener (the QQ share service is not rebuilt here; see Tencent):
 * the share result callbacks.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
