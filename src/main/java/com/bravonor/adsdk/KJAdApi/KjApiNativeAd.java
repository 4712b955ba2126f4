/*
 * Requests API ads when constructed and turns the reply into native ad objects. loadAd sends an
 * encoded request with this object as the ReqCallBack. onReqSuccess decodes and parses the reply
 * with Gson and passes it to kjApiListener, whose success handler wraps up to numAd items as
 * NativeElementData2 for listener.reqSuccess. Each wrapper calls back into kjApiListener on show
 * and click; these report to both listeners, fire the item's notice URLs and, on click, either
 * start a download or open AppActivity. All error paths end in loadAdFail. The field
 * nativeElementData2 is shared: it names the ad whose show or click is being reported.
 */
package com.bravonor.adsdk.KJAdApi;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import common.util.id.gen.IdGenerator;

import com.google.gson.Gson;
import com.bravonor.adsdk.Interface.KjApiListener;
import com.bravonor.adsdk.Interface.KjApiNativeListener;
import com.bravonor.adsdk.Interface.NativeAdListener2;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.Utils.ApiCodec;
import com.bravonor.adsdk.Utils.NoticeSender;
import com.bravonor.adsdk.Utils.ParamBuilder;
import com.bravonor.adsdk.Utils.download;
import com.bravonor.adsdk.activity.AppActivity;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.bean.AdKjApiData;
import com.bravonor.adsdk.bean.FileInfo;
import com.bravonor.adsdk.bean.NativeAdResponse2;
import com.bravonor.adsdk.bean.NativeElementData2;
import com.bravonor.adsdk.net.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class KjApiNativeAd implements ReqCallBack<String> {
    String action = "apiAd";
    private NativeAdListener2 listener;
    private NativeListener nativeListener;
    /**
     * source and unionZoneId go into every show, click and error report, while adZoneId is used
     * only to build the request.
     */
    String adZoneId , source , unionZoneId;
    /**
     * Holds the last successful response; its id later feeds the download file id on click.
     */
    AdKjApiData adKjApiData;
    AdKjApiData.AdKjApiItemData adKjApiItemData;
    NativeElementData2 nativeElementData2;
    public List<AdKjApiData.AdKjApiItemData> mList;
    /**
     * Upper bound on wrapped ads: with 5 items and numAd 3, only the first three are used; with
     * numAd 8, all 5 are used.
     */
    int numAd;

    public Activity mActivity;
    public KjApiNativeAd(Activity mActivity, NativeAdListener2 listener,
                         NativeListener nativeListener, String adZoneId,String unionZoneId,String source,int numAd) {
        this.mActivity = mActivity;
        this.listener = listener;
        this.nativeListener = nativeListener;
        this.adZoneId = adZoneId;
        this.unionZoneId = unionZoneId;
        this.source = source;
        this.numAd = numAd;
        loadAd();
    }

    /**
     * Both the parsed network result and each ad's show and click events are routed through this
     * one listener.
     */
    KjApiListener kjApiListener = new KjApiListener() {
        @Override
        public void onAdLoadSucessApi(AdKjApiData adKjApiData) {
            KjApiNativeAd.this.adKjApiData = adKjApiData;
            List<AdKjApiData.AdKjApiItemData> adms = KjApiNativeAd.this.adKjApiData.getAdms();
            if(adms != null && adms.size() > 0){
                List<NativeAdResponse2> ads = new ArrayList();
                if(mList != null && mList.size()>0)mList.clear();
                if(numAd < adms.size()){
                    // subList is a view backed by adms, not a copy.
                    mList = adms.subList(0,numAd);//总的列表截取
                }else {
                    mList = adms;
                }
                for (int i = 0 ; i < mList.size() ; i++){
                    // Every ad gets a fresh id, which is sent with its show and click reports.
                    String nativeUuid = IdGenerator.generate("","");
                    AdKjApiData.AdKjApiItemData itemData = mList.get(i);
                    // Null items are skipped, so ads can be shorter than mList or even empty.
                    if(itemData != null){
                        nativeElementData2 = new NativeElementData2(mActivity,itemData,source);
                        nativeElementData2.setNative_uuid(nativeUuid);
                        // Captures this iteration's wrapper, because the field is overwritten by
                        // later iterations before any show or click happens.
                        final NativeElementData2 adData = nativeElementData2;

                        nativeElementData2.setOnKjApiNativeListener(new KjApiNativeListener() {
                            // The show and click reports read nativeElementData2: point it at this ad.
                            @Override
                            public void onShowKjApiListener(Object o) {
                                nativeElementData2 = adData;
                                kjApiListener.onAdShowApi(null,o);
                            }

                            @Override
                            public void onClickKjApiListener(Object o) {
                                nativeElementData2 = adData;
                                kjApiListener.onAdClickApi(o);
                            }

                        });
                        ads.add(nativeElementData2);
                    }
                }
                listener.reqSuccess(ads);
            }else{
                //adms 一条广告数据也没有
                loadAdFail("","暂无广告数据");
            }
        }

        @Override
        public void onAdShowApi(ViewGroup viewGroup, Object o) {
            listener.onADExposed();
            nativeListener.show(source,0,"","",unionZoneId,"",nativeElementData2.getNative_uuid());
            // o must be an AdKjApiItemData, or this cast throws ClassCastException.
            adKjApiItemData = (AdKjApiData.AdKjApiItemData)o;
            if(adKjApiItemData.getCallbackNoticeUrls() != null){
                NoticeSender.send(mActivity, adKjApiItemData.getCallbackNoticeUrls(),14);
            }
        }

        @Override
        public void onAdClickApi(Object o) {
            listener.onADClicked();
            nativeListener.click(source,0,"","",unionZoneId,"",nativeElementData2.getNative_uuid());
            adKjApiItemData = (AdKjApiData.AdKjApiItemData)o;
            if(adKjApiItemData.getClickNoticeUrls() != null && adKjApiItemData.getClickNoticeUrls().length > 0){
                // When isClickDefine is "1", each click URL is rewritten by
                // ParamBuilder.formatClickUrl before sending; otherwise the URLs are sent as
                // received.
                if(adKjApiItemData.getIsClickDefine().equals("1")){
                    String[] clickUrls = new String[adKjApiItemData.getClickNoticeUrls().length];
                    for(int i = 0; i < adKjApiItemData.getClickNoticeUrls().length; i++){
                        clickUrls[i] = ParamBuilder.formatClickUrl(adKjApiItemData.getClickNoticeUrls()[i]);
                    }
                    NoticeSender.send(mActivity, clickUrls,14);
                }else{
                    NoticeSender.send(mActivity, adKjApiItemData.getClickNoticeUrls(),14);
                }
            }
            // "1" selects the download path; any other value, including null, opens the click URL
            // instead.
            if("1".equals(adKjApiItemData.getIsDownApp())){
                // The download is labelled with the app name, falling back to the target package
                // when the name is null or empty.
                String target = TextUtils.isEmpty(adKjApiItemData.getAppName()) ? adKjApiItemData.getTargetPack() :
                        adKjApiItemData.getAppName();
                FileInfo fileInfo = new FileInfo(ParamBuilder.buildFileId(adKjApiData.getId()),
                        adKjApiItemData.getClickUrl(),
                        target,
                        0,0,
                        adKjApiItemData.getTargetPack());
                fileInfo.setAdKjApiItemData(adKjApiItemData);
                download.down(mActivity, fileInfo);
            }else{
                // The click URL is opened in AppActivity; FLAG_ACTIVITY_NEW_TASK is added to the
                // intent.
                Intent intent = new Intent(mActivity, AppActivity.class);
                intent.putExtra("", adKjApiItemData.getClickUrl());
                intent.putExtra("", adKjApiItemData.getAdName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
            }
        }

        @Override
        public void onAdErrorApi(String s, String s1) {
            loadAdFail(s, s1);
        }

        @Override
        public void onAdTimeoutApi(String s) {
            // Timeouts are reported with the type "500" and the failure text as the message.
            loadAdFail("500", s);
        }
    };

    private void loadAd() {
        // The request JSON is encoded by ApiCodec before sending, and the reply is decoded the
        // same way in onReqSuccess.
        String json = ParamBuilder.buildAdRequest(mActivity, action, adZoneId,unionZoneId);
        HttpRequest.requestApiAd(mActivity, ApiCodec.encode(json), this);
    }

    /**
     * Every failure notifies the app through reqError and reports through nativeListener, with
     * type carrying the error code.
     */
    private void loadAdFail(String type,String msg) {
        listener.reqError(msg);
        nativeListener.error(source,msg,unionZoneId,type);
    }
    @Override
    public void onReqSuccess(int id, String data) {
        // Only replies with request id 13 are handled; any other id is ignored.
        if(id == 13){
            Gson gson = new Gson();
            AdKjApiData adKjApiData = gson.fromJson(ApiCodec.decode(data), AdKjApiData.class);
            if (adKjApiData != null) {
                // A code of "200" counts as success; any other code is passed on, with a null code
                // replaced by "0" and a null message by an empty string.
                if ("200".equals(adKjApiData.getCode())) {
                    kjApiListener.onAdLoadSucessApi(adKjApiData);
                } else {
                    String code = adKjApiData.getCode()!=null?adKjApiData.getCode():"0";
                    String msg = adKjApiData.getMsg()!=null?adKjApiData.getMsg():"";
                    kjApiListener.onAdErrorApi(code, msg);
                }
            } else {
                // A null parse result is reported as code "0".
                kjApiListener.onAdErrorApi("0", "返回的数据Gson解析出错");
            }
        }
    }

    @Override
    public void onReqFailed(int id, String data) {
        // A failed request with id 13 is treated as a timeout, so it ends in loadAdFail with type
        // "500".
        if(id == 13){
            kjApiListener.onAdTimeoutApi(data);
        }
    }
}
