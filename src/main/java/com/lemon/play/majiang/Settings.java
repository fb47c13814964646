/*
 * Preference screen that copies the running game's settings object, reached through
 * MainUI.uiinstance.Lemon, into Android preferences and writes changes back. onCreate inflates the
 * options XML and looks up each preference by key. When the game instance exists, it copies into
 * the lists the gender value for each of the four positions, the table background and the sound
 * type, then refreshes their summaries. Listeners attached afterwards push each accepted change
 * into the game state and call SaveVoice to persist it, while the personalized-ad switch forwards
 * its value to the ad SDK. PeopleSex is indexed 0 down, 1 right, 2 up, 3 left, with 1 meaning male
 * and 0 female.
 */
package com.lemon.play.majiang;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.SwitchPreference;

import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import net.uuapps.play.majiang.sichuan.mi.R;

/**
 * Implements the click and change listener interfaces at class level, but the anonymous listeners
 * set in onCreate are the ones that write to the game state.
 */
public class Settings extends PreferenceActivity
        implements Preference.OnPreferenceClickListener,
        Preference.OnPreferenceChangeListener {
    /**
     * Preference keys, filled in onCreate, that must match the keys declared in the options XML;
     * the class-level onPreferenceChange compares against them.
     */
    String optionsVoice;
    String optionsUp;
    String optionsDown;
    String optionsLeft;
    String optionsRight;
    String soundType;
    /**
     * Handles found in onCreate. Each cast assumes the XML declares that preference type under
     * that key, and a key the XML lacks leaves the field null, so the next call on it throws.
     */
    CheckBoxPreference chkboxVoice;
    ListPreference lstUp;
    ListPreference lstDown;
    ListPreference lstLeft;
    ListPreference lstRight;
    ListPreference shengyintype;
    /**
     * Background choice whose preference key is "iBgIndex"; its values are the game's background
     * indices as strings.
     */
    ListPreference iBgIndex;
    /**
     * Bound to key "pre_key" and drives the ad SDK's personalized-ad setting.
     */
    SwitchPreference switchPersonalized;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflation must come before every findPreference call below. When MainUI exists,
        // LoadVoice then reloads the game state, so the values copied into the lists further down
        // are the latest saved ones.
        addPreferencesFromResource(R.xml.options);
        //设置里面的声音需要重新读取一下
        if (MainUI.uiinstance != null)
            MainUI.uiinstance.Lemon.LoadVoice();

        optionsVoice = "key_options_voice";
        optionsUp = "key_options_up";
        optionsDown = "key_options_down";
        optionsLeft = "key_options_left";
        optionsRight = "key_options_right";
        soundType = "key_options_soundType";
        chkboxVoice = (CheckBoxPreference) findPreference(optionsVoice);
        lstUp = (ListPreference) findPreference(optionsUp);
        lstDown = (ListPreference) findPreference(optionsDown);
        lstLeft = (ListPreference) findPreference(optionsLeft);
        lstRight = (ListPreference) findPreference(optionsRight);
        iBgIndex = (ListPreference) findPreference("iBgIndex");

        // Shows the entry for the value already stored in this list. If that value matches no
        // entry, getEntry returns null and the summary is blank. The summary is set again below
        // once the game value is known.
        iBgIndex.setSummary(iBgIndex.getEntry());


        //声音
        shengyintype = (ListPreference) findPreference(soundType);
        shengyintype.setSummary(shengyintype.getEntry());



        //获取个性化推荐Switch
        switchPersonalized = (SwitchPreference) findPreference("pre_key");

        //设置和取消个性化推荐
        switchPersonalized.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            // Passes the switch state straight to the ad SDK and always accepts it, so unlike the
            // other listeners it works without MainUI. Accepting lets the switch keep its own
            // stored value; SaveVoice is not involved.
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                // This listener is set only on this switch, so the check matches every change it
                // receives; newValue is a Boolean for a SwitchPreference.
                if (switchPersonalized.equals(preference))
                {

                    if ((Boolean) newValue)
                    {
                       MiMoNewSdk.setPersonalizedAdEnabled(true);
                    }
                    else
                    {
                        MiMoNewSdk.setPersonalizedAdEnabled(false);
                    }

                }

                if (preference.getKey().equals("pre_key"))
                {
                }

                return true;
            }
        });




        // Copies the game state into the lists. setValue stores the preference without calling
        // change listeners, which are not attached yet anyway, so nothing is saved back here.
        // Example: PeopleSex {1, 0, 0, 1} sets down and left to "1" with the boy summary, and
        // right and up to "0" with the girl summary.
        if (MainUI.uiinstance != null) {
            lstUp.setValue(Integer.toString(MainUI.uiinstance.Lemon.PeopleSex[2]));
            lstRight.setValue(Integer.toString(MainUI.uiinstance.Lemon.PeopleSex[1]));
            lstDown.setValue(Integer.toString(MainUI.uiinstance.Lemon.PeopleSex[0]));
            lstLeft.setValue(Integer.toString(MainUI.uiinstance.Lemon.PeopleSex[3]));
            //判断已经存的值
            if (1 == MainUI.uiinstance.Lemon.PeopleSex[0])
                lstDown.setSummary(R.string.use_boy);
            else
                lstDown.setSummary(R.string.use_girl);
            // As with the down list above, only 1 selects the boy summary; 0 and any other value
            // show girl.
            if (1 == MainUI.uiinstance.Lemon.PeopleSex[1])
                lstRight.setSummary(R.string.use_boy);
            else
                lstRight.setSummary(R.string.use_girl);
            if (1 == MainUI.uiinstance.Lemon.PeopleSex[2])
                lstUp.setSummary(R.string.use_boy);
            else
                lstUp.setSummary(R.string.use_girl);
            if (1 == MainUI.uiinstance.Lemon.PeopleSex[3])
                lstLeft.setSummary(R.string.use_boy);
            else
                lstLeft.setSummary(R.string.use_girl);

            // The game's background index becomes the list value, and the summary is then taken
            // from the matching entry, so an index with no entry leaves it blank.
            iBgIndex.setValue(Integer.toString(MainUI.uiinstance.Lemon.iBgIndex));

            iBgIndex.setSummary(iBgIndex.getEntry());
            // Same pattern for the sound type: the game value is set first and the summary follows
            // from its entry.
            shengyintype.setValue(Integer.toString(MainUI.uiinstance.Lemon.shengyintype));
            shengyintype.setSummary(shengyintype.getEntry());

        }

        shengyintype.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // "0" selects sound type 0; every other value maps to 1. Each change is saved at
                // once. Without the game state a change cannot be saved, so every list and the
                // switch below refuse it and keep their stored value.
                if (MainUI.uiinstance == null) return false;
                String s = (String) newValue;
                // The summary is the entry at the same index as the new value in the entry-values
                // array.
                shengyintype.setSummary(shengyintype.getEntries()[shengyintype.findIndexOfValue(s)]);
                if (s.equals("0")) {
                    MainUI.uiinstance.Lemon.shengyintype = 0;
                    MainUI.uiinstance.Lemon.SaveVoice();
                }
                else{
                    MainUI.uiinstance.Lemon.shengyintype = 1;
                    MainUI.uiinstance.Lemon.SaveVoice();
                }

                return true;
            }
        });

        /*
         * 声音开关的监听器
         */
        chkboxVoice.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (MainUI.uiinstance == null) return false;
                // A checked box stores 1 and an unchecked one stores 0 in bSoundOpened; either way
                // the state is saved before the change is accepted.
                if ((Boolean) newValue) {
                    MainUI.uiinstance.Lemon.bSoundOpened = 1;
                } else {
                    MainUI.uiinstance.Lemon.bSoundOpened = 0;
                }
                MainUI.uiinstance.Lemon.SaveVoice();
                return true;
            }
        });


        lstDown.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // "0" stores 0 and "1" stores 1 in PeopleSex[0]. Any other value leaves it
                // unchanged but still saves. Returning true lets the list store the new
                // value.
                if (MainUI.uiinstance == null) return false;
                String s = (String) newValue;
                if (s.equals("0")) {//女生
                    // Listener summaries use literal strings here, while onCreate sets them from
                    // R.string.use_boy and use_girl.
                    lstDown.setSummary("女生");
                    MainUI.uiinstance.Lemon.PeopleSex[0] = 0;
                    MainUI.uiinstance.Lemon.SaveVoice();
                    return true;
                }
                if (s.equals("1")) {//男生
                    lstDown.setSummary("男生");
                    MainUI.uiinstance.Lemon.PeopleSex[0] = 1;
                }
                MainUI.uiinstance.Lemon.SaveVoice();
                return true;
            }
        });


        // Same handling as the down list, applied to PeopleSex[1].
        lstRight.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (MainUI.uiinstance == null) return false;
                String s = (String) newValue;
                if (s.equals("0")) {//女生
                    lstRight.setSummary("女生");
                    MainUI.uiinstance.Lemon.PeopleSex[1] = 0;
                    MainUI.uiinstance.Lemon.SaveVoice();
                    return true;
                }
                if (s.equals("1")) {//男生
                    lstRight.setSummary("男生");
                    MainUI.uiinstance.Lemon.PeopleSex[1] = 1;
                }
                MainUI.uiinstance.Lemon.SaveVoice();
                return true;
            }
        });


        // Same handling as the down list, applied to PeopleSex[2].
        lstUp.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (MainUI.uiinstance == null) return false;
                String s = (String) newValue;
                if (s.equals("0")) {//女生
                    lstUp.setSummary("女生");
                    MainUI.uiinstance.Lemon.PeopleSex[2] = 0;
                    MainUI.uiinstance.Lemon.SaveVoice();
                    return true;
                }
                if (s.equals("1")) {//男生
                    lstUp.setSummary("男生");
                    MainUI.uiinstance.Lemon.PeopleSex[2] = 1;
                }
                MainUI.uiinstance.Lemon.SaveVoice();
                return true;
            }
        });


        // Same handling as the down list, applied to PeopleSex[3].
        lstLeft.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (MainUI.uiinstance == null) return false;
                String s = (String) newValue;
                if (s.equals("0")) {//女生
                    lstLeft.setSummary("女生");
                    MainUI.uiinstance.Lemon.PeopleSex[3] = 0;
                    MainUI.uiinstance.Lemon.SaveVoice();
                    return true;
                }
                if (s.equals("1")) {//男生
                    lstLeft.setSummary("男生");
                    MainUI.uiinstance.Lemon.PeopleSex[3] = 1;
                }
                MainUI.uiinstance.Lemon.SaveVoice();

                return true;
            }
        });


        iBgIndex.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The game state's iBgIndex takes the new value and is saved. A value outside 0 to 6
                // keeps the old summary, yet the new value is still accepted.
                if (MainUI.uiinstance == null) return false;
                String s = (String) newValue;
                // The new value must be an integer string: parseInt runs before anything is saved,
                // and a non-numeric value throws out of the listener.
                MainUI.uiinstance.Lemon.iBgIndex = Integer.parseInt(s);
                MainUI.uiinstance.Lemon.SaveVoice();
                // Example: choosing "3" stores iBgIndex 3, saves it and shows 深空蓝; choosing "7"
                // stores 7 and saves it but leaves the summary as it was.
                if (s.equals("0")) {//蓝布
                    iBgIndex.setSummary("蓝布");
                    return true;
                }
                if (s.equals("1")) {//树叶绿
                    iBgIndex.setSummary("树叶绿");
                    return true;
                }
                if (s.equals("2")) {//淡绿
                    iBgIndex.setSummary("淡绿");
                    return true;
                }
                if (s.equals("3")) {//深空蓝
                    iBgIndex.setSummary("深空蓝");
                    return true;
                }
                if (s.equals("4")) {//草地泡泡
                    iBgIndex.setSummary("草地泡泡");
                    return true;
                }
                if (s.equals("5")) {//唯美绿
                    iBgIndex.setSummary("唯美绿");
                    return true;
                }
                if (s.equals("6")) {//唯美紫
                    iBgIndex.setSummary("唯美紫");
                    return true;
                }

                return true;
            }
        });

    }

    /**
     * For whichever of the four position lists the key names, sets the boy summary when the new
     * value is exactly "1" and the girl summary otherwise. The voice key and unknown keys change
     * nothing. It always returns true and writes nothing to the game state.
     */
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference.getKey().equals(optionsVoice)) {


        } else if (preference.getKey().equals(optionsDown)) {
            if (newValue.toString().compareTo("1") == 0)
                lstDown.setSummary(R.string.use_boy);
            else
                lstDown.setSummary(R.string.use_girl);
        } else if (preference.getKey().equals(optionsRight)) {
            if (newValue.toString().compareTo("1") == 0)
                lstRight.setSummary(R.string.use_boy);
            else
                lstRight.setSummary(R.string.use_girl);
        } else if (preference.getKey().equals(optionsUp)) {
            if (newValue.toString().compareTo("1") == 0)
                lstUp.setSummary(R.string.use_boy);
            else
                lstUp.setSummary(R.string.use_girl);
        } else if (preference.getKey().equals(optionsLeft)) {
            if (newValue.toString().compareTo("1") == 0)
                lstLeft.setSummary(R.string.use_boy);
            else
                lstLeft.setSummary(R.string.use_girl);
        }
        return true;
    }

    /**
     * Reports every click as handled without acting on it.
     */
    public boolean onPreferenceClick(Preference preference) {

        return true;
    }
}
