/*
 * Gates reward-video requests by a time interval, then asks a server for a switch config that
 * chooses the ad source and the ids to use. The reply lands in onReqSuccess or onReqFailed, which
 * store switchData and uuid; stateListener and sendEvent later read both fields to report show,
 * click and exception events. On an error, stateListener.error reports the exception and, when a
 * switch config is held, passes the spare app and zone ids to applySource, which can initialise
 * the SDK with the spare app id.
 */
package com.bravonor.adsdk.Tools;

import android.app.Activity;

import com.google.gson.Gson;
import com.bravonor.adsdk.Interface.RewardStateListener;
import com.bravonor.adsdk.Interface.RewardVideoADListener;
import com.bravonor.adsdk.Utils.ApiCodec;
import com.bravonor.adsdk.Utils.ParamBuilder;
import com.bravonor.adsdk.Utils.PrefsHelper;
import com.bravonor.adsdk.Utils.TimeChecker;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.net.HttpRequest;
import com.bravonor.adsdk.bean.SwitchData;
import com.bravonor.adsdk.center.AdCenter;
import support.internal.common.util.IdGenerator;

public class KjRewardVideoADSw implements ReqCallBack {

    public Activity activity;
    public String appId;
    public RewardVideoADListener videoListener;
    public int reqCount = 1;
    public SwitchData switchData;
    public String source;
    public String uuid;

    public KjRewardVideoADSw(Activity activity, String appId, RewardVideoADListener videoListener) {
        this.activity = activity;
        this.appId = appId;
        this.videoListener = videoListener;
    }

    public void load() {

        long lastShowTime = PrefsHelper.getLong(activity, "lastVideoShowTime");
        // A stored value of 0 falls back to 30; any other stored value is read again and used as
        // the interval.
        int i = PrefsHelper.getInt(activity, "") == 0 ?
                30:PrefsHelper.getInt(activity, "");

        boolean Time = TimeChecker.isTimeAllowed(lastShowTime, System.currentTimeMillis(), i);
        if (Time) {
            //允许展示
            reqCount = 1;
            // The switch request for the rewardVideo slot is sent encoded, and its reply returns
            // to this object's onReqSuccess or onReqFailed; reqCount was reset to 1 just before,
            // so each allowed load counts from 1.
            HttpRequest.requestSwitch(activity, ApiCodec.encode(ParamBuilder.buildSwitchParams(activity, "switch", appId, "rewardVideo")), this);
        } else {
            // When blocked, the interval itself, e.g. "30", is passed as the failure text.
            videoListener.videoAdFailed(i+"");
        }

    }

    /**
     * Shared by all reporting: show and click become events tagged with the current uuid, and
     * error also drives the spare-id fallback.
     */
    public RewardStateListener stateListener = new RewardStateListener() {
        @Override
        public void click(String advertiser, String posId, String reqId) {
            sendEvent("click", advertiser, appId, 0, "0", posId, reqId);
        }

        @Override
        public void show(String advertiser, String posId, String reqId) {
            sendEvent("show", advertiser, appId, 0, "0", posId, reqId);
        }

        @Override
        public void readyShow(boolean isReady, Object o, String adId) {

        }

        @Override
        public void error(String source, String message, String callName, String codeZoneId, String code, int reqCount) {
            HttpRequest.reportException(activity, ApiCodec.encode(ParamBuilder.buildExceptionParams(activity, "exception", appId, source, message, codeZoneId, code, uuid, reqCount)), KjRewardVideoADSw.this);
            // Fallback runs only once a switch reply has been parsed; if switchData is still null,
            // only the exception report is sent.
            if (switchData != null) {
                KjRewardVideoADSw.this.reqCount++;
                // callName becomes the new source and source is passed as the spareApp argument.
                // For example, the non-200 path below calls error with source "switch", so an
                // empty callName makes applySource initialise the SDK with the spare app id.
                applySource(callName, source, "", switchData.getSpareAppID(), switchData.getSpareCodeZoneId(), reqCount + 1);
            }
        }
    };

    @Override
    public void onReqSuccess(int requestCode, Object obj) {
        // Only request code 1 is handled; other replies delivered to this callback are ignored.
        if (requestCode== 1) {
            switchData = (SwitchData) IdGenerator.fromJson(obj, new Gson(), SwitchData.class);
            if (switchData != null) {
                // uuid is taken from the reply unless it is empty, in which case it is built with
                // IdGenerator.combine; it must be set here because sendEvent and the exception
                // reports read it.
                if ("".equals(switchData.getUuid())) {
                    uuid = IdGenerator.combine("", "");
                } else {
                    uuid = switchData.getUuid();
                }
                if ("200".equals(switchData.getCode())) {
                    source = switchData.getSource();
                    // The second argument is empty, so on this path applySource only records
                    // source and never initialises an SDK.
                    applySource(source, "", switchData.getSpareType(), switchData.getAppID(), switchData.getCodeZoneId(), reqCount);
                } else {
                    // Null fields get defaults; the spare type is passed where error expects
                    // callName, so an empty spare type leads to the spare-app fallback in error.
                    String msg = switchData.getMsg() != null ? switchData.getMsg() : "";
                    String adType = switchData.getCode() != null ? switchData.getCode() : "0";
                    String codeZoneId = switchData.getSpareType() != null ? switchData.getSpareType() : "";

                    videoListener.videoAdFailed(msg);
                    stateListener.error("switch", msg, codeZoneId, "", adType, reqCount);
                }
            }
        }
    }

    @Override
    public void onReqFailed(int requestCode, String failedmsg) {
        if (requestCode== 1) {
            // uuid is set before error runs, because the exception report reads it.
            uuid = IdGenerator.combine("", "");
            stateListener.error("switch", failedmsg, "", "", "", reqCount);
            videoListener.videoAdFailed(failedmsg);
        }
    }

    private void sendEvent(String event,String source,String appid,int adStyle,String adType, String codeZoneId,String callName) {
        // source is the advertiser, codeZoneId the position id and callName the request id handed
        // over by stateListener; uuid comes from the last switch reply.
        HttpRequest.reportEvent(activity, ApiCodec.encode(ParamBuilder.buildEventParams(activity, event, appid, adStyle, uuid, source, "", codeZoneId, callName, "")), this);
    }

    private void applySource(String codeZoneId,String spareApp, String callName, String spareAppId, String spareCodeId,int reqCount) {
        // source is overwritten on every call; initSWSDK runs only when the new source is empty
        // and spareApp is non-empty.
        source = codeZoneId;
        if ("".equals(source)) {
            if (!spareApp.equals("")) {
                AdCenter.getInstance(activity).initSWSDK(activity, spareAppId);
            }
        }
    }

}
