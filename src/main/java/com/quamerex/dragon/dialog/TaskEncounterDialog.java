/*
 * Shows the encounter popup met while exploring for treasure, and turns the player's choice into a
 * fight, a letter, a friend request or a plain close. The caller builds it with the game surface,
 * must call setContent, and then shows it. onCreate reads the TaskPk's type and friend flag to
 * decide which buttons become visible. A friend request goes to the server, and its reply (command
 * 1032) comes back through handleCommand. On success the dialog replaces itself with a fresh copy
 * whose TaskPk is flagged as a friend. Starting a fight stops the game surface thread and submits
 * a FightHandler.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.quamerex.ui.canvas.GameSurface;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.bean.TaskPk;
import com.quamerex.dragon.bean.TreasureCache;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.AgreementUtil;
import com.quamerex.dragon.util.FightHandler;
import com.quamerex.dragon.util.TaskDataClass;
import com.quamerex.dragon.util.Utils;
import com.quamerex.dragon.view.TreasureExecuteSurfaceView;

/**太虚遗境   探宝遇敌
 * @说明  遇敌弹窗
 */
public class TaskEncounterDialog extends DragonBaseDialog implements
		View.OnClickListener {
	private Context mContext ;
	private LinearLayout task_encounter_dialog_layer;
    private TextView title;
    private TextView roleName;
    private TextView rolefightPower;//综合战斗力
    private ImageView roleIcon;
    private ImageView close_but;//关闭按钮
    private Button conversation_but;//洽谈按钮
    private Button challenge_role_but;//挑战按钮
    private Button add_friend_but;//加为好友按钮
	private Button challenge_boss_but;//挑战boss按钮
	private TaskPk taskPk;  
	private GameSurface mGameSurface;

	/**
	 * The surface is kept so that a challenge can stop its drawing thread before the fight is
	 * submitted.
	 */
	public TaskEncounterDialog(Context context,GameSurface gameSurface) {
		super(context,R.style.GlobalDialog);
		mContext = context ;
		this.mGameSurface = gameSurface;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init reads taskPk, so setContent must already have been called. Because the dialog is
		// not cancelable, only the close button or a successful action removes it.
		init();
		setCancelable(false);
	}
	
	/**
	 * Call this before the first show(). onCreate builds the views from this object, and it throws
	 * if the object is still null.
	 */
	public void setContent(TaskPk taskPk) {
		this.taskPk = taskPk;
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.task_encounter_conversation_but://洽谈
				showLetterDialog(mContext);
				MP3PlayerManager.playMusic(App.application, false, 2);
				dismiss();
				break;
			case R.id.task_encounter_challenge_but://挑战
				// A challenge needs at least one fight left. With a count of 0 the dialog stays
				// open and offers the Fight consume-goods dialog instead.
				if(RoleInf.getInstance().getCurFightCount() > 0){
					// The surface thread is stopped first so the game view stops running while the
					// fight starts.
					mGameSurface.stopThread();
					startFightActivity(mContext, taskPk);
					dismiss();
				}else{
					//体力不足
					ConsumeGoodsDialog dialog = new ConsumeGoodsDialog(mContext,ConsumeGoodsDialog.Fight);
					dialog.show();
				}
				MP3PlayerManager.playMusic(App.application, false, 2);
				break;
			case R.id.task_encounter_add_friend_but://加为好友
				// The dialog stays open. The server's answer arrives as command 1032 and is
				// handled in handleTryAdd.
				TaskDataClass.sendRequestTryAdd(mContext,taskPk.getPkRoleId());
				MP3PlayerManager.playMusic(App.application, false, 2);
				break;
			case R.id.task_boss_challenge_but://挑战boss
				if(RoleInf.getInstance().getCurFightCount() > 0){
					mGameSurface.stopThread();
					startFightActivity(mContext, taskPk);
					dismiss();
				}else{
					//体力不足
					ConsumeGoodsDialog dialog = new ConsumeGoodsDialog(mContext,ConsumeGoodsDialog.Fight);
					dialog.show();
				}
				MP3PlayerManager.playMusic(App.application, false, 2);
				break;
			case R.id.task_encounter_close_but://关闭
				//主动关闭打点
				if(taskPk.getPkType()!=3){
					AgreementUtil.sendAwardInf(TreasureCache.getInstance().getSection(), TreasureCache.getInstance().getOrder());
				}
				// Clearing this flag lets the treasure view take execute input again once the
				// dialog is closed.
				TreasureExecuteSurfaceView.executeBtnControl = false;
				MP3PlayerManager.playMusic(App.application, false, 2);
				dismiss();
				break;
			default:
				break;
		}		
	}

	private void init() {
		initUi();
		initValue();
	}

	private void initUi() {
		setContentView(R.layout.task_encounter_dialog);
		
		task_encounter_dialog_layer = (LinearLayout) findViewById(R.id.task_encounter_dialog_layer);
		task_encounter_dialog_layer.setBackgroundDrawable(ResourceManager
				.getInstance().getBitmap("/swf/dialog_bg_400.swf",
						this.hashCode()).getBitmapDrawable());
		
		close_but = (ImageView) findViewById(R.id.task_encounter_close_but);
		title = (TextView) findViewById(R.id.task_encounter_title);
		roleName = (TextView) findViewById(R.id.task_encounter_role_name);
		rolefightPower = (TextView) findViewById(R.id.task_encounter_fight_power);
		roleIcon = (ImageView) findViewById(R.id.task_encounter_role_image);
		conversation_but = (Button) findViewById(R.id.task_encounter_conversation_but);
		challenge_role_but = (Button) findViewById(R.id.task_encounter_challenge_but);
		add_friend_but = (Button) findViewById(R.id.task_encounter_add_friend_but);
		challenge_boss_but = (Button) findViewById(R.id.task_boss_challenge_but);
		
		setTextTypeFace();
		
		close_but.setOnClickListener(this);
		conversation_but.setOnClickListener(this);
		challenge_role_but.setOnClickListener(this);
		add_friend_but.setOnClickListener(this);
		challenge_boss_but.setOnClickListener(this);
	}

	private void initValue() {
		// The visible buttons depend on the type. For type 1 with isFriend 0 only add-friend
		// shows; for type 1 with any other value, chat and challenge show. Types 2 and 3 both show
		// only the boss challenge.
		switch (taskPk.getPkType()) {
		case 1:
			if(taskPk.getIsFriend()==0){
				title.setText("巧遇神秘玩家");
				add_friend_but.setVisibility(View.VISIBLE);
			}else{
				title.setText("巧遇神秘玩家");
				conversation_but.setVisibility(View.VISIBLE);
				challenge_role_but.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			title.setText("遇敌");
			challenge_boss_but.setVisibility(View.VISIBLE);
			break;
		case 3:
			title.setText("遇敌");
			challenge_boss_but.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		
		
		byte roleSex = taskPk.getPkRoleSex();
		short vocation = taskPk.getPkRoleType();
		// The portrait comes from the opponent's vocation and sex, and it is keyed to this
		// dialog's hash code.
		roleIcon.setBackgroundDrawable(Utils.getComm_RoleIcon(vocation,roleSex,this.hashCode()));
		
		roleName.setText(taskPk.getPkRoleNickname());
		rolefightPower.setText("综合战斗力:"+taskPk.getPkRoleFight());
		
	}
	
	@Override
	public boolean handleCommand(ServerCommand sc) {
		// Returning true marks the command as consumed. Every id other than 1032 returns false.
		boolean flag = true;
		switch (sc.cmdId()) {
		case 1032:
			handleTryAdd(mContext,sc);
			break;

		default:
			flag = false;
			break;
		}
		return flag;
	}
	

	@Override
	public void connectionBroken() {

	}
	@Override
	public void connectionTimeout() {
	}
	
	/** 加为好友返回
	 */
	private void handleTryAdd(Context context,ServerCommand sc){
		 // A state of 0 means the friend request succeeded, and any other value is a failure that
		 // carries an error code and message.
		 byte state = sc.readByte();
		 if(state == 0){
				 dismiss();
				 TaskEncounterDialog encounterDialog = new TaskEncounterDialog(context,mGameSurface);
				 // Setting isFriend to 1 on the shared TaskPk makes the new dialog's initValue
				 // take the friend branch, which shows chat and challenge in place of add-friend.
				 taskPk.setIsFriend((byte)1);
				 encounterDialog.setContent(taskPk);
				 encounterDialog.show();
				 
				dismiss();
		 }else{
			 // The short error code is read only to move past it to the message. The toast
			 // duration of 1 equals Toast.LENGTH_LONG.
			 sc.readShort();
		     String msg_reg = sc.readString();
		     Toast toast_reg = Toast.makeText(context, msg_reg,1);
		     toast_reg.show();
		 }
	}
	
	/** 战斗
	 */
	private void startFightActivity(Context context,TaskPk taskPk){
		// The fight targets the opponent's role id and uses battle return type 1.
		FightHandler fightHandler = new FightHandler(mContext, taskPk.getPkRoleId(), 1, (byte)1);
		fightHandler.setBattleReturnType(1);
		// The sub sports type follows the encounter type: 1 for a player, 2 for a monster, and 3
		// for every other type.
		if(taskPk.getPkType() == 1){//玩家
			fightHandler.setSubSportsType(1);
		}else if(taskPk.getPkType() == 2){//怪物
			fightHandler.setSubSportsType(2);
		}else{
			fightHandler.setSubSportsType(3);//暗雷
		}
		fightHandler.submit();
	}
	
	/** 洽谈
	 */
	private void showLetterDialog(Context context){
		LetterDialog ld = new LetterDialog(context);
		// The letter is pre-addressed with the opponent's nickname and role id.
		ld.setLetterFromTask(taskPk.getPkRoleNickname(),taskPk.getPkRoleId());
		ld.show();
	}
	
	private void setTextTypeFace() {
		title.setTypeface(App.tf);
		roleName.setTypeface(App.tf);
		rolefightPower.setTypeface(App.tf);
		conversation_but.setTypeface(App.tf);
		challenge_role_but.setTypeface(App.tf);
		add_friend_but.setTypeface(App.tf);
		challenge_boss_but.setTypeface(App.tf);
	}

}
