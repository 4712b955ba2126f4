/*
 * Shows the service agreement or the privacy policy from bundled HTML assets, chosen by the
 * intent's "title" extra, under a title bar whose back image is wired to BackClickListener.
 */
package com.melvomex.magictower;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import app.game.core.config.ScreenConfig;
import app.game.main.BackClickListener;

import mt.shadow.R;

public class WebActivity extends Activity {
    public ImageView backImage;
    public TextView titleView;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ScreenConfig.getOrientation());
        setContentView(R.layout.activity_web);
        backImage = (ImageView) findViewById(R.id.about_backImage);
        titleView = (TextView) findViewById(R.id.title);
        webView = (WebView) findViewById(R.id.webview);
        // The bundled pages are read as GBK when they declare no encoding of their own.
        webView.getSettings().setDefaultTextEncodingName("gbk");
        String title = getIntent().getStringExtra("title");
        titleView.setText(title);
        // The title extra must be present, or equals throws. A title other than the two known ones
        // leaves the page blank.
        if (title.equals("服务协议")) {
            webView.loadUrl("file:///android_asset/fuwu.html");
        } else if (title.equals("隐私政策")) {
            webView.loadUrl("file:///android_asset/yinsizc_mt.html");
        }

        backImage.setOnClickListener(new BackClickListener(this));
    }

}
