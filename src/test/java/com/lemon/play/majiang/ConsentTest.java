/*
 * Checks how consent, permission and the privacy, summary and settings menus change dialogs,
 * stored preferences and the process, using Robolectric activities and shadows. Most tests build
 * MainUI through table() or launch, reach a dialog through ShadowDialog, click a view by id and
 * read back the preferences file named by MainUI.StrPublishID. Later tests cover the download
 * content provider, the stored first day and date, the signature read when a round starts and the
 * sound switch. Delays such as the ten-second ad step are checked by idling just short of them and
 * then just past them.
 */
package com.lemon.play.majiang;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.lemon.publish.LemonManage;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;

import net.uuapps.play.majiang.sichuan.mi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSoundPool;

import permissiondialog.RuleActivity;
import permissiondialog.dialog.PermissionDialog;

/**
 * Consent, permission, privacy and settings as the app joins them; the download provider; the
 * stored days and the sound switch of LemonManage.
 */
public class ConsentTest extends GameTestBase {
	ActivityController<MainUI> table;

	/**
	 * Every value the app stores in these tests lives in this file, opened with mode 0, which is
	 * MODE_PRIVATE.
	 */
	SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(MainUI.StrPublishID, 0);
	}

	/**
	 * MainUI on its own, without the splash, its loading done.
	 */
	MainUI table() throws Exception {
		// setup() runs create, start and resume; joining the loader thread and idling the main
		// looper puts the table and its first dialog in place before the test acts.
		table = Robolectric.buildActivity(MainUI.class).setup();
		ui = table.get();
		panel = ui.m_panelView;
		ui.loader.join();
		idle(100);
		return ui;
	}

	void menu(int item) {
		ui.MenuButton.performClick();
		// The menu is an item list: 0 opens Settings, 1 the privacy policy, 2 the summary with its
		// revoke button.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/**
	 * The policy text arrives from an OkHttp thread, in place of the layout's placeholder.
	 */
	String policyText() throws Exception {
		LemonManage lemon = ui.Lemon;
		// Polls at most 100 times, sleeping 100 ms and idling each time, so it waits about ten
		// seconds for ysxystr to arrive and be shown, then returns whatever is shown.
		for (int i = 0; i < 100 && (lemon.ysxystr.isEmpty() || !lemon.ysxystr.equals(lemon.tv_content.getText().toString())); i++) {
			Thread.sleep(100);
			idle(100);
		}
		return lemon.tv_content.getText().toString();
	}

	@Test
	public void firstStartAsksConsentAndAgreeingStoresIt() throws Exception {
		// With no stored consent the splash passes straight to MainUI and finishes itself.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainUI.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		ui = Robolectric.buildActivity(MainUI.class, next).setup().get();
		Dialog rule = ShadowDialog.getLatestDialog();
		assertTrue(rule.isShowing());
		assertEquals(View.VISIBLE, rule.findViewById(R.id.yszc_tongyitishi).getVisibility());
		TextView text = rule.findViewById(R.id.tv_text);
		Spanned s = (Spanned) text.getText();
		ClickableSpan[] links = s.getSpans(0, s.length(), ClickableSpan.class);
		// getSpans is not documented to return spans in text order, so sorting by span start makes
		// links[0] the first link in the text.
		Arrays.sort(links, Comparator.comparingInt(s::getSpanStart));
		assertEquals("《用户协议》", s.subSequence(s.getSpanStart(links[0]), s.getSpanEnd(links[0])).toString());
		assertEquals("《隐私政策》", s.subSequence(s.getSpanStart(links[1]), s.getSpanEnd(links[1])).toString());

		links[0].onClick(text);
		Intent page = shadowOf(ui).getNextStartedActivity();
		assertEquals(RuleActivity.class.getName(), page.getComponent().getClassName());
		// The default true means this passes only if privateRule was put as false.
		assertFalse(page.getBooleanExtra("privateRule", true));
		assertEquals("http://www.protocol-host.example/update/Protocolm/muserRules.html", page.getStringExtra("url"));
		links[1].onClick(text);
		page = shadowOf(ui).getNextStartedActivity();
		assertTrue(page.getBooleanExtra("privateRule", false));
		assertEquals("http://www.protocol-host.example/update/Protocolm/privateRulesichuan.html", page.getStringExtra("url"));

		// Agreeing stores both ysxy and ysxyQX as true and closes the dialog.
		rule.findViewById(R.id.tv_ok).performClick();
		assertFalse(rule.isShowing());
		assertTrue(prefs().getBoolean("ysxy", false));
		assertTrue(prefs().getBoolean("ysxyQX", false));
		// Waits for the loading thread so it does not run on into the next test.
		ui.loader.join();
	}

	@Test
	public void refusingConsentStoresItAndEndsTheGame() throws Exception {
		table();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
		// The default true proves ysxy was written as false, not just left out.
		assertFalse(prefs().getBoolean("ysxy", true));
		assertTrue(ui.isFinishing());
		// ShadowProcess records the kill instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void consentedStartTriesTheSplashAdThenOpensTheGameOnce() {
		storeConsent(true);
		// Cleared so the check below sees only what this splash's create sets.
		MMUApplication.adint = false;
		ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).create();
		SplashActivity splash = c.get();
		// Back is ignored while the splash ad is tried, so the activity stays open.
		splash.onBackPressed();
		assertFalse(splash.isFinishing());
		assertTrue(MMUApplication.adint);
		c.start().resume();
		idle(10);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainUI.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// Seven more seconds start no second MainUI, so the game opens only once.
		idle(7000);
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void grantingPermissionLoadsAdsTenSecondsLaterButNotOnTheFirstDay() throws Exception {
		// Consent given but permission not yet answered, so launch ends with the PermissionDialog
		// showing.
		prefs().edit().putBoolean("ysxy", true).putBoolean("ysxyQX", false).commit();
		launch();
		// Cleared after launch so the later check covers only the ad step that granting schedules.
		MMUApplication.adint = false;
		Dialog permission = ShadowDialog.getLatestDialog();
		assertTrue(permission instanceof PermissionDialog && permission.isShowing());
		permission.findViewById(R.id.permission_ok).performClick();
		assertFalse(permission.isShowing());
		assertTrue(prefs().getBoolean("ysxyQX", false));
		// The ad step runs exactly ten seconds after granting: nothing at 9900 ms, the first day
		// stored at 10000 ms.
		idle(9900);
		assertFalse(prefs().contains("FirstYear"));
		idle(100);
		assertTrue(prefs().contains("FirstYear"));
		assertFalse(MMUApplication.adint);

		// A first year of 2020 is in the past, so CheckFirstDay no longer holds the ad back and
		// loadAd loads it.
		prefs().edit().putInt("FirstYear", 2020).commit();
		ui.loadAd();
		assertTrue(MMUApplication.adint);
	}

	@Test
	public void refusingPermissionStoresItAndLoadsNoAd() throws Exception {
		prefs().edit().putBoolean("ysxy", true).commit();
		table();
		ShadowDialog.getLatestDialog().findViewById(R.id.permission_cancel).performClick();
		assertTrue(prefs().contains("ysxyQX"));
		assertFalse(prefs().getBoolean("ysxyQX", true));
		// Ten seconds on, FirstYear is still absent, so refusing schedules no ad step.
		idle(10000);
		assertFalse(prefs().contains("FirstYear"));
	}

	@Test
	public void privacyMenuShowsTheBundledPolicyOffline() throws Exception {
		storeConsent(true);
		table();
		tapStart();
		assertEquals(View.VISIBLE, ui.MenuButton.getVisibility());
		menu(1);
		Dialog policy = ShadowDialog.getLatestDialog();
		assertTrue(policy.isShowing());
		// The dialog must end up showing the bundled asset text exactly.
		String asset = new String(ui.getAssets().open("UserProtocol.txt").readAllBytes(), UTF_8);
		policyText();
		assertEquals(asset, ((TextView) policy.findViewById(R.id.tv_content)).getText().toString());
		policy.findViewById(R.id.tv_queding).performClick();
		assertFalse(policy.isShowing());
		assertTrue(prefs().getBoolean("ysxy", false));
	}

	@Test
	public void earlyFirstDayCountsAsConsentAndThePrivacyCheckboxStoresTheChoice() throws Exception {
		table();
		LemonManage lemon = ui.Lemon;
		// A stored first day of 2020-03-04 makes alertYszc count consent as given without showing
		// the dialog.
		prefs().edit().putInt("FirstYear", 2020).putInt("FirstMonth", 3).putInt("FirstDay", 4).commit();
		lemon.alertYszc();
		policyText();
		assertFalse(lemon.dialog.isShowing());
		assertTrue(prefs().getBoolean("ysxy", false));

		// Moving the stored day from 4 to 5 makes the same call show the dialog again.
		prefs().edit().putBoolean("ysxy", false).putInt("FirstDay", 5).commit();
		lemon.alertYszc();
		policyText();
		assertTrue(lemon.dialog.isShowing());
		// Each checkbox click writes its state to ysxy; checking also closes the dialog, and the
		// second click stores false.
		lemon.yszccheckBox.performClick();
		assertTrue(prefs().getBoolean("ysxy", false));
		assertFalse(lemon.dialog.isShowing());
		lemon.yszccheckBox.performClick();
		assertFalse(prefs().getBoolean("ysxy", true));
	}

	@Test
	public void summaryMenuRevokesConsentAndCloses() throws Exception {
		storeConsent(true);
		table();
		tapStart();
		// Item 2 opens the rule dialog in its summary form, with the revoke controls visible.
		menu(2);
		Dialog rule = ShadowDialog.getLatestDialog();
		assertTrue(rule.isShowing());
		assertEquals(View.VISIBLE, rule.findViewById(R.id.yszc_tongyi).getVisibility());
		rule.findViewById(R.id.tv_chexiao).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("友情提示", shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		assertFalse(prefs().getBoolean("ysxy", true));
		assertFalse(prefs().getBoolean("ysxyQX", true));
		// The kill is delayed: it has not happened after 10 ms but has within a further second.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		idle(1000);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		rule.findViewById(R.id.tv_chequxiao).performClick();
		assertFalse(rule.isShowing());
	}

	@Test
	public void settingsChangeTheTable() throws Exception {
		storeConsent(true);
		table();
		tapStart();
		menu(0);
		Intent open = shadowOf(ui).getNextStartedActivity();
		assertEquals(Settings.class.getName(), open.getComponent().getClassName());
		// Paused as Settings would cover the table; the sound type reload waits for resume.
		table.pause();
		PreferenceActivity settings = Robolectric.buildActivity(Settings.class, open).setup().get();
		// change returns the listener's answer; true means the value was taken and applied to the
		// live table.
		assertTrue(change(settings, "iBgIndex", "5"));
		assertEquals(5, ui.Lemon.iBgIndex);
		assertEquals(5, prefs().getInt("iBgIndex", -1));
		change(settings, "key_options_down", "0");
		assertEquals(0, ui.Lemon.PeopleSex[0]);
		assertEquals(0, prefs().getInt("DownSex", -1));
		change(settings, "key_options_voice", false);
		assertEquals(0, ui.Lemon.bSoundOpened);
		assertEquals(0, prefs().getInt("SoundOpened", -1));
		// The personalized-ad flag is a private static field of the ad SDK class, so it is read by
		// reflection with a null instance.
		change(settings, "pre_key", false);
		Field personalized = MiMoNewSdk.class.getDeclaredField("personalizedAdEnabled");
		personalized.setAccessible(true);
		assertFalse(personalized.getBoolean(null));
		change(settings, "key_options_soundType", "1");
		assertEquals(1, ui.Lemon.shengyintype);
		assertEquals(1, prefs().getInt("shengyintype", -1));
		// The new sound type is stored at once but not loaded while the table is paused.
		assertEquals(0, ui.soundTypeLoaded);

		// Resuming reloads the sounds on the loader thread; joining it makes soundTypeLoaded
		// current.
		table.resume();
		ui.loader.join();
		assertEquals(1, ui.soundTypeLoaded);
	}

	@Test
	public void settingsWithoutTheTableShowStoredValues() {
		// With no running MainUI, Settings shows stored values and refuses changes.
		MainUI.uiinstance = null;
		PreferenceActivity settings = Robolectric.buildActivity(Settings.class).setup().get();
		assertEquals("深空蓝", settings.findPreference("iBgIndex").getSummary());
		assertFalse(change(settings, "iBgIndex", "5"));
	}

	/**
	 * Calls the preference's change listener directly, as a user change would, and returns whether
	 * it accepted the value; the preference itself stores nothing here.
	 */
	boolean change(PreferenceActivity settings, String key, Object value) {
		Preference pref = settings.findPreference(key);
		return pref.getOnPreferenceChangeListener().onPreferenceChange(pref, value);
	}

	@Test
	public void downloadProviderKeepsRows() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri rows = Uri.parse("content://jddanjimajiangd/jddanjimajiangd");
		resolver.insert(rows, row(1, 0));
		resolver.insert(rows, row(2, 0));
		// Only the row with threadid 2 matches, so exactly one row is updated.
		assertEquals(1, resolver.update(rows, length(512), "threadid=?", new String[] { "2" }));
		assertEquals("1:0 2:512 ", dump(resolver, rows));
		resolver.delete(rows, "threadid=?", new String[] { "1" });
		assertEquals("2:512 ", dump(resolver, rows));
	}

	@Test
	public void downloadProviderServesNoOtherUri() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri rows = Uri.parse("content://jddanjimajiangd/jddanjimajiangd");
		Uri other = Uri.parse("content://jddanjimajiangd/other");
		resolver.insert(rows, row(1, 0));
		// A path other than the table path gets no cursor, and the insert, update and delete on it
		// leave the table unchanged.
		assertNull(resolver.query(other, null, null, null, null));
		resolver.insert(other, row(2, 0));
		resolver.update(other, length(512), null, null);
		resolver.delete(other, null, null);
		assertEquals("1:0 ", dump(resolver, rows));
	}

	/**
	 * Every row shares one path, which dump filters on.
	 */
	ContentValues row(int thread, int length) {
		ContentValues v = length(length);
		v.put("path", "/sdcard/majiang.apk");
		v.put("threadid", thread);
		return v;
	}

	ContentValues length(int length) {
		ContentValues v = new ContentValues();
		v.put("downloadlength", length);
		return v;
	}

	String dump(ContentResolver resolver, Uri rows) {
		String s = "";
		// Rows come back ordered by threadid as threadid:length pairs, and try-with-resources
		// closes the cursor.
		try (Cursor c = resolver.query(rows, new String[] { "threadid", "downloadlength" }, "path=?",
				new String[] { "/sdcard/majiang.apk" }, "threadid")) {
			while (c.moveToNext()) {
				s += c.getInt(0) + ":" + c.getInt(1) + " ";
			}
		}
		return s;
	}

	@Test
	public void firstDayIsStoredOnceAndDatesAreKept() throws Exception {
		LemonManage lemon = table().Lemon;
		Calendar now = Calendar.getInstance();
		// The first call stores today as the first day, with Calendar's 0-based month stored
		// 1-based, and returns true.
		assertTrue(lemon.CheckFirstDay());
		assertEquals(now.get(Calendar.YEAR), prefs().getInt("FirstYear", 0));
		assertEquals(now.get(Calendar.MONTH) + 1, prefs().getInt("FirstMonth", 0));
		assertEquals(now.get(Calendar.DAY_OF_MONTH), prefs().getInt("FirstDay", 0));
		// A second call the same day still returns true; a first year one back makes it false.
		assertTrue(lemon.CheckFirstDay());
		prefs().edit().putInt("FirstYear", now.get(Calendar.YEAR) - 1).commit();
		assertFalse(lemon.CheckFirstDay());

		// Getdate is empty until Savedate stores a string, then returns it unchanged.
		assertEquals("", lemon.Getdate());
		lemon.Savedate("2024-05-01");
		assertEquals("2024-05-01", lemon.Getdate());
	}

	@Test
	public void startingARoundReadsTheSigningCertificate() throws Exception {
		storeConsent(true);
		table();
		// m_playid is read from the package signature only when a round starts; with the signature
		// the test package carries, no warning shows.
		assertNull(ui.m_playid);
		tapStart();
		assertEquals(new Signature(new byte[] { 1, 2, 3, 4 }), ui.m_playid);
		assertFalse(ui.m_dialog.isShowing());
	}

	@Test
	public void playSoundsOnlyWhenSoundIsOnAndShiftsToTheSecondVoice() throws Exception {
		LemonManage lemon = table().Lemon;
		ShadowSoundPool pool = shadowOf(lemon.soundPool);
		lemon.PeopleSex[0] = 0;
		lemon.bSoundOpened = 0;
		lemon.Play(0, 5);
		assertFalse(pool.wasResourcePlayed(R.raw.gw5));
		lemon.bSoundOpened = 1;
		lemon.Play(0, 5);
		// With sound on, seat 0 with PeopleSex 0 plays the gw5 sample rather than w5.
		assertTrue(pool.wasResourcePlayed(R.raw.gw5));
		assertFalse(pool.wasResourcePlayed(R.raw.w5));
	}
}
