/*
 * Application subclass that keeps a static reference to itself and holds static ad-related state:
 * SDK app info, two splash and ad flags, and app credentials. On creation it reads the stored
 * privacy consent flag and logs it.
 */
package com.lemon.play.majiang;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

public class MMUApplication extends Application {


    public static MiAppInfo appInfo;
    public static boolean miSplashEnd = false;
    public static boolean adint = false;

    private static MMUApplication sInstance;

    /**
     * 设置APP_ID和APP_KEY
     */
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String APP_TOKEN = "fake_app_token";

    /**
     * Returns null until onCreate has assigned the instance.
     */
    public static MMUApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("游戏启动");
        sInstance = this;
        //初次启动，获取用户是否同意了隐私协议
        SharedPreferences sharedPreferences = this.getSharedPreferences("net.uuapps.play.sichuan",MODE_PRIVATE);
        Boolean ysxy = sharedPreferences.getBoolean("ysxy",false);
        System.out.println("MMUApplication是否同意隐私协议"+ysxy);
        if(ysxy){
        }

    }

    /**
     * The callback only logs and returns false, so Handler then runs its own handleMessage, which
     * does nothing here.
     */
    public Handler ApplicationHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            //开启广告
            System.out.println("开始初始广告操作");
            return false;
        }
    });
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
