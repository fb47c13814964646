/*
 * Handles persisted game settings, the consent and permission dialogs, sound loading and playback,
 * and a few device checks, all through the static MainUI.uiinstance activity and the
 * SharedPreferences file named by MainUI.StrPublishID. LoadVoice restores saved settings and, when
 * the stored ysxy flag is false, opens showRuleDialog with this object as its Policy.RuleListener,
 * so agree, against, oneClick and twoClick act as that dialog's callbacks. Consent state sits in
 * two keys, ysxy for the agreement and ysxyQX for the permission grant; the dialogs here write
 * them and later starts read them back. InitSound or InitSoundfangyan must run before Play or
 * PlayChutop can make a sound, because both return early until bInitedSound is set. CheckFirstDay
 * records a first-run date that IsViewGG and alertYszc both depend on.
 */
package com.lemon.publish;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lemon.play.majiang.MMUApplication;
import com.lemon.play.majiang.MainUI;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.uuapps.ad.R;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import permissiondialog.Policy;
import permissiondialog.RuleActivity;
import permissiondialog.dialog.PermissionDialog;

/**
 * Implements Policy.RuleListener so that showRuleDialog can be handed this instance and route the
 * dialog's buttons and links back to agree, against, oneClick and twoClick below.
 */
public class LemonManage implements Policy.RuleListener{

    /**
     * Maps the fixed slot numbers 1 to 80 to the sample ids returned by SoundPool.load; both
     * InitSound variants replace it with a new map, so only the latest set of loads is kept.
     */
    private java.util.HashMap<Integer, Integer> soundPoolMap;
    /**
     * Background choice, saved under "iBgIndex"; LoadVoice falls back to 3 when nothing is stored
     * and also forces 3 when it has to pick a default tile size.
     */
    public int iBgIndex = 0;
    /**
     * Saved and restored under "shengyintype" with a default of 0; nothing in this class reads it
     * beyond persistence.
     */
    public int shengyintype = 0;
    /**
     * Shared pool that Play and PlayChutop play from; each InitSound call creates a new pool
     * without releasing the earlier one.
     */
    public android.media.SoundPool soundPool;
    final int iMobWinCount = 7;
    /**
     * Constant true, so IsViewGG depends only on CheckFirstDay.
     */
    final boolean bFirstDayNoGG = true;
    /**
     * Playback switch: Play and PlayChutop stay silent unless this is above 0; LoadVoice restores
     * it with a default of 1.
     */
    public int bSoundOpened;
    /**
     * One entry per seat, indexed 0 to 3 in the order Down, Right, Up, Left used by the preference
     * keys; a value of 0 makes Play shift sound ids by 38.
     */
    public int[] PeopleSex = new int[4];
    /**
     * Tile size index kept in the default SharedPreferences as a string; -1 in storage means not
     * chosen yet, and LoadVoice then derives it from screen height.
     */
    public int iViewCardIndex = 0;
    /**
     * Set only at the end of an InitSound variant; Play and PlayChutop return early while it is
     * false.
     */
    boolean bInitedSound = false;
    /**
     * Progress counters advanced during sound loading, with MainUI.uiinstance.RefreshViewPos
     * called after each step; both InitSound variants reset them to 0 of 77.
     */
    public int m_pdpos = 0;
    public int m_pdmax = 10;
    /**
     * Consent summary passed as content to showRuleDialog; its two 《…》 titles are what become the
     * two clickable links.
     */
    public String contextysxy ="欢迎使用单机四川麻将，本游戏适用于18+年龄使用，如果您已满18+，请您仔细查看\n" +
            "•此游戏采取单机AI模式，严禁任何形式赌博或辅助赌博等违法行为\n" +
            "•《用户协议》和《隐私政策》帮助您了解我们收集、使用、存储个人信息的情况，以及您所享有的相关权利。\n" +
            "\n" +
            "•为了向您提供游戏数据文件生成存储、用户登录功能服务，我们需要使用您的一些存储权限，获取设备信息权限及信息。\n" +
            "\n" +
            "•我们会采用业界领先的安全技术保护好您的个人信息。\n" +
            "\n" +
            "您可以通过阅读完整版用户隐私政策，了解个人信息类型与用途的对应关系等更加详尽的个人信息处理规则。\n" +
            "\n" +
            "如您同意，请点击“同意”开始接受我们的服务。";
    /**
     * Full protocol text, filled either from the network response in initAssets or from the
     * bundled UserProtocol.txt asset by getAssetTxt.
     */
    public String ysxystr = "";
    /**
     * Cached copy of the stored ysxy consent flag, refreshed by LoadVoice, alertYszc and the
     * network callback in initAssets.
     */
    public boolean ysxysate = false;
    /**
     * Created with the no-arg constructor, so it posts to the looper of the thread that built this
     * object; that thread must have a looper or construction fails.
     */
    public Handler handler = new Handler();
    /**
     * Shared by showRuleDialog and alertYszc; whichever ran last owns it, and agree and against
     * cancel whatever it currently holds.
     */
    public Dialog dialog;
    /**
     * These view fields are filled by findViewById in alertYszc or showRuleDialog and stay null
     * until one of them runs.
     */
    public TextView tv_tongyi;
    public TextView tv_cancle;
    public TextView tv_content;
    public View tv_viewline;
    public Button tv_queding;
    public CheckBox yszccheckBox;
    public TextView txtHide;
    public Button tv_chequxiao;
    public Button tv_chexiao;
    public LinearLayout yszc_tongyi;
    public LinearLayout yszc_tongyitishi;

    /**
     * Suppresses ads on the first day: with bFirstDayNoGG fixed to true this returns false exactly
     * when CheckFirstDay is true, and that call also stores today's date on the very first run.
     */
    public boolean IsViewGG()
    {
        if (bFirstDayNoGG && CheckFirstDay()) {
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Stores the string under "softupdate" in the publish-id preferences; commit writes
     * synchronously.
     */
    public void Savedate(String softupdate) {

        String strId = MainUI.StrPublishID;
        SharedPreferences sharedata = MainUI.uiinstance.getSharedPreferences(strId, 0);
        SharedPreferences.Editor spe = sharedata.edit();
        spe.putString("softupdate", softupdate);
        spe.commit();
    }

    /**
     * Returns the value stored by Savedate, or an empty string if nothing was ever saved.
     */
    public String Getdate() {

        String strId = MainUI.StrPublishID;
        SharedPreferences sharedata = MainUI.uiinstance.getSharedPreferences(strId, 0);
        return sharedata.getString("softupdate", "");
    }

    /**
     * Writes settings to two stores: the tile size index goes to the default SharedPreferences as
     * a string, everything else to the publish-id file as ints. LoadVoice reads the same keys from
     * the same stores, so a key renamed here must be renamed there.
     */
    public void SaveVoice() {
        String strId = MainUI.StrPublishID;
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(MMUApplication.getInstance());
        SharedPreferences.Editor spe = mySharedPreferences.edit();
        spe.putString("iViewCardIndex", iViewCardIndex + "");
        spe.commit();
        SharedPreferences sharedata = MainUI.uiinstance.getSharedPreferences(strId, 0);
        spe = sharedata.edit();
        spe.putInt("SoundOpened", bSoundOpened);
        spe.putInt("DownSex", PeopleSex[0]);
        spe.putInt("RightSex", PeopleSex[1]);
        spe.putInt("UpSex", PeopleSex[2]);
        spe.putInt("LeftSex", PeopleSex[3]);
        spe.putInt("iBgIndex", iBgIndex);
        spe.putInt("shengyintype", shengyintype);
        spe.commit();
    }

    /**
     * Required by Policy.RuleListener; no action is taken for it here.
     */
    @Override
    public void rule(boolean accredit) {

    }

    /**
     * Runs when the rule dialog's OK button is pressed: records both agreement and permission as
     * granted, then re-runs MMUApplication.onCreate and tells MiCommplatform the user agreed
     * before starting its login.
     */
    @Override
    public void agree() {
        //这个点击事件为同意，可根据自己的需求进行后续业务逻辑操作
        String PREFS_NAME = MainUI.StrPublishID;
        SharedPreferences settings = MainUI.uiinstance.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("ysxy", true);
        editor.commit();
        dialog.cancel();
        editor.putBoolean("ysxyQX", true);
        editor.commit();
        // Re-running the application's onCreate lets start-up work that depends on consent run
        // again now that ysxy is true.
        MMUApplication.getInstance().onCreate();
        MiCommplatform.getInstance().onUserAgreed(MainUI.uiinstance);
        MiCommplatform.getInstance().miLogin(MainUI.uiinstance, MainUI.uiinstance);

    }

    /**
     * Runs when the rule dialog's cancel button is pressed: stores ysxy as false, then finishes
     * the activity and ends the process, so the app does not continue without agreement.
     */
    @Override
    public void against() {
        //这个点击事件为暂不同意，可根据自己的需求进行后续业务逻辑操作

        String PREFS_NAME = MainUI.StrPublishID;
        SharedPreferences settings = MainUI.uiinstance.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("ysxy", false);
        editor.commit();
        dialog.cancel();

        MainUI.uiinstance.finish();
        // Killing the process right after finish means no later lifecycle callbacks are relied on.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Opens RuleActivity for the first link in the consent text, with privateRule false to mark
     * the user-agreement page and the page address in the "url" extra.
     */
    @Override
    public void oneClick() {
        //这个点击事件为查看第一个用户协议，可根据自己的需求进行后续业务逻辑操作
        Intent viewPrivateRuleIntent = new Intent(MainUI.uiinstance, RuleActivity.class);
        //传递PrivateRule页面地址
        viewPrivateRuleIntent.putExtra("privateRule", false);
        viewPrivateRuleIntent.putExtra("url", "http://www.protocol-host.example/update/Protocolm/muserRules.html");
        MainUI.uiinstance.startActivity(viewPrivateRuleIntent);
    }

    /**
     * Same as oneClick but for the second link, with privateRule true.
     */
    @Override
    public void twoClick() {
        //这个点击事件为查看第二个隐私政策，可根据自己的需求进行后续业务逻辑操作
        Intent viewPrivateRuleIntent = new Intent(MainUI.uiinstance, RuleActivity.class);
        //传递PrivateRule页面地址
        viewPrivateRuleIntent.putExtra("privateRule", true);
        viewPrivateRuleIntent.putExtra("url", "http://www.protocol-host.example/update/Protocolm/privateRulesichuan.html");
        MainUI.uiinstance.startActivity(viewPrivateRuleIntent);
    }

    /**
     * @param cancel          点击其他区域是否可关闭，true可以关闭，false不可关闭
     * @param context
     * @param title           title显示的文本内容
     * @param content         详情显示的文本内容
     * @param hintHighTxtLink 超链接接文本高亮背景色资源id
     * @param ruleListener    操作接口回调
     */
    public void showRuleDialog(boolean cancel, Context context, String title, String content, int hintHighTxtLink, Policy.RuleListener ruleListener) {
        // The cancel argument controls both outside-touch and back-key dismissal, so a false value
        // forces the user to choose one of the buttons.
        dialog = new Dialog(context, R.style.POLICY_DIALOG);
        //点击其他区域是否可关闭
        dialog.setCanceledOnTouchOutside(cancel);
        dialog.setCancelable(cancel);
        dialog.setContentView(R.layout.layout_ruleshow);
        DisplayMetrics metrics = MainUI.uiinstance.getResources().getDisplayMetrics();//获得屏幕宽高
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // For a 1920x1080 screen the dialog becomes 1056x756 pixels; the sizes are applied after
        // setContentView and before show.
        p.width = (int) (widthPixels * 0.55);    //宽度为屏幕宽度的0.55
        p.height = (int) (heightPixels * 0.7);    //高度为屏幕高度的0.7
        dialog.getWindow().setAttributes(p);
        dialog.show();
        //确认按钮
        TextView tvok = dialog.findViewById(net.uuapps.play.majiang.sichuan.mi.R.id.tv_ok);
        //取消按钮
        TextView tvcancle = dialog.findViewById(net.uuapps.play.majiang.sichuan.mi.R.id.tv_cancel);
        //隐私弹窗头部的title
        TextView titletext = dialog.findViewById(R.id.tv_title);
        //隐私弹窗的内容text
        TextView privacyText = dialog.findViewById(net.uuapps.play.majiang.sichuan.mi.R.id.tv_text);

        titletext.setText(title);

        yszc_tongyi = dialog.findViewById(R.id.yszc_tongyi);
        yszc_tongyitishi = dialog.findViewById(R.id.yszc_tongyitishi);
        tv_chexiao = dialog.findViewById(R.id.tv_chexiao);
        tv_chequxiao = dialog.findViewById(R.id.tv_chequxiao);
        // A cancelable dialog shows the yszc_tongyi section, otherwise yszc_tongyitishi; LoadVoice
        // only calls this with false, which gives the non-dismissable layout.
        if (cancel) {
            yszc_tongyi.setVisibility(View.VISIBLE);
            yszc_tongyitishi.setVisibility(View.GONE);
        } else {
            yszc_tongyi.setVisibility(View.GONE);
            yszc_tongyitishi.setVisibility(View.VISIBLE);
        }

        // Link ranges come from the guillemets: for "a《x》b《y》" the first link covers indexes 1 to
        // 4 (end exclusive), twoFirstindex is 5 and the second link ends at the last 》 plus one,
        // 8. Content is expected to hold at least one 《…》 pair.
        int oneFirstindex = content.indexOf("《");
        int oneLastIndex = content.indexOf("》") + 1;
        int twoFirstindex = content.indexOf("《", oneFirstindex + 1);

        //设置SpannableString
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(content);

        //设置点击事件的地方  以及事件的触发
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (ruleListener != null) {
                    ruleListener.oneClick();
                }
            }
        }, oneFirstindex, oneLastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The builder is handed to the view again after the colour span is added below, so the
        // final text carries both the click and colour spans.
        privacyText.setText(spannableStringBuilder);
        //设置点击字体颜色
        spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(hintHighTxtLink)), oneFirstindex, oneLastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置部分文字点击事件
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setText(spannableStringBuilder);

        // The second link is added only when a second 《 exists after the first one; otherwise the
        // text has a single link.
        if (twoFirstindex != -1) {
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {

                    if (ruleListener != null) {
                        ruleListener.twoClick();
                    }
                }
            }, twoFirstindex, content.lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            privacyText.setText(spannableStringBuilder);

            //设置点击字体颜色
            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(hintHighTxtLink)), twoFirstindex, content.lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置部分文字点击事件
            privacyText.setMovementMethod(LinkMovementMethod.getInstance());
            privacyText.setText(spannableStringBuilder);

        }

        // OK dismisses first and then calls agree, which also cancels the shared dialog field and
        // writes the consent keys.
        tvok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (ruleListener != null) {
                    ruleListener.agree();
                }
            }
        });
        // Cancel dismisses and then calls against, which ends the process.
        tvcancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (ruleListener != null) {
                    ruleListener.against();
                }
            }
        });


        // Closes only this dialog and leaves the stored consent keys unchanged.
        tv_chequxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // Revoking asks for confirmation in a separate AlertDialog; only its positive button
        // clears consent.
        tv_chexiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new AlertDialog.Builder(context).setTitle("友情提示").setMessage("您的隐私协议撤销后会造成部分功能受限，APP运行将受到影响，你确定撤销隐私协议并退出当前APP？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Both ysxy and ysxyQX are cleared so the next start asks for
                                // agreement and permission again.
                                String PREFS_NAME = MainUI.StrPublishID;
                                SharedPreferences settings = MainUI.uiinstance.getSharedPreferences(PREFS_NAME, 0);
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putBoolean("ysxy", false);
                                editor.putBoolean("ysxyQX", false);
                                editor.commit();
                                // This dialog is the callback parameter, the confirmation
                                // AlertDialog, which shadows the class field.
                                dialog.cancel();
                                // A main-looper handler ends the process one second later, giving
                                // the confirmation dialog time to close first.
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        android.os.Process.killProcess(android.os.Process.myPid());

                                    }
                                }, 1000);


                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();

            }
        });

    }

    //读取文件
    public String initAssets(final String name) {
        // A new client is built for each call; the requested file is fixed and does not depend on
        // the name argument.
        OkHttpClient client = new OkHttpClient();  //创建OkHttpClient对象。
        Request request = new Request.Builder()
                .url("http://www.protocol-host.example/update/Protocolh/Protocolsichuan.txt")
                .build();//创建一个Request

        final Call call = client.newCall(request);
        // enqueue returns at once and the callbacks run on an OkHttp worker thread, so results
        // reach the UI by sending messages to MainUI.uiinstance.yxzcmHandler, whose arg1 tells
        // which case happened.
        call.enqueue(new Callback() {

            // On a network failure or a 404, the bundled asset text is loaded into ysxystr before
            // code 2 is sent.
            @Override
            public void onFailure( Call call,  IOException e) {
                //读取assets下的txt数据
                getAssetTxt();
                Message msg = new Message();

                msg.arg1 = 2;
                MainUI.uiinstance.yxzcmHandler.sendMessage(msg);

            }

            @Override
            public void onResponse( Call call,  Response response) throws IOException {
                // A successful response stores the downloaded text in ysxystr and reports 4 when
                // consent is already stored or 3 when it is not.
                if (response.isSuccessful()) {

                    ysxystr = response.body().string();

                    //判断是否已经同意了协议
                    String PREFS_NAME = MainUI.StrPublishID;
                    SharedPreferences settings = MainUI.uiinstance.getSharedPreferences(PREFS_NAME, 0);

                    // Re-reads the stored flag here because the user may have agreed while the
                    // request was in flight.
                    ysxysate = settings.getBoolean("ysxy", false);

                    if (ysxysate == true) {
                        Message msg = new Message();

                        msg.arg1 = 4;
                        MainUI.uiinstance.yxzcmHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();

                        msg.arg1 = 3;
                        MainUI.uiinstance.yxzcmHandler.sendMessage(msg);
                    }
                }
                // A 404 falls back to the bundled asset and reports 2, the same as a network
                // failure; other unsuccessful codes send no message at all.
                if (response.code() == 404) {
                    getAssetTxt();
                    Message msg = new Message();

                    msg.arg1 = 2;
                    MainUI.uiinstance.yxzcmHandler.sendMessage(msg);
                }
                // Closing releases the connection; the body was already consumed by string() on
                // the success path.
                response.close();
            }
        });
        // Returns ysxystr as it was when the request was queued, since the callbacks fill it later
        // on another thread.
        return ysxystr;
    }

    /**
     * Reads the whole stream as UTF-8 line by line and appends "\n" after every line, so "a\r\nb"
     * becomes "a\nb\n" and an empty stream gives an empty string.
     */
    public static String getString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            // UTF-8 is always supported, so this catch is only there to satisfy the checked
            // exception.
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
    /**
     * Loads the bundled UserProtocol.txt asset into ysxystr; on an IOException ysxystr keeps its
     * previous value.
     */
    public void getAssetTxt() {

        try {
            InputStream asset = MainUI.uiinstance.getAssets().open("UserProtocol.txt");
            ysxystr = getString(asset);
            asset.close();

            // Prints the full protocol text to standard output after each successful load.
            System.out.println("ysxystr=" + ysxystr);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the protocol dialog from dialog_xieyi_yinsi_style, decides from the stored first-run
     * date and consent flag whether to show it, starts the network load of the protocol text, and
     * wires the buttons and checkbox to the ysxy key.
     */
    public void alertYszc() {
        final String PREFS_NAME = MainUI.StrPublishID;
        LayoutInflater factory = LayoutInflater.from(MainUI.uiinstance);
        final View textEntryView = factory.inflate(net.uuapps.play.majiang.sichuan.mi.R.layout.dialog_xieyi_yinsi_style, null);
        TextView title = textEntryView.findViewById(R.id.tv_title);
        tv_cancle = textEntryView.findViewById(net.uuapps.play.majiang.sichuan.mi.R.id.tv_cancel);
        tv_tongyi = textEntryView.findViewById(net.uuapps.play.majiang.sichuan.mi.R.id.tv_ok);
        tv_content = textEntryView.findViewById(net.uuapps.play.majiang.sichuan.mi.R.id.tv_content);
        tv_viewline = textEntryView.findViewById(net.uuapps.play.majiang.sichuan.mi.R.id.tv_viewline);

        tv_queding = textEntryView.findViewById(net.uuapps.play.majiang.sichuan.mi.R.id.tv_queding);

        yszc_tongyi = textEntryView.findViewById(R.id.yszc_tongyi);
        yszccheckBox = textEntryView.findViewById(net.uuapps.play.majiang.sichuan.mi.R.id.yszccheckBox);

        // 判断隐私协议是否弹出
        int year = 0;
        int month = 0;
        int day = 0;
        boolean iscreatedate = false;
        SharedPreferences settings = MainUI.uiinstance.getSharedPreferences(PREFS_NAME, 0);
        // ysxysate is captured before any write below, so the automatic agreement for early
        // installs does not affect the show decision in this call.
        ysxysate = settings.getBoolean("ysxy", false);
        year = settings.getInt("FirstYear", year);
        month = settings.getInt("FirstMonth", month);
        day = settings.getInt("FirstDay", day);

        // Month and day are padded to two digits to match yyyy-MM-dd, for example 2021, 3, 7
        // becomes "2021-03-07".
        String strYear = String.valueOf(year);
        String strMonth = String.valueOf(month);
        if (strMonth.length() == 1)
            strMonth = "0" + strMonth;
        String strDay = String.valueOf(day);
        if (strDay.length() == 1)
            strDay = "0" + strDay;
        String strdate = strYear + "-" + strMonth + "-" + strDay;
        String creadatetr = "2020-03-05";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(strdate);
            Date creadate = sdf.parse(creadatetr);
            // Installs dated on or after the fixed cutoff need the dialog; earlier installs are
            // marked as agreed without showing it.
            if (date.getTime() >= creadate.getTime())
                iscreatedate = true;
            else if (date.getTime() < creadate.getTime())
            {
                //直接同意
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("ysxy", true);
                editor.commit();
            }

        } catch (Exception ex) {
            // A parse failure is ignored, leaving iscreatedate false and consent unchanged.
            ex.getMessage();
        }

        //网络获取政策文件内容
        initAssets("yszc.txt");
        dialog = new Dialog(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.style.custom_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(textEntryView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Shown when a first-run date exists and is not before the cutoff, or when consent is
        // already stored; both true shows the same dialog twice, which has no extra effect.
        if (year != 0 && iscreatedate == true) {
            dialog.show(); // 将自定义的Dialog显示出来
        }

        if (ysxysate == true) {
            dialog.show(); // 将自定义的Dialog显示出来
        }

        title.setText("隐私政策和用户协议");


        Window window = dialog.getWindow();
        // Clearing the window background lets the layout's own shape be the only visible frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        DisplayMetrics metrics = MainUI.uiinstance.getResources().getDisplayMetrics();//获得屏幕宽高
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (widthPixels * 0.55);    //宽度为屏幕宽度的0.55
        p.height = (int) (heightPixels * 0.7);    //高度为屏幕高度的0.7
        dialog.getWindow().setAttributes(p);

        // Closes the dialog without touching stored consent.
        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        });
        // Declining ends the app immediately without writing ysxy, so the stored value stays as it
        // was.
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainUI.uiinstance.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        // Agreement here writes only ysxy; unlike agree, it leaves ysxyQX and the SDK calls
        // untouched.
        tv_tongyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String PREFS_NAME = MainUI.StrPublishID;
                SharedPreferences settings = MainUI.uiinstance.getSharedPreferences(PREFS_NAME, 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("ysxy", true);
                editor.commit();
                dialog.cancel();

            }
        });


        // Checking stores agreement and unchecking stores refusal; both branches close the dialog
        // right away.
        yszccheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    SharedPreferences settings = MainUI.uiinstance.getSharedPreferences(PREFS_NAME, 0);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("ysxy", true);
                    editor.commit();
                    dialog.cancel();
                } else {
                    SharedPreferences settings = MainUI.uiinstance.getSharedPreferences(PREFS_NAME, 0);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("ysxy", false);
                    editor.commit();
                    dialog.cancel();
                }
            }
        });


    }

    //权限
    public void alertQuanxi(boolean ysxyQX) {


        // Nothing is shown once permission has been granted; the caller passes the stored ysxyQX
        // value.
        if (!ysxyQX) {
            // This local dialog shadows the shared field, so agree and against cannot cancel it.
            PermissionDialog dialog = new PermissionDialog(MainUI.uiinstance);
            dialog.setOnCertainButtonClickListener(new PermissionDialog.OnCertainButtonClickListener() {
                @Override
                public void onCertainButtonClick() {
                    //点击授权，加载sdk可获取信息
                    String PREFS_NAME = MainUI.StrPublishID;
                    SharedPreferences settings = MainUI.uiinstance.getSharedPreferences(PREFS_NAME, 0);
                    SharedPreferences.Editor editor = settings.edit();
                    // Recording the grant first means a crash during SDK start-up still leaves the
                    // permission marked as given.
                    editor.putBoolean("ysxyQX", true);
                    editor.commit();
                    //sdk初始化配置
                    Message msg = Message.obtain();
                    // what = 0 is the request MMUApplication's ApplicationHandler receives to
                    // start SDK set-up.
                    msg.what = 0;
                    MMUApplication.getInstance().ApplicationHandler.sendMessage(msg);

                    // Uses the field handler, which was created with the no-arg constructor, so it
                    // is bound to the looper of the thread that built this object. Ads load 10
                    // seconds after the grant, once the what = 0 message has reached
                    // ApplicationHandler.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MainUI.uiinstance.loadAd();
                        }
                    }, 10000);


                }

                // Refusal stores ysxyQX as false, so the next call with the stored value shows the
                // dialog again.
                @Override
                public void onQuXiaoButtonClick() {
                    //点击不授权，拒绝授权
                    String PREFS_NAME = MainUI.StrPublishID;
                    SharedPreferences settings = MainUI.uiinstance.getSharedPreferences(PREFS_NAME, 0);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("ysxyQX", false);
                    editor.commit();


                }
            });
            dialog.show();
        }
    }
    /**
     * Restores saved settings with defaults, picks a tile size when none is stored, and opens the
     * consent dialog if the user has not agreed yet.
     */
    public void LoadVoice() {
        String strId = MainUI.StrPublishID;
        SharedPreferences sharedata = MainUI.uiinstance.getSharedPreferences(strId, 0);
        // Defaults on a fresh install: sound on, seats 0 and 2 set to 1 and seats 1 and 3 set to
        // 0, background 3, shengyintype 0.
        bSoundOpened = sharedata.getInt("SoundOpened", 1);
        PeopleSex[0] = sharedata.getInt("DownSex", 1);
        PeopleSex[1] = sharedata.getInt("RightSex", 0);
        PeopleSex[2] = sharedata.getInt("UpSex", 1);
        PeopleSex[3] = sharedata.getInt("LeftSex", 0);
        iBgIndex = sharedata.getInt("iBgIndex", 3);
        shengyintype = sharedata.getInt("shengyintype", 0);
       {
          //选择麻将大小
          SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(MMUApplication.getInstance());
          // The index is kept as a string, with "-1" when absent; parseInt turns it back into an
          // int.
          String mah = mySharedPreferences.getString("iViewCardIndex", "-1");
          iViewCardIndex = Integer.parseInt(mah);
          if (-1 == iViewCardIndex) {
            // A default is picked only when MainUI.isfirst is false; otherwise the index stays -1
            // and is not saved here.
            if (MainUI.isfirst == false)
            {
              //老的背景
              iBgIndex = 3;
              // Screen height decides the size: 720 or more gives 2, above 480 gives 1, anything
              // else 0, so a height of 600 gives 1.
              if (MainUI.uiinstance.m_H >= 720) {
                iViewCardIndex = 2;
              } else if (MainUI.uiinstance.m_H > 480) {
                iViewCardIndex = 1;
              } else {
                iViewCardIndex = 0;
              }
              // Persisting right away means later starts read the chosen index instead of deriving
              // it again.
              SaveVoice();
            }
          }
        }
        //判断是否已经同意了协议
        ysxysate = sharedata.getBoolean("ysxy", false);

        // Passing the false flag as cancel makes the dialog impossible to dismiss without pressing
        // a button.
        if (ysxysate == false) {

            showRuleDialog(ysxysate, MainUI.uiinstance, "用户协议和隐私政策概要", contextysxy, R.color.link, this);
        }
    }

    /**
     * Loads the standard sound set into a new pool, slot by slot, reporting progress after each of
     * the first 76 slots and once more at the end so m_pdpos reaches m_pdmax.
     */
    public void InitSound() {
        m_pdpos = 0;
        // 76 per-slot steps plus the final step make 77.
        m_pdmax = 77;
        // A new pool allowing up to 4 sounds at once on the music stream.
        soundPool = new android.media.SoundPool(4, android.media.AudioManager.STREAM_MUSIC, 100);
        soundPoolMap = new java.util.HashMap<Integer, Integer>();

        // Slots 1 to 9 come from w1 to w9.
        soundPoolMap.put(1, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.w1, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(2, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.w2, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(3, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.w3, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(4, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.w4, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(5, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.w5, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(6, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.w6, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(7, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.w7, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(8, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.w8, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(9, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.w9, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();


        // Slots 10 to 18 come from t1 to t9.
        soundPoolMap.put(10, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.t1, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(11, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.t2, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(12, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.t3, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(13, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.t4, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(14, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.t5, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(15, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.t6, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(16, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.t7, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(17, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.t8, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(18, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.t9, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();


        // Slots 19 to 27 come from b1 to b9.
        soundPoolMap.put(19, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.b1, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(20, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.b2, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(21, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.b3, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(22, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.b4, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(23, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.b5, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(24, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.b6, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(25, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.b7, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(26, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.b8, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(27, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.b9, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        // Slots 28 to 31 come from df, nf, xf and bf.
        soundPoolMap.put(28, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.df, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(29, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.nf, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(30, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.xf, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(31, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.bf, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();


        // Slots 32 to 38 come from zhong, fa, bai, eat, peng, gang and hu.
        soundPoolMap.put(32, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.zhong, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(33, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.fa, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(34, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.bai, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(35, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.eat, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(36, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.peng, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(37, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gang, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(38, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.hu, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();


        // Slots 39 to 76 repeat the same order with g-prefixed resources, each exactly 38 slots
        // after its counterpart, which is the offset Play applies for seats whose PeopleSex is 0.
        soundPoolMap.put(39, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gw1, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(40, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gw2, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(41, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gw3, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(42, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gw4, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(43, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gw5, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(44, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gw6, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(45, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gw7, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(46, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gw8, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(47, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gw9, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();


        // Slots 48 to 56 come from gt1 to gt9, matching slots 10 to 18 plus 38.
        soundPoolMap.put(48, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gt1, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(49, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gt2, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(50, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gt3, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(51, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gt4, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(52, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gt5, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(53, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gt6, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(54, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gt7, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(55, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gt8, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(56, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gt9, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();


        // Slots 57 to 65 come from gb1 to gb9, matching slots 19 to 27 plus 38.
        soundPoolMap.put(57, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gb1, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(58, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gb2, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(59, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gb3, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(60, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gb4, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(61, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gb5, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(62, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gb6, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(63, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gb7, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(64, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gb8, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(65, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gb9, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        // Slots 66 to 69 come from gdf, gnf, gxf and gbf, matching slots 28 to 31 plus 38.
        soundPoolMap.put(66, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gdf, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(67, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gnf, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(68, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gxf, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(69, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gbf, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();


        // Slots 70 to 76 come from gzhong, gfa, gbai, geat, gpeng, gganag-style resources in the
        // same order as slots 32 to 38.
        soundPoolMap.put(70, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gzhong, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(71, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gfa, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(72, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gbai, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(73, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.geat, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(74, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gpeng, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(75, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.ggang, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(76, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.ghu, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        // Slots 77 to 80 are loaded without progress steps; PlayChutop plays ids directly, without
        // the seat offset.
        soundPoolMap.put(77, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.sel, 1));

        soundPoolMap.put(78, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.sezi, 1));

        soundPoolMap.put(79, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gamewin, 1));

        soundPoolMap.put(80, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.chutop, 1));

        // The single remaining step brings m_pdpos from 76 to 77.
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();
        // Set only after every load call has been issued, which is what lets Play and PlayChutop
        // proceed.
        bInitedSound = true;
    }


    /**
     * Same slot layout and progress counting as InitSound, but several slots load
     * underscore-prefixed resources instead.
     */
    public void InitSoundfangyan() {
        m_pdpos = 0;
        m_pdmax = 77;
        soundPool = new android.media.SoundPool(4, android.media.AudioManager.STREAM_MUSIC, 100);
        soundPoolMap = new java.util.HashMap<Integer, Integer>();

        // Slots 1 to 27 and 39 to 65 use underscore-prefixed resources in place of the plain ones.
        soundPoolMap.put(1, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._w1, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(2, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._w2, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(3, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._w3, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(4, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._w4, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(5, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._w5, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(6, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._w6, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(7, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._w7, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(8, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._w8, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(9, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._w9, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();


        soundPoolMap.put(10, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._t1, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(11, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._t2, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(12, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._t3, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(13, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._t4, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(14, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._t5, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(15, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._t6, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(16, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._t7, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(17, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._t8, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(18, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._t9, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();


        soundPoolMap.put(19, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._b1, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(20, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._b2, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(21, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._b3, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(22, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._b4, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(23, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._b5, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(24, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._b6, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(25, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._b7, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(26, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._b8, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(27, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._b9, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        // Slots 28 to 35 and 66 to 73 reuse the same resources as InitSound.
        soundPoolMap.put(28, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.df, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(29, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.nf, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(30, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.xf, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(31, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.bf, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();


        soundPoolMap.put(32, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.zhong, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(33, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.fa, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(34, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.bai, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(35, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.eat, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        // Slots 36 to 38 and 74 to 76 use _peng, _gang and _hu and their g-prefixed forms.
        soundPoolMap.put(36, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._peng, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(37, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._gang, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(38, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._hu, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();


        soundPoolMap.put(39, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._gw1, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(40, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._gw2, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(41, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._gw3, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(42, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._gw4, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(43, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._gw5, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(44, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._gw6, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(45, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._gw7, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(46, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._gw8, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(47, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._gw9, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();


        soundPoolMap.put(48, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._gt1, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(49, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._gt2, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(50, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._gt3, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(51, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._gt4, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(52, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._gt5, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(53, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._gt6, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(54, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._gt7, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(55, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._gt8, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(56, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._gt9, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();


        soundPoolMap.put(57, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._gb1, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(58, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._gb2, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(59, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._gb3, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(60, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._gb4, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(61, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._gb5, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(62, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._gb6, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(63, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._gb7, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(64, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._gb8, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(65, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._gb9, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(66, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gdf, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(67, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gnf, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(68, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gxf, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(69, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gbf, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();


        soundPoolMap.put(70, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gzhong, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(71, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gfa, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(72, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gbai, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(73, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.geat, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(74, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._gpeng, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(75, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._ggang, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        soundPoolMap.put(76, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw._ghu, 1));
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();

        // Slots 77 and 78 load button and sz here, where InitSound uses sel and sezi; slots 79 and
        // 80 are the same in both.
        soundPoolMap.put(77, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.button, 1));

        soundPoolMap.put(78, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.sz, 1));

        soundPoolMap.put(79, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.gamewin, 1));

        soundPoolMap.put(80, soundPool.load(MainUI.uiinstance, net.uuapps.play.majiang.sichuan.mi.R.raw.chutop, 1));

        // Final step brings m_pdpos to 77, as in InitSound.
        m_pdpos++;
        MainUI.uiinstance.RefreshViewPos();
        bInitedSound = true;
    }

    /**
     * Stores the app's first signing signature in MainUI.uiinstance.m_playid and prepares a
     * warning AlertDialog in m_dialog without showing it; the iResId argument is not read.
     */
    public void CheckAndChangeGG(int iResId) {


        Signature playid;
        PackageManager pm = MainUI.uiinstance.getPackageManager();
        try {
            PackageInfo pkinfos = pm.getPackageInfo(MainUI.uiinstance.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first entry of the signatures array is kept.
            playid = pkinfos.signatures[0];
            MainUI.uiinstance.m_playid = playid;
            MainUI.uiinstance.m_dialog = new AlertDialog.Builder(MainUI.uiinstance).setTitle("严重警告")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setMessage("Error！").create();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }

    /**
     * Plays a sound by id for a seat, at full volume on both channels with no loop and normal
     * rate; iLocalPos must be 0 to 3 because it indexes PeopleSex.
     */
    public void Play(int iLocalPos, int iSoundId) {
        if (bSoundOpened > 0) {
            if (!bInitedSound)
                return;
            int iRealSoundId = iSoundId;
            // Ids 0 to 38 move 38 slots up for seats whose PeopleSex is 0, so id 5 becomes 43, the
            // slot loaded just after gw4; ids above 38 are played unchanged.
            if (iRealSoundId >= 0 && iRealSoundId <= 38 && PeopleSex[iLocalPos] == 0) {
                iRealSoundId += 38;
            }
            soundPool.play(iRealSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }

    /**
     * Plays the id exactly as given, with the same sound switch and initialisation checks as Play
     * but no seat offset.
     */
    public void PlayChutop(int iSoundId) {
        if (bSoundOpened > 0) {
            if (!bInitedSound)
                return;
            soundPool.play(iSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }


    /**
     * Returns false for a null context or when there is no active network; otherwise returns
     * whether the active network is available.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // 获取网络连接管理的对象
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                // 判断当前网络是否已经连接
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * True only when the SIM state is READY; absent, locked or unknown states all give false.
     */
    public boolean isHasCard(Context context) {
        TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int sim_state = mgr.getSimState();
        if (sim_state == TelephonyManager.SIM_STATE_READY)
            return true;
        else
            return false;
    }


    /**
     * Returns true on the first run, after storing today's date, and on any later call made on
     * that same calendar day; any other day returns false.
     */
    public boolean CheckFirstDay() {
        boolean bSameDay = true;
        String strId = MainUI.StrPublishID;
        SharedPreferences sharedata = MainUI.uiinstance.getSharedPreferences(strId, 0);
        int year = sharedata.getInt("FirstYear", 0);
        // A stored year of 0 means no date was saved yet, so this call saves today and counts as
        // the first day.
        if (year == 0) {
            SaveFirstDay();
            return true;
        } else {
            int year1 = sharedata.getInt("FirstYear", 0);
            int month1 = sharedata.getInt("FirstMonth", 0);
            int day1 = sharedata.getInt("FirstDay", 0);
            //得到当前系统时间
            java.util.Calendar cal = java.util.Calendar.getInstance();
            int year2 = cal.get(java.util.Calendar.YEAR);
            // Calendar months are zero-based, hence the +1 to match the 1-to-12 values
            // SaveFirstDay stores.
            int month2 = cal.get(java.util.Calendar.MONTH) + 1;
            int day2 = cal.get(java.util.Calendar.DAY_OF_MONTH);
            Log.v("onCreate", "datecompare:" + year1 + "," + year2 + "," + month1 + "," + month2 + "," + day1 + "," + day2);
            // All three parts must match, so the same day and month in a later year still counts
            // as a different day.
            if (year1 != year2 || month1 != month2 || day1 != day2) {
                bSameDay = false;
            }
        }
        return bSameDay;
    }

    /**
     * Writes today's year, month (1 to 12) and day under the FirstYear, FirstMonth and FirstDay
     * keys read by CheckFirstDay and alertYszc.
     */
    public void SaveFirstDay() {
        Log.v("Main", "SaveFirstDay");
        String strId = MainUI.StrPublishID;
        SharedPreferences sharedata = MainUI.uiinstance.getSharedPreferences(strId, 0);
        SharedPreferences.Editor spe = sharedata.edit();
        java.util.Calendar cal = java.util.Calendar.getInstance();
        int year = cal.get(java.util.Calendar.YEAR);
        int month = cal.get(java.util.Calendar.MONTH) + 1;
        int day = cal.get(java.util.Calendar.DAY_OF_MONTH);
        spe.putInt("FirstYear", year);
        spe.putInt("FirstMonth", month);
        spe.putInt("FirstDay", day);
        spe.commit();
    }
    /**
     * Same check as CheckFirstDay but on its own FirstGG keys, so the two first-day records are
     * set and compared independently.
     */
    public boolean CheckIsFirstGGDay() {
        boolean bSameDay = true;
        String strId = MainUI.StrPublishID;
        SharedPreferences sharedata = MainUI.uiinstance.getSharedPreferences(strId, 0);
        int year = sharedata.getInt("FirstGGYear", 0);
        if (year == 0) {
            SaveFirstGGDay();
            return true;
        } else {
            int year1 = sharedata.getInt("FirstGGYear", 0);
            int month1 = sharedata.getInt("FirstGGMonth", 0);
            int day1 = sharedata.getInt("FirstGGDay", 0);
            //得到当前系统时间
            java.util.Calendar cal = java.util.Calendar.getInstance();
            int year2 = cal.get(java.util.Calendar.YEAR);
            int month2 = cal.get(java.util.Calendar.MONTH) + 1;
            int day2 = cal.get(java.util.Calendar.DAY_OF_MONTH);
            Log.v("onCreate", "datecompare:" + year1 + "," + year2 + "," + month1 + "," + month2 + "," + day1 + "," + day2);
            if (year1 != year2 || month1 != month2 || day1 != day2) {
                bSameDay = false;
            }
        }
        return bSameDay;
    }

    /**
     * Writes today's date under the FirstGG keys that CheckIsFirstGGDay compares against.
     */
    public void SaveFirstGGDay() {
        Log.v("Main", "SaveFirstGGDay");
        String strId = MainUI.StrPublishID;
        SharedPreferences sharedata = MainUI.uiinstance.getSharedPreferences(strId, 0);
        SharedPreferences.Editor spe = sharedata.edit();
        java.util.Calendar cal = java.util.Calendar.getInstance();
        int year = cal.get(java.util.Calendar.YEAR);
        int month = cal.get(java.util.Calendar.MONTH) + 1;
        int day = cal.get(java.util.Calendar.DAY_OF_MONTH);
        spe.putInt("FirstGGYear", year);
        spe.putInt("FirstGGMonth", month);
        spe.putInt("FirstGGDay", day);
        spe.commit();
    }
}
