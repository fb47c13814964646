/*
 * Plays one whole session: a first start with the rule dialog up, acceptance, the start tap, three
 * turns, then more turns until the round ends, saving pictures and printing what they show and the
 * final result text. Helpers such as launch, frame, save, idle and playTurns are inherited from
 * GameTestBase, which also fills the shared ui and panel fields.
 */
package com.lemon.play.majiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.TextView;

import net.uuapps.play.majiang.sichuan.mi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: a new user's first start, the start screen, then a table mid-round,
 * each saved as a picture under target/.
 */
public class AppRunTest extends GameTestBase {
	@Test
	public void firstStartShowsStartScreenThenTable() throws Exception {
		launch();
		assertEquals(-1, ui.Lemon.iBgIndex);
		assertTrue(panel.m_pdpos >= 10);
		Dialog rule = ShadowDialog.getLatestDialog();
		assertTrue(rule.isShowing());
		save(frame(), "start.png");
		System.out.println("target/start.png: 开始画面 (skbg、适龄提示 shiling、健康 jindu)，规则对话框: "
				+ ((TextView) rule.findViewById(R.id.tv_title)).getText());
		// Accepting closes the rule dialog; idle then runs the work it posted before the start
		// tap.
		rule.findViewById(R.id.tv_ok).performClick();
		idle(100);

		tapStart();
		playTurns(3);
		Bitmap table = frame();
		save(table, "table.png");
		int[] hand = new int[13];
		ui.GetPaiInHand(0, hand);
		String s = "";
		for (int p : hand) {
			s += panel.getPaiType(p) + " ";
		}
		System.out.println("target/table.png: 牌局进行中，牌墙剩 " + ui.WallLeft() + " 张，自己手牌: " + s
				+ "，四家出牌数: " + ui.GetOutNum(0) + "/" + ui.GetOutNum(1) + "/" + ui.GetOutNum(2) + "/" + ui.GetOutNum(3));
		assertTrue(ui.WallLeft() < 108 - 52);

		// Sixty more turns are enough for the round to end, so the latest dialog is the result
		// message.
		System.out.println("打完这一局: " + playTurns(60));
		assertTrue(ui.GetbOver());
		System.out.println(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText());
	}
}
