/*
 * Hosts the battle screen. It pushes a GamePage onto the surface's page manager and registers it
 * for gestures on an overlay, which must be a MyGesture because it is cast to one and given the
 * surface. It also builds a SoundPool that plays a clip once loaded. Teardown stops the surface
 * thread and releases the surface and the pool. Key-up events go to the surface first, and the
 * back key is swallowed.
 */
package com.quamerex.dragon.activity;

import android.gesture.GestureOverlayView;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.canvas.GameSurface;

import com.quamerex.dragon.game.main.GamePage;
import com.quamerex.dragon.game.main.MyGesture;

import java.util.HashMap;

/**
 * 游戏界面，用于监听键盘事件
 */
public class GameActivity extends DragonBaseActivity{
	private GestureOverlayView gestureOverlayView;
	public GameSurface gameSurface;
	/**
     * 被系统调用
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.battle_layout);		
		gestureOverlayView = (GestureOverlayView) findViewById(R.id.gestureView);		
		gameSurface = (GameSurface) findViewById(R.id.gameSurface);
		GamePage gamePage=new GamePage(this);
		gameSurface.getPageManager().push(gamePage);		
		gestureOverlayView.addOnGesturePerformedListener(gamePage);					
		((MyGesture)gestureOverlayView).setSurfaceView(gameSurface);		
		initSound();
	}
	
	private SoundPool soundPool;  
    private HashMap<Integer,Integer> soundPoolMap;  
    private void initSound(){
    	  //第一个参数是可以支持的声音数量，第二个是声音类型，第三個是声音品质  
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);  
        //初始化声音  
        soundPoolMap = new HashMap<Integer,Integer>();  
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                // Status 0 marks a successful load, so the sample plays once, at full volume, at
                // normal rate.
                if (status == 0) {
                    pool.play(sampleId, 1, 1, 1, 0, 1);
                }
            }
        });
        // load returns the sample id, which the map stores as both key and value.
        int attachId = soundPool.load(this, R.raw.skill_blood, 10);  
        soundPoolMap.put(attachId, attachId);  
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		return super.onTouchEvent(event);
	}

	/**
	 * Stops the thread and drops the reference without calling onDestroy on the surface, unlike
	 * onDestroy below.
	 */
	public void releaseGameSurface(){
		if (gameSurface != null) {
			gameSurface.stopThread();
			gameSurface= null;
		}		
	}
	
	@Override
	protected void onDestroy() {		
		// The thread is stopped before the surface frees its resources.
		if (gameSurface != null) {
			gameSurface.stopThread();
			gameSurface.onDestroy();//调用释放资源操作
			gameSurface = null;
		}
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
		
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (gameSurface != null && gameSurface.onKeyUp(keyCode, event)) {
			return true;
		}
		// Swallowing back keeps the key from reaching the base handling here.
		if(keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		return super.onKeyUp(keyCode, event);
	}
}
