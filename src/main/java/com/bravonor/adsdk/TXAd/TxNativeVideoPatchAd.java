/*
 * Requests native video-patch ads through NativeUnifiedAD as soon as an instance is built, wraps
 * each returned ad in a NativeVideoPatchData tagged with a fresh id, and hands the whole batch to
 * the NativeAdVideoPatchListener. Exposures, clicks and errors of each wrapped ad are reported to
 * the NativeListener under the zone id and the "videoPatch" scene. Exposures and clicks are then
 * forwarded to the caller's listener. A failed request goes to both listeners.
 */
package com.bravonor.adsdk.TXAd;

import android.content.Context;

import com.bravonor.adsdk.Interface.NativeAdVideoPatchListener;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.Interface.NativeVideoPatchAdResponse;
import com.bravonor.adsdk.bean.NativeVideoPatchData;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.VideoPreloadListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TxNativeVideoPatchAd {

    public Context mActivity;
    public NativeAdVideoPatchListener listener;
    public NativeUnifiedAD nativeUnifiedAD;
    public NativeListener nativeListener;
    public String unionCodeZoneID;
    public int AD_COUNT;
    public String videoPatch = "videoPatch";      //表示场景（"videoPatch"：视频贴片）

    public void setMinVideoDuration(int minVideoDuration) {
        this.minVideoDuration = minVideoDuration;
    }

    public int minVideoDuration = 0;     //视频最小时长，默认值为0
    public void setMaxVideoDuration(int maxVideoDuration) {
        this.maxVideoDuration = maxVideoDuration;
    }

    public int maxVideoDuration = 0;     //视频最大时长，默认值为0

    /**
     * Every argument is stored before loadAd is called, because the load callbacks read these
     * fields; loading starts inside the constructor, so there is no separate load call.
     */
    public TxNativeVideoPatchAd(Context mActivity, NativeAdVideoPatchListener listener , NativeListener nativeListener, String unionCodeZoneID, int AD_COUNT) {
        this.mActivity = mActivity;
        this.listener = listener;
        this.nativeListener = nativeListener;
        this.unionCodeZoneID = unionCodeZoneID;
        this.AD_COUNT = AD_COUNT;
        loadAd();
    }

    private void loadAd() {
        // Results arrive only through this listener, either as a batch in onADLoaded or as a
        // failure in onNoAD.
        nativeUnifiedAD = new NativeUnifiedAD(mActivity, unionCodeZoneID, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // Collected so that reqSuccess fires once per batch, after every ad is wrapped; an
                // empty batch still produces a reqSuccess call with an empty list.
                List<NativeVideoPatchAdResponse> nativeVideoPatchAdResponses = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    NativeUnifiedADData d = list.get(i);
                    // Video caching starts right away for each ad; cache success and failure are
                    // both ignored, so a failed preload doesn't stop the ad from being delivered.
                    d.preloadVideo(new VideoPreloadListener() {
                        @Override
                        public void onVideoCached() {

                        }

                        @Override
                        public void onVideoCacheFailed(int i, String s) {

                        }
                    });
                    NativeVideoPatchData nativeVideoPatchData = new NativeVideoPatchData(mActivity, d,"");

                    // Random UUID with the dashes stripped, so 36 characters become 32 hex digits;
                    // the show and click reports below read this id, so both events of one ad
                    // share it.
                    nativeVideoPatchData.setNative_uuid(UUID.randomUUID().toString().replaceAll("-",""));
                    d.setNativeAdEventListener(new NativeADEventListener() {
                        @Override
                        public void onADExposed() {
                            nativeListener.show("",0,"","",unionCodeZoneID,videoPatch,nativeVideoPatchData.getNative_uuid());
                            listener.onADExposed();
                        }

                        @Override
                        public void onADStatusChanged() {

                        }

                        @Override
                        public void onADError(AdError adError) {
                            // Per-ad errors are only reported to nativeListener; the caller's
                            // listener is not told.
                            nativeListener.error("",adError.getErrorMsg(),unionCodeZoneID,adError.getErrorCode()+"");
                        }

                        @Override
                        public void onADClicked() {
                            nativeListener.click("",0,"","",unionCodeZoneID,videoPatch,nativeVideoPatchData.getNative_uuid());
                            listener.onADClicked();
                        }
                    });
                    nativeVideoPatchAdResponses.add(nativeVideoPatchData);
                }
                listener.reqSuccess(nativeVideoPatchAdResponses);
            }

            @Override
            public void onNoAD(AdError adError) {
                // The failed request is reported with the numeric error code turned into a string,
                // and then the caller gets only the message.
                nativeListener.error("",adError.getErrorMsg(),unionCodeZoneID,adError.getErrorCode()+"");
                listener.reqError(adError.getErrorMsg());
            }
        });
        // These read the field values at the moment loadAd runs, inside the constructor.
        nativeUnifiedAD.setMinVideoDuration(minVideoDuration);
        nativeUnifiedAD.setMaxVideoDuration(maxVideoDuration);
        nativeUnifiedAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        nativeUnifiedAD.setVideoPlayPolicy(1);
        nativeUnifiedAD.setVideoADContainerRender(1);
        // Asks for AD_COUNT ads in one request; the outcome arrives asynchronously in the listener
        // above.
        nativeUnifiedAD.loadData(AD_COUNT);
    }

}
