/*
 * Hosts the tutorial battle on a GameSurface with a gesture overlay above it: an opening
 * FirstCGPage is pushed first, and initTeachPage later replaces every page with a TeachBattlePage
 * that receives performed gestures. Touches go to the opening page only while it is set, and key
 * releases go to the surface first.
 */
package com.quamerex.dragon.activity;

import android.gesture.GestureOverlayView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.canvas.GameSurface;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.game.main.MyGesture;
import com.quamerex.dragon.game.teach.FirstCGPage;
import com.quamerex.dragon.game.teach.TeachBattlePage;

public class TeachBattleActivity extends DragonBaseActivity {
	/** 游戏界面 */
	private GameSurface gameSurface;
	/** 手势覆盖图层 */
	private GestureOverlayView gestureOverlayView;

	/** 教学页面 */
	private TeachBattlePage teachBattlePage;

	private FirstCGPage firstCGPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.battle_layout);
		gestureOverlayView = (GestureOverlayView) findViewById(R.id.gestureView);
		gameSurface = (GameSurface) findViewById(R.id.gameSurface);
		// 设置SurfaceView
		((MyGesture) gestureOverlayView).setSurfaceView(gameSurface);

		firstCGPage = new FirstCGPage(this);
		gameSurface.getPageManager().push(firstCGPage);
		
	}

	/**
	 * Clearing firstCGPage stops onTouchEvent from routing touches to the opening page once the
	 * teaching page takes over.
	 */
	public void initTeachPage() {
		gameSurface.getPageManager().popAll();
		
		firstCGPage = null;
		
		teachBattlePage = new TeachBattlePage(this);
		gestureOverlayView.addOnGesturePerformedListener(teachBattlePage);
		gameSurface.getPageManager().push(teachBattlePage);
		
	}
	
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        stopThread();
    }

    /** 停止所有绘制线程 */
    public void stopThread() {
        // Nulling the surface makes repeated calls harmless and turns off key forwarding in
        // onKeyUp.
        if (gameSurface != null) {
            gameSurface.stopThread();
            gameSurface = null;
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	if (firstCGPage != null) {
    		return firstCGPage.onTouch(event);
    	}
    	return super.onTouchEvent(event);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	
    	if (gameSurface != null && 
    			gameSurface.onKeyUp(keyCode, event)) {
    		return true;
    	}
        switch (keyCode) {
        // Back exits through App.exit and then still falls through to the default handling.
        case KeyEvent.KEYCODE_BACK:
        	App.exit(this);
        }
    	return super.onKeyUp(keyCode, event);
    }

}
