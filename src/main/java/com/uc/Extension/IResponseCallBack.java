/*
 * Receives a server check's response text, on success or failure.
 */
package com.uc.Extension;

public interface IResponseCallBack {

    void onCheckSuccess(String data);

    void onCheckFailed(String data);
}
