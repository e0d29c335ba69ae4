/*
 * Single callback reporting user-service initialisation as a boxed Boolean, so null is possible.
 */
package com.u8.sdk.ad;

public interface OnInitUserSurverListener {
    //初始化用户服务结果回调
    void initUserSurver(Boolean initInfo);
}
