/*
 * Builds a full-screen splash ad as soon as it is constructed. loadAd creates a wrapper layout,
 * registers a JyAdListener2 and requests a JyAdView for adZoneId, and from then on the SDK
 * callbacks drive everything. On exposure the ad view and the optional skip view go into the
 * caller's viewGroup and a 5-second countdown starts. On no-fill the container is cleared and the
 * failure is reported. Click and close stop the countdown and dismiss. Each event goes both to
 * splashAdListener for the app and to stateListener for reporting under adZoneId.
 */
package com.bravonor.adsdk.JTAd;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.imeiadx.jsdk.jy.mob.JyAd;
import cn.imeiadx.jsdk.jy.mob.JyAdListener2;
import cn.imeiadx.jsdk.jy.mob.JyAdView;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Utils.SplashHelper;
import com.bravonor.adsdk.view.roundView;

public class JtSplashAd {

    public String adZoneId;
    private Activity mActivity;
    private KjSplashAdListener splashAdListener;
    private ViewGroup viewGroup;
    private RelativeLayout layout;
    private JyAdView jyAdView;
    private AdStateListener stateListener;

    private roundView skip;
    /**
     * Only when this is the empty string does a no-fill reach the app through onFailed; otherwise
     * only stateListener hears about it.
     */
    private String spareType;
    /**
     * Not used here except to be passed unchanged as the last argument of stateListener.error.
     */
    private int errorTime;

    public JtSplashAd(Activity mActivity, String adZoneId, String type, KjSplashAdListener splashAdListener, ViewGroup viewGroup, AdStateListener adStateListener,roundView skip,int errorTime) {
        this.mActivity = mActivity;
        this.spareType = type;
        this.adZoneId=adZoneId;
        this.splashAdListener = splashAdListener;
        this.viewGroup = viewGroup;
        this.stateListener = adStateListener;
        this.skip= skip;
        this.errorTime = errorTime;

        // Loading starts inside the constructor, so every field above must be assigned before this
        // call, because the listener callbacks read them.
        loadAd();
    }
    private void loadAd() {

            // Wrapper that holds the ad view and the skip view, so both can be put into viewGroup
            // as a single child.
            layout = new RelativeLayout(mActivity);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layout.setLayoutParams(params1);

            JyAdListener2 jyAdListener =new JyAdListener2() {
                @Override
                public void onClosed() {
                    SplashHelper.stopCountdown();
                    splashAdListener.onAdDismiss();
                }

                @Override
                public void onADReceive() {
                }

                @Override
                public void onNoAD(String s) {
                    // Posted to the UI thread because it changes the view hierarchy.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (viewGroup!=null){
                                viewGroup.removeAllViews();
                            }

                            // An empty spareType means the app is told about the failure;
                            // stateListener is told in every case.
                            if ("".equals(spareType)){
                                splashAdListener.onFailed(s);
                            }
                            stateListener.error("",s,spareType,adZoneId,"",errorTime);
                        }
                    });

                }

                @Override
                public void onADClicked() {
                    splashAdListener.onAdClick();
                    splashAdListener.onAdDismiss();
                    SplashHelper.stopCountdown();
                    stateListener.click("",adZoneId,"splash");
                }

                @Override
                public void onADExposure() {
                    // The ad view takes viewGroup's current width and height and is anchored to
                    // the bottom, so viewGroup must be non-null and already laid out when exposure
                    // fires, or the size will be 0.
                    final ViewGroup.LayoutParams paramsVG = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    paramsVG.width = viewGroup.getWidth();
                    paramsVG.height = viewGroup.getHeight();
                    ((FrameLayout.LayoutParams) paramsVG).gravity = Gravity.BOTTOM;

                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            layout.addView(jyAdView,paramsVG);
                            viewGroup.removeAllViews();
                            if (skip!=null){
                                // A view that already has a parent cannot be added again (Android
                                // throws IllegalStateException), so the old parent is emptied
                                // first; the same applies to layout below.
                                if (skip.getParent()!=null){
                                    ((ViewGroup) skip.getParent()).removeAllViews();
                                }
                                layout.addView(skip);
                                // Countdown of 5 seconds, shown on the skip view; click and close
                                // stop it through SplashHelper.stopCountdown.
                                SplashHelper.startCountdown(5,splashAdListener, mActivity, skip);
                            }
                            if (layout.getParent()!=null){
                                ((ViewGroup) layout.getParent()).removeAllViews();
                            }
                            // viewGroup was emptied above, so after this it holds only the wrapper
                            // layout.
                            viewGroup.addView(layout);
                        }
                    });

                    // Exposure is reported twice, once untagged and once tagged "jt_Present", both
                    // under the "splash" type.
                    stateListener.show("",adZoneId,"splash");
                    stateListener.show("jt_Present",adZoneId,"splash");
                    splashAdListener.onAdShow();
                    splashAdListener.onADExposure();
                }
            };

            jyAdView = JyAd.initNormalAdView(mActivity, adZoneId,
                     -1, -1, jyAdListener,false);
            jyAdView.setOpen(false);

    }

}
