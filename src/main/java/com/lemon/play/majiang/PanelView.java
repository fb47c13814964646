/*
 * Draws a four-seat mahjong table on an Android View and turns the local player's touches into
 * moves, while all game state stays in MainUI.uiinstance. SetCanPaint derives every size and
 * anchor from the paint area, and InitCardsImageChu_s and InitCardsImages_s then load and scale
 * bitmaps to those sizes, so SetCanPaint must run first. The m_state machine (dice spinning, dice
 * shown, begin, playing) is advanced by runnable3. Turns are driven by runnable1, which calls
 * Goon, acts on its result code and reschedules itself through StartTimerGoon1 behind the static
 * m_locked flag. onDraw re-reads hands, wall, discards and the active seat on every frame.
 * onTouchEvent hit-tests with CheckMousePos into m_nMousePai and, on release, hands that value to
 * OnMouseUpAsButtonIndex, which reacts to PutDown's result code.
 */
package com.lemon.play.majiang;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.uuapps.play.majiang.sichuan.mi.R;

/**
 * Field initializers, including helpAlertDialog, read MainUI.uiinstance while the view is being
 * constructed, so that instance must exist before this view is inflated. Each Handler is bound to
 * the looper of the constructing thread, so every runnable here runs on that thread.
 */
public class PanelView extends View {
	/**
	 * Top-left of the first die, set by ComputeImagePos; the second die is one die-width to the
	 * right on the same row.
	 */
	public int m_image1left;
	public int m_image1top;
	/**
	 * Die faces 0..5 rolled in runnable3. DrawSezi uses them as sprite-sheet columns, and BeginPK
	 * passes their sum (0..10) to SetSezi.
	 */
	int m_seziIndexFirst;
	int m_seziIndexSecond;
	int m_seziLeft;
	int m_seziTop;
	public int m_image2left;
	public int m_image2top;
	/**
	 * Full paint-area bottom and right from SetCanPaint. The background is scaled to exactly this
	 * size, and onTouchEvent divides touch coordinates by these values.
	 */
	public int m_ybottom;
	public int m_yright;
	/**
	 * Table rectangle, inset from the paint area by multiples of unit = width / 160 (6 units left,
	 * 3 right, 1 top and bottom).
	 */
	int m_left;
	int m_top;
	int m_right;
	int m_bottom;
	/**
	 * Size in pixels of one cell of the dice sprite sheet: m_szWidth times display density. The
	 * sheet is scaled to 10 by 3 such cells.
	 */
	static int m_szdeWidth;
	Bitmap bitmapbk;
	public Bitmap bitshiling;
	public Bitmap bitjindu;
	Bitmap bmpSezi;
	/**
	 * SetCanPaint overwrites this with mainph / 6, so a 200-px main tile is raised 33 px.
	 */
	int cha_top = 30;							//选中牌抬起的高度
	/**
	 * Side of the square marker bitmap; SetCanPaint sets it to half a main tile width.
	 */
	int m_arrowWidth;
	Bitmap bmpArror;
	
	/**
	 * Wall anchors per side. SetCanPaint sets them, and DrawPaiQiang re-sets p_rtop and p_ltop on
	 * every frame.
	 */
	int p_rtop;
	int p_ltop;
	int p_uleft;
	int p_utop;
	int p_dleft ;
	int p_dtop;
	int p_rleft;
	int p_lleft;
	
	/**
	 * Hand anchors per seat: d for seat 0 at the bottom, r for seat 1, u for seat 2, l for seat 3,
	 * as DrawPai and DrawPaiUp use them.
	 */
	int mainp_dleft;
	int mainp_dtop;
	int mainp_uleft;
	int mainp_utop;
	int mainp_rleft;
	int mainp_rtop;
	int mainp_lleft;
	int mainp_ltop;
		

	/**
	 * Button row geometry: a slot is one button width plus m_btnSplit pixels, and CheckMousePos
	 * divides by that same pitch.
	 */
	int m_btnSplit;
	static int m_szWidth;
	int m_btnLeft;
	int m_btnTop;
	int m_btnWidth;
	
	/**
	 * Each array has 35 entries indexed by tile id. Index 34 is drawn wherever a tile's face stays
	 * hidden. bmpLis holds seat 0's live hand, bmpPings seat 0's exposed tiles, bmpPingLittles
	 * seat 0's discards, bmpYous seat 1, bmpDaos seat 2, and bmpZuos seat 3.
	 */
	Bitmap[] bmpLis;
	Bitmap[] bmpPings;
	Bitmap[] bmpZuos;
	Bitmap[] bmpYous;
	Bitmap[] bmpDaos;
	Bitmap[] bmpPingLittles;
	/**
	 * Scale from the 124-px source tile width to the on-screen main tile width; all tile sizes in
	 * SetCanPaint multiply by it.
	 */
	static float m_bl;
	/**
	 * Button enable flags rebuilt by every DrawBtn. CheckMousePos reads them, so a touch is judged
	 * against the flags of the last frame drawn.
	 */
	boolean bGang = false;
	boolean bHu = false;
	boolean bChi = false;
	boolean bPeng = false;
	boolean bGuo = false;
	Bitmap bmpBtnChi;
	Bitmap bmpBtnChi_h;
	Bitmap bmpBtnPeng;
	Bitmap bmpBtnPeng_h;
	Bitmap bmpBtnGang;
	Bitmap bmpBtnGang_h;
	Bitmap bmpBtnHu;
	Bitmap bmpBtnHu_h;
	Bitmap bmpBtnGuo;
	Bitmap bmpBtnGuo_h;
	Bitmap bmpBtnTing;
	Bitmap bmpBtnTing_h;
	Bitmap bmpDown;
	Bitmap bmpRight;
	Bitmap bmpUp;
	Bitmap bmpLeft;
	Bitmap bmpstateTing;
	/**
	 * Lights the Ting button. It is refreshed from GetIsCanTing after several PutDown and Goon
	 * results, and cleared after a discard.
	 */
	boolean bTing = false;
	
	
	int m_iTingSelectLen;			//可选听的数量
	/**
	 * True from OnTingButton until PutDown answers, or until a touch misses every target; while
	 * true, IsTingSelectAndInTingList marks candidate slots.
	 */
	boolean m_bPaintTingSelect = false;
	/**
	 * Last result code of PutDown; OnMouseUpAsButtonIndex switches on it.
	 */
	int m_PutDownRes;
	/**
	 * Hand slots (0..12, or 14 for the new tile) that ReadCanTingChu offers as ting discards; only
	 * the first m_iTingSelectLen are valid.
	 */
	int[] m_iTingSelect;			//可选听的牌
	
	/**
	 * Current touch target: -1 for none, 0..12 for a hand slot, 14 for the newly drawn tile, and
	 * 100..105 for button codes.
	 */
	public int m_nMousePai;
	/**
	 * Load progress. InitCardsImages_s resets it to 0 and raises it after each asset group, and
	 * onDraw waits until it reaches 10.
	 */
	int m_pdpos = 0;
	int m_pdmax = 10;
	 /**
	  * Picks the selection mode for seat 0: gang candidates when true, chi pairs when false.
	  * PutDown result 8 sets it and result 7 clears it.
	  */
	 boolean m_bPaintGang;
	 private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/download_test/";
	
	static final int YT_AMINPW = 129;
	static final int YT_AMINPH = 200;
	static final int YT_HENGPW = 120;
	static final int YT_HENGPH = 80;
	/**
	 * Defaults only; SetCanPaint recomputes all of these from the paint area before any bitmap is
	 * scaled to them.
	 */
	static int mainph = 200;
	static int mainpw = 129;
	static int outh = 200;
	static int outw = 129;
	static int pqhengpw = 120;
	static int pqhengph = 80;
	static int pqpw = 129;
	static int pqph = 200;
	static int hengph = 80;
	static int hengpw = 120;
	static int hengoutw = 120;
	static int hengouth = 80;
	Handler handler4 = new Handler();
	/**
	 * Replays a release on slot 14, the new-tile slot. Case 20 of runnable1 schedules it when the
	 * player has declared ting but cannot win.
	 */
	Runnable runnable4 = new Runnable() {
		public void run() {
			OnMouseUpAsButtonIndex(14);
		}
	};
	public void StartTimer4(int time) {
		handler4.postDelayed(runnable4, time);
	}
	/**
	 * Delay in ms between automatic steps of the turn loop.
	 */
	static final int StepTime = 800;
	Handler handler1 = new Handler();
	/**
	 * Starts true and is true while runnable1 runs. onTouchEvent swallows touches while it is set,
	 * so input is ignored until the first step has finished.
	 */
	public boolean runstate = true;
	Runnable runnable1 = new Runnable() {	//Runnable  : This interface must be implemented by any class whose instances are intended to be executed by a thread
		public void run() {
			// The lock is released before Goon so that any StartTimerGoon1 call inside the switch
			// can schedule the next step; with the lock still held, that call would be dropped and
			// the loop would stall.
			m_locked = false;
			runstate = true;
			
			int iRes;
			// Every case depends on this code. Codes with no case here only trigger the redraw
			// below.
			iRes  = MainUI.uiinstance.Goon();
			switch (iRes )
			{
			case 1:
				// Once the player has declared ting, their turn is automatic: Hu if a win is possible,
				// otherwise Guo.
				if (MainUI.uiinstance.GetHasInTinged())
				{
					if (MainUI.uiinstance.GetbCanHu())
					{
						OnMouseUpAsButtonIndex(TitleHu);
					}
					else
					{
						OnMouseUpAsButtonIndex(TitleGuo);
					}
				}
			break;
			
			// Codes 2, 3 and 6 end the round with the result dialog; 3 and 6 first play sound 38
			// for the active seat.
			case 2:
				MainUI.uiinstance.ShowResultDialog();
			break;
			case 3:
				{
					int active = MainUI.uiinstance.GetnActive();
					MainUI.uiinstance.Lemon.Play(active, 38);
					MainUI.uiinstance.ShowResultDialog();
				}
			break;
			// Codes 4 and 7 play sound 37, clear the active seat's gang score and continue the
			// loop.
			case 4:
				{
					int active = MainUI.uiinstance.GetnActive();
					MainUI.uiinstance.Lemon.Play(active, 37);
					MainUI.uiinstance.ClearGangScore(active);
					StartTimerGoon1(StepTime);
				}
			break;
			
			case 5:
				{
					int nActivie = MainUI.uiinstance.GetChuPaiUser();
					int out = MainUI.uiinstance.GetJustOutPai();
					// Only ids 0..33 have a tile sound; each id plays as sound id + 1, so id 0
					// plays sound 1.
					if (out > -1 && out < 34)
					{
						MainUI.uiinstance.Lemon.Play(nActivie, out + 1);
					}
					StartTimerGoon1(StepTime);
				}
			break;
			
			case 6:
				{
					int active = MainUI.uiinstance.GetnActive();
					MainUI.uiinstance.Lemon.Play(active, 38);
					MainUI.uiinstance.ShowResultDialog();
				}
			break;
			case 7:
				{
					int active = MainUI.uiinstance.GetnActive();
					MainUI.uiinstance.Lemon.Play(active, 37);
					MainUI.uiinstance.ClearGangScore(active);
					StartTimerGoon1(StepTime);
				}
			break;
			
			case 8:
				{
					int active = MainUI.uiinstance.GetnActive();
					MainUI.uiinstance.Lemon.Play(active, 36);
					StartTimerGoon1(StepTime);
				}
			break;
			case 9:
				{
					int active = MainUI.uiinstance.GetnActive();
					MainUI.uiinstance.Lemon.Play(active, 35);
					StartTimerGoon1(StepTime);
				}
			break;
			
			case 10:
				StartTimerGoon1(StepTime);
				break;
			// Code 20 hands the turn to the player and does not reschedule this runnable, so the
			// loop waits for a touch. After a ting the turn plays itself: Hu if possible,
			// otherwise slot 14 is released after StepTime.
			case 20:
				if (MainUI.uiinstance.GetHasInTinged())
				{
					if (MainUI.uiinstance.GetbCanHu())
					{
						OnMouseUpAsButtonIndex(PanelView.TitleHu);
					}
					else
					{
						invalidate();
						StartTimer4(PanelView.StepTime);
					}
				}
				else
				{
					bTing = MainUI.uiinstance.GetIsCanTing();
				}
				break;
			case -1:
				// -1 keeps the loop going until GetbOver reports the end of the round.
				if (!MainUI.uiinstance.GetbOver())
				{
					StartTimerGoon1(StepTime);
				}
			break;
			}
			invalidate();
			
			// Cleared after invalidate, so touches are accepted again from the next event onward.
			runstate = false;
		}
	};

	/**
	 * Drops the request while a step is pending or running. m_locked is static, so the lock is
	 * shared by every PanelView.
	 */
	public void StartTimerGoon1(int time) {
		if (m_locked)
		{
			return;
		}
		m_locked = true;			//UI锁定
		handler1.postDelayed(runnable1, time);
	}
	
	/**
	 * Same body and lock as StartTimerGoon1; callers use it after a discard or the deal.
	 */
	public void StartTimerPutdown1(int time) {
		if (m_locked)
		{
			return;
		}
		m_locked = true;
		handler1.postDelayed(runnable1, time);
	}

	Handler handler2 = new Handler();
	Runnable runnable2 = new Runnable() {
		public void run() {

		}
	};

	public void StartTimer2(int time) {

		handler2.postDelayed(runnable2, time);
	}

	/**
	 * Dice and deal sequence: stateZhuanSezi rolls both dice and moves to stateViewSezi for 1000
	 * ms; stateViewSezi moves to stateBeginPK for 500 ms; stateBeginPK deals and settles in
	 * statePKing.
	 */
	Handler handler3 = new Handler();
	Runnable runnable3 = new Runnable() {
		public void run() {
			switch (m_state) {
			case stateZhuanSezi:
				m_state = stateViewSezi;
				// Posting only queues the next step, so the faces set after this call are in place
				// before it runs.
				StartTimer3(1000);
				// Math.random() is below 1, so the cast yields a face index from 0 to 5.
				m_seziIndexFirst = (int) (Math.random() * 6);
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				m_seziIndexSecond = (int) (Math.random() * 6);
				MainUI.uiinstance.HideSezi();
				MainUI.uiinstance.m_panelView.invalidate();
				break;
			case stateBeginPK:
				BeginPK();
				m_state = statePKing;
				MainUI.uiinstance.m_panelView.invalidate();
				break;
			case stateViewSezi:
				m_state = stateBeginPK;
				MainUI.uiinstance.m_panelView.invalidate();
				StartTimer3(500);
				break;
			}

		}
	};

	public void StartTimer3(int time) {

		handler3.postDelayed(runnable3, time);
	}

	/**
	 * Picks the background from Lemon.iBgIndex. -1 is the start screen, decoded from resources
	 * together with its two overlays; 1..6 load the matching asset and any other value loads b0.
	 * Sizes come from SetCanPaint, so it must have run first.
	 */
	public void InitCardsImageChu_s() 	{
        switch (MainUI.uiinstance.Lemon.iBgIndex)
        {
        case -1:
            bitmapbk = BitmapFactory.decodeResource(MainUI.uiinstance.getResources(), R.drawable.skbg);	//读取图片;//+++背景
            bitshiling = BitmapFactory.decodeResource(MainUI.uiinstance.getResources(), R.drawable.shiling);
            bitshiling = BitmapFactory.decodeResource(MainUI.uiinstance.getResources(), R.drawable.shiling);
            bitjindu = BitmapFactory.decodeResource(MainUI.uiinstance.getResources(), R.drawable.jindu);
            break;
        case 1:
            bitmapbk = CreateFrom("b1.dmt");
            break;
        case 2:
            bitmapbk = CreateFrom("b2.dmt");
            break;
        case 3:
            bitmapbk = CreateFrom("b3.dmt");
            break;
        case 4:
            bitmapbk = CreateFrom("b4.dmt");
            break;
        case 5:
            bitmapbk = CreateFrom("b5.dmt");
            break;
        case 6:
            bitmapbk = CreateFrom("b6.dmt");
            break;
        default:
            bitmapbk = CreateFrom("b0.dmt");
            break;
        }

        // Stretched to the whole paint area, with no aspect ratio kept.
        bitmapbk = Bitmap.createScaledBitmap(bitmapbk, m_yright, m_ybottom, true);

      
        // The overlay is 70 percent of a button wide and keeps a 804:1153 aspect. Example:
        // m_btnWidth 100 gives 70 by 70*1153/804 = 100 px.
        bitshiling = Bitmap.createScaledBitmap(bitshiling, (int)(m_btnWidth * 0.7f), (int)(m_btnWidth * 0.7f) * 1153 / 804, true);
        // Same width rule with a 168:182 aspect; 70 px wide gives 70*182/168 = 75 px high.
        bitjindu = Bitmap.createScaledBitmap(bitjindu, (int)(m_btnWidth * 0.7f), (int)(m_btnWidth * 0.7f) * 182 / 168, true);
    }

	/**
	 * Loads and scales every table bitmap in a fixed order, calling RefreshViewPos after each
	 * group so progress can be shown. onDraw waits for m_pdpos 10, which is reached once the
	 * seat-2 tiles are done. CreateFrom returns null when an asset fails to open.
	 */
	public void InitCardsImages_s() {
		m_pdpos = 0;
		m_pdmax = 16;

		bmpSezi = CreateFrom("sezi.dmt");// 加载骰子图片
		// Sheet laid out as 10 columns by 3 rows of m_szdeWidth cells; DrawSezi reads columns 0..5
		// of the third row.
		bmpSezi = Bitmap.createScaledBitmap(bmpSezi, m_szdeWidth * 10, m_szdeWidth * 3, true);
		m_pdpos++;
		MainUI.uiinstance.RefreshViewPos();

		// Asset number n+1 goes into index n, so each array index equals the tile id used by
		// MainUI.
		bmpLis[0] = CreateFrom("paidownli1.dmt");		//pai上
		bmpLis[1] = CreateFrom("paidownli2.dmt");	
		bmpLis[2] = CreateFrom("paidownli3.dmt");	
		bmpLis[3] = CreateFrom("paidownli4.dmt");
		bmpLis[4] = CreateFrom("paidownli5.dmt");
		bmpLis[5] = CreateFrom("paidownli6.dmt");
		bmpLis[6] = CreateFrom("paidownli7.dmt");
		bmpLis[7] = CreateFrom("paidownli8.dmt");
		bmpLis[8] = CreateFrom("paidownli9.dmt");
		bmpLis[9] = CreateFrom("paidownli10.dmt");	
		bmpLis[10] = CreateFrom("paidownli11.dmt");
		bmpLis[11] = CreateFrom("paidownli12.dmt");
		bmpLis[12] = CreateFrom("paidownli13.dmt");
		bmpLis[13] = CreateFrom("paidownli14.dmt");
		bmpLis[14] = CreateFrom("paidownli15.dmt");
		bmpLis[15] = CreateFrom("paidownli16.dmt");
		bmpLis[16] = CreateFrom("paidownli17.dmt");
		bmpLis[17] = CreateFrom("paidownli18.dmt");
		bmpLis[18] = CreateFrom("paidownli19.dmt");
		bmpLis[19] = CreateFrom("paidownli20.dmt");
		bmpLis[20] = CreateFrom("paidownli21.dmt");
		bmpLis[21] = CreateFrom("paidownli22.dmt");
		bmpLis[22] = CreateFrom("paidownli23.dmt");
		bmpLis[23] = CreateFrom("paidownli24.dmt");	
		bmpLis[24] = CreateFrom("paidownli25.dmt");	
		bmpLis[25] = CreateFrom("paidownli26.dmt");		
		bmpLis[26] = CreateFrom("paidownli27.dmt");			
		bmpLis[27] = CreateFrom("paidownli28.dmt");			
		bmpLis[28] = CreateFrom("paidownli29.dmt");		
		bmpLis[29] = CreateFrom("paidownli30.dmt");	
		bmpLis[30] = CreateFrom("paidownli31.dmt");		
		bmpLis[31] = CreateFrom("paidownli32.dmt");			
		bmpLis[32] = CreateFrom("paidownli33.dmt");			
		bmpLis[33] = CreateFrom("paidownli34.dmt");		
		bmpLis[34] = CreateFrom("paidownli35.dmt");

		for (int i = 0; i < 35; i++) {
			bmpLis[i] = Bitmap.createScaledBitmap(bmpLis[i], mainpw, mainph,true);
		}
		m_pdpos++;
		m_pdpos++;
		MainUI.uiinstance.RefreshViewPos();

		bmpPings[0] = CreateFrom("paidowntang1.dmt");
		bmpPings[1] = CreateFrom("paidowntang2.dmt");			
		bmpPings[2] = CreateFrom("paidowntang3.dmt");			
		bmpPings[3] = CreateFrom("paidowntang4.dmt");	
		bmpPings[4] = CreateFrom("paidowntang5.dmt");						
		bmpPings[5] = CreateFrom("paidowntang6.dmt");					
		bmpPings[6] = CreateFrom("paidowntang7.dmt");				
		bmpPings[7] = CreateFrom("paidowntang8.dmt");			
		bmpPings[8] = CreateFrom("paidowntang9.dmt");			
		bmpPings[9] = CreateFrom("paidowntang10.dmt");
		bmpPings[10] = CreateFrom("paidowntang11.dmt");
		bmpPings[11] = CreateFrom("paidowntang12.dmt");
		bmpPings[12] = CreateFrom("paidowntang13.dmt");
		bmpPings[13] = CreateFrom("paidowntang14.dmt");
		bmpPings[14] = CreateFrom("paidowntang15.dmt");
		bmpPings[15] = CreateFrom("paidowntang16.dmt");
		bmpPings[16] = CreateFrom("paidowntang17.dmt");
		bmpPings[17] = CreateFrom("paidowntang18.dmt");
		bmpPings[18] = CreateFrom("paidowntang19.dmt");
		bmpPings[19] = CreateFrom("paidowntang20.dmt");
		bmpPings[20] = CreateFrom("paidowntang21.dmt");
		bmpPings[21] = CreateFrom("paidowntang22.dmt");
		bmpPings[22] = CreateFrom("paidowntang23.dmt");
		bmpPings[23] = CreateFrom("paidowntang24.dmt");
		bmpPings[24] = CreateFrom("paidowntang25.dmt");
		bmpPings[25] = CreateFrom("paidowntang26.dmt");
		bmpPings[26] = CreateFrom("paidowntang27.dmt");
		bmpPings[27] = CreateFrom("paidowntang28.dmt");
		bmpPings[28] = CreateFrom("paidowntang29.dmt");
		bmpPings[29] = CreateFrom("paidowntang30.dmt");
		bmpPings[30] = CreateFrom("paidowntang31.dmt");
		bmpPings[31] = CreateFrom("paidowntang32.dmt");
		bmpPings[32] = CreateFrom("paidowntang33.dmt");
		bmpPings[33] = CreateFrom("paidowntang34.dmt");
		bmpPings[34] = CreateFrom("paidowntang35.dmt");

		// Two sizes come from each upright image: the small discard copy is taken from the
		// unscaled source before the next line replaces that source with the main-size copy.
		for (int i = 0; i < 35; i++) {
			bmpPingLittles[i] = Bitmap.createScaledBitmap(bmpPings[i], outw, outh,
					true);
			bmpPings[i] = Bitmap.createScaledBitmap(bmpPings[i], mainpw, mainph, true);
			
			
		}
		m_pdpos++;
		m_pdpos++;
		MainUI.uiinstance.RefreshViewPos();

		
		
		bmpZuos[0] = CreateFrom("paizuo1.dmt");
		bmpZuos[1] = CreateFrom("paizuo2.dmt");
		bmpZuos[2] = CreateFrom("paizuo3.dmt");
		bmpZuos[3] = CreateFrom("paizuo4.dmt");
		bmpZuos[4] = CreateFrom("paizuo5.dmt");
		bmpZuos[5] = CreateFrom("paizuo6.dmt");
		bmpZuos[6] = CreateFrom("paizuo7.dmt");
		bmpZuos[7] = CreateFrom("paizuo8.dmt");
		bmpZuos[8] = CreateFrom("paizuo9.dmt");
		bmpZuos[9] = CreateFrom("paizuo10.dmt");
		bmpZuos[10] = CreateFrom("paizuo11.dmt");
		bmpZuos[11] = CreateFrom("paizuo12.dmt");
		bmpZuos[12] = CreateFrom("paizuo13.dmt");
		bmpZuos[13] = CreateFrom("paizuo14.dmt");
		bmpZuos[14] = CreateFrom("paizuo15.dmt");
		bmpZuos[15] = CreateFrom("paizuo16.dmt");
		bmpZuos[16] = CreateFrom("paizuo17.dmt");
		bmpZuos[17] = CreateFrom("paizuo18.dmt");
		bmpZuos[18] = CreateFrom("paizuo19.dmt");
		bmpZuos[19] = CreateFrom("paizuo20.dmt");
		bmpZuos[20] = CreateFrom("paizuo21.dmt");
		bmpZuos[21] = CreateFrom("paizuo22.dmt");
		bmpZuos[22] = CreateFrom("paizuo23.dmt");
		bmpZuos[23] = CreateFrom("paizuo24.dmt");
		bmpZuos[24] = CreateFrom("paizuo25.dmt");
		bmpZuos[25] = CreateFrom("paizuo26.dmt");
		bmpZuos[26] = CreateFrom("paizuo27.dmt");
		bmpZuos[27] = CreateFrom("paizuo28.dmt");
		bmpZuos[28] = CreateFrom("paizuo29.dmt");
		bmpZuos[29] = CreateFrom("paizuo30.dmt");
		bmpZuos[30] = CreateFrom("paizuo31.dmt");
		bmpZuos[31] = CreateFrom("paizuo32.dmt");
		bmpZuos[32] = CreateFrom("paizuo33.dmt");
		bmpZuos[33] = CreateFrom("paizuo34.dmt");
		bmpZuos[34] = CreateFrom("paizuo35.dmt");

		// Side-seat tiles use the side-view size hengoutw by hengouth; bmpYous is scaled the same
		// way below.
		for (int i = 0; i < 35; i++) {
			bmpZuos[i] = Bitmap.createScaledBitmap(bmpZuos[i], hengoutw, hengouth,
					true);
		}
		m_pdpos++;
		m_pdpos++;
		MainUI.uiinstance.RefreshViewPos();

		

		bmpYous[0] = CreateFrom("paiyou1.dmt");
		bmpYous[1] = CreateFrom("paiyou2.dmt");
		bmpYous[2] = CreateFrom("paiyou3.dmt");
		bmpYous[3] = CreateFrom("paiyou4.dmt");
		bmpYous[4] = CreateFrom("paiyou5.dmt");
		bmpYous[5] = CreateFrom("paiyou6.dmt");
		bmpYous[6] = CreateFrom("paiyou7.dmt");
		bmpYous[7] = CreateFrom("paiyou8.dmt");
		bmpYous[8] = CreateFrom("paiyou9.dmt");
		bmpYous[9] = CreateFrom("paiyou10.dmt");
		bmpYous[10] = CreateFrom("paiyou11.dmt");
		bmpYous[11] = CreateFrom("paiyou12.dmt");
		bmpYous[12] = CreateFrom("paiyou13.dmt");
		bmpYous[13] = CreateFrom("paiyou14.dmt");
		bmpYous[14] = CreateFrom("paiyou15.dmt");
		bmpYous[15] = CreateFrom("paiyou16.dmt");
		bmpYous[16] = CreateFrom("paiyou17.dmt");
		bmpYous[17] = CreateFrom("paiyou18.dmt");
		bmpYous[18] = CreateFrom("paiyou19.dmt");
		bmpYous[19] = CreateFrom("paiyou20.dmt");
		bmpYous[20] = CreateFrom("paiyou21.dmt");
		bmpYous[21] = CreateFrom("paiyou22.dmt");
		bmpYous[22] = CreateFrom("paiyou23.dmt");
		bmpYous[23] = CreateFrom("paiyou24.dmt");
		bmpYous[24] = CreateFrom("paiyou25.dmt");
		bmpYous[25] = CreateFrom("paiyou26.dmt");
		bmpYous[26] = CreateFrom("paiyou27.dmt");
		bmpYous[27] = CreateFrom("paiyou28.dmt");
		bmpYous[28] = CreateFrom("paiyou29.dmt");
		bmpYous[29] = CreateFrom("paiyou30.dmt");
		bmpYous[30] = CreateFrom("paiyou31.dmt");
		bmpYous[31] = CreateFrom("paiyou32.dmt");
		bmpYous[32] = CreateFrom("paiyou33.dmt");
		bmpYous[33] = CreateFrom("paiyou34.dmt");
		bmpYous[34] = CreateFrom("paiyou35.dmt");

		for (int i = 0; i < 35; i++) {
			bmpYous[i] = Bitmap.createScaledBitmap(bmpYous[i], hengoutw, hengouth,
					true);
		}
		m_pdpos++;
		m_pdpos++;
		MainUI.uiinstance.RefreshViewPos();

		bmpDaos[0] = CreateFrom("paidownping1.dmt");
		bmpDaos[1] = CreateFrom("paidownping2.dmt");
		bmpDaos[2] = CreateFrom("paidownping3.dmt");
		bmpDaos[3] = CreateFrom("paidownping4.dmt");
		bmpDaos[4] = CreateFrom("paidownping5.dmt");
		bmpDaos[5] = CreateFrom("paidownping6.dmt");
		bmpDaos[6] = CreateFrom("paidownping7.dmt");
		bmpDaos[7] = CreateFrom("paidownping8.dmt");
		bmpDaos[8] = CreateFrom("paidownping9.dmt");
		bmpDaos[9] = CreateFrom("paidownping10.dmt");
		bmpDaos[10] = CreateFrom("paidownping11.dmt");
		bmpDaos[11] = CreateFrom("paidownping12.dmt");
		bmpDaos[12] = CreateFrom("paidownping13.dmt");
		bmpDaos[13] = CreateFrom("paidownping14.dmt");
		bmpDaos[14] = CreateFrom("paidownping15.dmt");
		bmpDaos[15] = CreateFrom("paidownping16.dmt");
		bmpDaos[16] = CreateFrom("paidownping17.dmt");
		bmpDaos[17] = CreateFrom("paidownping18.dmt");
		bmpDaos[18] = CreateFrom("paidownping19.dmt");
		bmpDaos[19] = CreateFrom("paidownping20.dmt");
		bmpDaos[20] = CreateFrom("paidownping21.dmt");
		bmpDaos[21] = CreateFrom("paidownping22.dmt");
		bmpDaos[22] = CreateFrom("paidownping23.dmt");
		bmpDaos[23] = CreateFrom("paidownping24.dmt");
		bmpDaos[24] = CreateFrom("paidownping25.dmt");
		bmpDaos[25] = CreateFrom("paidownping26.dmt");
		bmpDaos[26] = CreateFrom("paidownping27.dmt");
		bmpDaos[27] = CreateFrom("paidownping28.dmt");
		bmpDaos[28] = CreateFrom("paidownping29.dmt");
		bmpDaos[29] = CreateFrom("paidownping30.dmt");
		bmpDaos[30] = CreateFrom("paidownping31.dmt");
		bmpDaos[31] = CreateFrom("paidownping32.dmt");
		bmpDaos[32] = CreateFrom("paidownping33.dmt");
		bmpDaos[33] = CreateFrom("paidownping34.dmt");
		bmpDaos[34] = CreateFrom("paidownping35.dmt");

		// Seat-2 tiles are scaled to discard size because that seat's hand is drawn at discard
		// scale.
		for (int i = 0; i < 35; i++) {
			bmpDaos[i] = Bitmap.createScaledBitmap(bmpDaos[i], outw, outh,true);
		}
		m_pdpos++;
		m_pdpos++;
		MainUI.uiinstance.RefreshViewPos();
		
		// Button slot 0 shows the help image in both states; CheckMousePos opens the help dialog
		// for that slot.
		bmpBtnChi = BitmapFactory.decodeResource(MainUI.uiinstance.getResources(), R.drawable.help);
		bmpBtnChi_h = BitmapFactory.decodeResource(MainUI.uiinstance.getResources(), R.drawable.help);


		bmpBtnChi = Bitmap.createScaledBitmap(bmpBtnChi, m_btnWidth, m_btnWidth, true);
		bmpBtnChi_h = Bitmap.createScaledBitmap(bmpBtnChi_h, m_btnWidth, m_btnWidth, true);		
		m_pdpos++;
		MainUI.uiinstance.RefreshViewPos();

		
		
		bmpBtnPeng = CreateFrom("p1.dmt");
		bmpBtnPeng_h = CreateFrom("p2.dmt");

		bmpBtnPeng = Bitmap.createScaledBitmap(bmpBtnPeng, m_btnWidth, m_btnWidth, true);
		bmpBtnPeng_h = Bitmap.createScaledBitmap(bmpBtnPeng_h, m_btnWidth, m_btnWidth, true);
		m_pdpos++;
		MainUI.uiinstance.RefreshViewPos();

		
		
		bmpBtnGang = CreateFrom("g1.dmt");
		bmpBtnGang_h = CreateFrom("g2.dmt");	
		
		bmpBtnGang = Bitmap.createScaledBitmap(bmpBtnGang,m_btnWidth,m_btnWidth, true);
		bmpBtnGang_h = Bitmap.createScaledBitmap(bmpBtnGang_h,m_btnWidth,m_btnWidth, true);
		m_pdpos++;
		MainUI.uiinstance.RefreshViewPos();

		
		
		bmpBtnHu = CreateFrom("hu.dmt");
		bmpBtnHu_h = CreateFrom("h2.dmt");
		
		bmpBtnHu = Bitmap.createScaledBitmap(bmpBtnHu, m_btnWidth, m_btnWidth, true);
		bmpBtnHu_h = Bitmap.createScaledBitmap(bmpBtnHu_h, m_btnWidth, m_btnWidth, true);
		
		m_pdpos++;
		MainUI.uiinstance.RefreshViewPos();

		
		
		bmpBtnGuo = CreateFrom("guo1.dmt");
		bmpBtnGuo_h = CreateFrom("guo2.dmt");
		bmpBtnGuo = Bitmap.createScaledBitmap(bmpBtnGuo, m_btnWidth, m_btnWidth,  true);
		bmpBtnGuo_h =Bitmap.createScaledBitmap( bmpBtnGuo_h, m_btnWidth, m_btnWidth, true );
		
		m_pdpos++;
		MainUI.uiinstance.RefreshViewPos();

		
		bmpBtnTing = CreateFrom("t1.dmt");
		bmpBtnTing_h = CreateFrom("t2.dmt");

		bmpBtnTing = Bitmap.createScaledBitmap(bmpBtnTing, m_btnWidth, m_btnWidth, true);
		bmpBtnTing_h = Bitmap.createScaledBitmap(bmpBtnTing_h, m_btnWidth, m_btnWidth, true);

		// Turn indicators, one per seat direction; DrawBtn picks one by GetnActive.
		bmpDown = CreateFrom("rdown.dmt");
		bmpRight = CreateFrom("rright.dmt");
		bmpUp = CreateFrom("rup.dmt");
		bmpLeft = CreateFrom("rleft.dmt");



		m_pdpos++;
		MainUI.uiinstance.RefreshViewPos();

		
		
		bmpDown = Bitmap.createScaledBitmap(bmpDown, m_btnWidth, m_btnWidth, true);
		bmpRight = Bitmap.createScaledBitmap(bmpRight, m_btnWidth, m_btnWidth, true);
		bmpUp = Bitmap.createScaledBitmap(bmpUp, m_btnWidth, m_btnWidth, true);
		bmpLeft = Bitmap.createScaledBitmap(bmpLeft, m_btnWidth, m_btnWidth, true);
		
		bmpArror = CreateFrom("arror.dmt");
		bmpArror = Bitmap.createScaledBitmap(bmpArror, m_arrowWidth, m_arrowWidth, true);
		
		
		bmpstateTing = CreateFrom("ting.dmt");
		// The ting badge is two buttons square and is centred above the bottom edge in onDraw.
		bmpstateTing = Bitmap.createScaledBitmap(bmpstateTing, m_btnWidth *2, m_btnWidth*2, true);
		m_pdpos++;
		MainUI.uiinstance.RefreshViewPos();

		

	}
	
	/**
	 * Enables the tile-count check in PaiIsRight; when false that check always passes.
	 */
	public static boolean test = false;
	/**
	 * Values of m_state; runnable3 moves through them in the order 2, 3, 4, 5.
	 */
	static final int stateNone = 1;
	static final int stateZhuanSezi = 2;
	static final int stateViewSezi = 3;
	static final int stateBeginPK = 4;
	static final int statePKing = 5;
	/**
	 * Button codes start at 100 so they can never equal a hand slot (0..14); onTouchEvent and
	 * CheckMousePos test m_nMousePai < 100 to tell a tile from a button.
	 */
	static final int TitleEat = 100;
	static final int TitlePeng = 101;
	static final int TitleGang = 102;
	static final int TitleHu = 103;
	static final int TitleGuo = 104;
	static final int TitleTing = 105;

	public int m_state;
	
	/**
	 * Derives every size and anchor from the paint rectangle. Example: a table width of 1860 in
	 * the portrait branch gives bl 124, m_bl 1.0, mainpw 124, mainph 200, hengpw 72, hengph 52,
	 * outw 59, outh 96, pqpw 49 and pqph 80.
	 */
	void SetCanPaint(int left, int top, int right, int bottom) {

		m_yright = right;
		m_ybottom = bottom;

		mainpw = 124;
		mainph = 200;
		hengpw = 120;
		hengph = 81;

		hengoutw = 120;
		hengouth = 81;

		int unit = (right - left) / 160;
		m_left = left + unit * 6;
		m_top = top + unit * 1;
		m_right = right - unit * 3;
		m_bottom = bottom - unit * 1;
		
		
		int width = m_right - m_left;
		float bl;
		
		// Integer division decides the layout: 2400/1080 = 2 fits 19 tile widths across, while
		// 1920/1080 = 1 fits 15.
		if(right/bottom >=2){		//横屏
			
			width = m_right - m_left;
			// width / 19 is integer division, so bl is a whole number before the float divide
			// below.
			bl = width/19;
		}else{
			width = m_right - m_left;
			bl = width/15;
		}

		

		m_bl = bl/124; 			//124是原图牌的宽度

		mainpw = (int)(124*m_bl);
		mainph =(int) (200*m_bl);
		
		hengpw = (int)(120*m_bl*0.6);
		hengph = (int)(81*m_bl*0.65);

		hengoutw = (int)(hengpw*1.3);
		hengouth = (int)(hengph*1.3);
		
		outw = (int)(mainpw*0.48); 				//出牌的宽度为主牌的48%的宽
		outh = (int)(mainph*0.48);

		
		pqhengpw = hengpw;
		pqhengph = hengph;
		pqpw = (int)(mainpw*0.4);
		pqph = (int)(mainph*0.4);
		
		// Margin between a wall and the hand or table edge, one seventh of a main tile's height.
		int landZubianspace = mainph / 7;
		
		 cha_top = mainph / 6;
		
		p_dleft = m_left + (m_right - m_left - pqpw * 17) / 2;
		// This assignment overrides the one above: the bottom wall is centred for 13 stacks.
		p_dleft = m_left + (m_right - m_left - pqpw * 13) / 2;
		
		p_rleft = m_left + (m_right - m_left) - pqph * 4 - landZubianspace;
		m_btnWidth =(p_rleft -(p_lleft + pqpw))/10;
		p_dtop = m_bottom - mainph -  pqph - landZubianspace - m_btnWidth;

		p_uleft = p_dleft;
		p_utop = m_top + outh + landZubianspace;
		
		p_lleft = m_left + pqph + landZubianspace;
		// Centres 13 stacks vertically; DrawPaiQiang recomputes both values on every frame with
		// its own spacing.
		p_rtop = p_ltop = m_top + (m_bottom - m_top - pqph * 13) / 2;

		m_seziLeft = (m_right - m_left - 74) / 2 + m_left;
		m_seziTop = (m_bottom - m_top - 33 ) / 2 + m_top;
		
		// Centres 13 hand tiles plus the new tile, counted as one and a half widths. Example:
		// mainpw 124 needs 1798 px, so in 1860 px it starts 31 px in.
		mainp_dleft =m_left+(m_right- m_left -mainpw*14-mainpw/2)/2;
		mainp_dtop = m_bottom - mainph;
		// Seat 2's hand is drawn at discard width, so it is centred for 12 of those plus half a
		// main tile.
		mainp_uleft = m_left+(m_right- m_left - outw*12 - mainpw/2)/2;
		mainp_utop = m_top;
		
		mainp_lleft =m_left;
		mainp_ltop = pqph + landZubianspace;
		
		mainp_rleft= m_right - unit*11 + m_left - pqph;
		mainp_rtop = unit*8+mainpw;

		
		
		m_btnSplit = 5;
		m_btnWidth =(p_rleft -(p_lleft + pqpw))/10;
		// Centring is computed for six slots of width plus gap; the turn indicator drawn in a
		// seventh slot extends past that span. Example: width 60 gives a 65-px pitch.
		m_btnLeft = m_left + (m_right - m_left - (m_btnWidth + m_btnSplit) * 6) / 2;
		// The button row sits 15 px above seat 0's hand.
		m_btnTop = mainp_dtop - m_btnSplit * 3 - m_btnWidth;
		m_arrowWidth = mainpw/2;
		

		// The die is 8 percent of the table width, capped at 120; a 1860-px table gives 148, which
		// is capped to 120.
		m_szWidth = 8 * (m_right-m_left)/100;		//色子的宽设为牌桌宽度的8%
		if(m_szWidth > 120){					
			m_szWidth = 120;
		}		
		// Sheet cells are density-scaled (120 at density 2 gives 240), while DrawSezi draws into
		// m_szWidth squares.
		m_szdeWidth = (int)(m_szWidth * MainUI.uiinstance.density);
	}
	
	/**
	 * Centres two dice of the given size side by side in the table's width and height. The offsets
	 * are not shifted by m_left or m_top. Example: width 120 in a 1860-px table puts the dice at x
	 * 810 and 930.
	 */
	void ComputeImagePos(int width, int height) {
		int unitx = (m_right - m_left - width * 2);
		int unity = (m_bottom - m_top - height);

		m_image1left = unitx / 2;
		m_image1top = unity / 2;
		m_image2left = m_image1left + width;
		m_image2top = m_image1top;
	}
	
	void UpdateFrame() {

	}
	
	/**
	 * Field initializers, including nPaiqiang, run before this body, so the wall array exists
	 * here. Every wall slot starts at -1, which means empty.
	 */
	public PanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < 136; i++)			//牌墙一共有多少张牌	
		{
			nPaiqiang[i] = -1;
		}
		bmpLis = new Bitmap[35];
		bmpPings = new Bitmap[35];
		bmpZuos = new Bitmap[35];
		bmpYous = new Bitmap[35];
		bmpDaos = new Bitmap[35];
		bmpPingLittles = new Bitmap[35];
		m_iTingSelect = new int[16];
		m_nMousePai = -1;
		m_bPaintGang = false;

		paint = new Paint();		// 可用来描述图形的颜色和风格，比如画直线应该选择什么颜色
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);						//抗锯齿设置
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(30);
	}

	static boolean bRuff = false;

	/**
	 * Three gates come first: a finished round offers a new game, the start screen only reacts to
	 * its start area, and touches are swallowed while runnable1 is busy. After that, down and move
	 * hit-test, and up commits.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A finished round on the table screen turns any touch into a new-game prompt; isFinishing
		// guards against showing a dialog for an activity that is closing.
		if (MainUI.uiinstance.Lemon.iBgIndex != -1 && MainUI.uiinstance.wancheng && MainUI.uiinstance.GetbOver())
		{
			if (!MainUI.uiinstance.isFinishing())
			{
				new AlertDialog.Builder(MainUI.uiinstance).setTitle("友情提示").setMessage("新游戏还没有开始！是否开始一局？").setPositiveButton("开始", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						MainUI.uiinstance.wancheng = false;
						MainUI.uiinstance.Lemon.Play(0, 77);
						MainUI.uiinstance.DoBegin();
						MainUI.uiinstance.tingpai = false;
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						MainUI.uiinstance.Lemon.Play(0, 77);
					}
				}).show();
			}
			return super.onTouchEvent(event);
		}

		float x = event.getX();
		float y = event.getY();
		// Fractions of the paint area make the start area independent of resolution. Example: a
		// touch at (960, 900) on 1920x1080 gives rx 0.5 and ry 0.83, which is inside the start
		// area.
		float rx = x / m_yright;
		float ry = y / m_ybottom;

		if (MainUI.uiinstance.Lemon.iBgIndex == -1)
		{
			// 点击开始区域
			if (rx > 0.3 && rx < 0.7 && ry > 0.7 && ry < 0.92)
			{
				// isbeginclick lets onDraw leave the start screen once enough images are loaded;
				// the background is reloaded here for the new iBgIndex.
				MainUI.isbeginclick = true;
				MainUI.uiinstance.Lemon.LoadVoice();
				MainUI.uiinstance.m_panelView.InitCardsImageChu_s();
				MainUI.uiinstance.Lemon.CheckAndChangeGG(7);
				MainUI.uiinstance.TestOneOne();
				MainUI.uiinstance.Lemon.Play(0, 77);
				MainUI.uiinstance.DoBegin();
				MainUI.uiinstance.tingpai = false;
				MainUI.uiinstance.MenuButton.setVisibility(View.VISIBLE);
				MainUI.uiinstance.adclick = false;
			}
			return super.onTouchEvent(event);
		}

		if (runstate)
		{
			return true;
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			CheckMousePos((int) x, (int) y);
			if (-1 != m_nMousePai)
			{
				// While MainUI asks for a choice, a touch on a hand tile commits that gang or chi
				// candidate at once on down.
				if (m_nMousePai < 100 && MainUI.uiinstance.GetbSelect())
				{
					if (m_bPaintGang)
					{
						MainUI.uiinstance.CheckInAndSetGang(m_nMousePai);
					}
					else
					{
						MainUI.uiinstance.CheckInAndSetEat(m_nMousePai);
					}
					invalidate();
					return super.onTouchEvent(event);
				}
				// Ting is handled on down; the release that follows sends TitleTing to PutDown as
				// well.
				if (TitleTing == m_nMousePai)
				{
					OnTingButton();
					return super.onTouchEvent(event);
				}
			}
			else if (m_bPaintTingSelect)
			{
				m_bPaintTingSelect = false;
				m_iTingSelectLen = 0;
				bTing = true;
				MainUI.uiinstance.CancelTingSelect();
				invalidate();
			}
			invalidate();
		}
		else if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			CheckMousePos((int) x, (int) y);
			invalidate();
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			// The raised tile is dropped and whatever was last under the finger is sent to
			// PutDown, including -1 when nothing was hit.
			toplist.clear();
			OnMouseUpAsButtonIndex(m_nMousePai);
		}
		return true;
	}

	/**
	 * Hands the dice total to MainUI, deals, resets ting display state and starts the turn loop
	 * after one step.
	 */
	void BeginPK() {
		MainUI.uiinstance.SetSezi(m_seziIndexFirst + m_seziIndexSecond);
		bRuff = false;
		MainUI.uiinstance.SetPai();
		bTing = false;
		m_bPaintTingSelect =false;
		StartTimerPutdown1(StepTime);
	}
	
	/**
	 * Collects id + 1 of the tiles drawn face up during a playing frame; onDraw clears it before
	 * the draw methods add to it.
	 */
	List paiout = new ArrayList();
	/**
	 * Discards per row or column; later discards wrap into a second row or column in
	 * DrawPaiOutBig.
	 */
	static final int OutPaiCount = 15;
	public Paint paint;
	/**
	 * Wall slots per side, drawn as 14 stacks of two.
	 */
	int PAIQINGCOUNT = 28;
	
	/**
	 * When test is set, counts each suit tile id 0..26 over hands, new tiles, gang fourth tiles,
	 * wall and discards, and fails unless every count is 4 (27 kinds times 4 is 108 tiles).
	 * Otherwise it returns true without counting.
	 */
	boolean PaiIsRight() {
		int i, k, paid;
		boolean bHig;

		if (test)
		{
			
			int []start = new int[4];
			int[][] paiinhand = new int[4][13];

			for (i = 0; i < 4; i++)
			{
				start[i] = MainUI.uiinstance.GetPaiStart(i);
				MainUI.uiinstance.GetPaiInHand(i, paiinhand[i]);
			}

			int[] indexs = new int[27];
			for (i = 0; i < 27; i++)
			{
				indexs[i] = 0;
			}

			for (i = 0; i < 4; i++)
			{
				for (k = 0; k < 13; k++)
				{
					paid = paiinhand[i][k];
					if (-1 != paid)
					{
						indexs[paid]++;
					}
				}

				// State 1 means the seat holds a newly drawn tile beyond its 13 slots, so that
				// tile is counted too.
				if (MainUI.uiinstance.GetwjState(i) == 1)
				{
					indexs[MainUI.uiinstance.GetwjNewPai(i)]++;

				}

				int[] gangpai = new int[4];
				MainUI.uiinstance.GetGangPai(i, gangpai);
				for (k = 0; k < 4; k++)
				{
					bHig = gangpai[k] != 0;

					if (bHig)
					{
						// A gang keeps three copies in slots k*3..k*3+2, so its fourth copy is
						// counted once from the first slot. Example: a gang of id 5 at k = 1
						// counts 3 from slots 3..5 plus 1 here, which is 4.
						indexs[paiinhand[i][k * 3]]++;
					}
				}
			}

			// Refreshes the shared wall array, which DrawPaiQiang also reads.
			MainUI.uiinstance.GetPaiQiangData(nPaiqiang);
			for (k = 0; k < 136; k++)
			{
				paid = nPaiqiang[k];
				if (-1 != paid)
				{
					indexs[paid]++;
				}
			}

			int[] l = new int[4];
			int[][] paiout = new int[4][30];
			for (i = 0; i < 4; i++)
			{
				l[i] = MainUI.uiinstance.GetOutNum(i);
				MainUI.uiinstance.GetOutPai(i, paiout[i]);

				for (k = 0; k < l[i]; k++)
				{
					paid = paiout[i][k];
					if (-1 != paid)
					{
						indexs[paid]++;
					}
				}
			}

			for (i = 0; i < 27; i++)
			{
				System.out.println("====i===="+i+"---------indexs-------"+indexs[i]);
				if (indexs[i] != 4)
				{

					System.out.println("出错了");
					return false;
				}
			}

		 
		}
		return true;
	}

	
	/**
	 * 136 wall slots, with -1 for an empty slot. DrawPaiQiang reads the sides from offsets 0, 34,
	 * 68 and 102.
	 */
	int[] nPaiqiang = new int[136];
	

	/**
	 * Static, so the step lock is shared by every PanelView and survives a new instance.
	 */
	static boolean m_locked = false;

	/**
	 * Background first, then either the start-screen overlays or, once a game has begun and
	 * loading has reached 10, the table for the current m_state. Later draws cover earlier ones:
	 * wall, other hands, own hand, buttons, then discards.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		canvas.drawBitmap(bitmapbk, 0, 0, null);
		
        if (MainUI.uiinstance.Lemon.iBgIndex == -1)		//+++背景   
        {
            canvas.drawBitmap(bitshiling, (float)(MainUI.uiinstance.m_panelView.m_right * 0.75), (float)(MainUI.uiinstance.m_panelView.m_bottom * 0.05), null);
            canvas.drawBitmap(bitjindu, (float)(MainUI.uiinstance.m_panelView.m_right * 0.85), (float)(MainUI.uiinstance.m_panelView.m_bottom * 0.05), null);
        }

        if (MainUI.uiinstance.Lemon.iBgIndex != -1)		//+++背景
        {
            if (MainUI.isbeginclick)
            {
                if (m_pdpos < 10)
                {
                    // This early return also skips super.onDraw.
                    return;
                }

		switch (m_state) {
		case stateZhuanSezi:
			DrawPaiQiang(canvas);
			break;
		case stateViewSezi:
			DrawPaiQiang(canvas);
			DrawSezi(canvas);
			break;
		case statePKing:
			// Cleared before the draw methods append this frame's visible tiles.
			paiout.clear();
			DrawPaiQiang(canvas);
			
			DrawPai(canvas);
			DrawPaiUp(canvas,m_nMousePai);
			DrawBtn(canvas);

			if(MainUI.uiinstance.GetOutNum(0) + MainUI.uiinstance.GetOutNum(2)  <=38){	//扑克出多了的的时候
				DrawPaiOutBig(canvas);
			}else{
				DrawPaiOutBig(canvas);
			}
			
			// A failed count dumps all four hands and the non-empty wall slots into a dialog.
			if (!PaiIsRight())
			{
				int i;
				
				int[][] paiinhand = new int[4][13];
				for (i = 0; i < 4; i++)
				{
					MainUI.uiinstance.GetPaiInHand(i, paiinhand[i]);
				}

				String s = "第0组：";
				for (i = 0; i < 13; i++)
				{
					s = s +String.valueOf(paiinhand[0][i]) + ",";
				}
				s = s + "第1组：";
				for (i = 0; i < 13; i++)
				{
					s = s + "#" + String.valueOf(paiinhand[1][i]) + ",";
				}
				s = s + "第2组：";
				for (i = 0; i < 13; i++)
				{
					s = s + "#" + String.valueOf(paiinhand[2][i]) + ",";
				}
				s = s +"第3组：";
				for (i = 0; i < 13; i++)
				{
					s = s + "#" + String.valueOf(paiinhand[3][i]) + ",";
				}


				s = s + "\n牌墙:";
				for (i = 0; i < 136; i++)
				{
					if (-1 != nPaiqiang[i])
					{
						s = s + nPaiqiang[i] + ",";
					}
				}


				new AlertDialog.Builder(MainUI.uiinstance).setTitle("友情提示").setMessage("出错了:" + s).setPositiveButton("确定", new DialogInterface.OnClickListener() 
				{
                    @Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
			}

		break;
		}
		
		// The badge needs both a declared ting in MainUI and the tingpai flag that OnTingButton
		// sets.
		if (MainUI.uiinstance.GetHasInTinged() && MainUI.uiinstance.tingpai) {
			canvas.drawBitmap(bmpstateTing, m_left + ((m_right - m_left)-(m_btnWidth*2))/2, m_bottom - m_btnWidth*2, null);
		}
		
		// Score text is a quarter of a tile's height, so 200-px tiles give 50-px text just above
		// seat 0's hand.
		int nTextbl = mainph/4;
		paint.setTextSize(nTextbl);
		canvas.drawText("积分:" + MainUI.uiinstance.m_Score[0], mainp_dleft,
				mainp_dtop-2, paint);
            }
        }
		
		
		super.onDraw(canvas);
	}
	
	/**
	 * Rebuilds the enable flags from MainUI and draws seven slots: help, Peng, Gang, Hu, Ting,
	 * Guo, then the active-seat indicator. Each button shows its normal image when enabled and its
	 * _h image otherwise; the help slot always shows the same image.
	 */
	void DrawBtn(Canvas canvas) {
		
		bGang = false;
		bHu = false;
		bChi = false;
		bPeng = false;
		bGuo = false;
		if (MainUI.uiinstance.GetbRun())
		{
			if (MainUI.uiinstance.GetbCanGang())
			{
				bGang = true;
			}
			if (MainUI.uiinstance.GetbCanHu())
			{
				bHu = true;
			}
			// Chi and Peng are offered only when GetbwjState is true.
			if (MainUI.uiinstance.GetbwjState())
			{
				if (MainUI.uiinstance.GetbCanChi())
				{
					bChi = true;
				}
				if (MainUI.uiinstance.GetbCanPeng())
				{
					bPeng = true;
				}
			}
			// During a choice the pending action stays lit: Gang in gang mode, otherwise the chi
			// flag.
			if (MainUI.uiinstance.GetbSelect())
			{
				if(m_bPaintGang) {bGang = true;}
				else {
					bChi = true;
					}
			}
			// Guo is offered whenever any other claim is offered.
			bGuo = (bChi || bPeng) | bGang | bHu;
		}
		
		
		canvas.drawBitmap(bmpBtnChi, m_btnLeft + (m_btnWidth + m_btnSplit) * 0,
				m_btnTop, null);
		if (bPeng) {
			canvas.drawBitmap(bmpBtnPeng,
					m_btnLeft + (m_btnWidth + m_btnSplit) * 1, m_btnTop, null);
		} else {
			canvas.drawBitmap(bmpBtnPeng_h,
					m_btnLeft + (m_btnWidth + m_btnSplit) * 1, m_btnTop, null);
		}
		if (bGang) {
			canvas.drawBitmap(bmpBtnGang,
					m_btnLeft + (m_btnWidth + m_btnSplit) * 2, m_btnTop, null);
		} else {
			canvas.drawBitmap(bmpBtnGang_h,
					m_btnLeft + (m_btnWidth + m_btnSplit) * 2, m_btnTop, null);
		}
		if (bHu) {
			canvas.drawBitmap(bmpBtnHu,
					m_btnLeft + (m_btnWidth + m_btnSplit) * 3, m_btnTop, null);
		} else {
			canvas.drawBitmap(bmpBtnHu_h,
					m_btnLeft + (m_btnWidth + m_btnSplit) * 3, m_btnTop, null);
		}

		if (bTing) {
			canvas.drawBitmap(bmpBtnTing,
					m_btnLeft + 4 * (m_btnWidth + m_btnSplit), m_btnTop, null);
		} else {
			canvas.drawBitmap(bmpBtnTing_h,
					m_btnLeft + 4 * (m_btnWidth + m_btnSplit), m_btnTop, null);
		}
		if (bGuo) {
			canvas.drawBitmap(bmpBtnGuo,
					m_btnLeft + 5 * (m_btnWidth + m_btnSplit), m_btnTop, null);
		} else {
			canvas.drawBitmap(bmpBtnGuo_h,
					m_btnLeft + 5 * (m_btnWidth + m_btnSplit), m_btnTop, null);
		}
		
		Bitmap bmp = bmpDown;

	
		// Seats 0..3 map to down, right, up and left; any other value keeps the down image.
		switch (MainUI.uiinstance.GetnActive())		
		{
		case 0:
			bmp = bmpDown;
			break;

		case 1:
			bmp = bmpRight;
			break;

		case 2:
			bmp = bmpUp;
			break;

		case 3:
			bmp = bmpLeft;
			break;
		}

		canvas.drawBitmap(bmp,
				m_btnLeft + 6 * (m_btnWidth + m_btnSplit), m_btnTop, null);
	}
	
	/**
	 * Copies one cell from the third row of the sheet per die into an m_szWidth square. Example:
	 * cell 240 and face 3 read source x 720..960, y 480..720.
	 */
	void DrawSezi(Canvas canvas) {
		
		
		int idx = m_seziIndexFirst;
		int width = m_szdeWidth;
		
		canvas.drawBitmap(bmpSezi, new Rect(idx * width, width * 2, (idx + 1)
				* width, width * 3), new Rect(m_image1left, m_image1top,
				m_image1left + m_szWidth, m_image1top + m_szWidth), null);
		idx = m_seziIndexSecond;
		width = m_szdeWidth;
		canvas.drawBitmap(bmpSezi, new Rect(idx * width, width * 2, (idx + 1)
				* width, width * 3), new Rect(m_image2left, m_image2top,
				m_image2left + m_szWidth, m_image2top + m_szWidth), null);
	}
	

	/**
	 * Holds at most one entry: the hand slot (0..12 or 14) under the finger, which DrawPaiUp draws
	 * cha_top higher.
	 */
	List<Integer> toplist = new ArrayList<Integer>();			//选中牌往上抬的容器，选中牌有多少副，容器里面有多少个	
	
	/**
	 * Draws each seat's discards next to its wall. Seat 0 runs left to right with overflow above,
	 * seat 2 right to left with overflow below, seat 1 in a column with overflow to its left, and
	 * seat 3 bottom-aligned with overflow to its right. A marker points at the last discard of
	 * GetChuPaiUser; z becomes -1 once it is drawn so only one marker appears.
	 */
	void DrawPaiOutBig(Canvas canvas) {
		
		int[] paiout0 = new int[30];
		int[] paiout1 = new int[30];
		int[] paiout2 = new int[30];
		int[] paiout3 = new int[30];

		MainUI.uiinstance.GetOutPai(0, paiout0);
		MainUI.uiinstance.GetOutPai(1, paiout1);
		MainUI.uiinstance.GetOutPai(2, paiout2);
		MainUI.uiinstance.GetOutPai(3, paiout3);

		int l1 = MainUI.uiinstance.GetOutNum(0);
		int l2 = MainUI.uiinstance.GetOutNum(1);
		int l3 = MainUI.uiinstance.GetOutNum(2);
		int l4 = MainUI.uiinstance.GetOutNum(3);
		

		int spacetop = mainph / 8;
		int left = m_left + (m_right - m_left  - (outw * OutPaiCount))/2;
		int top = p_dtop - outh - spacetop;
		int nHengSpace = hengouth * 70/100;
		

		int i, x, y, idx;

		// A seat with no discards gets no marker.
		int z = MainUI.uiinstance.GetChuPaiUser();		//箭头所指的出牌玩家
		
		switch (z)
		{
		case 0:
			if (l1 == 0)
			{
				z = -1;
			}
			break;
		case 1:
			if (l2 == 0)
			{
				z = -1;
			}
			break;
		case 2:
			if (l3 == 0)
			{
				z = -1;
			}
			break;
		case 3:
			if (l4 == 0)
			{
				z = -1;
			}
			break;
		}
		
		int firstRowNum =1;
		
		// Example: l1 = 18 puts 15 tiles in the first row and ids at indexes 15..17 in columns
		// 0..2 of the row above, where the marker goes over column 2.
		if (l1 > OutPaiCount) {	firstRowNum = OutPaiCount;	} else {	firstRowNum = l1;	}
		
		for (i = 0; i < firstRowNum; i++) {
			
			x = paiout0[i];
			
			canvas.drawBitmap(bmpPingLittles[x], left + outw * i, top, null);
			paiout.add(x + 1);
		}
		
		// When a seat overflows, its marker is drawn with the overflow row instead of here.
		if (l1 <= OutPaiCount)
		{
			if (z == 0)
			{
				x = left + outw * (firstRowNum - 1) + (outw - m_arrowWidth) / 2;
				y = top - m_arrowWidth * 2/3;
				canvas.drawBitmap(bmpArror, x, y, null);
			}
		}

		{
			
			// bmpDaos tiles are outw wide, so seat 2's row starts three discard widths right of
			// seat 0's.
			int upLeft = left + bmpDaos[0].getWidth() * 3;
			int upTop = p_utop + pqph + spacetop;
			
			if (l3 > OutPaiCount)	{firstRowNum = OutPaiCount;}
			else {firstRowNum = l3;
			}
			for (i = 0; i < firstRowNum; i++) {
				x = paiout2[i];
				
				// Discard i sits in column 14 - i, so the first discard is rightmost.
				canvas.drawBitmap(bmpDaos[x], upLeft + outw * (OutPaiCount - 1 - i), upTop, null);
				paiout.add(x+1);
			}

			if (l3 <= OutPaiCount) {
				if (z == 2) {
					x = upLeft + outw * (OutPaiCount - 1 - (firstRowNum - 1))+(outw - m_arrowWidth)/2;	
					y = upTop - m_arrowWidth*2/3;
					canvas.drawBitmap(bmpArror, x, y, null);
					z = -1;
				}
			}

				if (l3 > OutPaiCount) {
					for (i = OutPaiCount; i < l3; i++) {

						x = paiout2[i];
						canvas.drawBitmap(bmpDaos[x], upLeft + outw * (OutPaiCount - 1 - (i - OutPaiCount)),  upTop + outh, null);

					}

					if (z == 2) {

						x = upLeft + outw * (OutPaiCount - 1 - (l3 - 1 - OutPaiCount))+(outw - m_arrowWidth)/2;	
						y = upTop + outh - m_arrowWidth*2/3;
						canvas.drawBitmap(bmpArror, x, y, null);
						z = -1;
					}
				}
				if (l1 > OutPaiCount) {

					for (i = OutPaiCount; i < l1; i++) {
						x = paiout0[i];
						canvas.drawBitmap(bmpPingLittles[x], left + outw * (i - OutPaiCount),top - outh, null);

					}
					if (z == 0) {
						x = left + outw * (l1 - 1 - OutPaiCount)	+ (outw - m_arrowWidth)/2;	
						y = top - outh - m_arrowWidth*2/3;
						canvas.drawBitmap(bmpArror, x, y, null);
						z = -1;
					}
				}

		}
		
		left = p_rleft -hengoutw - spacetop + bmpYous[0].getWidth() / 2 ;
		top = p_rtop;
		
		// Overflow goes into a column left of the main one, and l2 is then capped so the main loop
		// draws only the first 15. Example: l2 = 17 draws ids at indexes 15 and 16 in rows 0 and
		// 1, with the marker at row 1.
		if (l2 > OutPaiCount) {
			for (i = OutPaiCount; i < l2; i++) {
				x = paiout1[i];
				
				canvas.drawBitmap(bmpYous[x], left  - hengoutw, top  +  (i - OutPaiCount) * nHengSpace, null);
				

			}
			if (z == 1) {
				x = left  -  hengoutw + (hengoutw - m_arrowWidth)/2;	
				y = top + (l2 - OutPaiCount - 1 ) * nHengSpace - m_arrowWidth*2/3;
				canvas.drawBitmap(bmpArror, x, y, null);
				z = -1;
			}
			l2 = OutPaiCount;
		}
		for (i = 0; i < l2; i++) {
			x = paiout1[i];
			
			canvas.drawBitmap(bmpYous[x], left, top + i * nHengSpace, null);
			paiout.add(x+1);
		}
		
		if (z == 1) {
			x = left + (hengoutw - m_arrowWidth)/2;	
			y = top + (l2 - 1) * nHengSpace - m_arrowWidth*2/3;
			canvas.drawBitmap(bmpArror, x, y, null);
			z = -1;
		}
		
		left = p_lleft + hengpw + spacetop + bmpLeft.getWidth() / 2;
		top = p_ltop;
		
		if (l4 > OutPaiCount) {
			// Both columns are aligned to row 14. Example: l4 = 17 gives idx 13, so the two
			// overflow tiles take rows 13 and 14.
			idx = OutPaiCount - (l4  -  OutPaiCount);
			for (i = OutPaiCount; i < l4; i++) {
				x = paiout3[i];

				canvas.drawBitmap(bmpZuos[x], left + hengoutw, (idx + i - OutPaiCount)	* nHengSpace + top, null);
				
			}
			if (z == 3) {
				x = left + hengoutw + (hengoutw - m_arrowWidth)/2;	
				y = top + (idx + (l4  -  1  -  OutPaiCount)) * nHengSpace - m_arrowWidth*2/3;
				canvas.drawBitmap(bmpArror, x, y, null);
				z = -1;
			}
			l4 = OutPaiCount;
		}
		// Example: l4 = 4 gives idx1 11, so the tiles fill rows 11..14.
		int idx1 = OutPaiCount - l4;
		for (i = 0; i < l4; i++) {
			x = paiout3[i];
		
			canvas.drawBitmap(bmpZuos[x], left, (idx1+i) * nHengSpace + top,null);
			paiout.add(x+1);
		}
		if (z == 3) {
			x = left + (hengoutw - m_arrowWidth)/2;	
			y = top + (idx1 + (l4 - 1)) * nHengSpace - m_arrowWidth*2/3;
			canvas.drawBitmap(bmpArror, x, y, null);
		}
		
	}
	
	/**
	 * Draws seats 1 to 3. When the round is over every slot and the new tile are shown face up.
	 * Otherwise the first start[s] slots show faces with gang overlays, and the remaining slots
	 * plus any new tile are drawn as hidden images.
	 */
	void DrawPai(Canvas canvas) {
		int i, x;
		
		int[][] paiinhand = new int[4][13];
		int[] start = new int[4];
 
		start[1] = MainUI.uiinstance.GetPaiStart(1);
		MainUI.uiinstance.GetPaiInHand(1, paiinhand[1]);
		
		start[2] = MainUI.uiinstance.GetPaiStart(2);
		MainUI.uiinstance.GetPaiInHand(2, paiinhand[2]);
		
		start[3] = MainUI.uiinstance.GetPaiStart(3);
		MainUI.uiinstance.GetPaiInHand(3, paiinhand[3]);
		// Side tiles overlap: a 67-px tile is spaced every 46 px.
		int spacetop = hengouth * 70/100;						//侧手边牌的间距
		
		if (MainUI.uiinstance.GetbOver()) {
			
			i = MainUI.uiinstance.GetwjState(1);
			if (i == 1) {
				x = MainUI.uiinstance.GetwjNewPai(1);
				if (x >= 0) {
					canvas.drawBitmap(bmpYous[x], mainp_rleft, mainp_rtop - hengouth - 8, null);
				}
			}
			
			for (i = 0; i < 13; i++) {
				// Only ids 0..27 are drawn; a -1 or any other id leaves its slot empty.
				if (validateArray(paiinhand[1][i])) {
					canvas.drawBitmap(bmpYous[paiinhand[1][i]], mainp_rleft, mainp_rtop + i * spacetop, null);
				}
			}
			
			

			i = MainUI.uiinstance.GetwjState(2);
			if (i == 1) {
				x = MainUI.uiinstance.GetwjNewPai(2);
				if (x >= 0) {
					canvas.drawBitmap(bmpDaos[x], mainp_uleft+outw*13 + 8,mainp_utop, null);
				}
			}

			// Slot i is drawn in column 12 - i, so seat 2's order is mirrored.
			for (i = 12; i >= 0; i--) {
				if (validateArray(paiinhand[2][i])) {
					canvas.drawBitmap(bmpDaos[paiinhand[2][i]], mainp_uleft+ (12 - i)*outw, mainp_utop, null);
				}
			}

			for (i = 0; i < 13; i++) {
				if (validateArray(paiinhand[3][i])) {
					canvas.drawBitmap(bmpZuos[paiinhand[3][i]], mainp_lleft, mainp_ltop + i * spacetop, null);
				}
			}
			
			i = MainUI.uiinstance.GetwjState(3);
			if (i == 1) {
				x = MainUI.uiinstance.GetwjNewPai(3);
				if (x >= 0) {
					canvas.drawBitmap(bmpZuos[x], mainp_lleft, mainp_ltop + spacetop*13 + 8, null);
				}
			}
		} else {		//不是结束状态的时候	
			// Hidden side tiles are halves of the index-34 upright image scaled to a1 by a2: the
			// right half for seat 1 and the left half for seat 3. Example: hengouth 67 gives a1 26
			// and a2 92.
			int a1 = hengouth * 40 / 100;		//手牌的一半的宽度
			int a2 = spacetop * 200 / 100;
			
			Bitmap bitright = Bitmap.createScaledBitmap(
					Bitmap.createBitmap(bmpLis[34], mainpw/2, 0, mainpw/2, mainph),
					a1, a2, true);
			Bitmap bitleft = Bitmap.createScaledBitmap(
					Bitmap.createBitmap(bmpLis[34], 0, 0, mainpw/2, mainph),
					a1, a2, true);
			
			x = -a1;
			// Hidden tiles are shifted up by a third of their height.
			int idx = -a2/3;
			
			if (MainUI.uiinstance.GetwjState(1) == 1) {		//右边构图的顶部
				canvas.drawBitmap(bitright, mainp_rleft + hengpw +x, mainp_rtop - hengph - 8 + idx, null);
			}
			
			
			
			if (start[1] > 0) {
				int rightX = mainp_rleft + hengpw + x;
				
				for (i = 0; i < start[1]; i++) {
					
					paiout.add(paiinhand[1][i]+1);
					
					if (validateArray(paiinhand[1][i])) {
						canvas.drawBitmap(bmpYous[paiinhand[1][i]], mainp_rleft, mainp_rtop + i * spacetop, null);
					}
					
				}
				
					// Gang overlays: value 1 draws the face tile over the middle slot i*3+1,
					// raised by 30 percent of a side tile; any other non-zero value covers slots
					// i*3..i*3+2 with index-34 images and raises the middle one. Example: i = 1
					// uses slots 3, 4 and 5.
					int[] ganglist = new int[4];
					MainUI.uiinstance.GetGangPai(1, ganglist);
					int nHengSpace = hengph * 3/10;
				
					for(i=0;i<4 ;i++){
						x= ganglist[i];
						if( x != 0){
							int iPaiidx = i*3+1;
							if(x == 1){
								if(validateArray(paiinhand[1][iPaiidx])){
									canvas.drawBitmap(bmpYous[paiinhand[1][iPaiidx]], mainp_rleft, mainp_rtop + iPaiidx * spacetop - nHengSpace, null);
								}
								
							}else{
								canvas.drawBitmap(bmpYous[34], mainp_rleft, mainp_rtop + (iPaiidx-1) * spacetop, null);
								canvas.drawBitmap(bmpYous[34], mainp_rleft, mainp_rtop + (iPaiidx+1) * spacetop, null);

								canvas.drawBitmap(bmpYous[34], mainp_rleft, mainp_rtop + (iPaiidx) * spacetop - nHengSpace, null);
								
							}
						}
					}
				
				for (i = start[1]; i < 13; i++)
				{
					canvas.drawBitmap(bitright, rightX,  mainp_rtop + i * spacetop  + idx, null);
				}

			} else {
				x =mainp_rleft + hengpw +x;

				for (i = 0; i < 13; i++)
				{
					canvas.drawBitmap(bitright, x, mainp_rtop + i * spacetop  + idx, null);
				}
			}
			// Crop of the index-34 seat-2 image used for each hidden slot of that seat.
			Bitmap bitup = Bitmap.createBitmap(bmpDaos[34], 0, 0,outw, outh);
			

			
			
			if (MainUI.uiinstance.GetwjState(2) == 1)
			{
				canvas.drawBitmap(bitup, mainp_uleft+outw*13 + 8, mainp_utop, null);
			}

			if (start[2] > 0) {
				for (i = 12; i >=start[2]; i--)
				{
					canvas.drawBitmap(bitup, mainp_uleft+ (12 - i) * outw,  mainp_utop, null);
				}
				
				for (i = start[2]-1; i >= 0; i--)
				{
					// Negative ids are skipped before being collected or drawn.
					if (paiinhand[2][i] >= 0)
					{
						paiout.add(paiinhand[2][i]+1);
						
						if(validateArray(paiinhand[2][i])){
							canvas.drawBitmap(bmpDaos[paiinhand[2][i]], mainp_uleft+ (12 - i) * outw,  mainp_utop, null);
						}
					}
					
				}
				
				int[] ganglist = new int[4];
				MainUI.uiinstance.GetGangPai(2, ganglist);
				
				// Seat 2's gang middle tile is raised by a sixth of a wall stack's height.
				int top = pqph/6;
				for(i=0;i<4 ;i++){
					x= ganglist[i];
					if( x != 0){
						int iPaiidx = i*3+1;
						if(x == 1){
							if(validateArray(paiinhand[2][iPaiidx])){
								canvas.drawBitmap(bmpDaos[paiinhand[2][iPaiidx]], mainp_uleft+ (12 - iPaiidx) * outw, mainp_utop - top, null);
							}
							
						}else{												//暗杠
							canvas.drawBitmap(bmpPingLittles[34], mainp_uleft+(12-(iPaiidx-1))*outw,mainp_utop, null);
							canvas.drawBitmap(bmpPingLittles[34], mainp_uleft+(12-(iPaiidx+1))*outw,mainp_utop, null);
							canvas.drawBitmap(bmpPingLittles[34], mainp_uleft+(12-(iPaiidx))*outw,mainp_utop - top, null);
							
							
						}
					}
				}
			}else{
				for (i = 12; i >= 0; i--){
					canvas.drawBitmap(bitup, mainp_uleft+ (12 - i) * outw,  mainp_utop, null);
				}
			}
			
			if (start[3] > 0) {
				int leftX = mainp_lleft + hengpw - a1;
				
				for (i = 0; i < start[3]; i++)
				{
					paiout.add(paiinhand[3][i]+1);
					
					if(validateArray(paiinhand[3][i])){
						canvas.drawBitmap(bmpZuos[paiinhand[3][i]], mainp_lleft, mainp_ltop + i * spacetop, null);
					}
					
				}
				
				int[] ganglist = new int[4];
				MainUI.uiinstance.GetGangPai(3, ganglist);
				int nHengSpace = hengph *3/10;
			
				for(i=0;i<4 ;i++){
					x= ganglist[i];
					if( x != 0){
						int iPaiidx = i*3+1;
						if(x == 1){
							if(validateArray(paiinhand[3][iPaiidx])){
								canvas.drawBitmap(bmpZuos[paiinhand[3][iPaiidx]], mainp_lleft, mainp_ltop + iPaiidx * spacetop - nHengSpace, null);
							}
							
						}else{
							canvas.drawBitmap(bmpZuos[34], mainp_lleft,mainp_ltop + (iPaiidx-1) * spacetop, null);
							
							canvas.drawBitmap(bmpZuos[34], mainp_lleft, mainp_ltop + (iPaiidx+1) * spacetop, null);

							canvas.drawBitmap(bmpZuos[34], mainp_lleft, mainp_ltop + (iPaiidx) * spacetop - nHengSpace, null);
							
						}
					}
						
				}
				

				for (i = start[3]; i < 13; i++) {
					canvas.drawBitmap(bitleft, leftX , mainp_ltop + i * spacetop  + idx, null);
				}

			} else {
				x =mainp_lleft;
				// The + - is plain subtraction: hengpw - a1 past mainp_lleft.
				x =  x + hengpw+ - a1;

				for (i = 0; i < 13; i++)
				{
					canvas.drawBitmap(bitleft, x, mainp_ltop + i * spacetop  + idx, null);
				}
			}

			// Seat 3's hidden new tile goes 8 px below its 13 rows.
			if (MainUI.uiinstance.GetwjState(3) == 1)
			{
				canvas.drawBitmap(bitleft, mainp_lleft + hengpw - a1, mainp_ltop + spacetop * 13+ 8 + idx, null);
			}
			
		}
	
	}
	
	/**
	 * Draws seat 0's hand. In a chi or gang choice it raises the candidate the finger or the
	 * earlier selection matches, records it in MainUI, and marks every candidate or ting slot.
	 * mousePai is a slot, 14, a button code or -1.
	 */
	void  DrawPaiUp(Canvas canvas ,int mousePai){
		int i,x;
		int len;
		
		int[] paiinhand = new int[13];
		MainUI.uiinstance.GetPaiStart(0);
		
	
		MainUI.uiinstance.GetPaiInHand(0, paiinhand);
		
		List list = new ArrayList();
		List listArror = new ArrayList();
		
		boolean bSelect =  MainUI.uiinstance.GetbSelect();
		if(bSelect){
			if(m_bPaintGang){
				int[] ganglist = new int[32];
				
				len = MainUI.uiinstance.GetCanGang(ganglist);
				for(i = 0;i< len; i++){
					x = -1;
					// A candidate equal to the new tile is addressed as slot 14; any other is
					// looked up with FindPaiPos.
					if(MainUI.uiinstance.GetwjNewPai(0) == ganglist[i]){			//新摸的牌
						x = 14;			
					}else{
						x = MainUI.uiinstance.FindPaiPos(0, ganglist[i]);			// 在查找需要杠的牌的位置
					}
					// Only the first matching candidate is raised. A touch on another tile (below
					// 100) clears the stored choice, while a button touch keeps it.
					if(mousePai == x || MainUI.uiinstance.GetSelectGang() == x){
						list.add(x);
						MainUI.uiinstance.SetSelectGang(ganglist[i]);
						break;
					}else{		
						if(mousePai <100){
							MainUI.uiinstance.SetSelectGang(-1);
						}
					}
				}
				for(i =0;i<len;i++){
					if(MainUI.uiinstance.GetwjNewPai(0) == ganglist[i]){
						listArror.add(14);
					}else{
						listArror.add(MainUI.uiinstance.FindPaiPos(0, ganglist[i]));
					}
				}
				
			}else{
				// GetCanEat returns slot pairs flat, so len 4 means the pairs (0,1) and (2,3).
				int[] eatlist = new int[32];
				len = MainUI.uiinstance.GetCanEat(eatlist);
				
				for(i = 0;i<len/2;i++){
						if(mousePai == eatlist[i*2] || mousePai ==  eatlist[i*2+1]){
							list.add(eatlist[i*2]);
							list.add(eatlist[i*2+1]);
							// The stored chi choice is the tile id in the pair's first slot.
							if(validateArray(paiinhand[eatlist[i*2]])){
								MainUI.uiinstance.SetSelectEat(paiinhand[eatlist[i*2]]);
							}
							break;
						}else{				
							int selectEat = MainUI.uiinstance.GetSelectEat();
							if(-1 != selectEat){
								x = MainUI.uiinstance.FindPaiPos(0, selectEat);
								if(x == eatlist[i*2] || x == eatlist[i*2+1] ){
									list.add(eatlist[i*2]);
									list.add(eatlist[i*2+1]);
									if(validateArray(paiinhand[eatlist[i*2]])){
										MainUI.uiinstance.SetSelectEat(paiinhand[eatlist[i*2]]);
									}
									break;
								}else{
									if(mousePai < 100){
										MainUI.uiinstance.SetSelectEat(-1);
									}
								}
							}
								
						}
				}
				
				// Markers appear only when there are at least two pairs to choose from.
				if(len > 2){
					for(i = 0; i<len;i++){
						listArror.add(eatlist[i]);
					}
				}
			}
		}

		if(MainUI.uiinstance.GetbOver()){
			
			for(i=0;i<13;i++){
				if(validateArray(paiinhand[i])){
					canvas.drawBitmap(bmpPings[paiinhand[i]], mainp_dleft+mainpw*i, mainp_dtop, null);
				}
			}

			i = MainUI.uiinstance.GetwjState(0);
			if ( i== 1){
				x = MainUI.uiinstance.GetwjNewPai(0);
				
				canvas.drawBitmap(bmpPings[x], mainp_dleft+mainpw*13 + 8 , mainp_dtop, null);
				
			}
		}
		
		else{		//没有结束的时候
			// Slots before start2 are exposed and drawn flat. Live slots are raised by nYSpace2
			// when chosen, and by cha_top when under the finger.
			int start2 = MainUI.uiinstance.GetPaiStart(0);
			for(i=0;i<start2;i++){
				
				paiout.add(paiinhand[i]+1);
				
				if(validateArray(paiinhand[i])){
					canvas.drawBitmap(bmpPings[paiinhand[i]], mainp_dleft+mainpw*i, mainp_dtop, null);
				}
				
			}
		
			int nYSpace2 = mainph/6;
			for(i=start2;i<13;i++){
				
				int p = 0;
				int top = 0;  				//上下选中牌
				if(list.indexOf(i) != -1){
					top = -nYSpace2;
				}
				
				if(toplist.size() > 0){
					if(i == toplist.get(0)){	
						if(validateArray(paiinhand[i])){
							canvas.drawBitmap(bmpLis[paiinhand[i]], mainp_dleft + mainpw*i, mainp_dtop - cha_top + top, null);
						}
					}else{
						if(validateArray(paiinhand[i])){
							canvas.drawBitmap(bmpLis[paiinhand[i]], mainp_dleft + mainpw*i, mainp_dtop + top, null);
						}
					}
				}else{
					if(validateArray(paiinhand[i])){
						canvas.drawBitmap(bmpLis[paiinhand[i]], mainp_dleft + mainpw*i, mainp_dtop + top, null);
					}	
				}
				
				if (listArror.indexOf(i) != -1)
				{
					p = (mainpw - m_arrowWidth) / 2;
					canvas.drawBitmap(bmpArror, mainp_dleft + mainpw*i + p, mainp_dtop + top -m_arrowWidth*2/3, null);
				}
				
				// m_iTingSelect holds slot numbers, so it is compared to i here and to 14 for the
				// new tile.
				if (IsTingSelectAndInTingList(i))
				{
					p = (mainpw - m_arrowWidth) / 2;
					canvas.drawBitmap(bmpArror, mainp_dleft + mainpw * i + p, mainp_dtop + top- m_arrowWidth*2/3, null);
				}
			}
			
			
			
			i = MainUI.uiinstance.GetwjState(0);
			if ( i == 1)
			{
				// Slot 14 is the new tile, drawn 8 px past slot 12.
				Integer N_Right = 14;
				x = MainUI.uiinstance.GetwjNewPai(0);
				
				if(toplist.size() > 0){
					if( N_Right == toplist.get(0).intValue()){
						canvas.drawBitmap(bmpLis[x], mainp_dleft + mainpw*13 + 8, mainp_dtop  - cha_top, null);
					}else{
						canvas.drawBitmap(bmpLis[x], mainp_dleft + mainpw*13 + 8, mainp_dtop, null);
					}
				}else{
					canvas.drawBitmap(bmpLis[x], mainp_dleft + mainpw*13 + 8, mainp_dtop, null);
				}
				
				
				if (listArror.indexOf(N_Right) != -1)
				{
					
					// This marker is offset two fifths of a tile width instead of being centred.
					int arrow = mainpw*2/5; 				// 箭头图片的中心 不是放在中间 
					canvas.drawBitmap(bmpArror, mainp_dleft +mainpw*13 +8 +arrow, mainp_dtop - m_arrowWidth*2/3, null);
				}
				
				if (IsTingSelectAndInTingList(14))
				{
					int p = (mainpw - m_arrowWidth) / 2;
					canvas.drawBitmap(bmpArror, mainp_dleft + mainpw * 13 +8 + p, mainp_dtop - m_arrowWidth*2/3, null);
				}
			}
		
		}

		// Seat 0's gang overlay: value 1 shows the face from slot i*3 over the middle slot, raised
		// by a fifth of a tile; any other non-zero value shows the index-34 image there.
		int[] ganglist = new int[4];
		MainUI.uiinstance.GetGangPai(0, ganglist);

		int top = mainph/5;
		
		for(i=0;i<4 ;i++){
			x= ganglist[i];
			if( x != 0){
				
				if(x == 1){
				
					int iPaiidx = i*3;
					if(validateArray(paiinhand[iPaiidx])){
						canvas.drawBitmap(bmpPings[paiinhand[iPaiidx]], mainp_dleft + (iPaiidx+1) * mainpw , mainp_dtop - top, null);
					}
					
				}else{
					canvas.drawBitmap(bmpPings[34], mainp_dleft+(i*3+1)*mainpw, mainp_dtop  - top, null);
				}
				
			}
		}


	}
	
	/**
	 * Turns a 0-based tile id into its label: 1..9 万, 10..18 条, 19..27 筒, then winds and dragons
	 * up to 34. Example: id 12 becomes 13, which is "4条". Ids below 0 or above 33 give "".
	 */
	String getPaiType(int pai) {
		pai++;
		if (pai <= -1 || pai > 34)
		{
			return "";
		}

		if ((pai >= 1) && (pai <= 9))
		{
			return String.valueOf(pai) + "万";
		}

		if ((pai >= 10) && (pai <= 18))
		{
			return String.valueOf(pai - 9)  + "条";
		}

		if ((pai >= 19) && (pai <= 27))
		{
			return String.valueOf(pai - 18)  + "筒";
		}

		switch (pai)
		{
		case 28:
			return "东风";
		case 29:
			return "南风";
		case 30:
			return "西风";
		case 31:
			return "北风";
		case 32:
			return "中";
		case 33:
			return "发";
		case 34:
			return "白";
		}
		return "";
	}

	/**
	 * Draws the four walls from nPaiqiang as stacks of two: the odd slot sits lower and the even
	 * slot is drawn lifted on top of it. Bottom uses slots 0..27 right to left, top 68..95 left to
	 * right, left 129 down to 102, and right 34..61. Other slots are not drawn.
	 */
	void DrawPaiQiang(Canvas canvas) {

		int i, n;
		MainUI.uiinstance.GetPaiQiangData(nPaiqiang);
		// The wall stack image is cropped and rescaled on every frame.
		Bitmap bmp34 = Bitmap.createBitmap(bmpPings[34], 0, 0,mainpw, mainph);
		
		bmp34 = Bitmap.createScaledBitmap(bmp34, pqpw,pqph, true);
		int tmpL = p_dleft + (pqpw * 13);
		int tmpT = p_dtop;

		i = 0;
		n = 0;

		while (i < PAIQINGCOUNT) 	{		//下边的牌墙

			if (nPaiqiang[i  + 0 + 1] != -1) {
				
				canvas.drawBitmap(bmp34, tmpL - pqpw * (n), tmpT, null);
				
			}

			if (nPaiqiang[i + 0] != -1) {

				canvas.drawBitmap(bmp34, tmpL - pqpw * (n), tmpT - pqph / 5, null);
			}
			i += 2;
			n++;
		}

		int left = p_dleft;
		int top = p_utop;
		
		i = 0;
		n = 0;
		while (i < PAIQINGCOUNT) 	{			//上边的牌墙
			if(nPaiqiang[i  + 68 + 1] != -1){
				canvas.drawBitmap(bmp34, left + pqpw*(n), top, null);
			}
			if(nPaiqiang[i  + 68 ] != -1){
				canvas.drawBitmap(bmp34, left + pqpw*(n), top - pqph / 5, null);
			}
			i += 2;
			n++;
		}
		
		Bitmap rightBmp = Bitmap.createBitmap(bmpZuos[34], 0, 0,hengoutw, hengouth);
		rightBmp = Bitmap.createScaledBitmap(rightBmp, hengpw, hengph, true);
		
		int  nHengSpace = hengph*78/100;
		p_ltop = m_top + ((m_bottom - m_top ) - (nHengSpace*17) - mainph) / 2+ rightBmp.getHeight();
		// The first assignment is replaced at once. These values overwrite SetCanPaint's and are
		// then read by DrawPaiOutBig, which runs later in the same frame.
		p_rtop = p_ltop = m_top + ((m_bottom - m_top ) - (nHengSpace*17) - mainph) / 2;
		
		left = p_lleft;
		top = p_ltop;
		
		
		// The upper tile of a side stack is lifted by a third of a side tile's height.
		int nPaiSpace = PanelView.hengph/3;
		i = 0;
		n = PAIQINGCOUNT-1;
		int ls =0;
		while (i < PAIQINGCOUNT) 	{		//左边的牌墙
			if(nPaiqiang[n+102] != -1){
				canvas.drawBitmap(rightBmp, left + rightBmp.getWidth(), top + nHengSpace * ls, null);
			}
			if(nPaiqiang[n+102-1] != -1){
				canvas.drawBitmap(rightBmp, left + rightBmp.getWidth(),top + nHengSpace * ls - nPaiSpace, null);
			}
			n -= 2;
			ls++;
			i+=2;
		}

		left = p_rleft;
		
		i = 0;
		ls =0;
		while (i < PAIQINGCOUNT) 	{		//右边的牌墙
			if(nPaiqiang[i+34+1] != -1){
				canvas.drawBitmap(rightBmp,left + rightBmp.getWidth()/2, top + nHengSpace * ls,null);
			}
			if(nPaiqiang[i+34] != -1){
				canvas.drawBitmap(rightBmp, left+ rightBmp.getWidth()/2,top + nHengSpace * ls - nPaiSpace, null);
			}
			ls++;
			i+=2;
		}
		
		
	}

	/**
	 * Resets the target to -1, then tests the button row. Unless the player has declared ting, it
	 * then tests seat 0's hand when seat 0 is active. Finally it updates the raised tile and
	 * reports the target through SetnFirst.
	 */
	void CheckMousePos(int x, int y) {
		
		int i;
		m_nMousePai = -1;

		if(x > m_btnLeft){		//在按下的区域
			if(x < m_btnLeft + (m_btnWidth + m_btnSplit) * 6){
				if(y >  m_btnTop && y< m_btnTop + m_btnWidth){
					// Slot = offset / pitch, so gap pixels count for the button on the left.
					// Example: left 100, pitch 65, x 250 gives slot 2, Gang.
					i = (x - m_btnLeft)/(m_btnWidth + m_btnSplit);
					switch (i)
						{
						case 0:
							// Slot 0 opens the help dialog at 55 by 70 percent of the screen and
							// leaves the target at -1.
							DisplayMetrics dm = MainUI.uiinstance.getResources().getDisplayMetrics();  
							int screenWidth = dm.widthPixels;  
							int screenHeight = dm.heightPixels;  
	
							WindowManager.LayoutParams lParams = helpAlertDialog.getWindow().getAttributes();
							lParams.width = (int) (screenWidth * 0.55);
							lParams.height = (int) (screenHeight * 0.7);
							helpAlertDialog.getWindow().setAttributes(lParams);
	
							if (!helpAlertDialog.isShowing())	{	
								helpAlertDialog.show();
							}
								
							break;
						case 1:
							// A disabled button leaves the target at -1, judged by the flags of
							// the last frame drawn.
							if (bPeng)	{
								m_nMousePai = TitlePeng;
							}
							break;

						case 2:
							if (bGang)	{
								m_nMousePai = TitleGang;
							}
							break;

						case 3:
							if (bHu) {
								m_nMousePai = TitleHu;
							}
							break;
						case 4:
							if (bTing) {
								m_nMousePai = TitleTing;	
							}
							break;
						case 5:
							if (bGuo) {
								m_nMousePai = TitleGuo;
							}
							break;
						}
				}
			}
		}
		// After a ting, only buttons respond; hand tiles are not hit-tested.
		if (MainUI.uiinstance.GetHasInTinged())			//听牌状态返回true
		{
			return;
		}
		
		if (MainUI.uiinstance.GetnActive() == 0)
		{
			if(x > mainp_dleft){
				if(x < mainp_dleft + mainpw*13){
					if(y > mainp_dtop && y< mainp_dtop+mainph){
						// Example: mainpw 124 and an offset of 400 give slot 3. Slots before
						// GetPaiStart(0) are exposed and are rejected as -1.
						i = (x - mainp_dleft)/mainpw;
						if(i < MainUI.uiinstance.GetPaiStart(0)){
							i = -1;
						}
						this.m_nMousePai = i;
					}
				}
			}
			
			// The new tile sits 8 px past the 13 hand slots and is reported as 14.
			if(x > mainp_dleft +mainpw*13+ 8){				//最右边牌的位置检测
				if(x < mainp_dleft + mainpw*14+ 8){
					if(y > mainp_dtop && y< mainp_dtop+mainph){
						this.m_nMousePai = 14;
					}
				}
			}
			
			
		}
		
		// When the finger moves to a different target, the raised tile is replaced and PlayChutop
		// is called; button targets are never raised.
		if(toplist.size() > 0){		//上边已经有抬起的牌了
			if(toplist.get(0) != m_nMousePai){
				toplist.clear();
			
				MainUI.uiinstance.Lemon.PlayChutop(80);
				if (m_nMousePai != -1 && m_nMousePai < 100)	{
					toplist.add(m_nMousePai);
				}
			}
			
			if(m_nMousePai == -1){
				toplist.clear();	
			}
				
			
		}else{
			toplist.clear();	
			
			if (m_nMousePai != -1 && m_nMousePai < 100)	{
				toplist.add(m_nMousePai);
			}
			
			// PlayChutop runs only on seat 0's turn.
			if(MainUI.uiinstance.GetnActive() == 0 && toplist.size() >0){
				MainUI.uiinstance.Lemon.PlayChutop(80);
			}
		}

		MainUI.uiinstance.SetnFirst(m_nMousePai);

	
	}
	
	/**
	 * Enters ting choice: fetches the candidate slots, tells MainUI, and sets tingpai so onDraw
	 * shows the badge.
	 */
	void OnTingButton() {
		m_bPaintTingSelect =true;
		
		m_iTingSelectLen = MainUI.uiinstance.ReadCanTingChu(m_iTingSelect);
		MainUI.uiinstance.ToInTingSelect();
		MainUI.uiinstance.tingpai = true;
		invalidate();
	}

	/**
	 * Linear search of the valid part of m_iTingSelect; always false outside ting choice.
	 */
	boolean IsTingSelectAndInTingList(int paiid) {
		int i;
		if (m_bPaintTingSelect == false)
		{
			return false;
		}

		for (i = 0; i < m_iTingSelectLen; i++)
		{
			if (m_iTingSelect[i] == paiid)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Sends the target to MainUI, lets PutDown(0, 0) play it, and reacts to the result code. Codes
	 * without a case leave everything as it was.
	 */
	void OnMouseUpAsButtonIndex(int b) {
		MainUI.uiinstance.SetMousePai(b);
		m_PutDownRes = MainUI.uiinstance.PutDown(0, 0);
		switch (m_PutDownRes )
		{
		// After a discard, its sound plays and the turn loop resumes after one step.
		case 1:		// 出牌
				bTing = false;
				invalidate();
				int iOut = MainUI.uiinstance.GetJustOutPai();		//确定上一个出什么牌
				if (iOut > -1 && iOut < 34)
				{
					MainUI.uiinstance.Lemon.Play(0, iOut+1);
				}
				StartTimerPutdown1(StepTime);
			break;
			
		case 2:
			MainUI.uiinstance.Lemon.Play(0, 37);
			bTing = MainUI.uiinstance.GetIsCanTing();
			invalidate();
		break;
		
		case 3:
			MainUI.uiinstance.Lemon.Play(0,35);
			bTing = MainUI.uiinstance.GetIsCanTing();
			invalidate();
		break;
		
		// The round is won: sound 38 plays, then a 500 ms pause on this thread before the result
		// dialog.
		case 4:
			MainUI.uiinstance.Lemon.Play(0, 38);
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			MainUI.uiinstance.ShowResultDialog();
		break;
		
		case 5:
			bTing = MainUI.uiinstance.GetIsCanTing();
			MainUI.uiinstance.Lemon.Play(0,36);
			invalidate();
		break;
		
		case 6:
			invalidate();
			StartTimerPutdown1(StepTime);
		break;
		
		// Codes 7 and 8 resume the loop and leave or enter gang selection mode.
		case 7:
			StartTimerGoon1(StepTime);
			m_bPaintGang = false;
			invalidate();
		break;
		
		case 8:
			StartTimerGoon1(StepTime);
			m_bPaintGang = true;
			invalidate();
		break;
		
		// A wrong ting choice leaves selection mode; the dialog tells the player to press Ting
		// again.
		case 9:
			m_bPaintTingSelect =false;
			new AlertDialog.Builder(MainUI.uiinstance).setTitle("友情提示").setMessage("听牌选择错误，如果还想继续听，请再点‘听’！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					MainUI.uiinstance.Lemon.Play(0, 77);
				}
			}).show();
			invalidate();
		break;
		// A ting discard was accepted: the display resets, the discard sound plays and the loop
		// continues.
		case 10:
			m_bPaintTingSelect =false;
			bTing = false;
			invalidate();
			int out = MainUI.uiinstance.GetJustOutPai();
			if (out > -1 && out < 34)
			{
				MainUI.uiinstance.Lemon.Play(0, out+1);
			}
			StartTimerGoon1(StepTime);
		break;
		}
	}
	
	/**
	 * Built during construction, so MainUI.uiinstance must already be set. The text lists how this
	 * variant differs: no wind or dragon tiles, a win needs one suit missing, and there is no chi.
	 */
	AlertDialog helpAlertDialog = new AlertDialog.Builder(MainUI.uiinstance).setTitle("")
	.setMessage("四川麻将源远流长，变化多样，这里只列举了与其他地方麻将的主要区别：\r\n" +
			"1、无风牌 \n" +
			"2、无箭牌  \n" +
			"3、胡牌必须缺门(就是万筒条要少一门) \n" +
			"4、不能吃，只能碰和杠 \n" +
			"本游戏非网络对战，所以暂不支持血战到底。 欢迎进入游戏，开启快乐的休闲时光").setCancelable(true).create();

	/**
	 * mkdir creates only the last folder, so the storage root must exist. An existing file with
	 * the same name is overwritten. PNG ignores the quality argument. A failed flush is thrown.
	 */
	public void saveMyBitmap(String bitName, Bitmap mBitmap) throws IOException {
		File f = new File(ALBUM_PATH);
		if (!f.exists()) {
			f.mkdir();
		}
		// Written as bitName.png inside ALBUM_PATH.
		f = new File(ALBUM_PATH + bitName + ".png");
		FileOutputStream fOut = new FileOutputStream(f);
		BufferedOutputStream bos = new BufferedOutputStream(fOut);  
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		try {
			bos.flush();
			
		} catch (IOException e) {
			e.printStackTrace();
			fOut.close();
			throw e;
		}
		try {
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the whole asset in a single read, into a buffer sized from available(), and passes the
	 * bytes and the count read to MainUI.GetPaiBytes. The same array is decoded afterwards.
	 * Returns null when the asset cannot be read.
	 */
	Bitmap CreateFrom(String picName){
		AssetManager am =MainUI.uiinstance.getAssets();
		try {
			InputStream is = am.open(picName);
			int length = is.available();
			byte[] buffer = new byte[length];
			int size = is.read(buffer, 0, length);
			is.close();
			MainUI.uiinstance.GetPaiBytes(buffer, size);
			return BitmapFactory.decodeStream(new ByteArrayInputStream(buffer));
		} catch (IOException ex){
			ex.printStackTrace();
		}
		return null;

	}
	
	/**
	 * Accepts ids 0 through 27 inclusive; -1, 34 and any other id are rejected, so callers skip
	 * drawing them.
	 */
	public static boolean validateArray(int Pid) { 
		return Pid >=  0 && Pid <= 27;

	}

	
}
