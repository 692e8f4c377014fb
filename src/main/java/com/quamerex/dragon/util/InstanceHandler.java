/*
 * Sends and parses the socket commands for an instance's stage list and for resetting its entry
 * count. Each request method writes its fields in a fixed order and submits a ClientCommand, and
 * the matching handler reads the server's reply in the same order, because ServerCommand is read
 * one field after another. A reset takes two round trips: resetInstanceReq saves the user and zone
 * ids, and its reply either yields the free count left or opens a diamond confirmation dialog
 * whose button sends resetInstance with those saved ids. The reply to resetInstance yields the new
 * count, or opens a top-up dialog when diamonds run short.
 */
package com.quamerex.dragon.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;

import com.quamerex.dragon.bean.Instance;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.mp3.MP3PlayerManager;

public class InstanceHandler {

	public static final byte NORMAL = 0;
	public static final byte HARD = 1;
	private Context mContext;
	public static final int DIAMOND_NOT_ENOUGH = 10; // 钻石不足错误码

	public static final int RESET_COUNT_LIMIT = 5; // 今日重置次数达到上限错误码
	/**
	 * Set only by resetInstanceReq and read by the diamond dialog's confirm button, so that
	 * request must run before the dialog can send a correct reset.
	 */
	private long userId, zoneId;

	public InstanceHandler(Context context) {
		this.mContext = context;
	}

	/**
	 * 获取关卡列表
	 * 
	 * @param userId
	 * @param zoneId
	 * @param level
	 */
	public void getInstanceList(long userId, long zoneId, byte level) {
		ClientCommand cc = new ClientCommand((short) 2504);
		cc.writeLong(userId);
		cc.writeLong(zoneId);
		cc.writeByte(level);
		cc.submit(mContext, true);
	}

	/**
	 * 处理关卡列表返回
	 * 
	 * @param sc
	 * @return
	 */
	public Instance handlerInstanceList(ServerCommand sc) {
		// Every reply starts with a state byte: zero is followed by the payload, and anything else
		// by a short error code and a message string.
		byte state = sc.readByte();
		if (state == 0) {
			// 成功
			Instance instance = new Instance();
			// The count is a signed byte, so a value above 127 reads as negative and the loop runs
			// zero times.
			byte recordsCount = sc.readByte();
			for (int i = 0; i < recordsCount; i++) {
				// Java evaluates arguments left to right, so the first string read goes into the
				// first parameter.
				instance.addRecords(sc.readString(), sc.readString());
			}
			instance.setBossName(sc.readString());
			byte rewardsCount = sc.readByte();
			for (int i = 0; i < rewardsCount; i++) {
				Instance.Rewards reward = new Instance.Rewards();
				reward.setId(sc.readLong());
				reward.setCode(sc.readString());
				reward.setName(sc.readString());
				reward.setIconUrl(sc.readString());
				reward.setType(sc.readByte());
				instance.addRewards(reward);
			}
			instance.setEnterCount(sc.readByte());
			instance.setMaxEnterCount(sc.readByte());
			instance.setInstanceName(sc.readString());
			instance.setAddress(sc.readString());
			instance.setIntroduction(sc.readString());
			return instance;
		} else {
			// 失败
			@SuppressWarnings("unused")
			short eState = sc.readShort();
			String errorInf = sc.readString();
			Toast.makeText(mContext, errorInf, Toast.LENGTH_SHORT).show();
			// The caller gets null on any failure, after the server's message has been shown.
			return null;
		}
	}

	/**
	 * 重置副本关卡次数请求
	 * 
	 * @param userId
	 * @param zoneId
	 */
	public void resetInstanceReq(long userId, long zoneId) {
		// Saved so the confirm button in showDiamondDialog can call resetInstance without the
		// caller passing the ids again.
		this.userId = userId;
		this.zoneId = zoneId;
		ClientCommand cc = new ClientCommand((short) 2510);
		cc.writeLong(userId);
		cc.writeLong(zoneId);
		cc.submit(mContext, true);
	}

	/**
	 * 重置副本关卡次数
	 * 
	 * @param userId
	 * @param zoneId
	 */
	public void resetInstance(long userId, long zoneId) {
		ClientCommand cc = new ClientCommand((short) 2511);
		cc.writeLong(userId);
		cc.writeLong(zoneId);
		cc.submit(mContext, true);
	}

	/**
	 * 处理重置副本关卡返回(应该提示钻石还是免费次数)
	 * 
	 * @param sc
	 */
	public int handleResetInstanceReq(ServerCommand sc) {
		byte state = sc.readByte();
		if (state == 0) {
			// A nonzero flag means a free reset was used, and the short that follows is the count
			// left. Zero means the short is the diamond cost, which is put in the confirmation
			// text.
			byte freeIsSuccess = sc.readByte();
			if (freeIsSuccess != 0) {
				// 有免费次数
				int leftCount = sc.readShort();
				return leftCount;
			} else {
				int diamond = sc.readShort();
				showDiamondDialog(diamond);
			}
		} else {
			// 错误
			short eState = sc.readShort();
			String errorInf = sc.readString();
			if (eState == RESET_COUNT_LIMIT) {
				showCountLimitDialog();
			} else {
				Toast.makeText(mContext, errorInf, Toast.LENGTH_SHORT).show();
			}
		}
		// -1 marks "no count yet": the diamond path waits for the user, and the error paths have
		// already shown a dialog or a toast.
		return -1;
	}

	/**
	 * 显示次数上限对话框
	 */
	private void showCountLimitDialog() {
		final PersonalInfoDialog dialog = new PersonalInfoDialog(mContext);
		dialog.show();
		dialog.setContentText("您今日重置次数已达上限，无法继续重置！\n（注：提升VIP等级可以获得更多重置机会！）");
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
	 * 显示钻石对话框
	 */
	private void showDiamondDialog(int diamond) {
		final PersonalInfoDialog dialog = new PersonalInfoDialog(mContext);
		dialog.show();
		dialog.setContentText("您确定要用" + diamond + "钻石增加重置次数吗？");
		dialog.setButtonTxt("确定");
		dialog.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MP3PlayerManager.playMusic(mContext, false, 2);
				// Uses the ids saved by resetInstanceReq, not fresh parameters.
				resetInstance(userId, zoneId);
				dialog.dismiss();
			}
		});
	}

	/**
	 * 处理重置副本关卡返回(充值)
	 * 
	 * @param sc
	 */
	public int handleResetInstance(ServerCommand sc) {
		// Starts at -1 so every failure branch returns -1 without further assignment.
		int leftCount = -1;
		byte state = sc.readByte();
		if (state == 0) {
			// 成功
			leftCount = sc.readShort();
		} else {
			// 失败
			short eState = sc.readShort();
			String errorInf = sc.readString();
			if (eState == DIAMOND_NOT_ENOUGH) {
				showPayDialog();
			} else {
				Toast.makeText(mContext, errorInf, Toast.LENGTH_SHORT).show();
			}
		}
		return leftCount;
	}

	/**
	 * 钻石不足显示充值对话框
	 */
	private void showPayDialog() {
		final PersonalInfoDialog dialog = new PersonalInfoDialog(mContext);
		dialog.show();
		dialog.setContentText("对不起，您当前余额不足，无法执行该操作，您可以选择");
		dialog.setButtonTxt("充值");
		dialog.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MP3PlayerManager.playMusic(mContext, false, 2);
				// Starts the top-up screen by its action string, using mContext.
				Intent intent = new Intent("COM_QUAMEREX_DRAGON_ACTIVITY_EXCHANGEACTIVITY");
				mContext.startActivity(intent);
				dialog.dismiss();
			}
		});
	}
}
