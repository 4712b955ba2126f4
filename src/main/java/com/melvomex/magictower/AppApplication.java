/*
 * Sets up process-wide state when the application starts. It keeps the application context in a
 * static field and installs fresh GlobalData and GlobalConfig instances before any activity runs.
 */
package com.melvomex.magictower;

import a.b.b.a_2;

import android.app.Application;
import android.content.Context;

import app.game.core.util.GlobalConfig;
import app.game.core.util.GlobalData;

public class AppApplication  extends Application {
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        GlobalData.instance = new GlobalData();
        GlobalConfig.instance = new GlobalConfig();
        a_2.b(this);
    }
}
