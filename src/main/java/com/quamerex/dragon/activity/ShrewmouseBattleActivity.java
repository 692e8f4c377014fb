/*
 * Runs the mouse-hitting mini-game on a GameSurface and shows the result dialog when a round ends.
 * onCreate reads the crusade ID and gate index, builds the Handler, then pushes a
 * ShrewmouseGamePage that is given that Handler. The page reports through a shrewGameResult
 * message whose Bundle holds the total and hit counts, and the Handler opens ShrewResultDlg with
 * them.
 */
package com.quamerex.dragon.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import cn.quamerex.ui.canvas.GameSurface;

import com.quamerex.dragon.dialog.ShrewResultDlg;
import com.quamerex.dragon.game.ui.ShrewmouseGamePage;

public class ShrewmouseBattleActivity extends DragonBaseActivity {

	private long crusageId ;
	public static final String crusageIdStr = "crusageIdStr" ;
	public static final String gameGateIndex = "gameGateIndex" ;
	public static final String totalMouse = "totalMouse";
	public static final String hitMouse = "hitMouse" ;
	private Handler gameHandler ;
	private int game_gate = 0 ;
	public static final int shrewGameResult = 1 ;
	GameSurface surface ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		crusageId = getIntent().getLongExtra(crusageIdStr, 0);
		game_gate = getIntent().getShortExtra(gameGateIndex, (short)0);	
		// Turns a 1-based gate into a 0-based index: 3 becomes 2, while 0 and 1 both end up as 0.
		if(game_gate!=0){
			game_gate --;
		}
		initHandler();
		surface = new GameSurface(this) ;
		ShrewmouseGamePage gamePage = new ShrewmouseGamePage(gameHandler,game_gate);
		surface.getPageManager().push(gamePage);
		setContentView(surface);
		
	}
	
	   @Override
	   public boolean onKeyUp(int keyCode, KeyEvent event) {
		   // The surface sees the key first; a back key it does not handle is still consumed, so
		   // back cannot leave the game.
		   boolean flag = false;
		   if(surface!=null)
			   flag = surface.onKeyUp(keyCode, event);
		   if(flag)
			   return true;
		   else if (keyCode == KeyEvent.KEYCODE_BACK) {
			   return true;
		   }else{
			   return super.onKeyUp(keyCode, event);
		   }
	   }
	
	private void initHandler(){
		// Created before the page because the page's constructor takes it; it is bound to the
		// thread running onCreate.
		gameHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case shrewGameResult:
					Bundle b = msg.getData();
					int totalMouses = b.getInt(totalMouse);
					int hitMouses = b.getInt(hitMouse);
					ShrewResultDlg dlg = new ShrewResultDlg(ShrewmouseBattleActivity.this, totalMouses, hitMouses, crusageId);
					dlg.show();
					break;
				default:
					break;
				}
				
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the surface's thread once the activity is destroyed.
		surface.stopThread();
	}
}
