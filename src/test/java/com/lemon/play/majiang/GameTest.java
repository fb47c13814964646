/*
 * Rigs exact deals and walls on a started table, then drives play through taps, buttons and idle
 * time, checking hands, melds, discards, scores and result texts. ids turns tile notation into
 * ids, rig writes hands and the wall straight into MainUI's fields, and discardBy makes a chosen
 * seat discard a chosen tile so claims on it can be tested. rig and discardBy move tiles without
 * creating or losing any.
 */
package com.lemon.play.majiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * A round of Sichuan mahjong played by taps on the table, through MainUI and PanelView.
 */
public class GameTest extends GameTestBase {
	/**
	 * Computer hands that cannot pung, kong or win: single tiles of three suits.
	 */
	static final String JUNK = "1479m1479s1479p5m";

	/**
	 * Each digit d before a suit letter becomes tile d - 1 + 9 * suit, with m, s and p as suits 0,
	 * 1 and 2; "13p" gives 18 and 20. Digits with no letter after them are dropped.
	 */
	static List<Integer> ids(String s) {
		List<Integer> l = new ArrayList<Integer>();
		List<Integer> digits = new ArrayList<Integer>();
		for (char c : s.toCharArray()) {
			if (Character.isDigit(c)) {
				digits.add(c - '1');
			} else {
				for (int d : digits) {
					l.add(d + "msp".indexOf(c) * 9);
				}
				digits.clear();
			}
		}
		return l;
	}

	void play() throws Exception {
		storeConsent(true);
		launch();
		tapStart();
	}

	/**
	 * Deals the given tiles (the player's 14th is the drawn one), fills the computer seats with
	 * JUNK, puts front first in the wall and the rest behind it.
	 */
	void rig(String h0, String h1, String h2, String h3, String front) {
		int[] left = new int[27];
		java.util.Arrays.fill(left, 4);
		String[] hands = { h0, h1, h2, h3 };
		for (int s = 0; s < 4; s++) {
			ui.hand[s].clear();
			ui.out[s].clear();
			ui.meldNum[s] = 0;
			ui.newPai[s] = -1;
			ui.queMen[s] = 2;
			for (int p : ids(hands[s])) {
				ui.hand[s].add(p);
				left[p]--;
			}
			for (int p : ids(JUNK)) {
				// Only computer seats are topped up from JUNK, to 13 tiles, skipping kinds already
				// used up.
				if (s > 0 && ui.hand[s].size() < 13 && left[p] > 0) {
					ui.hand[s].add(p);
					left[p]--;
				}
			}
			// A 14-tile hand loses its last listed tile to newPai; removing before the sort makes
			// it that tile.
			if (ui.hand[s].size() == 14) {
				ui.newPai[s] = ui.hand[s].remove(13);
			}
			Collections.sort(ui.hand[s]);
		}
		List<Integer> wall = ids(front);
		for (int p : wall) {
			left[p]--;
		}
		for (int p = 0; p < 27; p++) {
			for (int k = 0; k < left[p]; k++) {
				wall.add(p);
			}
		}
		// The wall fills the end of the 108-slot array: with a 14-tile player hand and three
		// 13-tile hands, 53 tiles are out of the wall, so wallHead is 53.
		ui.wallHead = 108 - wall.size();
		ui.wallTail = 0;
		for (int i = 0; i < wall.size(); i++) {
			ui.wall[ui.wallHead + i] = wall.get(i);
		}
		ui.nActive = 0;
		ui.phase = MainUI.phaseAct;
		ui.selfOption = ui.bRun = true;
		ui.bOver = ui.bwjState = ui.bSelect = ui.bTinged = false;
		panel.bTing = ui.GetIsCanTing();
		frame();
	}

	/**
	 * The seat discards pai, taken from the wall so that every tile stays in one place.
	 */
	void discardBy(int seat, int pai) {
		// Searches down from the wall's tail end; the tile must still be in the wall.
		int i = 107 - ui.wallTail;
		while (ui.wall[i] != pai) {
			i--;
		}
		// Shifts slots wallHead to i - 1 one place on, overwriting the found tile; advancing
		// wallHead then drops the duplicated front slot, so the wall shrinks by exactly that tile.
		System.arraycopy(ui.wall, ui.wallHead, ui.wall, ui.wallHead + 1, i - ui.wallHead);
		ui.wallHead++;
		ui.out[seat].add(pai);
		ui.justOut = pai;
		ui.chuPaiUser = seat;
		ui.nActive = seat;
		// phaseClaim with claimPassed false lets the other seats claim the discard when the timer
		// step runs during idle.
		ui.phase = MainUI.phaseClaim;
		ui.claimPassed = false;
		panel.StartTimerGoon1(0);
		idle(100);
		frame();
	}

	String resultText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void startTapRollsDiceAndDeals() throws Exception {
		play();
		assertEquals(PanelView.statePKing, panel.m_state);
		assertTrue(panel.m_image1left > 0);
		for (int s = 1; s < 4; s++) {
			assertEquals(13, ui.hand[s].size());
		}
		assertEquals(1, ui.GetwjState(0));
		// Dealing takes 53 tiles: 13 for each seat plus one drawn tile.
		assertEquals(108 - 53, ui.WallLeft());
		assertTrue(panel.PaiIsRight());
	}

	@Test
	public void playerDiscardsByTapAndComputersDropTheirGivenUpSuitFirst() throws Exception {
		play();
		rig("1223456789m123s5s", "13p258m258s", "", "", "");
		// Slot 1 of the sorted hand holds 2m, id 1; the drawn 5s then joins the hand.
		tapSlot(1);
		assertEquals(Integer.valueOf(1), ui.out[0].get(0));
		assertEquals(-1, ui.GetwjNewPai(0));
		assertEquals(ids("123456789m1235s"), ui.hand[0]);
		idle(800);
		assertEquals(1, ui.GetOutNum(1));
		// rig set queMen 2 for every seat and suit 2 is p, so seat 1 discarded its p tile first.
		assertEquals(2, ui.out[1].get(0) / 9);
	}

	@Test
	public void pungByButtonThenDiscard() throws Exception {
		play();
		rig("22m3456789m1235s", "", "", "", "");
		discardBy(3, 1);
		assertTrue(ui.GetbwjState());
		tapButton(1);
		assertEquals(3, ui.GetPaiStart(0));
		assertEquals(0, ui.GetOutNum(3));
		assertEquals(1, ui.GetwjState(0));
		assertFalse(ui.GetbCanHu());
		tapSlot(14);
		assertEquals(1, ui.GetOutNum(0));
		assertTrue(panel.PaiIsRight());
	}

	@Test
	public void kongsScoreOnTheSpot() throws Exception {
		play();
		// added to a pung: 1 from each other seat
		rig("22m3456789m1235s", "", "", "", "5p5p5p2m");
		discardBy(3, 1);
		tapButton(1);
		tapSlot(14);
		idle(5 * PanelView.StepTime);
		assertEquals(1, ui.GetwjNewPai(0));
		tapButton(2);
		assertEquals(1, ui.meldType[0][0]);
		assertEquals(3, ui.m_Score[0]);
		assertEquals(-1, ui.m_Score[1]);
		assertTrue(panel.PaiIsRight());
		// concealed: 2 from each other seat
		rig("2222m345678m1235s", "", "", "", "");
		// Scores add up over the rigs: seat 0 reaches 3 + 6 = 9 and seat 1 -1 - 2 = -3.
		tapButton(2);
		assertEquals(2, ui.meldType[0][0]);
		assertEquals(9, ui.m_Score[0]);
		assertEquals(-3, ui.m_Score[1]);
		// on a discard: 2 from the discarder
		rig("333m456789m1234s", "", "", "", "");
		discardBy(2, 2);
		tapButton(2);
		assertEquals(1, ui.meldType[0][0]);
		// Only the discarder pays: seat 0 reaches 11, seat 2 goes from -3 to -5, seat 1 stays at
		// -3.
		assertEquals(11, ui.m_Score[0]);
		assertEquals(-3, ui.m_Score[1]);
		assertEquals(-5, ui.m_Score[2]);
		assertTrue(panel.PaiIsRight());
	}

	@Test
	public void kongChoiceSelectsThenKongs() throws Exception {
		play();
		rig("1111m222m345m678s2m", "", "", "", "");
		// Kongs of 1m and 2m are both possible, so the button first asks for a choice.
		tapButton(2);
		assertTrue(ui.GetbSelect());
		assertEquals(-1, ui.GetSelectGang());
		tapButton(5);
		assertFalse(ui.GetbSelect());
		tapButton(2);
		// Tapping the drawn 2m in slot 14 picks it, giving a concealed kong of id 1.
		tapSlot(14);
		assertFalse(ui.GetbSelect());
		assertEquals(2, ui.meldType[0][0]);
		assertEquals(1, ui.meldPai[0][0]);
		assertTrue(panel.PaiIsRight());
	}

	@Test
	public void tingRightWrongAndAutomaticDiscards() throws Exception {
		play();
		rig("123m456m789m22s45s9p", "", "", "", "2p2p2p8p");
		// Slot 14, the drawn 9p, is the last tile whose discard reaches ting.
		tapButton(4);
		assertTrue(panel.m_bPaintTingSelect);
		assertEquals(14, panel.m_iTingSelect[panel.m_iTingSelectLen - 1]);
		// A tile outside the ting choices shows a message dialog and discards nothing.
		tapSlot(0);
		assertFalse(panel.m_bPaintTingSelect);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, ui.GetOutNum(0));
		tapButton(4);
		tapSlot(14);
		assertTrue(ui.GetHasInTinged());
		assertEquals(1, ui.GetOutNum(0));
		// After three computer draws of 2p the player draws the 8p, which is discarded without a
		// tap.
		idle(6 * PanelView.StepTime);
		assertEquals(ids("8p").get(0), ui.out[0].get(1));
		assertEquals(-1, ui.GetwjNewPai(0));
	}

	@Test
	public void winShapes() throws Exception {
		play();
		rig("1133m5577m99s22s44s", "", "", "", "");
		assertTrue("seven pairs", ui.CanWin(0, -1));
		rig("1133m5577m99s22s4p4p", "", "", "", "");
		assertFalse("three suits", ui.CanWin(0, -1));
		rig("123m456m789m11s23s", "", "", "", "");
		assertTrue(ui.CanWin(0, ids("4s").get(0)));
		assertFalse(ui.CanWin(0, ids("5s").get(0)));
		// A 5p meld in place of 123m brings in a third suit, so the same hand no longer wins.
		ui.meldPai[0][0] = ids("5p").get(0);
		ui.meldNum[0] = 1;
		ui.hand[0].subList(0, 3).clear();
		assertFalse("melds count in the suits", ui.CanWin(0, ids("4s").get(0)));
		rig("1133m5577m99s222s4s", "", "", "", "");
		assertFalse(ui.CanWin(0, -1));
	}

	@Test
	public void huBeatsPungAndTheFirstSeatAfterTheDiscarderWins() throws Exception {
		play();
		// Seat 1's 5s completes seat 2's 456s and would give the player a pung of 55s.
		rig("123m456m789m22s55s", "", "123m456m789m46s99s", "", "");
		discardBy(1, ids("5s").get(0));
		assertFalse(ui.GetbwjState());
		assertTrue(ui.GetbOver());
		assertEquals(2, ui.winner);
		assertTrue(resultText().contains("对家和牌，右家点炮"));
		assertTrue(ui.m_Score[1] < 0);
	}

	@Test
	public void playerWinsOnADiscardWhenFirstAfterTheDiscarder() throws Exception {
		play();
		rig("123m456m789m22s55s", "", "123m456m789m46s99s", "", "");
		// With seat 3 discarding, the player is the first seat after it and is asked before seat 2
		// can win.
		discardBy(3, ids("5s").get(0));
		assertTrue(ui.GetbwjState());
		tapButton(3);
		assertEquals(0, ui.winner);
		assertTrue(resultText().contains("自己和牌，左家点炮"));
		assertTrue(ui.m_Score[0] > 0 && ui.m_Score[0] == -ui.m_Score[3]);
	}

	@Test
	public void computerSeatsPungKeptSuitsAndWinOnTheirDraw() throws Exception {
		play();
		rig("123m456m789m1235s", "55p66s", "", "", "");
		// 5p is in seat 1's given-up suit, so it does not pung; 6s below is in a kept suit, so it
		// does.
		discardBy(3, ids("5p").get(0));
		assertEquals(0, ui.meldNum[1]);
		idle(3 * PanelView.StepTime);
		rig("123m456m789m1235s", "55p66s", "", "", "");
		discardBy(3, ids("6s").get(0));
		assertEquals(1, ui.meldNum[1]);
		idle(PanelView.StepTime);
		assertEquals(1, ui.GetOutNum(1));
		idle(3 * PanelView.StepTime);
		// The front 6s is seat 1's next draw and completes its 456s.
		rig("123m456m789m1235s", "122b571j094y07x34o", "", "", "6s");
		discardBy(0, ids("1s").get(0));
		assertEquals(1, ui.winner);
		assertTrue(resultText().contains("右家自摸和牌"));
		// Each of the three other seats pays a third of the winner's total.
		assertEquals(-ui.m_Score[2], ui.m_Score[1] / 3);
	}

	@Test
	public void emptyWallEndsTheRoundDrawnThenTapOffersANewOne() throws Exception {
		play();
		rig("123m456m789m11s24s5p", "", "", "", "");
		ui.wallTail = ui.WallLeft();
		tapSlot(14);
		idle(PanelView.StepTime);
		assertTrue(ui.GetbOver());
		assertTrue(resultText().startsWith("流局"));
		assertTrue(ui.wancheng);
		// A tap on the finished table offers a new round; confirming refills the wall to 108 and
		// rolls the dice, and dealing follows within 4000 ms.
		tap(100, 100);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(10);
		assertEquals(PanelView.stateZhuanSezi, panel.m_state);
		assertEquals(108, ui.WallLeft());
		idle(4000);
		assertEquals(1, ui.GetwjState(0));
	}

	@Test
	public void selfDrawnWinIsPaidByEachOtherSeat() throws Exception {
		play();
		rig("123m456m789m22s44s4s", "", "", "", "");
		tapButton(3);
		assertTrue(ui.GetbOver());
		String text = resultText();
		assertTrue(text, text.contains("自己自摸和牌") && text.contains("清龙"));
		// Reads the number between 共 and 番 in the result text; three seats each pay that many.
		int fan = Integer.parseInt(text.replaceAll("(?s).*共(\\d+)番.*", "$1"));
		assertEquals(3 * fan, ui.m_Score[0]);
		assertEquals(-fan, ui.m_Score[3]);
	}

	@Test
	public void wholeRoundKeepsEveryTileInOnePlace() throws Exception {
		play();
		PanelView.test = true;
		playTurns(60);
		assertTrue(ui.GetbOver());
		assertTrue(panel.PaiIsRight());
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			TextView m = (TextView) d.findViewById(android.R.id.message);
			assertFalse(m != null && m.getText().toString().contains("出错了"));
		}
	}

	@Test
	public void packageWithoutCertificateGetsTheWarning() throws Exception {
		android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
		// The package's only signature becomes an empty one before the game starts, which makes
		// tapStart show the warning.
		org.robolectric.Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new android.content.pm.Signature[] { new android.content.pm.Signature(new byte[0]) };
		play();
		assertTrue(ui.m_dialog.isShowing());
	}
}
