/*
 * Runs a two-step exchange with the server to buy more daily attempts of one kind for one user.
 * sendCanAddChallenge sends command 1500 with the user id and type. Its reply goes to
 * handleCanAddChallenge, which either shows a confirm dialog with the diamond price or reports why
 * the purchase is refused. Confirming sends command 1501, whose reply goes to handleAddChallenge;
 * that method updates the RoleInf count and reports errors. The isEnd flag and notifyEnd tell the
 * listener when the flow stops, whether through an error, a result, or closing the confirm dialog.
 */
package com.quamerex.dragon.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;

import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.mp3.MP3PlayerManager;

/**
 * Description:增加挑战次数
 * 
 */
public class ChallengeCountHandler {

	/**
	 * Reply codes compared with the short that follows a nonzero status byte.
	 */
	public static final short UPPER_LIMIT = 5;// 已达上限
	public static final short DIAMOND_NOT_ENOUGH = 10;// 钻石不足
	/**
	 * Values for type, sent as one byte after the user id.
	 */
	public static final byte FIGHT_NUM = 1;// 挑战次数
	public static final byte TROPHY_NUM = 2;// 抢夺次数
	public static final byte KILL_BOSS_NUM = 3;// 击杀BOSS次数
	public static final byte CLEAR_BOSS_CD = 4;// 清除cd
	private Context mContext;
	private long userId;
	private byte type;
	/**
	 * True while closing the confirm dialog should end the flow; it is cleared on confirm so that
	 * the 1501 reply does the notifying instead.
	 */
	private boolean isEnd = false;

	private HandleEndListener endListener;

	public ChallengeCountHandler(Context context, long userId, byte type) {
		this.mContext = context;
		this.userId = userId;
		this.type = type;
	}

	public void setHandleEndListener(HandleEndListener l) {
		endListener = l;
	}

	/**
	 * 发送是否要增加挑战次数
	 * 
	 * @param isSync
	 */
	public void sendCanAddChallenge(boolean isSync) {
		ClientCommand cc = new ClientCommand((short) 1500);
		cc.writeLong(userId);
		cc.writeByte(type);
		cc.submit(mContext, isSync);
	}

	/**
	 * 发送增加挑战次数
	 * 
	 * @param isSync
	 */
	public void sendAddChallenge(boolean isSync) {
		ClientCommand cc = new ClientCommand((short) 1501);
		cc.writeLong(userId);
		cc.writeByte(type);
		cc.submit(mContext, isSync);
	}

	/**
	 * 处理是否要增加挑战次数
	 * 
	 * @param cc
	 *            服务端发送的命令
	 */
	public void handleCanAddChallenge(ServerCommand cc) {
		// The reply is a status byte, then on 0 a short price in diamonds, otherwise a short error
		// code and a message string.
		int errorCode = cc.readByte();
		if (errorCode == 0) {
			int diamond = cc.readShort();
			showConfimDialog(diamond);
		} else {
			int code = cc.readShort();
			String msg = cc.readString();
			if (code == UPPER_LIMIT) {// 达到上限
				showUpperLimitDialog();
			} else {// 其他情况
				// 0 is Toast.LENGTH_SHORT.
				Toast.makeText(mContext, msg, 0).show();
			}
			notifyEnd();
		}
	}
	/**
	 * 
     *	通知结束监听
     */
	private void notifyEnd() {
		if (endListener != null) {
			endListener.notifyEnd();
			// Set only when a listener exists; with no listener, isEnd keeps its current value.
			isEnd=true;
		}
	}

	/**
	 * 
     * 已达到上限提示框
     */
	private void showUpperLimitDialog() {

		final PersonalInfoDialog dialog = new PersonalInfoDialog(mContext);
		dialog.show();
		dialog.setContentText("您今日可增加次数已达上限，无法继续增加！\n" + "（注：提升VIP等级可以获得更多挑战机会！）");
		dialog.setButtonTxt("确定");
		dialog.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MP3PlayerManager.playMusic(mContext, false, 2);
				dialog.dismiss();
			}

		});

	}
	
	/**
	 * 
     *	   增加挑战次数确认框
     * @param diamond
     *            所需钻石数
     */
    private void showConfimDialog(int diamond)
    {
    	// Set before showing the dialog so that closing it without pressing the button, for
    	// example with back, ends the flow.
    	isEnd = true;
		final PersonalInfoDialog dialog = new PersonalInfoDialog(mContext);
		dialog.show();
		String wordInfo = "挑战";
		if(TROPHY_NUM==type)
		{
			wordInfo = "抢夺";
		}
		dialog.setContentText("您确定要使用" + diamond + "钻石增加"+wordInfo+"次数吗？\n（注："+wordInfo+"次数将于每日12点还原默认值请建议最好今日用完增加的"+wordInfo+"次数）");
		dialog.setButtonTxt("确定");
		dialog.setClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MP3PlayerManager.playMusic(mContext, false, 2);
				sendAddChallenge(true);
				// Cleared before dismiss so the dismiss listener below does not end the flow while
				// the add request is still waiting for its reply.
				isEnd = false;
				dialog.dismiss();
				
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(isEnd)
				{
					notifyEnd();
				}
				
			}
		});
    }
    
    /**
	 * 
	 * 处理增加挑战次数的结果
	 * 
	 * @param cc
	 *            服务端发送的命令
	 */
	public void handleAddChallenge(ServerCommand cc) {
		// Same layout as the 1500 reply, except that on success the short is the new count.
		int success = cc.readByte();
		if (success == 0) {
			short num = cc.readShort();
			// The count is written only when this handler's user is the current role;
			// CLEAR_BOSS_CD and any other type change nothing here.
			if (RoleInf.getInstance().getId() == userId) {
				if(FIGHT_NUM==type)
				{
					RoleInf.getInstance().setChallengeCount(num);//数量变更
				}
				else if(TROPHY_NUM==type)
				{
					RoleInf.getInstance().setTrophyCount(num);//数量变更
				}
				else if(KILL_BOSS_NUM==type)
				{
					RoleInf.getInstance().setKillBossNum(num);//数量变更
				}
			}
		} else {
			int code = cc.readShort();
			String msg = cc.readString();
			if (code == DIAMOND_NOT_ENOUGH) {// 钻石不足
				showDiamondNotEnoughDialog();
			} else {// 其他情况
				Toast.makeText(mContext, msg, 0).show();
			}
		}
		// Runs on both success and failure, so the listener always hears when the add step ends.
		notifyEnd();
	}

    /**
     *	钻石不足提示框
     */
    private void showDiamondNotEnoughDialog()
    {
    	final PersonalInfoDialog dialog = new PersonalInfoDialog(mContext);
		dialog.show();
		dialog.setContentText("对不起，您当前余额不足，无法执行改操作，您可以选择");
		dialog.setButtonTxt("充值");
		dialog.setClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				MP3PlayerManager.playMusic(mContext, false, 2);
				// Opens the recharge screen by its intent action string.
				Intent intent = new Intent("COM_QUAMEREX_DRAGON_ACTIVITY_EXCHANGEACTIVITY");
				mContext.startActivity(intent);
				dialog.dismiss();
			}
		});
    }

	public interface HandleEndListener {
		public void notifyEnd();
	}
}
