/*
 * Receives server commands from the socket MainHandler and decodes the ones whose ids it
 * recognises. It writes the decoded values into the RoleInf singleton, App static fields or
 * DeviceTools preferences, then tells every registered PublicCommandListener which command changed
 * the data. The single instance registers itself with MainHandler when getInstance first builds
 * it, so no commands reach it before that call. Listeners join and leave through the shared
 * Vector. The game guide callback is a separate single slot, used only for command 11003.
 */
package com.quamerex.dragon.util;

import android.content.Intent;

import cn.hy.network.socket.CommandListener;
import cn.hy.network.socket.MainHandler;
import cn.hy.network.socket.ServerCommand;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.AchievementReward;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.bean.RoundRtnData;
import com.quamerex.dragon.gameguide.tools.GameGuideListener;
import com.quamerex.dragon.gameguide.tools.GameGuideManager;
import com.quamerex.dragon.global.DeviceTools;
import com.quamerex.dragon.listener.PublicCommandListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PublicCommandHandler implements CommandListener {
	private static PublicCommandHandler instance = null;
	private Vector<PublicCommandListener> listeners;
	/**
	 * Single guide callback; each setGameGuideListener call replaces the previous one, and
	 * handleCommand calls it only for command 11003 when the role level is above 2.
	 */
	private GameGuideListener listener;

	public void setGameGuideListener(GameGuideListener listener) {
		this.listener = listener;
	}

	private PublicCommandHandler() {
		// Registration happens before the listener Vector is assigned, but both run in this
		// constructor, so the object is complete by the time getInstance returns it.
		MainHandler.getInstance().registHandler(this);
		listeners = new Vector<PublicCommandListener>();
	}

	public void registeListener(PublicCommandListener listener) {
		// addElement does not check for duplicates, so a listener added twice is notified twice
		// for each command.
		listeners.addElement(listener);
	}

	public void disregisteListener(PublicCommandListener listener) {
		// Only the first matching entry is removed; removing a listener that was never added
		// changes nothing.
		listeners.removeElement(listener);
	}

	// 通知玩家信息更新
	private void notifyRoleDataListeners(int cmd) {
		for (PublicCommandListener listener : listeners) {
			listener.handleRoleDataUpdate(cmd);
		}
	}

	// 通知贝壳更新
	private void notifyHyCoinListeners(int cmd) {
		for (PublicCommandListener listener : listeners) {
			listener.handleHyCoinUpdate(cmd);
		}
	}

	// 通知钻石更新
	private void notifyDiamondListeners(int cmd) {
		for (PublicCommandListener listener : listeners) {
			listener.handleDiamondUpdate(cmd);
		}
	}

	// 通知玩家升级
	private void notifyRoleUpgrage(int cmd) {
		// The flag is set on RoleInf before any listener runs, so listeners can read it during
		// their callback.
		RoleInf.getInstance().upgradeIdentify = true; // 标记等级提升
		for (PublicCommandListener listener : listeners) {
			listener.handleRoleUpgrade(cmd);
		}
	}

	// 通知元神更新
	private void notifyNumenListeners(int cmd) {
		for (PublicCommandListener listener : listeners) {
			listener.handleNumenDataUpdate(cmd);
		}
	}

	// 通知成就完成
	private void notifyAchievementFinishListeners(int cmd) {
		for (PublicCommandListener listener : listeners) {
			listener.handleAchievementUpdate(cmd);
		}
	}

	// 通知处理object通知
	private void notifyHandleObjectListeners(int cmd, Object object) {
		for (PublicCommandListener listener : listeners) {
			listener.handleObject(cmd, object);
		}
	}

	public static PublicCommandHandler getInstance() {
		if (instance == null) {
			instance = new PublicCommandHandler();
		}
		return instance;
	}

	@Override
	public void connectionBroken() {

	}

	@Override
	public void connectionTimeout() {

	}

	@Override
	public boolean handleCommand(ServerCommand sc) {
		boolean hasHandle = false;
		// Each case reads the command's fields in the exact order the server wrote them; one read
		// too many or too few shifts every later read.
		int cmd = sc.cmdId();
		DragonLog.d("jhg+", cmd + "");
		switch (cmd) {
		case 1301:
			hasHandle = handleRoleDataUpdate(sc);
			break;
		case 1302:
			hasHandle = handleDiamondUpdata(sc);
			break;
		case 1303:
			hasHandle = handleNumenDataUpdata(sc);
			break;
		case 1304:
			hasHandle = handleRoleUpgrade(sc);
			break;
		case 1305:
			hasHandle = handleHyCoinUpdata(sc);
			break;
		case 1306:
			// The payload is a count followed by that many option bytes, each usually followed by
			// a value byte. For example, count 2 with pairs (3,1) and (8,0) sets App.KILLBOSS to 1
			// and App.TROPHY to 0. Options outside 2 to 8 consume only their own byte.
			int num = sc.readByte();
			for (int i = 0; i < num; i++) {
				int option = sc.readByte();
				switch (option) {
				case 2:
					App.CAPTURE = sc.readByte();
					break;
				case 3:
					App.KILLBOSS = sc.readByte();
					break;
				case 4:
					App.CONTEST = sc.readByte();
					break;
				case 5:
					App.NUMEN_tansuo_lueduo = sc.readByte();
					break;
				case 6:
					App.TREASURE = sc.readByte();
					break;
				case 7:
					App.NUMEN_qianghua_fengjie_hechegn = sc.readByte();
					break;
				case 8:

					App.TROPHY = sc.readByte();
					break;
				default:
					break;
				}
			}

			hasHandle = true;
			break;
		case 11004:
			// A leading status of 0 means a list follows: a count, then pairs of key byte and
			// value byte. Each key is stored under its decimal string, with true when the value is
			// 0 and false otherwise. Any other status reads nothing further, but the command still
			// counts as handled.
			int return_ = sc.readByte();
			if (return_ == 0) {
				int length_ = sc.readByte();
				for (int i = 0; i < length_; i++) {
					String key1 = String.valueOf(sc.readByte());
					byte value = sc.readByte();
					boolean isFinishBool = true;
					if (value != 0) {
						isFinishBool = false;
					}
					DeviceTools.setPre(key1, isFinishBool);
				}
			}
			hasHandle = true;
			break;

		// 引导是否全部完成
		case 11003:
			byte return_1 = sc.readByte();
			if (return_1 == 0) {
				// After a 0 status, a nonzero guide byte marks that a guide exists. Values other
				// than 1 also move GameGuideManager to that index, so 4 sets index 4, while 1 only
				// sets the flag.
				byte isFinishAllGuide = sc.readByte();
				if (isFinishAllGuide != 0) {
					DragonLog.d("jhg+", isFinishAllGuide + "");
					RoleInf.isHaveGameGuide = true;
					if (isFinishAllGuide != 1) {
						GameGuideManager.getInstance()
								.setIndex(isFinishAllGuide);
					}
				}
				// This runs whether or not the guide byte was zero, but only for roles above level
				// 2.
				if (RoleInf.getInstance().getLevel() > 2) {
					listener.onEndDealGameGuide();
				}
			}
			hasHandle = true;
			break;

		// 引导完成时
		case 11005:
			byte finishGuideNum = sc.readByte();
			// The finished guide number is stored under the same decimal-string key scheme that
			// command 11004 uses.
			DeviceTools.setPre(String.valueOf(finishGuideNum), true);
			hasHandle = true;
			break;

		case 2622:
			// 返回巡视结果
			RoundRtnData roundRtnData = RoundManager.handleRuturnRound(sc);
			notifyHandleObjectListeners(cmd, roundRtnData);
			hasHandle = true;
			break;
		case 15010:
			// 成就完成
			handleAchievementFinish(sc);
			hasHandle = true;
			break;
		case 8020:
			// 多端登录
			// 跳转至登陆界面
			Intent ite = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.LOGINACTIVITY");
			// This opens the login screen by its action string and passes a flag that stops
			// automatic login.
			ite.putExtra("stopAutoLogin", true);
			App.mContext.startActivity(ite);
			hasHandle = true;
			break;

		default:
			break;
		}
		// This stays false only for command ids not listed in the switch.
		return hasHandle;
	}

	private void handleAchievementFinish(ServerCommand sc) {
		// Payload order: achievement name, a reward count byte, then for each reward a type byte,
		// name string, url string and int amount.
		AchievementReward ar = new AchievementReward();
		String achievementName = sc.readString();
		ar.setAchievementName(achievementName);
		int rewardNum = sc.readByte();
		List<AchievementReward.Reward> rewards = new ArrayList<AchievementReward.Reward>();
		for (int i = 0; i < rewardNum; i++) {
			AchievementReward.Reward reward = new AchievementReward.Reward();
			reward.setType(sc.readByte());
			reward.setName(sc.readString());
			reward.setUrl(sc.readString());
			reward.setNum(sc.readInt());
			rewards.add(reward);
		}
		ar.setRewards(rewards);

		// The reward is stored and the flag is raised before listeners are notified, so they can
		// read both.
		RoleInf.getInstance().addAchievementReward(ar);
		RoleInf.getInstance().achievementIdentify = true; // 标记成就完成
		notifyAchievementFinishListeners(sc.cmdId());
	}

	private boolean handleRoleDataUpdate(ServerCommand sc) {
		// 从服务器获取人物信息
		RoleInf.getInstance().setGold(sc.readInt());
		RoleInf.getInstance().setCurExpValue(sc.readInt());
		RoleInf.getInstance().setLevel(sc.readShort());
		RoleInf.getInstance().setAthleticsLever(sc.readShort());
		RoleInf.getInstance().setAthleticsStep(sc.readShort());
		RoleInf.getInstance().setCurAchleticsExp(sc.readInt());

		RoleInf.getInstance().setTotalFightCount(sc.readShort());
		RoleInf.getInstance().setCurFightCount(sc.readShort());

		RoleInf.getInstance().setCurEnergyValue(sc.readShort());
		RoleInf.getInstance().setAchievementPoint(sc.readInt());
		RoleInf.getInstance().setNextExpValue(sc.readInt());
		RoleInf.getInstance().setNextAchleticsExp(sc.readInt());
		RoleInf.getInstance().setAchleticsPoints(sc.readInt());
		RoleInf.getInstance().setAthleticsName(sc.readString());
		RoleInf.getInstance().setChallengeCount(sc.readShort());
		RoleInf.getInstance().setTrophyCount(sc.readShort());
		RoleInf.getInstance().setIsVip(sc.readByte());
		notifyRoleDataListeners(sc.cmdId());

		return true;
	}

	private boolean handleHyCoinUpdata(ServerCommand sc) {
		RoleInf.getInstance().setShellCoin(sc.readInt());
		notifyHyCoinListeners(sc.cmdId());
		return true;
	}

	private boolean handleRoleUpgrade(ServerCommand sc) {
		// The short is read only to consume it; its value is not stored.
		sc.readShort();
		// 通知各界面玩家升级了
		notifyRoleUpgrage(sc.cmdId());
		return true;
	}

	private boolean handleDiamondUpdata(ServerCommand sc) {
		RoleInf.getInstance().setDiamond(sc.readInt());
		notifyDiamondListeners(sc.cmdId());
		return true;
	}

	private boolean handleNumenDataUpdata(ServerCommand sc) {
		// Three values are read in order (level short, current exp int, lingli int) and written
		// directly into the numen object that RoleInf returns.
		RoleInf.getInstance().getNumen().mLevel = sc.readShort();
		RoleInf.getInstance().getNumen().mCurrentExp = sc.readInt();
		RoleInf.getInstance().getNumen().mLingli = sc.readInt();
		notifyNumenListeners(sc.cmdId());
		return true;
	}
}
