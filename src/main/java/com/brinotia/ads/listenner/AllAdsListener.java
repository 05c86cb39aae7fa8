/*
 * Declares seven callbacks for ad events; only ad_NEXT_AD_LOADED carries data, the AdId of the ad
 * that loaded.
 */
package com.brinotia.ads.listenner;

import com.brinotia.ads.info.AdId;

/**
 * 状态回调
 *
 */
public interface AllAdsListener {
    void ad_NEXT_AD_LOADED(AdId adId) ;
    void ad_INIT_DONE();
    void ad_INIT_FAILED();
    void ad_CLOSED();   //关闭
    void ad_FINISHED(); //完成
    void ad_ONE_THIRD_INTERS_LOADED();  //三方插屏广告
    void ad_ONE_THIRD_REWORD_LOADED();  //三方激励广告
}
