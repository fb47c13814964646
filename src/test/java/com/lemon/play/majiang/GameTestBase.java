package com.lemon.play.majiang;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a device does (SplashActivity, then MainUI) and plays it by taps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public abstract class GameTestBase {
	MainUI ui;
	PanelView panel;

	@Before
	public void resetStatics() {
		PanelView.m_locked = false;
		PanelView.test = false;
		MainUI.isbeginclick = false;
		// A device always gives the app's own package a signing certificate.
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature(new byte[] { 1, 2, 3, 4 }) };
	}

	void storeConsent(boolean agreed) {
		RuntimeEnvironment.getApplication().getSharedPreferences(MainUI.StrPublishID, 0).edit()
				.putBoolean("ysxy", agreed).putBoolean("ysxyQX", agreed).commit();
	}

	/**
	 * SplashActivity, followed to the MainUI it opens, its loading done.
	 */
	MainUI launch() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		idle(7000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		ui = Robolectric.buildActivity(MainUI.class, next).setup().get();
		panel = ui.m_panelView;
		ui.loader.join();
		idle(100);
		return ui;
	}

	void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Draws the screen, as a frame on the device does; the buttons follow the last frame.
	 */
	Bitmap frame() {
		View root = ui.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		return bmp;
	}

	void save(Bitmap bmp, String name) throws Exception {
		try (FileOutputStream out = new FileOutputStream("target/" + name)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	void tap(float x, float y) {
		long t = SystemClock.uptimeMillis();
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	void tapStart() {
		tap(panel.m_yright * 0.5f, panel.m_ybottom * 0.8f);
		idle(4000);
		frame();
	}

	void tapSlot(int slot) {
		int i = slot == 14 ? 13 : slot;
		tap(panel.mainp_dleft + panel.mainpw * i + (slot == 14 ? 8 : 0) + panel.mainpw / 2f,
				panel.mainp_dtop + PanelView.mainph / 2f);
		frame();
	}

	/**
	 * Button slots: 1 pung, 2 kong, 3 hu, 4 ting, 5 pass.
	 */
	void tapButton(int i) {
		frame();
		tap(panel.m_btnLeft + (panel.m_btnWidth + panel.m_btnSplit) * i + panel.m_btnWidth / 2f,
				panel.m_btnTop + panel.m_btnWidth / 2f);
		frame();
	}

	/**
	 * The player plays as a new user would: hu when it can, kong, pung, ting when offered, else
	 * passes claims and discards the drawn tile.
	 */
	String playTurns(int n) {
		String done = "";
		for (int i = 0; i < n && !ui.GetbOver(); i++) {
			frame();
			if (panel.bHu) {
				tapButton(3);
				done += "胡 ";
			} else if (ui.GetbSelect()) {
				int[] list = new int[32];
				ui.GetCanGang(list);
				tapSlot(ui.GetwjNewPai(0) == list[0] ? 14 : ui.FindPaiPos(0, list[0]));
			} else if (panel.bGang) {
				tapButton(2);
				done += "杠 ";
			} else if (panel.bPeng) {
				tapButton(1);
				done += "碰 ";
			} else if (panel.bGuo) {
				tapButton(5);
				done += "过 ";
			} else if (panel.bTing) {
				tapButton(4);
				tapSlot(panel.m_iTingSelect[0]);
				done += "听 ";
			} else if (ui.GetnActive() == 0 && ui.GetwjState(0) == 1) {
				tapSlot(14);
				done += "出 ";
			}
			idle(4000);
		}
		return done;
	}
}
