/*
 * The main menu screen. onCreate wires the four buttons and registers the record and setting
 * fragments and the new-game dialog with one FragmentSwitcher. It then posts a StartupRunnable and
 * sends a remote config request whose result goes to ConfigCallback. Every button first checks the
 * anti-addiction age limit. Background music follows the pause and resume lifecycle, and back
 * presses close open panels before a double press exits.
 */
package com.melvomex.magictower;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import app.game.base.BaseActivity;
import app.game.core.config.ScreenConfig;
import app.game.core.data.MapLoader;
import app.game.core.data.MapUtils;
import app.game.core.ui.FragmentSwitcher;
import app.game.main.AgreementCancelListener;
import app.game.main.AgreementOkListener;
import app.game.main.AgreementSpan;
import app.game.main.AntiAddictionCallback;
import app.game.main.CommonDialogCancelListener;
import app.game.main.CommonDialogOkListener;
import app.game.main.ConfigCallback;
import app.game.main.MainNewGameListener;
import app.game.main.MainRecordListener;
import app.game.main.MainSettingListener;
import app.game.main.PermissionHelper;
import app.game.main.PrivacySpan;
import app.game.main.StartupRunnable;

import com.melvomex.game.activity.BgSoundService;
import com.melvomex.game.activity.GameActivity;
import com.melvomex.game.dialog.NewGameDialog;
import com.melvomex.game.fragment.BaseFragment;
import com.melvomex.game.fragment.RecordFragment;
import com.melvomex.game.fragment.SettingFragment;
import com.tapsdk.antiaddiction.AntiAddictionKit;
import com.tapsdk.antiaddiction.config.AntiAddictionFunctionConfig;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.tapsdk.antiaddictionui.utils.ToastUtils;

import java.lang.reflect.Field;

import mt.shadow.R;

public class MainActivity extends BaseActivity
        implements View.OnClickListener, BaseFragment.CloseListener {

    /**
     * Time of the last back press that showed the exit toast. It is compared against the next
     * press.
     */
    public long lastBackPressTime;

    public FragmentSwitcher fragmentSwitcher;

    public SharedPreferences prefs;
    public boolean firstLaunch;

    /**
     * Needs prefs, which onCreate sets, so it must not run before onCreate.
     */
    public void initAntiAddiction() {
        AntiAddictionFunctionConfig functionConfig = new AntiAddictionFunctionConfig.Builder()
                .enablePaymentLimit(false) // 是否开启付费限制
                .enableOnLineTimeLimit(false) // 是否开启开启在线时长控制
                .showSwitchAccount(true) //是否保留切换账号
                .build();
        //防沉迷
        AntiAddictionCallback uiCallback = new AntiAddictionCallback(this);
        AntiAddictionUIKit.init(this, "YOUR_TAPTAP_CLIENT_ID", functionConfig, uiCallback);
        String userIdentifier = prefs.getString("userIdentifier","");
        // A user identifier is generated once, as "qq" plus the current milliseconds. It is
        // committed to prefs so later launches reuse it.
        if(TextUtils.isEmpty(userIdentifier)){
            userIdentifier = "qq"+System.currentTimeMillis();
            prefs.edit().putString("userIdentifier",userIdentifier).commit();
        }
        AntiAddictionUIKit.startup(this, false, userIdentifier);
    }

    public NewGameDialog.NewGameListener newGameListener = new MainNewGameListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ScreenConfig.getOrientation());
        setContentView(R.layout.activity_main);
        findViewById(R.id.new_game).setOnClickListener(this);
        findViewById(R.id.read_record).setOnClickListener(this);
        findViewById(R.id.setting).setOnClickListener(this);
        findViewById(R.id.exit).setOnClickListener(this);
        fragmentSwitcher = new FragmentSwitcher(c());
        fragmentSwitcher.addFragment(RecordFragment.class,
                R.id.full_fragment_content, recordListener);
        fragmentSwitcher.addFragment(SettingFragment.class,
                R.id.full_fragment_content, settingListener);
        fragmentSwitcher.addDialog(NewGameDialog.class, newGameListener);
        fragmentSwitcher.restore();

        prefs = getSharedPreferences("mota",MODE_PRIVATE);
        // Defaults to true when the "isFirst" key has never been written.
        firstLaunch = prefs.getBoolean("isFirst", true);

        final boolean needLogin = getIntent().getBooleanExtra("needLogin",false);
        // The startup work runs 200 ms after onCreate. It receives the intent's needLogin flag,
        // which defaults to false.
        new Handler().postDelayed(new StartupRunnable(this,needLogin),200);

        // 请求远程配置，有缓存时按缓存模式附加校验头
        b.c.a.j.a.b_2 request = new b.c.a.j.a_2<>("https://game.example/json/config.json");
        ConfigCallback callback = new ConfigCallback(this);
        a.b.a.a.e_2.a(callback, "callback == null");
        request.m = callback;
        b.c.a.a.b_2 adapter = request.l;
        // Uses the request's own l object when one is set; otherwise the request is wrapped in a
        // new a_2.
        b.c.a.a.a_2 call = (b.c.a.a.a_2) (adapter == null ? new b.c.a.a.a_2<>(request) : adapter);
        a.b.a.a.e_2.a(callback, "callback == null");
        b.c.a.b.a.b_2 policy = (b.c.a.b.a.b_2) call.a_5;
        b.c.a.j.a.b_2 keyRequest = policy.a;
        if (keyRequest.g == null) {
            keyRequest.a(a.b.a.a.e_2.a(keyRequest.b_4, keyRequest.i.a));
        }
        b.c.a.j.a.b_2 modeRequest = policy.a;
        if (modeRequest.f == null) {
            // The cache mode defaults to NO_CACHE when the request has none.
            modeRequest.f = b.c.a.b.b_2.NO_CACHE;
        }
        b.c.a.j.a.b_2 cacheRequest = policy.a;
        b.c.a.b.b_2 cacheMode = cacheRequest.f;
        // Only modes other than NO_CACHE look up a cached entity.
        if (cacheMode != b.c.a.b.b_2.NO_CACHE) {
            policy.g = b.c.a.e.c_2.a_2.a.a(cacheRequest.g);
            b.c.a.j.a.b_2 headerRequest = policy.a;
            b.c.a.b.a_2 cacheEntity = policy.g;
            // Validation headers are added only in DEFAULT mode. A cached ETag is sent back as
            // If-None-Match, and a Last-Modified value converting to a positive time goes out as
            // If-Modified-Since.
            if (cacheEntity != null && cacheMode == b.c.a.b.b_2.DEFAULT) {
                b.c.a.i.a_2 cachedHeaders = cacheEntity.c;
                if (cachedHeaders != null) {
                    String eTag = cachedHeaders.a("ETag");
                    if (eTag != null) {
                        headerRequest.j.b("If-None-Match", eTag);
                    }
                    long lastModified = b.c.a.i.a_2.d(cachedHeaders.a("Last-Modified"));
                    if (lastModified > 0L) {
                        String modifiedSince = b.c.a.i.a_2.a(lastModified);
                        headerRequest.j.b("If-Modified-Since", modifiedSince);
                    }
                }
            }
            b.c.a.b.a_2 checkedEntity = policy.g;
            if (checkedEntity != null && checkedEntity.a(cacheMode, policy.a.h, System.currentTimeMillis())) {
                policy.g.e = true;
            }
        }
        b.c.a.b.a_2 usableEntity = policy.g;
        // Any entity that is flagged or lacks its d or c part is dropped. The entity handed on
        // with the callback is therefore either null or complete.
        if (usableEntity == null || usableEntity.e || usableEntity.d == null || usableEntity.c == null) {
            policy.g = null;
        }
        b.c.a.b.a_2 finalEntity = policy.g;
        call.a_5.a(finalEntity, callback);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopMusicService();
    }


    @Override
    public void onResume() {
        super.onResume();
        startMusicService();
    }

    @Override
    public void onClose() {
        c().d();
    }

    @Override
    public void onBackPressed() {
        //在有再来一局对话或者查看记录或者设置界面时 优先关闭（dismiss） 对话框或fragment
        if (c().d()) {
            return;
        }
        // Two presses less than 1000 ms apart exit. A second press 800 ms after the first exits;
        // one 1200 ms after shows the toast again and restarts the timer.
        if (System.currentTimeMillis() - lastBackPressTime < 1000) {
            exitMusicService();
            super.onBackPressed();

        } else {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, R.string.press_again_exit, Toast.LENGTH_SHORT).show();
        }
    }

    public SettingFragment.SettingListener settingListener =
            new MainSettingListener(this);

    public RecordFragment.RecordListener recordListener =
            new MainRecordListener(this);

    @Override
    public void onClick(View v) {
        int ageLimit = AntiAddictionKit.currentUserAgeLimit();
        // A limit of -1 blocks every menu button until real-name verification is done.
        if( ageLimit == -1){
            ToastUtils.safeToast(this,"请先完成实名认证");
            return;
        }
        switch (v.getId()) {
            case R.id.new_game:
                // Only when a saved record exists does the player have to confirm through the
                // dialog before a new game starts.
                if (MapUtils.hasGameRecord()) {
                    fragmentSwitcher.show(NewGameDialog.class,
                            new Object[]{"content_string", getString(R.string.new_game_tip)});
                } else {
                    startGame();
                }
                break;
            case R.id.read_record:
                fragmentSwitcher.show(RecordFragment.class,
                        new Object[]{"start_mode", 0});
                break;
            case R.id.setting:
                fragmentSwitcher.show(SettingFragment.class, new Object[0]);
                break;
            case R.id.exit:
                exitMusicService();
                finish();
                AntiAddictionUIKit.logout();
                break;
        }
    }

    public final void startGame() {
        startActivity(new Intent(this, GameActivity.class));
        // The menu finishes, so backing out of the game does not return to it.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        e.c();
        // The upper 16 bits carry a fragment index plus one. Zero means no fragment: for request
        // code 0x00020005, the index is 2, then 1 after the decrement.
        int index = (requestCode>>16) & 0xffff;
        if (index != 0) {
            index--;

            String who = m_2.a(index);
            m_2.b(index);
            if (who == null) {
                Log.w("FragmentActivity", "Activity result delivered for unknown Fragment.");
            } else if (e.a(who) == null) {
                Log.w("FragmentActivity", "Activity result no fragment exists for who: " + who);
            }
        }
        // The result is always passed to PermissionHelper, whether or not a fragment was found.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void onSettingClosed() {
    }

    public void onRecordClosed() {

    }

    public void onNewGameClosed() {
    }


    public final void exitMusicService() {
        Intent intent = new Intent(this, BgSoundService.class);
        intent.putExtra("action", BgSoundService.Action.exit);
        // Stops the music service outright.
        stopService(new Intent(this, BgSoundService.class));
    }

    public final void startMusicService() {
        Intent intent = new Intent(this, BgSoundService.class);
        intent.putExtra("action", BgSoundService.Action.start);
        intent.putExtra("music_file", MapLoader.getMusicFile());
        startService(intent);

    }

    public final void stopMusicService() {
        Intent intent = new Intent(this, BgSoundService.class);
        intent.putExtra("action", BgSoundService.Action.stop);
        startService(intent);
    }

    public void showAgreementDialog() {//协议

        final String xieyiStr = getString(R.string.xieyi_content);

        SpannableString ss = new SpannableString(xieyiStr);
        UnderlineSpan ss1 = new UnderlineSpan();
        UnderlineSpan ss2 = new UnderlineSpan();
        // Both bracketed titles must appear in the agreement text. indexOf returns -1 otherwise,
        // which gives setSpan a negative start.
        int fuwuxieyi_index = xieyiStr.indexOf("《服务协议》");
        int yinsizhengci_index = xieyiStr.indexOf("《隐私政策》");
        ss.setSpan(ss1, fuwuxieyi_index, fuwuxieyi_index + "《服务协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each title gets an underline and a clickable span over the same range.
        ss.setSpan(new AgreementSpan(this), fuwuxieyi_index, fuwuxieyi_index + "《服务协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(ss2, yinsizhengci_index, yinsizhengci_index + "《隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new PrivacySpan(this), yinsizhengci_index, yinsizhengci_index + "《隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 使用布局填充器将自定义布局填充到Dialog中
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_xieyi, null);
        // 创建Dialog
        Dialog commonDialog = new Dialog(this, R.style.DiyDialog);
        commonDialog.setContentView(dialog_view);
        // The dialog cannot be dismissed by back or an outside tap, so only the two buttons close
        // it.
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);

        TextView dialogMsg = (TextView) dialog_view.findViewById(R.id.diy_dialog_msg);
        TextView tv_cancle = (TextView) dialog_view.findViewById(R.id.diy_dialog_cancle);
        TextView tv_ok = (TextView) dialog_view.findViewById(R.id.diy_dialog_ok);
        dialogMsg.setText(ss);
        // Without LinkMovementMethod, the clickable spans would not receive taps.
        dialogMsg.setMovementMethod(LinkMovementMethod.getInstance());
        dialogMsg.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明

        tv_cancle.setOnClickListener(new AgreementCancelListener(this));


        tv_ok.setOnClickListener(new AgreementOkListener(this,commonDialog));
        commonDialog.show();
    }


    public void showCommonDialog() {
        // 使用布局填充器将自定义布局填充到Dialog中
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_common, null);
        // 创建Dialog
        Dialog commonDialog = new Dialog(this, R.style.DiyDialog);
        commonDialog.setContentView(dialog_view);
        // As with the agreement dialog, only the cancel and ok buttons close this dialog.
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);

        TextView dialogMsg = (TextView) dialog_view.findViewById(R.id.diy_dialog_msg);
        TextView tv_cancle = (TextView) dialog_view.findViewById(R.id.diy_dialog_cancle);
        TextView tv_ok = (TextView) dialog_view.findViewById(R.id.diy_dialog_ok);

        tv_cancle.setOnClickListener(new CommonDialogCancelListener(this,commonDialog));


        tv_ok.setOnClickListener(new CommonDialogOkListener(this,commonDialog));
        commonDialog.show();
    }

    @Override
    public void onDestroy() {
        // Clears the input method manager's view fields by reflection, so it keeps no references
        // to this activity's views. Any failure, such as a missing field, is only printed so that
        // destruction still completes.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                Field mCurRootView = imm.getClass().getDeclaredField("mCurRootView");
                Field mServedView = imm.getClass().getDeclaredField("mServedView");
                Field mNextServedView = imm.getClass().getDeclaredField("mNextServedView");
                mCurRootView.setAccessible(true);
                mCurRootView.set(imm, null);
                mServedView.setAccessible(true);
                mServedView.set(imm, null);
                mNextServedView.setAccessible(true);
                mNextServedView.set(imm, null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        super.onDestroy();
    }

}
