/*
 * Splash activity that decides whether to show a launch ad before opening MainUI. It reads the
 * stored privacy consent flag. Without consent it goes straight to MainUI; with consent it
 * initializes the MiMo ad SDK and, on success, loads a splash ad into the layout's container.
 * Every exit route (init failure, ad error, skip, dismissal or the seven-second fallback) goes
 * through goDummyHomePage, and the flags it sets stop later routes from launching MainUI a second
 * time.
 */
package com.lemon.play.majiang;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import net.uuapps.play.majiang.sichuan.mi.R;

/**
 *开屏
 */
public class SplashActivity extends Activity {
    private MMAdSplash mAdSplash;

    //开屏广告位
    private static String AD_TAG_ID = "YOUR_AD_TAG_ID";

    /**
     * mCanJump guards the SDK callbacks and iscan guards the timed fallback; goDummyHomePage sets
     * both to true, and nothing here resets them.
     */
    public boolean mCanJump = false;
    public boolean iscan = false;
    /**
     * Splash ad timeout passed to the SDK, taken from the launching intent's "timeout" extra and
     * 1000 when that extra is absent.
     */
    private int timeout = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Intent intent = getIntent();
        timeout = intent.getIntExtra("timeout",1000);

        //初次启动，获取用户是否同意了隐私协议
        SharedPreferences preferences = getSharedPreferences("net.uuapps.play.sichuan", MODE_PRIVATE);
        // Same preference file and "ysxy" key as the application class; a missing key counts as
        // not agreed, so a first launch skips ads.
        Boolean ysxy = preferences.getBoolean("ysxy",false);

        //判断是否同意
        if(ysxy){
           //已经同意了
            MiMoNewSdk.init(this, MMUApplication.APP_ID, getString(net.uuapps.ad.R.string.app_name),
                    new MIMOAdSdkConfig.Builder()
                            .setDebug(false).build(), new IMediationConfigInitListener() {
                        @Override
                        public void onSuccess() {
                            System.out.println( "mediation config init success");
                            // Set only on a successful init; a failed one leaves it false.
                            MMUApplication.adint=true;
                            //开启广告
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                // requestAd is posted to the main looper so its view lookups and
                                // activity calls run on the UI thread, whichever thread delivers
                                // onSuccess.
                                @Override
                                public void run() {
                                    requestAd();
                                }
                            });

                        }

                        @Override
                        public void onFailed(int i) {
                            // If an earlier route has already left the splash, a late failure does
                            // not start MainUI again.
                            if (!mCanJump) {
                                goDummyHomePage();
                            }
                            System.out.println("mediation config init failed"+i);
                        }
                    });
        }else{
            goDummyHomePage();
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void requestAd() {
        MMAdConfig mmAdConfig = new MMAdConfig();
        // Ad image and view sizes are fixed at 1080 by 1920 rather than read from the screen.
        mmAdConfig.supportDeeplink = true;
        mmAdConfig.imageHeight = 1920;
        mmAdConfig.imageWidth = 1080;
        mmAdConfig.viewWidth = 1080;
        mmAdConfig.viewHeight = 1920;
        mmAdConfig.splashAdTimeOut=timeout;


        mmAdConfig.setSplashActivity(this);
        // Container and slogan color come from activity_splash, so setContentView must already
        // have run. The slogan view group needs a plain color background, since its drawable is
        // cast to ColorDrawable.
        mmAdConfig.setSplashContainer(findViewById(R.id.splash_containers));
        // 设置sloganView的背景色
        mmAdConfig.sloganColor = ((ColorDrawable)findViewById(R.id.slogan_view_group).getBackground()).getColor();

        mAdSplash = new MMAdSplash(this, AD_TAG_ID);
        mAdSplash.onCreate();
        mAdSplash.load(mmAdConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onError(MMAdError error) {
                System.out.println("开屏"+error.errorMessage);

                if (!mCanJump) {
                    goDummyHomePage();
                }
            }

            @Override
            public void onAdSkip() {
                System.out.println("开屏");
                if (!mCanJump) {
                    goDummyHomePage();
                }
            }

            @Override
            public void onAdDismissed() {
                //广告消失
                if (!mCanJump) {
                    goDummyHomePage();
                }
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdShow() {
            }

        });

        // Fallback: if no route has left the splash within 7000 ms of the request, MainUI opens
        // anyway. If one already has, iscan is true and this does nothing.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!iscan){
                    goDummyHomePage();
                }
            }
        },7000);
    }




    /**
     * Sets both guard flags before starting MainUI, so any later callback or the fallback does
     * nothing. finish removes the splash, so pressing back from MainUI does not return here.
     */
    private void goDummyHomePage() {
        iscan=true;
        mCanJump=true;
        Intent intent = new Intent(this,MainUI.class);
        startActivity(intent);
        finish();
    }


    /**
     * Back is swallowed, so the splash cannot be left before one of the routes to MainUI runs.
     */
    @Override
    public void onBackPressed() {

    }
}
