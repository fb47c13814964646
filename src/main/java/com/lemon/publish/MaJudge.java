/*
 * Scores a completed mahjong hand. getFanZhong reads the hand and the pung, chow, kong and pair
 * fields already set on a MaFanZhong, then runs one check per scoring pattern in descending point
 * value. It builds a '#'-separated string of entries such as '大四喜 88番'. Flags from earlier checks
 * suppress later patterns that a higher one already includes, so the order of the checks matters.
 * main builds a sample hand, collects kongs and calls checkhu before scoring, then splits the
 * result and sums the number in each entry to print a total.
 */
package com.lemon.publish;

import com.lemon.play.majiang.MainUI;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class MaJudge {	// 胡牌
	public static void main(String[] args) {
		String newline = "\n";
		MaJudge judge = new MaJudge();
		int[] shoupai = { 1, 1, 1, 3, 3, 3, 9, 9, 10, 10, 10, 14, 14, 14 };
		int pai = 0;
		for (int i = 0; i < 14; i++) {
			if (shoupai[0] != 0)
				pai++;
		}
		MaFanZhong rn = new MaFanZhong();
		rn.pailist = rn.convertlist(shoupai);
		System.out.println("======" + rn.pailist.toString());
		int[] list_hu = rn.convertHuInt(rn.pailist);
		// The winning tile is set to 3 for this sample; getFanZhong compares it with pungs and
		// sequences.
		rn.hupai = 3;

		// Exposed and concealed kongs both go into rn.gang, skipping zero slots; the all-pungs,
		// 全带五 and terminal-pung checks read that list.
		for (int k = 0; k < rn.minggang.length; k++) {
			if (rn.minggang[k] != 0) {
				rn.gang.add(rn.minggang[k]);
			}
		}
		for (int k = 0; k < rn.angang.length; k++) {

			if (rn.angang[k] != 0) {
				rn.gang.add(rn.angang[k]);
			}
		}
		rn.checkhu(list_hu);
		try {
			String r = "";
			// Scoring runs only when pai has counted a tile; an empty result is replaced by the
			// 8-point no-pattern entry.
			if (pai > 0)
				r = judge.getFanZhong(rn, shoupai);
			if ("".equals(r))
				r = "无番和 8番";
				// Splitting on '#' leaves an empty first element whenever the first pattern found
				// is not 大四喜, since every later entry is prefixed with '#'; that element adds no
				// points.
				String[] s = r.split("#");
				Pattern p = Pattern.compile("[^0-9]");
				String out = "";
				int fanshu = 0;
				for (int i = 0; i < s.length; i++) {
					// 每四个番种换一行
					if(i%4==0){
						out += newline+s[i];
						// Deleting every non-digit turns '大四喜 88番' into '88', so each entry adds
						// its own points; an entry with no digits is skipped rather than parsed.
						String e = p.matcher(s[i]).replaceAll("").trim();
						if(!"".equals(e)){
							fanshu += Integer.parseInt(e);
						}
					}else{
						String e = p.matcher(s[i]).replaceAll("").trim();
						if(!"".equals(e)){
							fanshu += Integer.parseInt(e);
						}
						out += " "+s[i];
					}
				}
				System.out.println("番种="+fanshu);
				System.out.println("番种="+out.trim());
		} catch (Exception e) {
			System.out.println("番种判断出错");
			e.printStackTrace();
		}

	}

	/**
	 * Returns an empty string for hands under 14 tiles or with no pattern, and otherwise the
	 * entries joined by '#'. Besides returning the string, it writes the concealed pungs it finds
	 * into rn.anke, starting at index 0.
	 */
	public String getFanZhong(MaFanZhong rn, int shoupai[]) {
		int pai = shoupai.length;
		String fan = "";
		if (pai < 14)
			return "";
		List<Integer> listpeng = new ArrayList<Integer>();
		// 提取碰牌
		for (int i = 0; i < rn.peng.length; i++) {
			if (rn.peng[i] != 0)
				listpeng.add(rn.peng[i]);
		}
		// Only the first 14 tiles are copied, and this copy is what the 和绝张 check receives.
		int[] pai_array = new int[14];
		for (int i = 0; i < 14; i++) {
			pai_array[i] = shoupai[i];
		}
		List<Integer> listkz = new ArrayList<Integer>();
		for (int i = 0; i < rn.kezi.size(); i++) {
			int kz = rn.kezi.get(i).intValue();
			// Removes the suit offset so the codes can be compared with the peng codes below: 13
			// becomes 12, 25 becomes 23 and 34 becomes 31, while other codes pass unchanged.
			if (kz >= 11 && kz <= 19)
				kz = kz - 1;
			if (kz >= 21 && kz <= 29)
				kz = kz - 2;
			if (kz >= 31 && kz <= 37)
				kz = kz - 3;
			listkz.add(kz);// 去掉花色偏移后 提取手牌刻子
		}
		listkz.removeAll(listpeng);// 去掉碰牌剩下暗刻

		// Removing by Integer value rather than by index deletes the first pung equal to the
		// winning tile, so that pung is not counted as concealed below.
		for (int i = 0; i < listkz.size(); i++) {
			if (listkz.get(i).intValue() == rn.hupai)
				listkz.remove(Integer.valueOf(rn.hupai));
		} // 去掉和牌
		for (int i = 0; i < listkz.size(); i++) {
			rn.anke[i] = listkz.get(i);
		} // 把剩下的暗刻放到anke数组中
		// The set collapses duplicate codes, and exposed kongs are then taken out of it, so
		// ankesum counts distinct concealed pungs that are not exposed kongs; 四暗刻, 三暗刻 and 双暗刻 all
		// read it.
		Set<Integer> listAnke = new HashSet<Integer>();
		for (int i = 0; i < rn.anke.length; i++) {
			if (rn.anke[i] != 0)
				listAnke.add(rn.anke[i]);
		}// 把anke数组中的暗刻记录到hashset中
		for (int i = 0; i < rn.minggang.length; i++) {
			if (rn.minggang[i] != -1)
				listAnke.remove(rn.minggang[i]);
		}// 提取 直杠 后的 暗刻集合
		int gangsum = rn.SumMinggang(rn.minggang) + rn.SumAnggang(rn.angang);// 杠子个数=暗杠+明杠
		int ankesum = listAnke.size();
		boolean sidx = rn.CheckD4X(shoupai);// 判断大四喜
		if (sidx) {
			fan = "大四喜 88番";
		}
		boolean d3y = rn.CheckD3Y(shoupai);// 判定大三元
		if (d3y) {
			fan += "#大三元 88番";
		}
		boolean lys = rn.CheckLYS(shoupai);// 判定绿一色
		if (lys) {
			fan += "#绿一色 88番";
		}
		boolean zbg = rn.check9baold(shoupai);
		if (zbg) {
			fan += "#九宝莲灯 88番";
		}
		// sgz is reused to suppress 三杠, both kong pairs, the single kongs, 碰碰和 and 单钓将, because
		// four kongs already includes them.
		boolean sgz = rn.check4gang(gangsum);// 判断四杠子
		if (sgz) {
			fan += "#四杠子 88番";
		}
		boolean lss = rn.CheckL7D(shoupai);// 判断连七对
		if (lss) {
			fan += "#连七对 88番";
		}
		boolean ss = rn.checkShi3y(rn.pailist);
		if (ss) {
			fan += "#十三幺 88番";
		}
		boolean qyj = rn.CheckQY9(shoupai);// 判断清幺九
		if (qyj) {
			fan += "#清幺九 64番";
		}
		boolean xsx = rn.CheckXSX(rn.kezi, rn.jiang);
		if (xsx) {
			fan += "#小四喜 64番";
		}
		boolean xsy = rn.CheckXSY(rn.kezi, rn.jiang);
		if (xsy) {
			fan += "#小三元 64番";
		}
		boolean zys = rn.CheckZYS(shoupai);
		if (zys) {
			fan += "#字一色 64番";
		}
		boolean sak = rn.CheckSAK(ankesum);
		if (sak) {
			fan += "#四暗刻 64番";
		}
		boolean sssh = rn.CheckYSSLH(rn.shun, rn.jiang);
		if (sssh) {
			fan += "#一色双龙会 64番";
		}
		// 一色四同顺判断
		boolean ys4ts = rn.Check1S4Tong(shoupai);
		if (ys4ts) {
			fan += "#一色四同顺 48番";
		}
		// 一色四节高判断
		boolean ys4jg = rn.Check4LK(shoupai);
		if (ys4jg) {
			fan += "#一色四节高 48番";
		}

		boolean ys4bg = rn.Check1Se4Bugao(rn.shun);
		if (ys4bg) {
			fan += "#一色四步高 32番";
		}
		if (!sgz && rn.Check3Gang(gangsum)) {
			fan += "#三杠 32番";
		}
		boolean hyj = rn.CheckHY9(rn.kezi, rn.jiang);
		if (hyj) {
			fan += "#混幺九 32番";
		}
		boolean qidui = false;
		// 七对 is scored only if neither 连七对 nor 一色双龙会 applied; otherwise qidui stays false, which
		// keeps 不求人 and 单钓将 open.
		if (lss == false && sssh == false) {
			qidui = rn.Check7D(shoupai);
			if (qidui)
				fan += "#七对 24番";
		}
		// 七星不靠
		boolean qxbk = rn.check7XBk(shoupai);
		if (qxbk) {
			fan += "#七星不靠 24番";
		}
		boolean qsk = rn.CheckQSK(rn.pailist);
		if (qsk) {
			fan += "#全双刻 24番";
		}
		if (zbg == false && lss == false && sssh == false && rn.CheckQYS(rn.pailist)) {
			fan += "#清一色 24番";
		}
		List<Integer> receiver1 = rn.convertlist(shoupai);
		List<Integer> receiver2 = new ArrayList<Integer>();
		for (int k = 0; k < rn.chi.length; k++) {
			if (rn.chi[k] != -1)
				receiver2.add(rn.chi[k]);
		}
		// retainAll keeps the hand tiles that equal some chi value; that list no longer picks the
		// label. The same CheckQS3TS result is labelled 一色三同顺 when the hand splits into three
		// or more chows, whether exposed or not, and 一色三节高 otherwise, as three pungs then
		// leave room for one chow at most.
		receiver1.retainAll(receiver2);// 手牌中是否含有吃牌
		if (rn.shun.size() >= 3) {
			if (!ys4jg && !ys4ts && rn.CheckQS3TS(rn.pailist))
				fan += "#一色三同顺 24番";
		} else {
			if (!ys4ts && !ys4jg && rn.CheckQS3TS(rn.pailist))
				fan += "#一色三节高 24番";
		}
		if (rn.checkQD(rn.pailist)) {
			fan += "#全大 24番";
		}
		boolean qz = rn.checkQZ(rn.pailist);
		if (qz) {
			fan += "#全中 24番";
		}
		if (rn.checkQX(rn.pailist)) {
			fan += "#全小 24番";
		}
		boolean ql = rn.checkQL(rn.shun);
		if (ql) {
			fan += "#清龙 16番";
		}
		boolean s3slh = rn.check3SSLH(rn.shun, rn.jiang);
		if (s3slh) {
			fan += "#三色双龙会 16番";
		}

		if (rn.Check1Se3Bugao(rn.shun)) {
			fan += "#一色三步高 16番";
		}

		boolean qdw = rn.checkQd5(rn.gang, rn.kezi, rn.shun, rn.jiang);
		if (qdw) {
			fan += "#全带五 16番";
		}
		if (!qyj && rn.check3Tk(rn.kezi)) {
			fan += "#三同刻 16番";
		}
		if (rn.check3AK(ankesum)) {
			fan += "#三暗刻 16番";
		}
		boolean qbk = rn.checkQbuk(rn.pailist);
		if (qbk) {
			fan += "#全不靠 12番";
		}

		if (rn.checkZhL(rn.pailist)) {
			fan += "#组合龙 12番";
		}

		if (rn.checkDy5(rn.pailist)) {
			fan += "#大于五 12番";
		}

		if (rn.checkXy5(rn.pailist)) {
			fan += "#小于五 12番";
		}

		// 三风刻
		if (!xsx && !sidx && rn.check3fk(rn.pailist)) {
			fan += "#三风刻 12番";
		}

		if (rn.checkHL(rn.pailist)) {
			fan += "#花龙 8番";
		}

		if (rn.checkTBD(rn.pailist)) {
			fan += "#推不倒 8番";
		}

		// 三色三同顺
		boolean s3sts = rn.check3s3tS(rn.shun);
		if (s3sts) {
			fan += "#三色三同顺 8番";
		}

		if (rn.checkHdly(rn.huend)) {
			fan += "#海底捞月 8番";
		}

		boolean gskh = rn.checkGskh(rn.zhuagang);
		if (gskh) {
			fan += "#杠上开花 8番";
		}

		boolean qgh = rn.checkQganghu(rn.otherGang);
		if (qgh) {
			fan += "#抢杠胡 8番";
		}

		// 三色三节高
		if (rn.check3s3jg(rn.kezi)) {
			fan += "#三色三节高 8番";
		}

		// 碰碰和 is left out when any pattern already made of pungs or kongs has scored, among them
		// 四杠子, 四暗刻 and 字一色.
		if (!sidx && !sgz && !qyj && !zys && !sak && !ys4jg && !hyj && !qsk
				&& rn.checkbbh(rn.kezi, rn.gang)) {
			fan += "#碰碰和 6番";
		}

		if (!lys && rn.checkhys(rn.pailist)) {
			fan += "#混一色 6番";
		}

		if (rn.check3s3bg(rn.shun)) {
			fan += "#三色三步高 6番";
		}

		// 五门齐
		if (!ss && !qxbk && !qbk && rn.check5mq(rn.pailist)) {
			fan += "#五门齐 6番";
		}

		boolean qqr = rn.checkquanqiuren(rn.noliang, rn.dandiao, rn.zimo);
		if (qqr) {
			fan += "#全求人 6番";
		}

		boolean shuangAngang = false;
		if (!sgz) {
			shuangAngang = rn.checkShuangANgang(rn.SumAnggang(rn.angang));
			if (shuangAngang)
				fan += "#双暗杠 6番";
		}

		boolean shuangjk = false;
		if (!d3y && !xsy) {
			shuangjk = rn.checkShuangjk(rn.kezi);
			if (shuangjk)
				fan += "#双箭刻 6番";
		}

		// 全带幺
		if (!ss && !qyj && !zys && !hyj && rn.checkQdy(rn.kezi, rn.shun, rn.jiang)) {
			fan += "#全带幺 4番";
		}

		int minggang_sum = rn.SumMinggang(rn.minggang);
		int chi_sum = rn.getChiNum(rn.chi);
		int peng_sum = rn.getPengNum(rn.peng);

		boolean bqr = false;
		// bqr feeds the 门前清 and 自摸 conditions below, so scoring 不求人 blocks both.
		if (!qidui) {
			bqr = rn.checkbuqiuren(chi_sum, peng_sum, minggang_sum, rn.zimo);
			if (bqr)
				fan += "#不求人 4番";
		}

		boolean shuangMinggang = false;
		if (!sgz) {
			shuangMinggang = rn.checkShuangMingGang(rn.SumMinggang(rn.minggang));
			if (shuangMinggang) {
				fan += "#双明杠 4番";
			}
		}

		// 和绝张 reads paicanHuList from the static MainUI.uiinstance, so that instance must be set
		// before scoring; 抢杠胡 excludes this pattern.
		if (qgh == false && rn.checkHuJuezhang(rn.hupai, rn.oready, MainUI.uiinstance.paicanHuList, pai_array)) {
			fan += "#和绝张 4番";
		}

		if (d3y == false && xsy == false && shuangjk == false && rn.checkjianke(rn.kezi)) {
			fan += "#箭刻 2番";
		}

		if (sidx == false && rn.checkquanfengke(rn.kezi, rn.quan)) {
			fan += "#圈风刻 2番";
		}

		if (sidx == false && rn.checkmenfengke(rn.kezi, rn.men)) {
			fan += "#门风刻 2番";
		}


		int gang_minggang_sum = rn.SumMinggang(rn.minggang);
		int chi_sum_menqing = rn.getChiNum(rn.chi);
		int peng_sum_menqing = rn.getPengNum(rn.peng);

		// 门前清 needs zero chows, pungs and exposed kongs, judged by those three counts, and it is
		// skipped when any of seven higher flags is set, 不求人 among them.
		if (zbg == false && lss == false && ss == false && sak == false && qxbk == false && qbk == false && bqr == false
				&& rn.checkmenqing(chi_sum_menqing, peng_sum_menqing, gang_minggang_sum))
			fan += "#门前清 2番";

		if (lss == false && sssh == false && s3slh == false && rn.checkPinghu(rn.shun, rn.jiang))
			fan += "#平和 2番";

		if (ys4ts == false && rn.check4gui1(rn.pailist))
			fan += "#四归一 2番";

		//双同刻
		if (qyj == false && rn.checkshuangtk(rn.kezi))
			fan += "#双同刻 2番";

		if (shuangAngang == false && rn.checkshuangAk(ankesum))
			fan += "#双暗刻 2番";

		if (sgz == false && shuangAngang == false && rn.checkAngang(rn.SumAnggang(rn.angang)))
			fan += "#暗杠 2番";

		if (qsk == false && qz == false && qdw == false && rn.checkDuany(rn.pailist))
			fan += "#断幺 2番";

		if (lss == false && sssh == false && ys4ts == false && rn.checkybg(rn.shun))
			fan += "#一般高 1番";

		// Unlike the fixed entries, this entry's points are read from rn.xxf_sum after checkXxF
		// runs, and the digit sum in main picks that number up.
		if (s3slh == false && s3sts == false && rn.checkXxF(rn.shun))
			fan += "#喜相逢 " + rn.xxf_sum + "番";

		if (lss == false && ys4bg == false && ql == false && rn.checkL6(rn.shun))
			fan += "#连六 1番";

		if (sssh == false && ys4bg == false && s3slh == false && ql == false && rn.checkLSF(rn.shun))
			fan += "#老少副 1番";

		// 幺九刻 likewise takes its points from rn.y9 after checkY9k runs.
		if (sidx == false && d3y == false && zbg == false && qyj == false
				&& xsx == false && zys == false && hyj == false && rn.checkY9k(rn.kezi, rn.gang))
			fan += "#幺九刻 " + rn.y9 + "番";

		if (sgz == false && shuangMinggang == false && rn.checkMinggang(rn.SumMinggang(rn.minggang))) {
			fan += "#明杠 1番";
		}

		// bian and kan are kept so that a win on an edge or closed wait blocks 单钓将.
		boolean bian = rn.checkBianzhang(rn.hupai, rn.shun, rn.pailist);
		if (bian) {
			fan += "#边张 1番";
		}

		boolean kan = rn.checkkanzhang(rn.hupai, rn.shun, rn.pailist);
		if (kan) {
			fan += "#坎张 1番";
		}

		if (sgz == false && lss == false && qidui == false && qqr == false
				&& bian == false && kan == false && rn.checkDdj(rn.dandiao)) {
			fan += "#单钓将 1番";
		}

		// 自摸 is appended last and returned at once; it is left out when 杠上开花 or 不求人 has already
		// scored.
		if (gskh == false && bqr == false && rn.checkZimo(rn.zimo)) {
			return fan + "#自摸 1番";
		}
		return fan;
	}
}
