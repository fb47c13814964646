/*
 * Checks the fan lists that MaJudge.getFanZhong returns for fixed 14-tile hands. Each test sets
 * meld and win flags on a fresh MaFanZhong. judge then turns a compact hand string into tile
 * codes, copies the kongs into the gang list, runs checkhu and returns the "#name N番" string,
 * which is compared exactly. One test also reads what MaJudge.main prints. MainUI.paicanHuList is
 * static state shared across tests, so it is cleared before each one.
 */
package com.lemon.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lemon.play.majiang.MainUI;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Winning hands scored by MaJudge.getFanZhong on a MaFanZhong filled the way MaJudge.main fills it.
 */
@RunWith(RobolectricTestRunner.class)
public class MaJudgeTest {
	@Before
	public void noTable() {
		// Null means no tiles on the table; lastTileCountsTheTable fills the list, and without
		// this reset later tests would still see it.
		MainUI.paicanHuList = null;
	}

	// "123m99s11z": digits, then m 万, s 条, p 筒 or z 东南西北中发白
	private static int[] tiles(String h) {
		// One code per digit, so the array length is the digit count once the suit letters are
		// removed.
		int[] a = new int[h.replaceAll("[a-z]", "").length()];
		int n = 0;
		for (int k = 0; k < h.length(); k++) {
			// For each digit, s moves past the run of digits to the suit letter. A letter position
			// gives s == k and is skipped. The code is the suit index times 9 plus the digit, so m
			// is 1-9, s 10-18, p 19-27 and z from 28; "99s" gives 18, 18.
			int s = k;
			while (Character.isDigit(h.charAt(s)))
				s++;
			if (s > k)
				a[n++] = "mspz".indexOf(h.charAt(s)) * 9 + h.charAt(k) - '0';
		}
		return a;
	}

	/**
	 * Code of the first tile only, as in t("5s") = 14.
	 */
	private static int t(String tile) {
		return tiles(tile)[0];
	}

	// hand: all 14 tiles, a kong counted as 3; melds and flags are set on rn beforehand
	private static String judge(MaFanZhong rn, String hand, String hu) {
		int[] shoupai = tiles(hand);
		rn.hupai = t(hu);
		rn.pailist = rn.convertlist(shoupai);
		// A zero in minggang or angang is an empty slot. Each filled slot is added to rn.gang
		// before checkhu and scoring run.
		for (int k = 0; k < 4; k++) {
			if (rn.minggang[k] != 0)
				rn.gang.add(rn.minggang[k]);
			if (rn.angang[k] != 0)
				rn.gang.add(rn.angang[k]);
		}
		rn.checkhu(rn.convertHuInt(rn.pailist));
		return new MaJudge().getFanZhong(rn, shoupai);
	}

	@Test
	public void mainHandIsAllPungsWithThreeConcealed() throws Exception {
		assertEquals("#三暗刻 16番#碰碰和 6番#门前清 2番#双同刻 2番#幺九刻 2番",
				judge(new MaFanZhong(), "111333m99m111555s", "3m"));
		// System.out is swapped for a UTF-8 buffer to capture what main prints. It is restored in
		// finally, so a throw in main does not leave later output going into the buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		System.setOut(new PrintStream(b, true, "UTF-8"));
		try {
			MaJudge.main(null);
		} finally {
			System.setOut(out);
		}
		// 番种=28 is 16+6+2+2+2, the sum of the five fans asserted above.
		assertTrue(b.toString("UTF-8").endsWith("番种=28\n番种=三暗刻 16番 碰碰和 6番 门前清 2番\n双同刻 2番 幺九刻 2番\n"));
	}

	@Test
	public void sevenPairsAreNotSplitIntoChows() {
		MaFanZhong rn = new MaFanZhong();
		rn.zimo = true;
		assertEquals("#七对 24番#清一色 24番#自摸 1番", judge(rn, "11223344556688m", "5m"));
		assertEquals("#连七对 88番#断幺 2番", judge(new MaFanZhong(), "22334455667788s", "5s"));
		assertEquals("#一色双龙会 64番#门前清 2番", judge(new MaFanZhong(), "11223377889955s", "5s"));
	}

	@Test
	public void oneSuitWithAndWithoutHonours() {
		MaFanZhong rn = new MaFanZhong();
		rn.dandiao = true;
		assertEquals("#清一色 24番#门前清 2番#双暗刻 2番#单钓将 1番", judge(rn, "123345666777m99m", "9m"));
		rn = new MaFanZhong();
		rn.dandiao = true;
		assertEquals("#混一色 6番#门前清 2番#双暗刻 2番#幺九刻 1番#单钓将 1番", judge(rn, "123s345s777s111z55z", "5z"));
	}

	@Test
	public void exposedPungsMakeAllPungsWithTwoConcealed() {
		MaFanZhong rn = new MaFanZhong();
		// The peng slots hold exposed pungs by tile code. 777p and 333p stay concealed, which
		// gives 双暗刻 in place of 三暗刻.
		rn.peng[0] = t("2m");
		rn.peng[1] = t("5s");
		rn.dandiao = true;
		assertEquals("#碰碰和 6番#双暗刻 2番#单钓将 1番", judge(rn, "222m555s777333p99p", "9p"));
	}

	@Test
	public void chowsOnlyWithoutTerminals() {
		assertEquals("#三色三步高 6番#门前清 2番#平和 2番#断幺 2番#坎张 1番",
				judge(new MaFanZhong(), "234m678m456s567p22s", "5s"));
	}

	@Test
	public void sameChowTwiceAndFourOfATile() {
		MaFanZhong rn = new MaFanZhong();
		rn.dandiao = true;
		assertEquals("#门前清 2番#平和 2番#一般高 1番#单钓将 1番", judge(rn, "223344m567s789p55p", "5p"));
		assertEquals("#门前清 2番#四归一 2番#断幺 2番", judge(new MaFanZhong(), "222m234m678s456p88p", "4m"));
	}

	@Test
	public void threeStepPungsBesideAnExposedChow() {
		MaFanZhong rn = new MaFanZhong();
		// With an exposed chow set from 1m, 555666777m must be scored as three stepped pungs; the
		// check also rules out three identical chows.
		rn.chi[0] = t("1m");
		String fan = judge(rn, "123555666777m99s", "9s");
		assertTrue(fan, fan.contains("#一色三节高 24番") && !fan.contains("三同顺"));
	}

	@Test
	public void kongsCountByKind() {
		MaFanZhong rn = new MaFanZhong();
		// The hand is the same in all four cases; only the way 111s and 555m are declared changes
		// the fans.
		rn.angang[0] = t("1s");
		rn.dandiao = true;
		assertEquals("#四暗刻 64番#暗杠 2番#幺九刻 2番#单钓将 1番", judge(rn, "111s555m777p99p222z", "9p"));
		rn = new MaFanZhong();
		rn.angang[0] = t("1s");
		rn.minggang[0] = t("5m");
		assertEquals("#三暗刻 16番#碰碰和 6番#暗杠 2番#幺九刻 2番#明杠 1番", judge(rn, "111s555m777p99p222z", "9p"));
		rn = new MaFanZhong();
		rn.angang[0] = t("1s");
		rn.angang[1] = t("5m");
		rn.peng[0] = t("7p");
		rn.peng[1] = t("2z");
		assertEquals("#碰碰和 6番#双暗杠 6番#幺九刻 2番", judge(rn, "111s555m777p99p222z", "9p"));
		rn = new MaFanZhong();
		rn.minggang[0] = t("1s");
		rn.minggang[1] = t("5m");
		assertEquals("#碰碰和 6番#双明杠 4番#双暗刻 2番#幺九刻 2番", judge(rn, "111s555m777p99p222z", "9p"));
	}

	@Test
	public void edgeClosedAndManyWaits() {
		assertEquals("#门前清 2番#平和 2番#连六 1番#边张 1番", judge(new MaFanZhong(), "123m456m789s345p66p", "3m"));
		assertEquals("#门前清 2番#平和 2番#连六 1番#坎张 1番", judge(new MaFanZhong(), "123m456m789s345p66p", "2m"));
		// 12345万 waits on 3万 and 6万
		assertEquals("#门前清 2番#平和 2番", judge(new MaFanZhong(), "123345m567s678p99p", "3m"));
	}

	@Test
	public void lastTileCountsTheTable() {
		// Three 8p on the table plus the winning 8p make all four, which scores 和绝张. With one or
		// two on the table, as below, it is not scored.
		MainUI.paicanHuList = Arrays.asList(t("8p"), t("8p"), t("8p"));
		assertEquals("#和绝张 4番#门前清 2番#平和 2番", judge(new MaFanZhong(), "234m567s678p99p345s", "8p"));
		MaFanZhong rn = new MaFanZhong();
		// otherGang marks a win on another player's kong, which scores 抢杠胡 here in place of 和绝张.
		rn.otherGang = true;
		assertEquals("#抢杠胡 8番#门前清 2番#平和 2番", judge(rn, "234m567s678p99p345s", "8p"));
		MainUI.paicanHuList = Arrays.asList(t("8p"));
		assertEquals("#门前清 2番", judge(new MaFanZhong(), "234m567s888p99p345s", "8p"));
		MainUI.paicanHuList = Arrays.asList(t("8p"), t("8p"));
		assertEquals("#门前清 2番#平和 2番", judge(new MaFanZhong(), "234m567s678p99p345s", "8p"));
	}

	@Test
	public void selfDrawn() {
		MaFanZhong rn = new MaFanZhong();
		rn.zimo = true;
		assertEquals("#不求人 4番#平和 2番#连六 1番#边张 1番", judge(rn, "123m456m789s345p66p", "3m"));
		rn = new MaFanZhong();
		rn.peng[0] = t("2m");
		rn.zimo = true;
		assertEquals("#三暗刻 16番#碰碰和 6番#自摸 1番", judge(rn, "222m555s777333p99p", "9p"));
		rn = new MaFanZhong();
		rn.peng[0] = t("2m");
		rn.zimo = true;
		// Adding zhuagang to zimo scores 杠上开花, and 自摸 no longer appears.
		rn.zhuagang = true;
		assertEquals("#三暗刻 16番#杠上开花 8番#碰碰和 6番", judge(rn, "222m555s777333p99p", "9p"));
	}

	@Test
	public void threeDragonPungs() {
		MaFanZhong rn = new MaFanZhong();
		rn.dandiao = true;
		assertEquals("#大三元 88番#三暗刻 16番#混一色 6番#全带幺 4番#门前清 2番#单钓将 1番",
				judge(rn, "555666777z123m99m", "9m"));
	}
}
