/*
 * Plays a two-sided scripted conversation in a dialog, typing each line out character by character
 * and alternating between the player's bubble and the enemy's. Callers set the lines with
 * setTalks, optionally the first speaker and the player's name prefix, then call play; the state
 * field then moves from PLAY to WAIT to the other speaker's PLAY until the lines run out, and END
 * calls the listener's talkEnd. Time is driven by PublicTimer callbacks to timerTaskRun,
 * registered in onCreate and removed in onStop, while touches skip ahead through the same playNext
 * transitions.
 */
package com.quamerex.dragon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quamerex.ui.util.PublicTimer;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.util.DragonLog;

public class NPCTalkDialog extends Dialog implements View.OnClickListener, PublicTimer.TimerListener{

	/**
	 * PLAY states reveal text, WAIT states hold a finished line and END reports completion; the
	 * field starts at STATE_NONE, where neither the timer nor touches change anything.
	 */
	private final static byte STATE_NONE = 0;
	private final static byte STATE_SELF_PLAY = 1;
	private final static byte STATE_SELF_WAIT = 2;
	private final static byte STATE_ENEMY_PLAY = 3;
	private final static byte STATE_ENEMY_WAIT = 4;
	private final static byte STATE_END = 5;
	
	private int state;
	
	private Context mContext;
	
	public static String[] firstTalks = {"伊利德雷！曾守护着奥斯奎拉大陆的时间巨龙！惨死在你手下无数的怨灵在无助、哀怨的尖叫！你听到了吗！", 
		"你真的那么渴望死亡吗？我很乐意成全，你现在的废话只是在拖延必然的命运！",
		"伊利德雷，相信我，我感受到了你的痛苦！", 
		"你在我眼中已是一条死鱼了，一切即将终结！为你无力的挣扎感到默哀吧！",
		"遮住罪恶的眼，回想蔚蓝的天！我将净化你的灵魂！",
		"别再痴心妄想了！魔神族必将统治全宇宙！",
		"好吧，虽然击败你很难，但我不会屈服！"};

	/**
	 * Milliseconds a finished line stays on screen before the next one starts, measured from
	 * lastTime.
	 */
	private final static int WAIT_DELAY = 3000;
	/**
	 * Milliseconds after a PLAY state begins before the first character appears; lastTime is reset
	 * only in setState, so after that each timer callback adds one character.
	 */
	private final static int DELAY = 150;
	private String[] talks;
	/**
	 * Index of the next line to play; each PLAY state consumes one, so lines alternate speaker by
	 * position: with the player first, even indices are the player's and odd ones the enemy's.
	 */
	private int talksIndex;
	
	private long lastTime;
	/**
	 * Characters of the current line shown so far; reset to 0 on every state change.
	 */
	private int tick;
	
	private String curTextMine;
	private String curTextEnemy;
	
	private RelativeLayout selfLayout;
	private RelativeLayout enemyLayout;
	private TextView textMine, textEnemy;
	private ImageView iconMine, iconEnemy;
	
	private NPCTalkDialogListener listener;
	private boolean isSelfFirstTalk = true;
	
	public NPCTalkDialog(Context context) {
		super(context, R.style.translucentActivity);
		this.mContext = context;
	}
	
	public void setNPCTalkListener(NPCTalkDialogListener listener){
		this.listener = listener;
	}

	public void onClick(View v) {
		v.getId();
	}
	
	public void setTalks(String []talks){
		this.talks = talks;
	}
	
	public void setMineContent(String content){
		this.curTextMine = content;
	}
	
	public void setEnemyContent(String content){
		this.curTextEnemy = content;
	}
	
	/**
	 * PLAY states copy the next line into the matching speaker's text and advance talksIndex, END
	 * notifies the listener, and every state restarts the clock and the character count.
	 */
	private void setState(int state){
		this.state = state;
		switch(state){
		case STATE_SELF_PLAY:
			// talks must be set and hold an entry at talksIndex; playNext checks the bound before
			// entering a PLAY state, but play starts at index 0 without a check, so the array
			// needs at least one line.
			setMineContent(talks[talksIndex]);
			talksIndex++;
			break;
		case STATE_ENEMY_PLAY:
			setEnemyContent(talks[talksIndex]);
			talksIndex++;
			break;
		case STATE_END:
			if(listener != null)
				listener.talkEnd();
			break;
		default:
			break;
		}
		
		lastTime = System.currentTimeMillis();
		tick = 0;
	}
	
	public void setEnemyDialogShow(boolean isShow){
		// INVISIBLE keeps the bubble's space in the layout, unlike GONE.
		enemyLayout.setVisibility(isShow?View.VISIBLE:View.INVISIBLE);
	}
	
	public void setSelfDialogShow(boolean isShow){
		selfLayout.setVisibility(isShow?View.VISIBLE:View.INVISIBLE);
	}
	
	public void play(){
		talksIndex = 0;
		if(isSelfFirstTalk){
			setState(STATE_SELF_PLAY);
		}else{
			setState(STATE_ENEMY_PLAY);
		}
	}
	
	public boolean isSelfFirstTalk() {
		return isSelfFirstTalk;
	}

	public void setSelfFirstTalk(boolean isSelfFirstTalk) {
		this.isSelfFirstTalk = isSelfFirstTalk;
	}

	/**
	 * Trace for three lines, player first: SELF_PLAY(0), SELF_WAIT, ENEMY_PLAY(1), ENEMY_WAIT,
	 * SELF_PLAY(2), SELF_WAIT, then talksIndex 3 equals the length and END follows. In END or NONE
	 * nothing changes.
	 */
	private void playNext(){
		if((state == STATE_SELF_WAIT || state == STATE_ENEMY_WAIT)){
			if(talksIndex < talks.length){
				if(state == STATE_SELF_WAIT)
					setState(STATE_ENEMY_PLAY);
				else if(state == STATE_ENEMY_WAIT)
					setState(STATE_SELF_PLAY);
			}else
				setState(STATE_END);
		}else if(state == STATE_SELF_PLAY){
			setState(STATE_SELF_WAIT);
		}else if(state == STATE_ENEMY_PLAY){
			setState(STATE_ENEMY_WAIT);
		}
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		// A press during a PLAY state shows the whole line at once and moves to WAIT; a press
		// during WAIT skips the remaining delay and starts the next line.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if(state == STATE_SELF_PLAY){
				String talkStr = myName + curTextMine;
				textMine.setText(talkStr);
			}else if(state == STATE_ENEMY_PLAY){
				String talkStr = "伊利德雷：" + curTextEnemy;
				textEnemy.setText(talkStr);			
			}
			playNext();
		}
		
		return super.onTouchEvent(event);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		// The timer is registered only once the views exist, since timerTaskRun writes to textMine
		// and textEnemy.
		PublicTimer.getInstance().setListener(this);
	}
	
	private void init(){
		setContentView(R.layout.npc_talk_dialog_layout);
		textMine = ((TextView)findViewById(R.id.npc_talk_mine));
		RelativeLayout layout = ((RelativeLayout)findViewById(R.id.npc_talk_layout_mine));
		iconMine = ((ImageView)findViewById(R.id.role_head_mine));
		selfLayout = ((RelativeLayout)findViewById(R.id.talk_mine));
		enemyLayout = ((RelativeLayout)findViewById(R.id.talk_enemy));
		
		layout.setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/dialog_bg_410.swf", hashCode()).getBitmapDrawable());
		iconMine.setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/boss/dragon_1_touxiang.swf", hashCode()).getBitmapDrawable());
		textMine.setTypeface(App.tf);
		
		textEnemy = ((TextView)findViewById(R.id.npc_talk_enemy));
		RelativeLayout layout2 = ((RelativeLayout)findViewById(R.id.npc_talk_layout_enemy));
		iconEnemy = ((ImageView)findViewById(R.id.role_head_enemy));
		layout2.setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/dialog_bg_410.swf", hashCode()).getBitmapDrawable());
		iconEnemy.setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/boss/dragon_touxiang.swf", hashCode()).getBitmapDrawable());
		textEnemy.setTypeface(App.tf);
		
		ImageView next = ((ImageView)findViewById(R.id.dialog_next_step));
		next.setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/guideImg/before_game_guide_next.swf", hashCode()).getBitmapDrawable());
		// This button calls talkEnd directly without changing state, so the remaining lines are
		// not played through playNext.
		next.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(listener != null)
					listener.talkEnd();
			}
		});
		
		DragonLog.d(getClass().getSimpleName(), "dialog init");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Removing the listener stops timerTaskRun callbacks once the dialog stops.
		PublicTimer.getInstance().removeListener(this);
	}

	public void timerTaskRun() {
		if(state == STATE_ENEMY_PLAY || state == STATE_SELF_PLAY){
			if(System.currentTimeMillis() - lastTime > DELAY){
				if(state == STATE_SELF_PLAY){
					// Example: a 4-character line shows the prefix plus 0, 1, 2, 3 and 4
					// characters over five callbacks, leaving tick at 5; the next callback fails
					// this test and calls playNext to enter SELF_WAIT. The bound keeps the
					// substring end within the prefixed string.
					if(tick <= curTextMine.length()){
						String talkStr = myName + curTextMine;
						String talkStrSub = talkStr.substring(0, myName.length() + tick);
						textMine.setText(talkStrSub);
						tick++;
					}else{
						playNext();
					}
				}else if(state == STATE_ENEMY_PLAY){
					if(tick <= curTextEnemy.length()){
						String talkStr = "伊利德雷：" + curTextEnemy;
						String talkStrSub = talkStr.substring(0, "伊利德雷：".length() + tick);
						textEnemy.setText(talkStrSub);
						tick++;
					}else{
						playNext();
					}
				}
			}
		}
		
		// Checked after the PLAY block, so a line that has just finished is now in WAIT and waits
		// WAIT_DELAY ms from that moment before the next line.
		if((state == STATE_ENEMY_WAIT || state == STATE_SELF_WAIT) &&
				System.currentTimeMillis() - lastTime > WAIT_DELAY){
			playNext();
		}
	}
	/**
	 * Prefix placed before the player's lines in both the typed and the touched path; its length
	 * is where substring starts counting tick.
	 */
	String myName = "克里斯蒂安：";
	private final String BOSS_NAME = "伊利德雷：";

	public String getMyName() {
		return myName;
	}

	public void setMyName(String myName) {
		this.myName = myName;
	}

	/**
	 * Receives talkEnd when the lines run out and when the next button is pressed.
	 */
	public interface NPCTalkDialogListener{
		public void talkEnd();
	}
}
