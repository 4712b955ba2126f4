/*
 * Loads and shows one splash ad from a remote ad API. The constructor stores the settings and
 * sends an encoded request at once; the reply comes back through onReqSuccess or onReqFailed,
 * which decode it and pass it on to the stages of kjApiListener. On success the first ad item is
 * kept in a field and drawn into the caller's container: the picture, the logos and the skip view
 * with its countdown. After that the container reports clicks, which send click notices and then
 * either start an app download or open AppActivity. Every failure goes through loadAdFail, which
 * clears the container and reports the error.
 */
package com.bravonor.adsdk.KJAdApi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.ui.util.display.IdGenerator;
import lib.image.loader.ImageLoader;
import lib.image.loader.request.target.ImageTarget;
import lib.image.loader.request.transition.Transition;
import lib.image.loader.RequestBuilder;
import lib.res.drawable.Drawables;

import com.google.gson.Gson;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjApiListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Utils.download;
import com.bravonor.adsdk.Utils.NoticeSender;
import com.bravonor.adsdk.Utils.ApiCodec;
import com.bravonor.adsdk.Utils.ParamBuilder;
import com.bravonor.adsdk.Utils.SplashHelper;
import com.bravonor.adsdk.activity.AppActivity;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.bean.AdKjApiData;
import com.bravonor.adsdk.bean.FileInfo;
import com.bravonor.adsdk.net.HttpRequest;
import com.bravonor.adsdk.global.GlobalConstants;
import com.bravonor.adsdk.view.roundView;

/**
 * HttpRequest is given this object as its callback, so network results come back into onReqSuccess
 * and onReqFailed below.
 */
public class KjApiSplashAd implements ReqCallBack<String> {
    public Context mContext;
    public AdStateListener stateListener;
    public KjSplashAdListener splachAdListener;
    /**
     * adZoneId and codeZoneID are both sent in the request, and codeZoneID is also passed to every
     * stateListener report.
     */
    public String adZoneId;
    public String codeZoneID;
    /**
     * When spareType is exactly the empty string, failures also reach splachAdListener.onFailed;
     * any other value, null included, reports them only to stateListener.
     */
    public String spareType;
    public String source;
    /**
     * errorTime is never read here except to be passed unchanged to stateListener.error.
     */
    public int errorTime;
    public ViewGroup viewGroup;
    /**
     * skip may be null, and then no skip view is added and no countdown starts.
     */
    public roundView skip;
    public RelativeLayout layout;
    /**
     * adKjApiData holds the whole decoded reply, and adKjApiItemData holds its first ad entry.
     * onAdLoadSucessApi sets both before onAdShowApi and the click handler read them.
     */
    public AdKjApiData adKjApiData;
    public AdKjApiData.AdKjApiItemData adKjApiItemData;

    public ImageView ivSplash;
    public ImageView api_logo;
    public ImageView bravonor_logo;

    public KjApiSplashAd(Context context, ViewGroup viewGroup, roundView skip, AdStateListener stateListener, KjSplashAdListener splachAdListener, String adZoneId, String codeZoneID, String spareType, String source, int errorTime) {
        // Only the application context is kept, so starting AppActivity later needs
        // FLAG_ACTIVITY_NEW_TASK.
        this.mContext = context.getApplicationContext();
        this.skip = skip;
        this.viewGroup = viewGroup;
        this.stateListener = stateListener;
        this.splachAdListener = splachAdListener;
        this.adZoneId = adZoneId;
        this.codeZoneID = codeZoneID;
        this.spareType = spareType;
        this.source = source;
        this.errorTime = errorTime;
        // The request starts during construction, so callbacks can arrive soon after the
        // constructor returns.
        loadAd();
    }

    private void loadAd() {
        // The SDK logo is a 10dp square set 12dp in from the bottom-left corner. It is built here
        // so it already exists when onAdShowApi adds it.
        RelativeLayout.LayoutParams layoutParamsLogo = new RelativeLayout.LayoutParams((int) IdGenerator.applyDimension(mContext, TypedValue.COMPLEX_UNIT_DIP, 10f), (int) IdGenerator.applyDimension(mContext, TypedValue.COMPLEX_UNIT_DIP, 10f));
        layoutParamsLogo.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParamsLogo.setMargins((int) IdGenerator.applyDimension(mContext, TypedValue.COMPLEX_UNIT_DIP, 12f), 0, 0, (int) IdGenerator.applyDimension(mContext, TypedValue.COMPLEX_UNIT_DIP, 12f));
        bravonor_logo = new ImageView(mContext);
        bravonor_logo.setImageDrawable(mContext.getResources().getDrawable(Drawables.bravonor_sdk_logo));
        bravonor_logo.setLayoutParams(layoutParamsLogo);

        TextView textView = new TextView(mContext);
        textView.setLayoutParams(new RelativeLayout.LayoutParams(
                (int) IdGenerator.applyDimension(mContext, TypedValue.COMPLEX_UNIT_DIP, 10f),
                (int) IdGenerator.applyDimension(mContext, TypedValue.COMPLEX_UNIT_DIP, 10f)
        ));

        layout=new RelativeLayout(mContext);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));

        // The parameters carry the action "apiAd" and both zone ids, and are encoded with
        // ApiCodec; onReqSuccess reverses this with ApiCodec.decode.
        HttpRequest.request(mContext, ApiCodec.encode(ParamBuilder.buildParams(mContext, "apiAd", adZoneId, codeZoneID)), this);
    }

    public KjApiListener kjApiListener = new KjApiListener() {
        @Override
        public void onAdErrorApi(String msg, String errorInfo) {
            loadAdFail(msg, errorInfo);
        }

        @Override
        public void onAdLoadSucessApi(AdKjApiData adKjApiData) {
            KjApiSplashAd.this.adKjApiData = adKjApiData;
            // A null or empty ad list, or a null first entry, counts as a failure, not an empty
            // success.
            if (KjApiSplashAd.this.adKjApiData.getAdms()==null||KjApiSplashAd.this.adKjApiData.getAdms().size()<=0|| KjApiSplashAd.this.adKjApiData.getAdms().get(0)==null){
                loadAdFail("","暂无广告数据");
                return;
            }
            KjApiSplashAd.this.adKjApiItemData = KjApiSplashAd.this.adKjApiData.getAdms().get(0);
            // Both arguments are null because onAdShowApi ignores its parameters and reads the
            // fields.
            kjApiListener.onAdShowApi(null, null);
        }

        @Override
        public void onAdShowApi(ViewGroup container, Object ad) {
            viewGroup.removeAllViews();
            layout = new RelativeLayout(mContext);
            // The layout is as wide as GlobalConstants.Width and as tall as the container's
            // measured height.
            RelativeLayout.LayoutParams layoutParamsl = new RelativeLayout.LayoutParams(GlobalConstants.Width, viewGroup.getMeasuredHeight());
            layout.setLayoutParams(layoutParamsl);


            if ((layout.getParent()) != null) {
                ViewGroup lp = (ViewGroup) layout.getParent();
                lp.removeAllViews();
            }
            viewGroup.addView(layout);

            int height;
            // A container that has not been laid out yet reports a height such as 0, which is
            // under 20, so the picture falls back to GlobalConstants.Height for its height.
            if (viewGroup.getHeight() < 20) {
                height = GlobalConstants.Height;
            } else {
                height = viewGroup.getHeight();
            }
            ivSplash = new ImageView(mContext);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(GlobalConstants.Width, height);
            ivSplash.setLayoutParams(layoutParams);

            if ((ivSplash.getParent()) != null) {
                ViewGroup lp = (ViewGroup) ivSplash.getParent();
                lp.removeAllViews();
            }

            if ((bravonor_logo.getParent()) != null) {
                ViewGroup lp = (ViewGroup) bravonor_logo.getParent();
                lp.removeAllViews();
            }
            // The partner logo is made only when its URL is not empty. It sits in the bottom-right
            // corner, opposite the SDK logo.
            if (!TextUtils.isEmpty(adKjApiItemData.getAlliedLogo())) {
                RelativeLayout.LayoutParams layoutParamsLogo = new RelativeLayout.LayoutParams((int) IdGenerator.applyDimension(mContext, TypedValue.COMPLEX_UNIT_DIP, 10f), (int) IdGenerator.applyDimension(mContext, TypedValue.COMPLEX_UNIT_DIP, 10f));
                layoutParamsLogo.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParamsLogo.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParamsLogo.setMargins(0, 0, (int) IdGenerator.applyDimension(mContext, TypedValue.COMPLEX_UNIT_DIP, 12f), (int) IdGenerator.applyDimension(mContext, TypedValue.COMPLEX_UNIT_DIP, 12f));
                api_logo = new ImageView(mContext);
                ImageLoader.with(mContext).load(adKjApiItemData.getAlliedLogo()).into(api_logo);
                api_logo.setLayoutParams(layoutParamsLogo);
                if ((api_logo.getParent()) != null) {
                    ViewGroup lp = (ViewGroup) api_logo.getParent();
                    lp.removeAllViews();
                }
            }

            AdKjApiData.AdKjApiItemData data = adKjApiItemData;
            // An item without a picture URL fails with code "0". Nothing is added to the layout in
            // that case.
            if (data != null && !TextUtils.isEmpty(data.getPicUrl())) {
                String urlStr = data.getPicUrl();
                RequestBuilder<Bitmap> listener = ImageLoader.with(mContext).asBitmap();
                listener.load(urlStr);

                // Views are attached only after the bitmap arrives, so a failed picture load
                // leaves the cleared container empty.
                listener.into(new ImageTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // A failed picture load fails the whole ad with code "0".
                        loadAdFail("0", "图片加载失败");
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        // Clearly portrait images fill the view, others are fitted
                        if (width + height / 3 < height) {
                            ivSplash.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        } else {
                            ivSplash.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }
                        ivSplash.setImageBitmap(resource);
                        // RelativeLayout draws later children on top, so the picture goes first
                        // and the logos and skip view above it.
                        layout.addView(ivSplash);
                        if (api_logo != null) {
                            layout.addView(api_logo);
                        }
                        layout.addView(bravonor_logo);
                        if (skip != null) {
                            // removeAllViews on the skip view's old parent clears every child of
                            // that parent, not only the skip view.
                            if ((skip.getParent()) != null) {
                                ViewGroup lp = (ViewGroup) skip.getParent();
                                lp.removeAllViews();
                            }
                            layout.addView(skip);
                            // The countdown starts from 5 and gets the ad listener and the skip
                            // view.
                            SplashHelper.startCountdown(5, splachAdListener, mContext, skip);
                        }
                        // Show, exposure and the state report all fire only after the picture is
                        // on screen.
                        splachAdListener.onAdShow();
                        splachAdListener.onADExposure();
                        stateListener.show(source, codeZoneID, "splash");
                        // Impression notices go out only when the server sent a URL array.
                        if (adKjApiItemData.getCallbackNoticeUrls() != null) {
                            NoticeSender.send(mContext, adKjApiItemData.getCallbackNoticeUrls(), 14);
                        }
                        // The whole container takes clicks, not only the picture.
                        viewGroup.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                kjApiListener.onAdClickApi(null);
                            }
                        });
                    }
                }, null, listener.getCallbackExecutor());

            } else {
                loadAdFail("0", "图片地址为空");
            }
        }


        @Override
        public void onAdTimeoutApi(String msg) {
            // A request timeout is reported with error code "500".
            loadAdFail("500", msg);
        }

        @Override
        public void onAdClickApi(Object view) {

            // SplashHelper is set up lazily the first time a click happens.
            if (!SplashHelper.initialized) SplashHelper.init();

            // Click notices are sent only when the array is present and not empty.
            if (adKjApiItemData.getClickNoticeUrls() != null && adKjApiItemData.getClickNoticeUrls().length > 0) {
                if ("1".equals(adKjApiItemData.getIsClickDefine())) {
                    // When isClickDefine is "1", the container's size is first stored in
                    // GlobalConstants. Each click URL is then rebuilt through
                    // ParamBuilder.buildClickUrl before sending, and the array keeps the same
                    // length and order.
                    GlobalConstants.KJ_API_WIDTH = viewGroup.getWidth();
                    GlobalConstants.KJ_API_HEIGHT = viewGroup.getHeight();
                    String[] defineUrls = new String[adKjApiItemData.getClickNoticeUrls().length];
                    for (int i = 0; i < adKjApiItemData.getClickNoticeUrls().length; i++) {
                        defineUrls[i] = ParamBuilder.buildClickUrl(adKjApiItemData.getClickNoticeUrls()[i]);
                    }
                    NoticeSender.send(mContext, defineUrls, 14);
                } else {
                    NoticeSender.send(mContext, adKjApiItemData.getClickNoticeUrls(), 14);
                }
            }


            // When isDownApp is "1", the click URL is downloaded as a file and not opened. The app
            // name falls back to the target package name when empty, and the save path comes from
            // the reply's id.
            if ("1".equals(adKjApiItemData.getIsDownApp())) {
                String name = TextUtils.isEmpty(adKjApiItemData.getAppName()) ? adKjApiItemData.getTargetPack() : adKjApiItemData.getAppName();
                FileInfo fileInfo = new FileInfo(ParamBuilder.buildSavePath(adKjApiData.getId()), adKjApiItemData.getClickUrl(), name, 0, 0, adKjApiItemData.getTargetPack());
                fileInfo.setAdKjApiItemData(adKjApiItemData);

                download.down(mContext, fileInfo);
            } else {
                // For any other isDownApp value, AppActivity opens the click URL with the ad name
                // as its title.
                Intent intent = new Intent(mContext, AppActivity.class);
                intent.putExtra("bravonor_adUrl", adKjApiItemData.getClickUrl());
                intent.putExtra("bravonor_adTitle", adKjApiItemData.getAdName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
            // Every click is also reported as a dismiss, after the download or page has been
            // started.
            splachAdListener.onAdClick();
            splachAdListener.onAdDismiss();
            stateListener.click(source, codeZoneID, "splash");
        }
    };

    /**
     * This is the single exit for errors from the request, the parsing, the empty data and the
     * picture loading.
     */
    private void loadAdFail(String errorCode, String errorMsg) {
        if (viewGroup != null) {
            // Clearing the container removes any partly built ad views.
            viewGroup.removeAllViews();
        }
        if ("".equals(spareType))
            splachAdListener.onFailed(errorMsg);
        // stateListener hears every failure, whatever spareType is.
        stateListener.error(source, errorMsg, spareType, codeZoneID, errorCode, errorTime);
    }


    @Override
    public void onReqFailed(int requestCode, String errorMsg) {
        // Only request code 13 is handled, and failures with any other code are dropped silently.
        if (requestCode == 13) {
            kjApiListener.onAdTimeoutApi(errorMsg);
        }
    }


    @Override
    public void onReqSuccess(int requestCode, String msg) {
        if (requestCode == 13) {
            // The body is decoded with ApiCodec before Gson parses it into AdKjApiData.
            String backData = ApiCodec.decode(msg);
            AdKjApiData adKjApiData = new Gson().fromJson(backData, AdKjApiData.class);
            if (adKjApiData != null) {
                // Only the code string "200" counts as success. Any other code goes to
                // onAdErrorApi using the server's code and message, or "0" and a fixed message
                // when they are missing.
                if ("200".equals(adKjApiData.getCode())) {
                    kjApiListener.onAdLoadSucessApi(adKjApiData);
                } else {
                    String code = "0";
                    String msgInfo = "未知错误";
                    if (adKjApiData.getCode() != null) {
                        code = adKjApiData.getCode();
                    }
                    if (adKjApiData.getMsg() != null) {
                        msgInfo = adKjApiData.getMsg();
                    }
                    kjApiListener.onAdErrorApi(code, msgInfo);
                }
            } else {
                // Gson gives null when there is nothing to parse, for example an empty body, and
                // that is reported with code "0".
                kjApiListener.onAdErrorApi("0", "返回的数据Gson解析不出");
            }
        }
    }
}
