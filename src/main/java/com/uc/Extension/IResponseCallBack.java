package com.uc.Extension;

public interface IResponseCallBack {

    void onCheckSuccess(String paramString);

    void onCheckFailed(String paramString);
}
