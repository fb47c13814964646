package com.lemon.publish;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * State and checks of one winning hand for MaJudge (国标番种). Tile codes 1-34: 1-9 万, 10-18 条,
 * 19-27 筒, 28-31 东南西北, 32-34 中发白. kezi, shun and jiang use gapped codes (1-9, 11-19,
 * 21-29, 31-37) so that no run crosses a suit; shun holds the lowest tile of each chow.
 */
public class MaFanZhong {
	public List<Integer> pailist;	// all 14 tiles, melds included, a kong counted as 3 tiles
	public int[] peng = new int[4];	// exposed pungs, 0 = empty
	public int[] minggang = new int[4];	// exposed kongs, 0 = empty
	public int[] angang = new int[4];	// concealed kongs, 0 = empty
	public int[] anke = new int[4];	// concealed pungs, filled by MaJudge
	public int[] chi = { -1, -1, -1, -1 };	// lowest tile of each exposed chow, -1 = empty
	public List<Integer> gang = new ArrayList<Integer>();	// every kong (minggang and angang)
	public List<Integer> kezi = new ArrayList<Integer>();	// pungs and kongs, set by checkhu
	public List<Integer> shun = new ArrayList<Integer>();	// chows, set by checkhu
	public List<Integer> jiang = new ArrayList<Integer>();	// the pair, set by checkhu
	public int hupai;	// the winning tile
	public boolean zimo;	// self-drawn
	public boolean huend;	// won on the last tile of the wall
	public boolean zhuagang;	// won on a kong's replacement tile
	public boolean otherGang;	// won by robbing a kong
	public boolean dandiao;	// won on a single wait for the pair
	public boolean noliang;	// all four sets were melded in the open (chi, peng, 明杠)
	public int oready;	// copies of the winning tile shown on the table that paicanHuList does not hold
	public int quan;	// round wind 28-31, 0 when none
	public int men;	// seat wind 28-31, 0 when none
	public int xxf_sum;	// number of 喜相逢, set by checkXxF
	public int y9;	// number of 幺九刻, set by checkY9k

	private static int gap(int t) {
		return t + (t - 1) / 9;
	}

	// 1-9 for a suit tile, 0 for an honour
	private static int num(int t) {
		return t <= 27 ? (t - 1) % 9 + 1 : 0;
	}

	private static boolean range(List<Integer> l, int lo, int hi) {
		for (int t : l) {
			if (num(t) < lo || num(t) > hi)
				return false;
		}
		return true;
	}

	private static boolean only(List<Integer> l, Integer... ok) {
		return Arrays.asList(ok).containsAll(l);
	}

	private static int count(List<Integer> l, int lo, int hi) {
		int n = 0;
		for (int k : l) {
			if (k >= lo && k <= hi)
				n++;
		}
		return n;
	}

	private static boolean yao(int k) {
		return k > 30 || k % 10 == 1 || k % 10 == 9;
	}

	public List<Integer> convertlist(int[] pai) {
		List<Integer> l = new ArrayList<Integer>();
		for (int p : pai)
			l.add(p);
		return l;
	}

	// tile counts indexed by gapped code
	public int[] convertHuInt(List<Integer> list) {
		int[] c = new int[38];
		for (int t : list)
			c[gap(t)]++;
		return c;
	}

	// A seven-pairs hand is scored as 七对, so its sets are kept only when they make 一色双龙会.
	public void checkhu(int[] c) {
		boolean pairs = true;
		for (int n : c)
			pairs &= n % 2 == 0;
		int j = split(c, kezi, shun);
		if (j > 0)
			jiang.add(j);
		if (pairs && !CheckYSSLH(shun, jiang)) {
			kezi.clear();
			shun.clear();
			jiang.clear();
		}
	}

	// Takes the melds out of c, then looks for a pair and sets, pungs first. Returns the pair or 0.
	private int split(int[] c, List<Integer> k, List<Integer> s) {
		List<Integer> p = new ArrayList<Integer>(gang);
		for (int i = 0; i < 4; i++) {
			if (peng[i] != 0)
				p.add(peng[i]);
			if (chi[i] != -1) {
				int g = gap(chi[i]);
				c[g]--;
				c[g + 1]--;
				c[g + 2]--;
				s.add(g);
			}
		}
		for (int t : p) {
			c[gap(t)] -= 3;
			k.add(gap(t));
		}
		for (int j = 1; j < 38; j++) {
			if (c[j] >= 2) {
				c[j] -= 2;
				boolean ok = sets(c, k, s);
				c[j] += 2;
				if (ok)
					return j;
			}
		}
		return 0;
	}

	private boolean sets(int[] c, List<Integer> k, List<Integer> s) {
		int i = 1;
		while (i < 38 && c[i] == 0)
			i++;
		if (i == 38)
			return true;
		boolean ok = false;
		if (c[i] >= 3) {
			c[i] -= 3;
			k.add(i);
			ok = sets(c, k, s);
			if (!ok)
				k.remove(k.size() - 1);
			c[i] += 3;
		}
		if (!ok && i < 30 && i % 10 <= 7 && c[i + 1] > 0 && c[i + 2] > 0) {
			c[i]--;
			c[i + 1]--;
			c[i + 2]--;
			s.add(i);
			ok = sets(c, k, s);
			if (!ok)
				s.remove(s.size() - 1);
			c[i]++;
			c[i + 1]++;
			c[i + 2]++;
		}
		return ok;
	}

	// true when the hand without the winning tile waits on no other tile
	private boolean oneWait(List<Integer> list, int hu) {
		for (int t = 1; t <= 34; t++) {
			int[] c = convertHuInt(list);
			c[gap(hu)]--;
			c[gap(t)]++;
			if (t != hu && c[gap(t)] <= 4 && split(c, new ArrayList<Integer>(), new ArrayList<Integer>()) > 0)
				return false;
		}
		return true;
	}

	// number of honours when the 14 tiles are all different and knitted (147/258/369, one per suit), else -1
	private static int buKao(List<Integer> l) {
		int[] r = { -1, -1, -1 };
		int h = 0;
		if (new HashSet<Integer>(l).size() != 14)
			return -1;
		for (int t : l) {
			if (t > 27) {
				h++;
			} else if (r[(t - 1) / 9] == -1) {
				r[(t - 1) / 9] = (t - 1) % 3;
			} else if (r[(t - 1) / 9] != (t - 1) % 3) {
				return -1;
			}
		}
		if (r[0] != -1 && (r[0] == r[1] || r[0] == r[2]) || r[1] != -1 && r[1] == r[2])
			return -1;
		return h;
	}

	public int SumMinggang(int[] g) {
		return getPengNum(g);
	}

	public int SumAnggang(int[] g) {
		return getPengNum(g);
	}

	public int getPengNum(int[] p) {
		int n = 0;
		for (int x : p) {
			if (x != 0)
				n++;
		}
		return n;
	}

	public int getChiNum(int[] c) {
		int n = 0;
		for (int x : c) {
			if (x != -1)
				n++;
		}
		return n;
	}

	// 大四喜
	public boolean CheckD4X(int[] shoupai) {
		int[] c = convertHuInt(convertlist(shoupai));
		return c[31] >= 3 && c[32] >= 3 && c[33] >= 3 && c[34] >= 3;
	}

	// 大三元
	public boolean CheckD3Y(int[] shoupai) {
		int[] c = convertHuInt(convertlist(shoupai));
		return c[35] >= 3 && c[36] >= 3 && c[37] >= 3;
	}

	// 绿一色: 23468条 and 发
	public boolean CheckLYS(int[] shoupai) {
		return only(convertlist(shoupai), 11, 12, 13, 15, 17, 33);
	}

	// 九莲宝灯: concealed, one suit, 1112345678999 waiting
	public boolean check9baold(int[] shoupai) {
		int[] c = convertHuInt(convertlist(shoupai));
		c[gap(hupai)]--;
		for (int b = 0; b < 30; b += 10) {
			boolean ok = true;
			for (int n = 1; n <= 9; n++)
				ok &= c[b + n] == (n == 1 || n == 9 ? 3 : 1);
			if (ok)
				return getChiNum(chi) + getPengNum(peng) + SumMinggang(minggang) == 0;
		}
		return false;
	}

	public boolean check4gang(int gangsum) {
		return gangsum == 4;
	}

	// 连七对
	public boolean CheckL7D(int[] shoupai) {
		int[] c = convertHuInt(convertlist(shoupai));
		for (int b = 0; b < 30; b += 10) {
			for (int n = 1; n <= 3; n++) {
				boolean ok = true;
				for (int i = n; i < n + 7; i++)
					ok &= c[b + i] == 2;
				if (ok)
					return true;
			}
		}
		return false;
	}

	// 十三幺
	public boolean checkShi3y(List<Integer> pailist) {
		Integer[] y = { 1, 9, 10, 18, 19, 27, 28, 29, 30, 31, 32, 33, 34 };
		return only(pailist, y) && pailist.containsAll(Arrays.asList(y));
	}

	// 清幺九
	public boolean CheckQY9(int[] shoupai) {
		return only(convertlist(shoupai), 1, 9, 10, 18, 19, 27);
	}

	// 小四喜
	public boolean CheckXSX(List<Integer> kezi, List<Integer> jiang) {
		return count(kezi, 31, 34) == 3 && count(jiang, 31, 34) == 1;
	}

	// 小三元
	public boolean CheckXSY(List<Integer> kezi, List<Integer> jiang) {
		return count(kezi, 35, 37) == 2 && count(jiang, 35, 37) == 1;
	}

	// 字一色
	public boolean CheckZYS(int[] shoupai) {
		return range(convertlist(shoupai), 0, 0);
	}

	public boolean CheckSAK(int ankesum) {
		return ankesum == 4;
	}

	// 一色双龙会: 123 123 789 789 of one suit, pair of 5
	public boolean CheckYSSLH(List<Integer> shun, List<Integer> jiang) {
		List<Integer> s = new ArrayList<Integer>(shun);
		Collections.sort(s);
		return s.size() == 4 && jiang.size() == 1 && s.equals(Arrays.asList(s.get(0), s.get(0), s.get(0) + 6, s.get(0) + 6))
				&& s.get(0) % 10 == 1 && jiang.get(0) == s.get(0) + 4;
	}

	// 一色四同顺
	public boolean Check1S4Tong(int[] shoupai) {
		int[] c = convertHuInt(convertlist(shoupai));
		for (int i = 1; i < 28; i++) {
			if (c[i] == 4 && c[i + 1] == 4 && c[i + 2] == 4)
				return true;
		}
		return false;
	}

	// 一色四节高
	public boolean Check4LK(int[] shoupai) {
		int[] c = convertHuInt(convertlist(shoupai));
		for (int i = 1; i < 27; i++) {
			if (c[i] >= 3 && c[i + 1] >= 3 && c[i + 2] >= 3 && c[i + 3] >= 3)
				return true;
		}
		return false;
	}

	// 一色四步高
	public boolean Check1Se4Bugao(List<Integer> shun) {
		List<Integer> s = new ArrayList<Integer>(shun);
		Collections.sort(s);
		if (s.size() != 4)
			return false;
		int d = s.get(1) - s.get(0);
		return (d == 1 || d == 2) && s.get(2) - s.get(1) == d && s.get(3) - s.get(2) == d;
	}

	public boolean Check3Gang(int gangsum) {
		return gangsum == 3;
	}

	// 混幺九: pungs and pair of terminals and honours, both kinds present
	public boolean CheckHY9(List<Integer> kezi, List<Integer> jiang) {
		List<Integer> l = new ArrayList<Integer>(kezi);
		l.addAll(jiang);
		for (int k : l) {
			if (!yao(k))
				return false;
		}
		return kezi.size() == 4 && count(l, 31, 37) > 0 && count(l, 1, 29) > 0;
	}

	// 七对
	public boolean Check7D(int[] shoupai) {
		int[] a = shoupai.clone();
		Arrays.sort(a);
		for (int i = 0; i < 14; i += 2) {
			if (a[i] != a[i + 1])
				return false;
		}
		return true;
	}

	// 七星不靠
	public boolean check7XBk(int[] shoupai) {
		return buKao(convertlist(shoupai)) == 7;
	}

	// 全双刻
	public boolean CheckQSK(List<Integer> pailist) {
		for (int t : pailist) {
			if (num(t) % 2 == 1 || num(t) == 0)
				return false;
		}
		return kezi.size() == 4;
	}

	// 清一色
	public boolean CheckQYS(List<Integer> pailist) {
		for (int t : pailist) {
			if (t > 27 || (t - 1) / 9 != (pailist.get(0) - 1) / 9)
				return false;
		}
		return true;
	}

	// 一色三同顺 or 一色三节高 (MaJudge names it by the number of chows)
	public boolean CheckQS3TS(List<Integer> pailist) {
		for (int s : shun) {
			if (Collections.frequency(shun, s) >= 3)
				return true;
		}
		for (int k : kezi) {
			if (k < 30 && kezi.contains(k + 1) && kezi.contains(k + 2))
				return true;
		}
		return false;
	}

	// 全大
	public boolean checkQD(List<Integer> pailist) {
		return range(pailist, 7, 9);
	}

	// 全中
	public boolean checkQZ(List<Integer> pailist) {
		return range(pailist, 4, 6);
	}

	// 全小
	public boolean checkQX(List<Integer> pailist) {
		return range(pailist, 1, 3);
	}

	// 清龙
	public boolean checkQL(List<Integer> shun) {
		for (int b = 0; b < 30; b += 10) {
			if (shun.contains(b + 1) && shun.contains(b + 4) && shun.contains(b + 7))
				return true;
		}
		return false;
	}

	// 三色双龙会: 123 789 in two suits, pair of 5 in the third
	public boolean check3SSLH(List<Integer> shun, List<Integer> jiang) {
		for (int a = 0; a < 30; a += 10) {
			for (int b = a + 10; b < 30; b += 10) {
				if (shun.containsAll(Arrays.asList(a + 1, a + 7, b + 1, b + 7)) && jiang.contains(30 - a - b + 5))
					return true;
			}
		}
		return false;
	}

	// 一色三步高
	public boolean Check1Se3Bugao(List<Integer> shun) {
		for (int s : shun) {
			for (int d = 1; d <= 2; d++) {
				if (shun.contains(s + d) && shun.contains(s + 2 * d))
					return true;
			}
		}
		return false;
	}

	// 全带五
	public boolean checkQd5(List<Integer> gang, List<Integer> kezi, List<Integer> shun, List<Integer> jiang) {
		for (int k : kezi) {
			if (k > 30 || k % 10 != 5)
				return false;
		}
		for (int s : shun) {
			if (s % 10 < 3 || s % 10 > 5)
				return false;
		}
		return kezi.size() + shun.size() == 4 && jiang.size() == 1 && jiang.get(0) < 30 && jiang.get(0) % 10 == 5;
	}

	// 三同刻
	public boolean check3Tk(List<Integer> kezi) {
		for (int n = 1; n <= 9; n++) {
			if (kezi.contains(n) && kezi.contains(n + 10) && kezi.contains(n + 20))
				return true;
		}
		return false;
	}

	public boolean check3AK(int ankesum) {
		return ankesum == 3;
	}

	// 全不靠 (not 七星不靠)
	public boolean checkQbuk(List<Integer> pailist) {
		int h = buKao(pailist);
		return h >= 0 && h < 7;
	}

	// 组合龙: 147 258 369 in three suits, the other five a set and a pair or 全不靠
	public boolean checkZhL(List<Integer> pailist) {
		for (int r0 = 0; r0 < 3; r0++) {
			for (int r1 = 0; r1 < 3; r1++) {
				int[] r = { r0, r1, 3 - r0 - r1 };
				if (r0 == r1 || r[2] == r0 || r[2] == r1)
					continue;
				int[] c = convertHuInt(pailist);
				boolean ok = true;
				for (int s = 0; s < 3; s++) {
					for (int n = r[s] + 1; n <= 9; n += 3)
						ok &= c[s * 10 + n]-- > 0;
				}
				if (ok && (buKao(pailist) >= 0 || split(c, new ArrayList<Integer>(), new ArrayList<Integer>()) > 0))
					return true;
			}
		}
		return false;
	}

	// 大于五
	public boolean checkDy5(List<Integer> pailist) {
		return range(pailist, 6, 9);
	}

	// 小于五
	public boolean checkXy5(List<Integer> pailist) {
		return range(pailist, 1, 4);
	}

	// 三风刻
	public boolean check3fk(List<Integer> pailist) {
		int[] c = convertHuInt(pailist);
		int n = 0;
		for (int i = 31; i <= 34; i++) {
			if (c[i] >= 3)
				n++;
		}
		return n >= 3;
	}

	// 花龙: 123 456 789 in three suits
	public boolean checkHL(List<Integer> pailist) {
		for (int a = 0; a < 30; a += 10) {
			for (int b = 0; b < 30; b += 10) {
				if (a != b && shun.contains(a + 1) && shun.contains(b + 4) && shun.contains(30 - a - b + 7))
					return true;
			}
		}
		return false;
	}

	// 推不倒: 1234589筒 245689条 白
	public boolean checkTBD(List<Integer> pailist) {
		return only(pailist, 19, 20, 21, 22, 23, 26, 27, 11, 13, 14, 15, 17, 18, 34);
	}

	// 三色三同顺
	public boolean check3s3tS(List<Integer> shun) {
		return check3Tk(shun);
	}

	public boolean checkHdly(boolean huend) {
		return huend;
	}

	public boolean checkGskh(boolean zhuagang) {
		return zhuagang;
	}

	public boolean checkQganghu(boolean otherGang) {
		return otherGang;
	}

	// 三色三节高
	public boolean check3s3jg(List<Integer> kezi) {
		return steps(kezi);
	}

	// sets n, n+1, n+2 in three suits
	private static boolean steps(List<Integer> l) {
		for (int a = 0; a < 30; a += 10) {
			for (int b = 0; b < 30; b += 10) {
				for (int n = 1; n <= 7 && a != b; n++) {
					if (l.contains(a + n) && l.contains(b + n + 1) && l.contains(30 - a - b + n + 2))
						return true;
				}
			}
		}
		return false;
	}

	// 碰碰和
	public boolean checkbbh(List<Integer> kezi, List<Integer> gang) {
		return kezi.size() == 4;
	}

	// 混一色
	public boolean checkhys(List<Integer> pailist) {
		int suit = -1;
		for (int t : pailist) {
			if (t <= 27 && suit != -1 && suit != (t - 1) / 9)
				return false;
			if (t <= 27)
				suit = (t - 1) / 9;
		}
		return suit != -1 && !range(pailist, 1, 9);
	}

	// 三色三步高
	public boolean check3s3bg(List<Integer> shun) {
		return steps(shun);
	}

	// 五门齐
	public boolean check5mq(List<Integer> pailist) {
		Set<Integer> m = new HashSet<Integer>();
		for (int t : pailist)
			m.add(t <= 27 ? (t - 1) / 9 : t <= 31 ? 3 : 4);
		return m.size() == 5;
	}

	// 全求人
	public boolean checkquanqiuren(boolean noliang, boolean dandiao, boolean zimo) {
		return noliang && dandiao && !zimo;
	}

	public boolean checkShuangANgang(int n) {
		return n == 2;
	}

	// 双箭刻
	public boolean checkShuangjk(List<Integer> kezi) {
		return count(kezi, 35, 37) == 2;
	}

	// 全带幺
	public boolean checkQdy(List<Integer> kezi, List<Integer> shun, List<Integer> jiang) {
		for (int k : kezi) {
			if (!yao(k))
				return false;
		}
		for (int s : shun) {
			if (s % 10 != 1 && s % 10 != 7)
				return false;
		}
		return kezi.size() + shun.size() == 4 && jiang.size() == 1 && yao(jiang.get(0));
	}

	// 不求人
	public boolean checkbuqiuren(int chi, int peng, int minggang, boolean zimo) {
		return chi + peng + minggang == 0 && zimo;
	}

	public boolean checkShuangMingGang(int n) {
		return n == 2;
	}

	// 和绝张: the other three of the winning tile are already shown on the table
	public boolean checkHuJuezhang(int hupai, int oready, List<?> paicanHuList, int[] pai_array) {
		int n = oready;
		if (paicanHuList != null)
			n += Collections.frequency(paicanHuList, hupai);
		return n == 3;
	}

	// 箭刻
	public boolean checkjianke(List<Integer> kezi) {
		return count(kezi, 35, 37) > 0;
	}

	public boolean checkquanfengke(List<Integer> kezi, int quan) {
		return quan != 0 && kezi.contains(gap(quan));
	}

	public boolean checkmenfengke(List<Integer> kezi, int men) {
		return men != 0 && kezi.contains(gap(men));
	}

	// 门前清: no chi, peng or 明杠, won on a discard
	public boolean checkmenqing(int chi, int peng, int minggang) {
		return chi + peng + minggang == 0 && !zimo;
	}

	// 平和
	public boolean checkPinghu(List<Integer> shun, List<Integer> jiang) {
		return shun.size() == 4 && count(jiang, 1, 29) == 1;
	}

	// 四归一: four of a tile not used as a kong
	public boolean check4gui1(List<Integer> pailist) {
		for (int t : pailist) {
			if (Collections.frequency(pailist, t) == 4)
				return true;
		}
		return false;
	}

	// 双同刻
	public boolean checkshuangtk(List<Integer> kezi) {
		for (int n = 1; n <= 9; n++) {
			if (count(kezi, n, n) + count(kezi, n + 10, n + 10) + count(kezi, n + 20, n + 20) == 2)
				return true;
		}
		return false;
	}

	public boolean checkshuangAk(int ankesum) {
		return ankesum == 2;
	}

	public boolean checkAngang(int n) {
		return n == 1;
	}

	// 断幺
	public boolean checkDuany(List<Integer> pailist) {
		return range(pailist, 2, 8);
	}

	// 一般高
	public boolean checkybg(List<Integer> shun) {
		for (int s : shun) {
			if (Collections.frequency(shun, s) == 2)
				return true;
		}
		return false;
	}

	// 喜相逢: same chow in two suits, each chow used once; xxf_sum counts them
	public boolean checkXxF(List<Integer> shun) {
		xxf_sum = 0;
		for (int n = 1; n <= 7; n++) {
			int a = count(shun, n, n), b = count(shun, n + 10, n + 10), c = count(shun, n + 20, n + 20);
			int all = a + b + c;
			xxf_sum += Math.min(all / 2, all - Math.max(a, Math.max(b, c)));
		}
		return xxf_sum > 0;
	}

	// 连六
	public boolean checkL6(List<Integer> shun) {
		for (int s : shun) {
			if (shun.contains(s + 3))
				return true;
		}
		return false;
	}

	// 老少副
	public boolean checkLSF(List<Integer> shun) {
		for (int s : shun) {
			if (s % 10 == 1 && shun.contains(s + 6))
				return true;
		}
		return false;
	}

	// 幺九刻: terminal pungs and wind pungs other than the round and seat wind; y9 counts them
	public boolean checkY9k(List<Integer> kezi, List<Integer> gang) {
		y9 = 0;
		for (int k : kezi) {
			if (k < 35 && yao(k) && (k < 30 || k != gap(quan) && k != gap(men)))
				y9++;
		}
		return y9 > 0;
	}

	public boolean checkMinggang(int n) {
		return n == 1;
	}

	// 边张: the winning tile is the 3 of 123 or the 7 of 789, and the only wait
	public boolean checkBianzhang(int hupai, List<Integer> shun, List<Integer> pailist) {
		int g = gap(hupai);
		return (g % 10 == 3 && shun.contains(g - 2) || g % 10 == 7 && shun.contains(g)) && oneWait(pailist, hupai);
	}

	// 坎张: the winning tile is the middle of a chow, and the only wait
	public boolean checkkanzhang(int hupai, List<Integer> shun, List<Integer> pailist) {
		return shun.contains(gap(hupai) - 1) && oneWait(pailist, hupai);
	}

	public boolean checkDdj(boolean dandiao) {
		return dandiao;
	}

	public boolean checkZimo(boolean zimo) {
		return zimo;
	}
}
