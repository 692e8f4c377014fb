/*
 * Sends a battle request chosen by battleType through FightManager and acts on the server's reply.
 * The constructor registers the instance with MainHandler; the setters must run before submit,
 * which reads them. A successful 2002 reply stores the opponent and starts the equipment-compare
 * activity; failure states show dialogs or a toast. Replies 1500 and 1501 go to a
 * ChallengeCountHandler that exists only after the trophy dialog's button is pressed. The instance
 * unregisters after the reply, except in the trophy case, which waits for notifyEnd or for the
 * dialog to close without a request.
 */
package com.quamerex.dragon.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.hy.network.socket.CommandListener;
import cn.hy.network.socket.MainHandler;
import cn.hy.network.socket.ServerCommand;

import com.quamerex.dragon.bean.ChallengerData;
import com.quamerex.dragon.bean.Role;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.bean.Rtn;
import com.quamerex.dragon.bean.TrophyInf;
import com.quamerex.dragon.dialog.ConsumeGoodsDialog;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.listener.GetRole;
import com.quamerex.dragon.listener.GetRoleListener;

public class FightHandler implements CommandListener, GetRole, ChallengeCountHandler.HandleEndListener{
	private Context mContext;
	/**
	 * Fields defaulting to -1 count as unset, and add() leaves them out of the intent.
	 */
	private int battleType = -1;
	public static final String BATTLE_TYPE = "mode";
	private long otherId;
	private FightManager manager;
	private Role other;
	private byte isFromTreasure;
	
	private int erenaLevel = -1;
	public static final String ERENA_LEVEL = "erenaLevel";
	
	private int battleReturnType = -1;
	public static final String BATTLE_RTN_TYPE = "battleReturnType";
	
	private int subSportsType = -1;
	public static final String SUB_SPORTS_TYPE = "battleSubType";
	
	private byte escapeType;
	public static final String ESCAPE_TYPE = "escapeType";
	
	private boolean isTrophy = false;
	
	private TrophyInf trophyInf;
	
	public static final String TROPHY_INFO = "TROPHY_INFO";
	
	private int picId;
	
	private ChallengeCountHandler handler;
	
	private boolean isSendRequest;
	
	
	public FightHandler(Context mContext, long otherId, int battleType, byte isFromTreasure) {
		super();
		this.mContext = mContext;
		this.otherId = otherId;
		this.battleType = battleType;
		this.isFromTreasure = isFromTreasure;
		this.manager = new FightManager();
		// Registration happens here, before submit, so the reply can reach handleCommand;
		// disregist removes it.
		MainHandler.getInstance().registHandler(this);
	}

	public int getPicId() {
		return picId;
	}

	public void setPicId(int picId) {
		this.picId = picId;
	}

	/**
	 * Only battle types 1, 3, 4 and 5 send anything. Type 5 also needs trophyInf, otherwise no
	 * request goes out and only escapeType is set.
	 */
	public void submit(){
		
		switch (battleType) {
		case 1:
			sendChallengerRequest(isFromTreasure);
			break;
		case 3:
			manager.sendChallengerRequest(mContext, true, RoleInf.getInstance().getId(), otherId, (byte)2, "", isFromTreasure);
			escapeType = 2;
			break;
		case 4:
			
			manager.sendFightRequest(mContext, true, RoleInf.getInstance().getId(), (byte)erenaLevel);
			escapeType = 4;
			break;
		case 5:
			escapeType = 1;
			if(trophyInf != null){
				isTrophy = true;
				manager.sendChallengerRequest(mContext, true, RoleInf.getInstance().getId(), otherId, (byte)6, trophyInf.getCode(), isFromTreasure);
			}
			break;
		}
		
		
	}
	
	
	private void sendChallengerRequest(byte isFromTreasure) {
		
		// Sub-type 3 sends mode 3 with escape type 3; any other value, including the unset -1,
		// sends mode 1 with escape type 1.
		if(subSportsType == 3){
			escapeType = 3;
			manager.sendChallengerRequest(mContext, true, RoleInf.getInstance().getId(), otherId, (byte)3, "", isFromTreasure);
		}else{
			escapeType = 1;
			manager.sendChallengerRequest(mContext, true, RoleInf.getInstance().getId(), otherId, (byte)1, "", isFromTreasure);
		}
		
	}

	public void setSubSportsType(int subSportsType) {
		this.subSportsType = subSportsType;
	}
	
	public void setTrophyInf(TrophyInf trophyInf) {
		this.trophyInf = trophyInf;
	}

	public void setErenaLevel(int erenaLevel) {
		this.erenaLevel = erenaLevel;
	}

	public void setBattleReturnType(int battleReturnType) {
		this.battleReturnType = battleReturnType;
	}

	@Override
	public void connectionBroken() {
		
		
	}

	@Override
	public void connectionTimeout() {
		
		
	}

	@Override
	public boolean handleCommand(ServerCommand sc) {
		// Returns false for any other id, telling the caller this listener did not consume the
		// command.
		boolean isHandle = true;
		switch (sc.cmdId()) {
		case 1500:
			// handler is assigned only in the trophy dialog's click listener.
			handler.handleCanAddChallenge(sc);
			break;
		case 1501:
			handler.handleAddChallenge(sc);
			break;
		case 2002:
			handlChallengerData(sc);
			break;
		default:
			isHandle = false;
			break;
		}
		return isHandle;
	}
	
	// values of -1 mean "not set" and are left out of the intent
	private void add(Intent i, String name, int date) {
		// For example, a battleReturnType never set stays -1 and no extra is added for it.
		if(date != -1)
			i.putExtra(name, date);
	}
	
	private void goToEquipmentCompareActivity() {

		// 获取数据接口
		GetRoleListener.getInstance().addGetValue(this);
		// The activity is chosen by an action string, and it reads the opponent back through
		// getRoleInfo once this instance is registered with GetRoleListener.
		Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.EQUIPMENTCOMPAREACTIVITY");
		add(intent, BATTLE_TYPE, battleType);
		add(intent, BATTLE_RTN_TYPE, battleReturnType);
		add(intent, SUB_SPORTS_TYPE, subSportsType);
		add(intent, ERENA_LEVEL, erenaLevel);
		add(intent, ESCAPE_TYPE, escapeType);
		// The treasure byte is widened to int, so a value of -1 would also be left out.
		add(intent, "treasureType", isFromTreasure);
		
		if(trophyInf != null){
			intent.putExtra(TROPHY_INFO, trophyInf);
		}
		mContext.startActivity(intent);

	}
	
	
	private void handlChallengerData(ServerCommand sc) {
		boolean disregister = true;
		Rtn rtn = manager.handleCommand(sc);
		// On success the opponent gets picId before the activity starts, so the next screen sees
		// it through getRoleInfo.
		if (rtn.getState() == 0) {
			ChallengerData data = (ChallengerData) rtn.getData();
			other = data.getOther();
			other.setPicId(picId);
			goToEquipmentCompareActivity();
		} else if(rtn.getState() == 9){
			showErrorDialog("您当前佣兵槽位已满无法继续俘虏");
		} else if (rtn.getState() == 10) {
			ConsumeGoodsDialog dialog = new ConsumeGoodsDialog(mContext, ConsumeGoodsDialog.Fight);
			dialog.show();
			
		}else if(rtn.getState() == 8){
			showErrorDialog("该用户已为您的佣兵！");
		}else if(rtn.getState() == 7){
			showErrorDialog("您今日已经挑战了Ta，不可再次挑战，请挑战其他玩家！");
		} else if(rtn.getState() == 6){
			if(isTrophy){
				// stay registered until the dialog decides whether to request more attempts
				disregister = false;
				showTrophyDialog();
			}else{
				showErrorDialog("您今日挑战次数已用完，无法再次挑战！\n（注：您可以消费钻石对挑战次数进行增加！）");
			}
		}else {
			// Any state not handled above shows the server's error text as a short toast.
			Toast.makeText(mContext,rtn.getErrorInfo(), Toast.LENGTH_SHORT).show();
		}
		
		// Unregisters for every outcome except state 6 in a trophy battle, which keeps listening
		// for the count replies.
		disregist(disregister);

	}
	
	private void disregist(boolean disregister) {
		if(disregister){
			MainHandler.getInstance().disregist(FightHandler.this);
		}
	}
	
	private void showTrophyDialog() {
		// Reset so that closing the dialog without pressing the button unregisters this instance.
		isSendRequest = false;
		final PersonalInfoDialog dialog = new PersonalInfoDialog(mContext);
		dialog.show();
		dialog.setContentText("您今日抢夺次数已用完，无法再次抢夺！\n"+"（注：提升vip等级可以获得更多抢夺机会！）");
		dialog.setButtonTxt("增加");
		dialog.setClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handler = new ChallengeCountHandler(mContext, RoleInf.getInstance().getId(), (byte) 2);
				handler.setHandleEndListener(FightHandler.this);
				handler.sendCanAddChallenge(true);
				// The flag is set before dismiss is called, so the dismiss listener keeps the
				// registration that the 1500 and 1501 replies need.
				isSendRequest = true;
				dialog.dismiss();
			}
		});
		
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				disregist(!isSendRequest);
			}
		});;
		
	}

	private void showErrorDialog(String info) {
		final PersonalInfoDialog dialog = new PersonalInfoDialog(mContext);
		dialog.show();
		dialog.setContentText(info);
		dialog.setButtonTxt("确定");
		dialog.setClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public Role getRoleInfo() {
		// Returns null until a successful 2002 reply has set the opponent.
		return other;
	}

	@Override
	public void notifyEnd() {
		// Called when ChallengeCountHandler finishes, ending the trophy path and removing this
		// instance from MainHandler.
		disregist(true);
	}
}
