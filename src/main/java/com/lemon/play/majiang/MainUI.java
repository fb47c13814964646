/*
 * Runs one round of four-seat Sichuan mahjong for PanelView, besides starting the screen, its
 * menu, sound loading and the ad SDK. DoBegin resets the round, the view calls SetSezi and then
 * SetPai to shuffle and deal, and from there each call to Goon moves the computer seats, the draws
 * and the claims on discards one step at a time. PutDown applies the player's taps while the view
 * polls the getters to draw the table. All of it shares one state: the wall, the hands, the drawn
 * tiles in newPai, phase and nActive. Win scores a hand through MaFanZhong and MaJudge, and
 * ShowResultDialog reports the result.
 */
package com.lemon.play.majiang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;

import com.lemon.publish.LemonManage;
import com.lemon.publish.MaFanZhong;
import com.lemon.publish.MaJudge;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import net.uuapps.play.majiang.sichuan.mi.R;

/**
 * The game activity: holds the table (PanelView) and the whole round of Sichuan mahjong that
 * PanelView draws and steps through Goon and PutDown. Seats: 0 the player (bottom), 1 right, 2
 * top, 3 left. Tiles 0–8 万, 9–17 条, 18–26 筒, four of each.
 */
public class MainUI extends Activity implements OnLoginProcessListener {
	public static MainUI uiinstance;
	public static String StrPublishID = "net.uuapps.play.sichuan";
	public static boolean isfirst = false;
	public static boolean isbeginclick = false;
	/**
	 * Face-up tiles of the table (codes 1–34), read by MaJudge for 和绝张.
	 */
	public static List paicanHuList = new ArrayList();

	public LemonManage Lemon;
	public PanelView m_panelView;
	public float density;
	public int m_H;
	public boolean wancheng = false;
	public boolean tingpai = false;
	public boolean adclick = false;
	public View MenuButton;
	public int[] m_Score = new int[4];
	public Signature m_playid;
	public AlertDialog m_dialog;
	Thread loader;
	int soundTypeLoaded = -1;

	/**
	 * Codes from LemonManage.initAssets: 2 the asset text, 3 and 4 the fetched text.
	 */
	public Handler yxzcmHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Any other code is ignored, but the message is still reported as handled.
			if (msg.arg1 >= 2 && msg.arg1 <= 4 && Lemon.tv_content != null) {
				Lemon.tv_content.setText(Lemon.ysxystr);
			}
			return true;
		}
	});

	/**
	 * phaseDraw means seat nActive draws next, phaseAct means that seat holds 14 tiles and must
	 * act, and phaseClaim means the discard in justOut waits for claims.
	 */
	static final int phaseDraw = 0;
	static final int phaseAct = 1;
	static final int phaseClaim = 2;
	static final String[] seatNames = { "自己", "右家", "对家", "左家" };

	/**
	 * Shuffled tile ids 0–26. wallHead counts the tiles drawn from the front and wallTail the kong
	 * replacements taken from the back, so both ends shrink toward each other.
	 */
	int[] wall = new int[108];
	/**
	 * Only shifts where the wall is drawn; the order of play does not depend on it.
	 */
	int wallStart = 0;
	int wallHead = 0;
	int wallTail = 0;
	int sezi = 0;
	/**
	 * Each seat's concealed tiles, kept sorted and without newPai, so they number 13 minus 3 per
	 * meld.
	 */
	List<Integer>[] hand = new List[4];
	List<Integer>[] out = new List[4];
	/**
	 * The tile id of each meld, up to four per seat, with meldNum giving how many are filled.
	 */
	int[][] meldPai = new int[4][4];
	/**
	 * 0 pung, 1 exposed kong (on a discard or added to a pung), 2 concealed kong.
	 */
	int[][] meldType = new int[4][4];
	int[] meldNum = new int[4];
	/**
	 * The 14th tile a seat holds during its turn, or -1.
	 */
	int[] newPai = { -1, -1, -1, -1 };
	/**
	 * The suit, 0–2, that each seat gives up. Computer seats never pung or kong it and discard it
	 * first.
	 */
	int[] queMen = new int[4];
	int[] roundScore = new int[4];
	int nActive = 0;
	int dealer = 0;
	int phase = phaseDraw;
	/**
	 * justOut is the discard waiting for claims and chuPaiUser is the seat that threw it; both
	 * stay set so the result dialog can name the discarder.
	 */
	int justOut = -1;
	int chuPaiUser = -1;
	boolean bRun = false;
	boolean bOver = false;
	boolean bwjState = false;
	/**
	 * Set when the player passes on the current discard, so Claim does not offer that discard to
	 * the player again.
	 */
	boolean claimPassed = false;
	/**
	 * Whether the active seat may still win or kong on its own tiles; it is cleared after a pung
	 * and when the player passes.
	 */
	boolean selfOption = false;
	/**
	 * True when the current newPai came from the back of the wall after a kong; FanZhong passes it
	 * on as zhuagang.
	 */
	boolean gangDraw = false;
	boolean bSelect = false;
	int selectGang = -1;
	boolean bTingSelect = false;
	boolean bTinged = false;
	int nFirst = -1;
	int mousePai = -1;
	/**
	 * Kind of the last kong, 0 concealed, 1 added or 2 on a discard, with lastGangFrom the
	 * discarder for kind 2; ClearGangScore reads both.
	 */
	int lastGangKind = 0;
	int lastGangFrom = -1;
	/**
	 * Stays -1 when the wall runs out with no winner.
	 */
	int winner = -1;
	boolean winZimo = false;
	String fanText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uiinstance = this;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		density = dm.density;
		m_H = dm.heightPixels;
		// The lists must exist before any getter or DoBegin runs, because they are cleared and
		// refilled, not recreated.
		for (int i = 0; i < 4; i++) {
			hand[i] = new ArrayList<Integer>();
			out[i] = new ArrayList<Integer>();
		}
		Lemon = new LemonManage();
		setContentView(R.layout.main);
		m_panelView = findViewById(R.id.panelview);
		MenuButton = findViewById(R.id.menubutton);
		MenuButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ShowMenu();
			}
		});
		Lemon.LoadVoice();
		Lemon.iBgIndex = -1;
		m_panelView.SetCanPaint(0, 0, dm.widthPixels, dm.heightPixels);
		m_panelView.InitCardsImageChu_s();
		SharedPreferences settings = getSharedPreferences(StrPublishID, 0);
		if (settings.getBoolean("ysxy", false)) {
			Lemon.alertQuanxi(settings.getBoolean("ysxyQX", false));
		}
		// Loads the sounds and card images off the main thread; onResume starts a sound-only
		// loader again only once this one has finished.
		loader = new Thread(new Runnable() {
			public void run() {
				LoadSound();
				m_panelView.InitCardsImages_s();
			}
		});
		loader.start();
	}

	/**
	 * Back from Settings: the chosen background, and the chosen sound set when it changed.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (Lemon.iBgIndex != -1) {
			m_panelView.InitCardsImageChu_s();
			m_panelView.invalidate();
		}
		// A change of sound set made while a load is still running is picked up on a later resume.
		if (!loader.isAlive() && soundTypeLoaded != Lemon.shengyintype) {
			loader = new Thread(new Runnable() {
				public void run() {
					LoadSound();
				}
			});
			loader.start();
		}
	}

	void LoadSound() {
		// The set is read once, so soundTypeLoaded records the set that was really loaded even if
		// the setting changes during the load.
		int type = Lemon.shengyintype;
		if (type == 1) {
			Lemon.InitSoundfangyan();
		} else {
			Lemon.InitSound();
		}
		soundTypeLoaded = type;
	}

	public void RefreshViewPos() {
		m_panelView.postInvalidate();
	}

	void ShowMenu() {
		final String[] items = { "设置", "隐私政策", "用户协议和隐私政策概要" };
		new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					startActivity(new Intent(MainUI.this, Settings.class));
				} else if (which == 1) {
					Lemon.alertYszc();
				} else {
					Lemon.showRuleDialog(true, MainUI.this, "用户协议和隐私政策概要", Lemon.contextysxy, R.color.link, Lemon);
				}
			}
		}).show();
	}

	/**
	 * No ad on the first day; otherwise the ad SDK is set up as on the splash screen.
	 */
	public void loadAd() {
		// adint is set only in onSuccess, so a failed init is tried again on the next call.
		if (!Lemon.IsViewGG() || MMUApplication.adint) {
			return;
		}
		MiMoNewSdk.init(this, MMUApplication.APP_ID, getString(R.string.app_name),
				new MIMOAdSdkConfig.Builder().setDebug(false).build(), new IMediationConfigInitListener() {
					@Override
					public void onSuccess() {
						MMUApplication.adint = true;
					}

					@Override
					public void onFailed(int i) {
						System.out.println("mediation config init failed" + i);
					}
				});
	}

	@Override
	public void finishLoginProcess(int code, Object account) {
		System.out.println("登录结果" + code);
	}

	/**
	 * A package that carries no signing certificate gets the warning built by CheckAndChangeGG.
	 */
	public void TestOneOne() {
		// Shows nothing unless m_dialog was built beforehand.
		if ((m_playid == null || m_playid.toByteArray().length == 0) && m_dialog != null) {
			m_dialog.show();
		}
	}

	/**
	 * The .dmt images are handed over as they are.
	 */
	public void GetPaiBytes(byte[] buffer, int size) {
	}

	public void HideSezi() {
		m_panelView.ComputeImagePos(PanelView.m_szWidth, PanelView.m_szWidth);
	}

	/**
	 * A new round: the full wall face down while the dice roll; SetPai shuffles and deals.
	 */
	public void DoBegin() {
		wancheng = false;
		bRun = false;
		bOver = false;
		for (int i = 0; i < 4; i++) {
			hand[i].clear();
			out[i].clear();
			meldNum[i] = 0;
			newPai[i] = -1;
			roundScore[i] = 0;
		}
		for (int i = 0; i < 108; i++) {
			// Gives four copies of each id: i 0–3 give 0 and i 104–107 give 26.
			wall[i] = i / 4;
		}
		wallStart = wallHead = wallTail = 0;
		justOut = chuPaiUser = winner = -1;
		bTinged = bTingSelect = bSelect = bwjState = false;
		fanText = "";
		Lemon.Play(0, 78);
		m_panelView.m_state = PanelView.stateZhuanSezi;
		m_panelView.StartTimer3(1000);
		m_panelView.invalidate();
	}

	public void SetSezi(int n) {
		sezi = n;
	}

	public void SetPai() {
		// Fisher–Yates shuffle: each position i swaps with a random k in 0..i.
		for (int i = 107; i > 0; i--) {
			int k = (int) (Math.random() * (i + 1));
			int t = wall[i];
			wall[i] = wall[k];
			wall[k] = t;
		}
		// For example, sezi 3 gives ((5)%4)*28 + 5*2 = 38.
		wallStart = ((sezi + 2) % 4) * 28 + (sezi + 2) * 2;
		for (int s = 0; s < 4; s++) {
			// Deals 13 tiles from the front to seats 0–3 in turn, so wallHead ends at 52 and
			// WallLeft at 56.
			for (int k = 0; k < 13; k++) {
				hand[s].add(wall[wallHead++]);
			}
			Collections.sort(hand[s]);
			int[] c = Counts(s);
			int que = 0;
			// Picks the suit with the fewest tiles, and the strict < keeps the lower suit on a
			// tie. Counts 5, 5, 3 pick suit 2, and 4, 4, 5 pick suit 0.
			for (int m = 1; m < 3; m++) {
				if (SuitCount(c, m) < SuitCount(c, que)) {
					que = m;
				}
			}
			queMen[s] = que;
		}
		// The dealer draws the 14th tile on the first Goon.
		nActive = dealer;
		phase = phaseDraw;
		bRun = true;
	}

	static int SuitCount(int[] c, int suit) {
		int n = 0;
		for (int i = suit * 9; i < suit * 9 + 9; i++) {
			n += c[i];
		}
		return n;
	}

	int WallLeft() {
		return 108 - wallHead - wallTail;
	}

	int DrawBack() {
		// Increments first, so the first replacement is wall[107] and the next is wall[106].
		wallTail++;
		return wall[108 - wallTail];
	}

	/**
	 * The 112 drawn slots are 0–27, 34–61, 68–95 and 102–129; the 108 tiles lie from wallStart on.
	 */
	public void GetPaiQiangData(int[] data) {
		// Starts every slot at -1 so the drawn tiles and the gap slots show as empty. For example
		// k = 30 lands in row 1 at column 2, slot 36.
		for (int i = 0; i < 136; i++) {
			data[i] = -1;
		}
		for (int i = wallHead; i < 108 - wallTail; i++) {
			int k = (wallStart + i) % 112;
			data[(k / 28) * 34 + k % 28] = wall[i];
		}
	}

	public void GetPaiInHand(int seat, int[] data) {
		for (int i = 0; i < 13; i++) {
			data[i] = -1;
		}
		int k = 0;
		// Each meld fills three slots, a kong too, so the concealed tiles start at GetPaiStart;
		// the k < 13 bound stops the copy at 13 entries.
		for (int m = 0; m < meldNum[seat]; m++) {
			data[k++] = meldPai[seat][m];
			data[k++] = meldPai[seat][m];
			data[k++] = meldPai[seat][m];
		}
		for (int i = 0; i < hand[seat].size() && k < 13; i++) {
			data[k++] = hand[seat].get(i);
		}
	}

	public int GetPaiStart(int seat) {
		return meldNum[seat] * 3;
	}

	public void GetGangPai(int seat, int[] data) {
		for (int m = 0; m < 4; m++) {
			data[m] = m < meldNum[seat] ? meldType[seat][m] : 0;
		}
	}

	public int GetwjState(int seat) {
		return newPai[seat] != -1 ? 1 : 0;
	}

	public int GetwjNewPai(int seat) {
		return newPai[seat];
	}

	public int FindPaiPos(int seat, int pai) {
		int i = hand[seat].indexOf(pai);
		// Shifted past the meld slots so the position matches the indices from GetPaiInHand.
		return i == -1 ? -1 : GetPaiStart(seat) + i;
	}

	public int GetOutNum(int seat) {
		return out[seat].size();
	}

	public void GetOutPai(int seat, int[] data) {
		for (int i = 0; i < out[seat].size() && i < data.length; i++) {
			data[i] = out[seat].get(i);
		}
	}

	public int GetChuPaiUser() {
		return chuPaiUser;
	}

	public int GetJustOutPai() {
		return justOut;
	}

	public int GetnActive() {
		return nActive;
	}

	public boolean GetbRun() {
		return bRun;
	}

	public boolean GetbOver() {
		return bOver;
	}

	public boolean GetbwjState() {
		return bwjState;
	}

	public boolean GetbSelect() {
		return bSelect;
	}

	public boolean GetHasInTinged() {
		return bTinged;
	}

	/**
	 * The tiles a seat holds, the drawn one included, counted by id.
	 */
	int[] Counts(int seat) {
		int[] c = new int[27];
		for (int p : hand[seat]) {
			c[p]++;
		}
		if (newPai[seat] != -1) {
			c[newPai[seat]]++;
		}
		return c;
	}

	/**
	 * Four sets and a pair, or seven pairs with no melds, in at most two suits, melds included.
	 */
	boolean CanWin(int seat, int extra) {
		int[] c = Counts(seat);
		// extra adds a candidate tile, such as a discard or a test tile, to the counts without
		// touching the hand.
		if (extra != -1) {
			c[extra]++;
		}
		int suits = 0;
		// A bitmask of the suits in use; melds count too. Tiles in 万 and 筒 give bits 1|4, a
		// bitCount of 2, so one suit is absent as the check requires.
		for (int i = 0; i < 27; i++) {
			if (c[i] > 0) {
				suits |= 1 << (i / 9);
			}
		}
		for (int m = 0; m < meldNum[seat]; m++) {
			suits |= 1 << (meldPai[seat][m] / 9);
		}
		// Seven pairs is allowed only when the seat has no melds.
		return Integer.bitCount(suits) <= 2 && IsHuShape(c, meldNum[seat] == 0);
	}

	static boolean IsHuShape(int[] c, boolean sevenPairs) {
		int n = 0;
		boolean pairs = true;
		for (int i = 0; i < 27; i++) {
			n += c[i];
			pairs &= c[i] % 2 == 0;
		}
		// Meld tiles are not in c, so a complete hand holds 14 minus 3 per meld; one meld leaves
		// 11, and 11 % 3 is 2.
		if (n % 3 != 2) {
			return false;
		}
		// Needs every count even, so four of a tile counts as two pairs.
		if (sevenPairs && n == 14 && pairs) {
			return true;
		}
		// Tries each possible pair and tests whether the rest splits into sets; c is restored
		// after each try, so the caller's counts come back unchanged.
		for (int i = 0; i < 27; i++) {
			if (c[i] >= 2) {
				c[i] -= 2;
				boolean ok = IsSets(c, 0);
				c[i] += 2;
				if (ok) {
					return true;
				}
			}
		}
		return false;
	}

	static boolean IsSets(int[] c, int i) {
		// The lowest remaining tile has no lower partner, so it must be part of a pung or start a
		// chow. Pungs are tried first, then the chow.
		while (i < 27 && c[i] == 0) {
			i++;
		}
		if (i == 27) {
			return true;
		}
		boolean ok = false;
		if (c[i] >= 3) {
			c[i] -= 3;
			// Recurses on i, not i+1, because tile i may still have copies left.
			ok = IsSets(c, i);
			c[i] += 3;
		}
		// i % 9 <= 6 keeps a chow inside one suit: id 7 (8万) is refused, which would otherwise
		// join 9万 with 1条.
		if (!ok && i % 9 <= 6 && c[i + 1] > 0 && c[i + 2] > 0) {
			c[i]--;
			c[i + 1]--;
			c[i + 2]--;
			ok = IsSets(c, i);
			c[i]++;
			c[i + 1]++;
			c[i + 2]++;
		}
		return ok;
	}

	int CountInHand(int seat, int pai) {
		return Collections.frequency(hand[seat], pai);
	}

	public boolean GetbCanHu() {
		// While bwjState is set, the player is deciding on the discard justOut.
		if (bwjState) {
			return CanWin(0, justOut);
		}
		return bRun && nActive == 0 && phase == phaseAct && selfOption && CanWin(0, -1);
	}

	public boolean GetbCanPeng() {
		// No pung once the player has declared ready (bTinged).
		return bwjState && !bTinged && CountInHand(0, justOut) >= 2;
	}

	public boolean GetbCanGang() {
		// A kong needs a replacement tile from the back, so none is offered on an empty wall.
		if (bTinged || WallLeft() == 0) {
			return false;
		}
		if (bwjState) {
			return CountInHand(0, justOut) == 3;
		}
		return bRun && nActive == 0 && phase == phaseAct && selfOption && GetCanGang(new int[32]) > 0;
	}

	public boolean GetbCanChi() {
		return false;
	}

	/**
	 * Tiles the player can kong on their own turn: four in hand, or one more of a pung.
	 */
	public int GetCanGang(int[] list) {
		int n = 0;
		// Counts include newPai. Four copies give a concealed kong, and a pung plus one more copy
		// gives an added kong.
		int[] c = Counts(0);
		for (int i = 0; i < 27; i++) {
			if (c[i] == 4) {
				list[n++] = i;
			}
		}
		for (int m = 0; m < meldNum[0]; m++) {
			if (meldType[0][m] == 0 && c[meldPai[0][m]] > 0) {
				list[n++] = meldPai[0][m];
			}
		}
		return n;
	}

	int SlotPai(int slot) {
		// Slot 14 is the drawn tile; other slots are offset past the meld slots, and anything out
		// of range gives -1.
		if (slot == 14) {
			return newPai[0];
		}
		int i = slot - GetPaiStart(0);
		return i >= 0 && i < hand[0].size() ? hand[0].get(i) : -1;
	}

	public void CheckInAndSetGang(int slot) {
		int pai = SlotPai(slot);
		int[] list = new int[32];
		int n = GetCanGang(list);
		for (int i = 0; i < n; i++) {
			// selectGang changes only when the tapped tile is a kong candidate.
			if (list[i] == pai) {
				selectGang = pai;
			}
		}
	}

	public void SetSelectGang(int pai) {
		selectGang = pai;
	}

	/**
	 * The slot of the chosen tile: 14 for the drawn one.
	 */
	public int GetSelectGang() {
		if (selectGang == -1) {
			return -1;
		}
		return newPai[0] == selectGang ? 14 : FindPaiPos(0, selectGang);
	}

	public int GetCanEat(int[] list) {
		return 0;
	}

	public void CheckInAndSetEat(int slot) {
	}

	public void SetSelectEat(int pai) {
	}

	public int GetSelectEat() {
		return -1;
	}

	/**
	 * Slots (0–12, 14) whose discard leaves a ready hand.
	 */
	public int ReadCanTingChu(int[] list) {
		int n = 0;
		// Only on the player's own turn while holding the drawn tile.
		if (nActive != 0 || newPai[0] == -1) {
			return 0;
		}
		int start = GetPaiStart(0);
		// Runs hand size + 1 times, with the last pass for slot 14. Each pass puts newPai in the
		// candidate's place, tests all 27 tiles as a wait, then restores both the hand and newPai.
		for (int i = 0; i <= hand[0].size(); i++) {
			int slot = i < hand[0].size() ? start + i : 14;
			int pai = SlotPai(slot);
			int keep = newPai[0];
			if (slot == 14) {
				newPai[0] = -1;
			} else {
				hand[0].set(i, keep);
				newPai[0] = -1;
			}
			boolean ready = false;
			for (int t = 0; t < 27 && !ready; t++) {
				ready = CanWin(0, t);
			}
			if (slot != 14) {
				hand[0].set(i, pai);
			}
			newPai[0] = keep;
			if (ready) {
				list[n++] = slot;
			}
		}
		return n;
	}

	public boolean GetIsCanTing() {
		return bRun && !bTinged && !bwjState && nActive == 0 && phase == phaseAct
				&& ReadCanTingChu(new int[16]) > 0;
	}

	public void ToInTingSelect() {
		bTingSelect = true;
	}

	public void CancelTingSelect() {
		bTingSelect = false;
	}

	public void SetnFirst(int slot) {
		nFirst = slot;
	}

	public void SetMousePai(int b) {
		mousePai = b;
	}

	void Discard(int seat, int pai) {
		// Discarding from the hand moves the drawn tile in and re-sorts; discarding the drawn tile
		// leaves the hand as it was.
		if (newPai[seat] != pai) {
			hand[seat].remove(Integer.valueOf(pai));
			hand[seat].add(newPai[seat]);
			Collections.sort(hand[seat]);
		}
		newPai[seat] = -1;
		out[seat].add(pai);
		justOut = pai;
		chuPaiUser = seat;
		phase = phaseClaim;
		// Reset so the player may consider this new discard.
		claimPassed = false;
	}

	/**
	 * The discard goes to the seat that pungs or kongs it, and its turn begins.
	 */
	void TakeOut(int seat, int type) {
		// The claimed discard leaves the discarder's pile.
		out[chuPaiUser].remove(out[chuPaiUser].size() - 1);
		// A pung uses two tiles from the hand, a kong three.
		for (int i = type == 0 ? 2 : 3; i > 0; i--) {
			hand[seat].remove(Integer.valueOf(justOut));
		}
		meldPai[seat][meldNum[seat]] = justOut;
		meldType[seat][meldNum[seat]++] = type;
		nActive = seat;
		phase = phaseAct;
		bwjState = false;
		if (type == 0) {
			// A pung draws no tile, so the highest hand tile becomes newPai to make up 14.
			// selfOption is cleared, so no win or kong is offered on that turn.
			newPai[seat] = hand[seat].remove(hand[seat].size() - 1);
			selfOption = false;
		} else {
			lastGangKind = 2;
			lastGangFrom = chuPaiUser;
			GangDraw(seat);
		}
		justOut = -1;
	}

	/**
	 * A kong from the seat's own tiles: added to its pung, or four concealed.
	 */
	void SelfGang(int seat, int pai) {
		// The drawn tile joins the hand first, so the kong may use it. A matching pung makes it an
		// added kong (kind 1, one tile removed); otherwise four tiles leave the hand as a new
		// concealed meld.
		hand[seat].add(newPai[seat]);
		newPai[seat] = -1;
		lastGangKind = 0;
		for (int m = 0; m < meldNum[seat]; m++) {
			if (meldType[seat][m] == 0 && meldPai[seat][m] == pai) {
				meldType[seat][m] = 1;
				lastGangKind = 1;
			}
		}
		for (int i = lastGangKind == 1 ? 1 : 4; i > 0; i--) {
			hand[seat].remove(Integer.valueOf(pai));
		}
		if (lastGangKind == 0) {
			meldPai[seat][meldNum[seat]] = pai;
			meldType[seat][meldNum[seat]++] = 2;
		}
		Collections.sort(hand[seat]);
		GangDraw(seat);
	}

	void GangDraw(int seat) {
		// selfOption is set again, so a seat may win or kong on the replacement tile.
		newPai[seat] = DrawBack();
		selfOption = true;
		gangDraw = true;
	}

	/**
	 * A kong scores on the spot: concealed 2 from each other seat, added 1 from each, on a
	 * discard 2 from the discarder.
	 */
	public void ClearGangScore(int seat) {
		for (int s = 0; s < 4; s++) {
			if (s == seat) {
				continue;
			}
			// A concealed kong takes 2 from each of the three others (+6), an added kong takes 1
			// from each (+3), and a kong on a discard takes 2 from the discarder only (+2).
			int n = lastGangKind == 0 ? 2 : lastGangKind == 1 ? 1 : (s == lastGangFrom ? 2 : 0);
			AddScore(s, -n);
			AddScore(seat, n);
		}
	}

	void AddScore(int seat, int n) {
		m_Score[seat] += n;
		roundScore[seat] += n;
	}

	/**
	 * One step of the table; the codes are the ones PanelView.runnable1 reads.
	 */
	public int Goon() {
		if (!bRun) {
			return 0;
		}
		if (phase == phaseClaim) {
			// Claim returns 10 when nobody takes the discard; the turn then passes to the seat
			// after the discarder, so discarder 3 gives seat 0.
			int r = Claim();
			if (r != 10) {
				return r;
			}
			nActive = (chuPaiUser + 1) % 4;
			phase = phaseDraw;
		}
		if (phase == phaseDraw) {
			if (WallLeft() == 0) {
				bRun = false;
				bOver = true;
				winner = -1;
				return 2;
			}
			// Draws from the front.
			newPai[nActive] = wall[wallHead++];
			selfOption = true;
			gangDraw = false;
			phase = phaseAct;
			if (nActive == 0) {
				// Code 20 hands the turn to the player; while nActive is 0, later calls return 0
				// until PutDown acts.
				return 20;
			}
		}
		if (nActive == 0) {
			return 0;
		}
		return ComputerAct(nActive);
	}

	int Claim() {
		int from = chuPaiUser;
		// Win claims are checked in turn order after the discarder, and the first seat that can
		// win takes it. The player is asked through bwjState (code 1) unless already passed; a
		// computer seat wins at once (code 3).
		for (int k = 1; k < 4; k++) {
			int s = (from + k) % 4;
			if (!(s == 0 && claimPassed) && CanWin(s, justOut)) {
				if (s == 0) {
					bwjState = true;
					return 1;
				}
				out[from].remove(out[from].size() - 1);
				newPai[s] = justOut;
				Win(s, false);
				return 3;
			}
		}
		// bwjState must be set before the checks because both depend on it, and it is cleared
		// again when neither a pung nor a kong is possible.
		if (from != 0 && !claimPassed) {
			bwjState = true;
			if (GetbCanPeng() || GetbCanGang()) {
				return 1;
			}
			bwjState = false;
		}
		for (int k = 1; k < 4; k++) {
			int s = (from + k) % 4;
			int n = CountInHand(s, justOut);
			// Computer seats take only discards outside their given-up suit: a kong when holding
			// three and the wall is not empty (code 4), otherwise a pung (code 8).
			if (s != 0 && n >= 2 && justOut / 9 != queMen[s]) {
				if (n == 3 && WallLeft() > 0) {
					TakeOut(s, 1);
					return 4;
				}
				TakeOut(s, 0);
				return 8;
			}
		}
		return 10;
	}

	/**
	 * A computer seat holding 14: wins when it can, kongs its kept suits, else drops the suit
	 * it gave up, then its loneliest tile.
	 */
	int ComputerAct(int s) {
		if (selfOption && CanWin(s, -1)) {
			Win(s, true);
			return 6;
		}
		int[] c = Counts(s);
		if (selfOption && WallLeft() > 0) {
			for (int i = 0; i < 27; i++) {
				boolean pung = false;
				for (int m = 0; m < meldNum[s]; m++) {
					pung |= meldType[s][m] == 0 && meldPai[s][m] == i;
				}
				// Computer seats kong only outside their given-up suit.
				if (i / 9 != queMen[s] && (c[i] == 4 || (pung && c[i] > 0))) {
					SelfGang(s, i);
					return 7;
				}
			}
		}
		int best = -1;
		int bestScore = 0;
		for (int i = 0; i < 27; i++) {
			if (c[i] == 0) {
				continue;
			}
			// Each copy adds 4, each neighbour at distance 1 adds 2 and at distance 2 adds 1, and
			// the given-up suit loses 100. The lowest score is discarded, with ties keeping the
			// lower id. A lone 1万 beside a 3万 scores 5; an isolated 5条 scores 4.
			int score = c[i] * 4;
			for (int d = 1; d <= 2; d++) {
				if (i % 9 >= d) {
					score += c[i - d] * (3 - d);
				}
				if (i % 9 + d <= 8) {
					score += c[i + d] * (3 - d);
				}
			}
			if (i / 9 == queMen[s]) {
				score -= 100;
			}
			if (best == -1 || score < bestScore) {
				best = i;
				bestScore = score;
			}
		}
		Discard(s, best);
		return 5;
	}

	/**
	 * The player's tap (slot 0–12, 14) or button (101 pung, 102 kong, 103 hu, 104 pass). The
	 * codes are the ones PanelView.OnMouseUpAsButtonIndex reads.
	 */
	public int PutDown(int x, int y) {
		// The choice comes from mousePai, set by SetMousePai.
		int b = mousePai;
		if (!bRun) {
			return 0;
		}
		if (b == PanelView.TitleHu && GetbCanHu()) {
			boolean zimo = !bwjState;
			// A win on a discard takes it off the discarder's pile and puts it in newPai, so the
			// hand holds 14.
			if (bwjState) {
				out[chuPaiUser].remove(out[chuPaiUser].size() - 1);
				newPai[0] = justOut;
			}
			Win(0, zimo);
			return 4;
		}
		if (b == PanelView.TitlePeng && GetbCanPeng()) {
			TakeOut(0, 0);
			return 5;
		}
		if (b == PanelView.TitleGang && GetbCanGang()) {
			if (bwjState) {
				TakeOut(0, 1);
				ClearGangScore(0);
				return 2;
			}
			int[] list = new int[32];
			int n = GetCanGang(list);
			if (bSelect || n > 1) {
				if (selectGang == -1) {
					bSelect = true;
					return 8;
				}
				return SelectedGang();
			}
			selectGang = list[0];
			return SelectedGang();
		}
		if (b == PanelView.TitleGuo) {
			// Pass cancels a kong selection, declines the discard (the next Goon goes on with
			// claims), or gives up winning and konging for this turn.
			if (bSelect) {
				bSelect = false;
				selectGang = -1;
			} else if (bwjState) {
				bwjState = false;
				claimPassed = true;
			} else {
				selfOption = false;
			}
			return 6;
		}
		if (b < 0 || b > 14 || nActive != 0 || phase != phaseAct) {
			return 0;
		}
		int pai = SlotPai(b);
		if (pai == -1) {
			return 0;
		}
		if (bSelect) {
			return pai == selectGang ? SelectedGang() : 0;
		}
		// The ready discard goes ahead only for a slot in ReadCanTingChu's list, which sets
		// bTinged; any other slot ends the selection with code 9.
		if (bTingSelect) {
			bTingSelect = false;
			int[] list = new int[16];
			int n = ReadCanTingChu(list);
			for (int i = 0; i < n; i++) {
				if (list[i] == b) {
					bTinged = true;
					Discard(0, pai);
					return 10;
				}
			}
			return 9;
		}
		Discard(0, pai);
		return 1;
	}

	int SelectedGang() {
		SelfGang(0, selectGang);
		ClearGangScore(0);
		bSelect = false;
		selectGang = -1;
		return 2;
	}

	/**
	 * Ends the round with a win: the fans of the hand, paid by the discarder or, self-drawn, by
	 * each other seat.
	 */
	void Win(int seat, boolean zimo) {
		winner = seat;
		winZimo = zimo;
		nActive = seat;
		bRun = false;
		bOver = true;
		bwjState = false;
		// The table as last drawn, less the winning discard that it still shows.
		paicanHuList = new ArrayList(m_panelView.paiout);
		if (!zimo) {
			paicanHuList.remove(Integer.valueOf(newPai[seat] + 1));
		}
		// An empty result falls back to a fixed entry.
		String r = new MaJudge().getFanZhong(FanZhong(seat, zimo), Shoupai(seat));
		if ("".equals(r)) {
			r = "无番和 8番";
		}
		// Each #-separated entry gives its digits as its fan, and entries with no digits are
		// dropped; "无番和 8番" adds 8.
		Pattern p = Pattern.compile("[^0-9]");
		int fan = 0;
		fanText = "";
		String[] s = r.split("#");
		for (int i = 0; i < s.length; i++) {
			String e = p.matcher(s[i]).replaceAll("").trim();
			if (!"".equals(e)) {
				fan += Integer.parseInt(e);
				fanText += s[i] + " ";
			}
		}
		fanText += "\n共" + fan + "番";
		// On a self-draw each other seat pays the fan, so 8 fan earns +24; on a discard only the
		// discarder pays.
		for (int k = 0; k < 4; k++) {
			if (k != seat && (zimo || k == chuPaiUser)) {
				AddScore(k, -fan);
				AddScore(seat, fan);
			}
		}
		// The winner deals next; a drawn round leaves the dealer unchanged.
		dealer = seat;
	}

	/**
	 * The winner's 14 tiles, codes 1–34, a kong counted as three.
	 */
	int[] Shoupai(int seat) {
		int[] data = new int[13];
		// Adding 1 turns ids 0–26 into the codes 1–27 that MaFanZhong uses.
		GetPaiInHand(seat, data);
		int[] shoupai = new int[14];
		for (int i = 0; i < 13; i++) {
			shoupai[i] = data[i] + 1;
		}
		shoupai[13] = newPai[seat] + 1;
		java.util.Arrays.sort(shoupai);
		return shoupai;
	}

	MaFanZhong FanZhong(int seat, boolean zimo) {
		MaFanZhong rn = new MaFanZhong();
		int[] shoupai = Shoupai(seat);
		rn.pailist = rn.convertlist(shoupai);
		rn.hupai = newPai[seat] + 1;
		for (int m = 0; m < meldNum[seat]; m++) {
			int code = meldPai[seat][m] + 1;
			if (meldType[seat][m] == 0) {
				rn.peng[m] = code;
			} else if (meldType[seat][m] == 1) {
				rn.minggang[m] = code;
				rn.gang.add(code);
			} else {
				rn.angang[m] = code;
				rn.gang.add(code);
			}
		}
		rn.zimo = zimo;
		// True when all four sets are pungs or exposed kongs.
		rn.noliang = rn.getPengNum(rn.peng) + rn.SumMinggang(rn.minggang) == 4;
		rn.huend = zimo && WallLeft() == 0;
		rn.zhuagang = zimo && gangDraw;
		int waits = 0;
		// Counts the tiles that complete the hand without the winning tile. newPai is cleared only
		// for the test and put back after each one.
		for (int t = 0; t < 27; t++) {
			int keep = newPai[seat];
			newPai[seat] = -1;
			if (CanWin(seat, t)) {
				waits++;
			}
			newPai[seat] = keep;
		}
		// True when there is exactly one wait and the hand holds one copy of the winning tile.
		rn.dandiao = waits == 1 && CountInHand(seat, newPai[seat]) == 1;
		rn.checkhu(rn.convertHuInt(rn.pailist));
		return rn;
	}

	public void ShowResultDialog() {
		wancheng = true;
		String msg;
		if (winner == -1) {
			msg = "流局：牌墙已摸完，本局无人和牌。\n";
		} else {
			msg = seatNames[winner] + (winZimo ? "自摸和牌" : "和牌，" + seatNames[chuPaiUser] + "点炮") + "\n" + fanText + "\n";
			if (winner == 0) {
				Lemon.Play(0, 79);
			}
		}
		for (int s = 0; s < 4; s++) {
			// A plus sign is added only to a positive round score.
			msg += "\n" + seatNames[s] + "：本局 " + (roundScore[s] > 0 ? "+" : "") + roundScore[s] + "，积分 " + m_Score[s];
		}
		new AlertDialog.Builder(this).setTitle("本局结果").setMessage(msg).setPositiveButton("确定", null).show();
		m_panelView.invalidate();
	}
}
