/*
 * Builds task request packets for the game server and parses the matching replies into shared
 * singletons (TaskAward, TaskGem, TaskPk) or the static exchange field. Most requests carry the
 * role id plus the current task position from taskSections/taskOrder, so callers set those first.
 * Every handler first reads a status byte: zero means success and the rest of the packet is read
 * in a fixed field order, and any other value shows the server's message as a toast. After
 * parsing, item icons that are still loading get the caller's listener. The next activity is
 * started by intent action only once every icon has a drawable, and the static loading dialog is
 * dismissed just before.
 */
package com.quamerex.dragon.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceLisenter;

import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.bean.TaskAward;
import com.quamerex.dragon.bean.TaskAwardGoods;
import com.quamerex.dragon.bean.TaskCollectionGoods;
import com.quamerex.dragon.bean.TaskExchange;
import com.quamerex.dragon.bean.TaskGem;
import com.quamerex.dragon.bean.TaskGemGoods;
import com.quamerex.dragon.bean.TaskLimite;
import com.quamerex.dragon.bean.TaskLoseGoods;
import com.quamerex.dragon.bean.TaskPk;

import java.util.Vector;

public class TaskDataClass
{
	/**
	 * Current task section and order, written into most request packets and copied into exchange
	 * by handleExchangeMessage.
	 */
	public static short taskSections;
	public static short taskOrder;
	/**
	 * Separate position read only by sendGetAwardInfForFight, kept apart from
	 * taskSections/taskOrder.
	 */
	public static short taskSectionsForFight;
	public static short taskOrderForFight;
	public static String TASK_START_MODE = "task_start_mode";
	/**
	 * The one loading dialog: showLoadingDialog replaces it and dismissLoading closes it.
	 */
	public static ProgressDialog dialog;
	/**
	 * Set by handleExchangeMessage, so setTaskExchangeListener and
	 * isTaskExchangeGoodsDownLoadSuccess must run only after a successful exchange reply.
	 */
	public static TaskExchange exchange;

	/**
	 * 发送任务信息请求
	 */
	public static void sendTaskInf()
	{
		// Command 5000 layout: long role id, short section, then the order as an int, while the
		// other requests write the order as a short.
		ClientCommand cc = new ClientCommand((short) 5000);
		RoleInf ri = RoleInf.getInstance();
		cc.writeLong(ri.getId());
		cc.writeShort(taskSections);
		cc.writeInt(taskOrder);
		cc.submit();
	}

	/**
	 * 发送限时任务回调请求
	 */
	public static void sendLimiteTaskCallbackInf()
	{
		// Same command 5000 as sendTaskInf, but with a zero section and order instead of the
		// stored position.
		ClientCommand cc = new ClientCommand((short) 5000);
		RoleInf ri = RoleInf.getInstance();
		cc.writeLong(ri.getId());
		cc.writeShort((short) 0);
		cc.writeInt(0);
		cc.submit();
	}
	
	/**
	 * 发送领取奖励请求
	 */
	public static void sendGetAwardInf()
	{
		// Command 5002: role id, section and order, all from the shared task position.
		ClientCommand cc = new ClientCommand((short) 5002);
		RoleInf ri = RoleInf.getInstance();
		cc.writeLong(ri.getId());
		cc.writeShort(taskSections);
		cc.writeShort(taskOrder);
		cc.submit();
	}
	
	/**
	 * 发送pk回调领取奖励信息请求
	 */
	public static void sendGetAwardInfForFight()
	{
		// Same 5002 layout as sendGetAwardInf, but it takes the position from the fight fields.
		ClientCommand cc = new ClientCommand((short) 5002);
		RoleInf ri = RoleInf.getInstance();
		cc.writeLong(ri.getId());
		cc.writeShort(taskSectionsForFight);
		cc.writeShort(taskOrderForFight);
		cc.submit();
	}

	/**
	 * 发送遇敌信息请求
	 */
	public static void sendEncounterInf(byte encounterNum)
	{
		// encounterNum comes from handleExcuteTaskMessage: 1, 2 or 3 for event types 1, 5 and 6.
		ClientCommand cc = new ClientCommand((short) 5003);
		RoleInf ri = RoleInf.getInstance();
		cc.writeLong(ri.getId());
		cc.writeShort(taskSections);
		cc.writeShort(taskOrder);
		cc.writeByte(encounterNum);
		cc.submit();
	}

	/**
	 * 发送交换请求
	 */
	public static void sendExchangeInf()
	{
		ClientCommand cc = new ClientCommand((short) 5004);
		RoleInf ri = RoleInf.getInstance();
		cc.writeLong(ri.getId());
		cc.writeShort(taskSections);
		cc.writeShort(taskOrder);
		cc.submit();
	}

	/**
	 * 发送限时任务请求
	 */
	public static void sendLimiteTaskInf()
	{
		ClientCommand cc = new ClientCommand((short) 5006);
		RoleInf ri = RoleInf.getInstance();
		cc.writeLong(ri.getId());
		cc.writeShort(taskSections);
		cc.writeShort(taskOrder);
		cc.submit();
	}

	/**
	 * 发送限时任务回调请求
	 */
	public static void sendExcuteLimiteTaskInf(TaskLimite taskLimite)
	{
		ClientCommand cc = new ClientCommand((short) 5007);
		RoleInf ri = RoleInf.getInstance();
		cc.writeLong(ri.getId());
		cc.writeShort(taskSections);
		cc.writeShort(taskOrder);
		// The event code from the given TaskLimite follows the position.
		cc.writeString(taskLimite.getEventCode());
		cc.submit();
	}
	/**
	 * 发送获取宝箱信息请求
	 */
	public static void sendGemInf()
	{
		ClientCommand cc = new ClientCommand((short) 5008);
		RoleInf ri = RoleInf.getInstance();
		cc.writeLong(ri.getId());
		cc.writeShort(taskSections);
		cc.writeShort(taskOrder);
		cc.submit();
	}

	/**
	 * 发送获取宝箱信息请求
	 */
	public static void sendGetGemInf()
	{
		// Reads the TaskGem singleton filled by handleGemMessage; the gem id comes from the first
		// gem item, so the gem list must hold at least one entry.
		ClientCommand cc = new ClientCommand((short) 5009);
		RoleInf ri = RoleInf.getInstance();
		cc.writeLong(ri.getId());
		cc.writeShort(taskSections);
		cc.writeShort(taskOrder);
		cc.writeString(TaskGem.getInstance().getEventCode());
		cc.writeShort(TaskGem.getInstance().getGemCount());
		cc.writeLong(TaskGem.getInstance().getGemGoods().get(0).getGemId());
		cc.submit();
	}

	/**
	 * 发送尝试添加请求
	 */
	public static void sendRequestTryAdd(Context context, long id)
	{
		// Command 1032 carries the own role id and the target id, and uses the submit(context,
		// true) form unlike the other requests.
		ClientCommand cc = new ClientCommand((short) 1032);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.writeLong(id);
		cc.submit(context, true);
	}

	/**
	 * 处理任务信息
	 * @param context
	 * @param sc
	 */
	public static void handleExcuteTaskMessage(Context context, ServerCommand sc)
	{
		// On success the reply carries an event type byte and a short energy cost.
		if (sc.readByte() == 0)
		{
			int eventType = sc.readByte();
			short energyNum = sc.readShort();
			RoleInf ri = RoleInf.getInstance();
			// The energy cost is taken off the local role value before the follow-up request, e.g.
			// 50 current and cost 5 leaves 45.
			ri.setCurEnergyValue(ri.getCurEnergyValue() - energyNum);
			// The event type picks the next request, e.g. type 5 sends sendEncounterInf(2). A type
			// outside 0–6 sends nothing, and the loading dialog stays open.
			switch (eventType)
			{
			case 0:
				sendGetAwardInf();
				break;
			case 1:
				sendEncounterInf((byte) 1);
				break;
			case 2:
				sendExchangeInf();
				break;
			case 3:
				sendLimiteTaskInf();
				break;
			case 4:
				sendGemInf();
				break;
			case 5:
				sendEncounterInf((byte) 2);
				break;
			case 6:
				sendEncounterInf((byte) 3);
				break;
			}
		}
		else
		{
			dismissLoading();
			showTaost(context, sc);
		}
	}

	/**
	 * 处理奖励信息
	 * @param context
	 * @param sc
	 */
	public static void handleAwardMessage(Context context, ResourceLisenter l, ServerCommand sc)
	{
		// Reply layout after the status byte: experience, gold, the award list, the collection
		// list, then a sub-task order byte.
		if (sc.readByte() == 0)
		{
			TaskAward.getInstances().setExperience(sc.readShort()); // 历练值
			TaskAward.getInstances().setGold(sc.readShort());

			// Each list is a short count followed by that many items of long id, string name,
			// short count and string url.
			int awardCount = sc.readShort();
			Vector<TaskAwardGoods> acquireGoods = new Vector<TaskAwardGoods>();
			for (int i = 0; i < awardCount; i++)
			{
				TaskAwardGoods goods = new TaskAwardGoods();
				goods.setGoodsId(sc.readLong());
				goods.setGoodsName(sc.readString());
				goods.setGoodsCount(sc.readShort());
				goods.setGoodsUrl(sc.readString());
				acquireGoods.add(goods);
			}
			TaskAward.getInstances().setAcquireGoods(acquireGoods);

			int collectionCount = sc.readShort();
			Vector<TaskCollectionGoods> collectionGoodsList = new Vector<TaskCollectionGoods>();
			for (int j = 0; j < collectionCount; j++)
			{
				TaskCollectionGoods cgGoods = new TaskCollectionGoods();
				cgGoods.setGoodsId(sc.readLong());
				cgGoods.setGoodsName(sc.readString());
				cgGoods.setGoodsCount(sc.readShort());
				cgGoods.setGoodsUrl(sc.readString());
				collectionGoodsList.add(cgGoods);
			}
			TaskAward.getInstances().setSubTaskOrder(sc.readByte());
			TaskAward.getInstances().setCollectionGoods(collectionGoodsList);
			// A zero sub-task order waits for the icons and opens the award animation. Any other
			// value opens the finish screen at once without checking icons.
			if (TaskAward.getInstances().getSubTaskOrder() == 0x00)
			{
				setTaskAwardListener(context, l, TaskAward.getInstances());
			}
			else
			{
				startTaskFinishAnimationActivity(context);
			}
		}
		else
		{
			dismissLoading();
			showTaost(context, sc);
		}
	}

	/**
	 * 处理Pk回调领取奖励信息
	 * @param context
	 * @param sc
	 */
	public static void handlePkCallbackAward(Context context, ServerCommand sc)
	{
		if (sc.readByte() == 0)
		{
			// A successful fight reward claim opens the task activity with CALL_BACK set to 2. The
			// failure branch only toasts and leaves the loading dialog as it is.
			Intent i = new Intent(
					"COM.QUAMEREX.DRAGON.ACTIVITY.TASKACTIVITY");
			i.putExtra("CALL_BACK", 2);
			context.startActivity(i);
		}
		else
		{
			showTaost(context, sc);
		}
	}

	/**
	 * 处理遇敌信息
	 * @param context
	 * @param sc
	 */
	public static void handleEncounterMessage(Context context, ServerCommand sc)
	{
		if (sc.readByte() == 0)
		{
			// The singleton is cleared first so fields from an earlier encounter do not carry
			// over.
			TaskPk.getInstance().clear();
			TaskPk.getInstance().setEventCode(sc.readString());
			TaskPk.getInstance().setEventDetail(sc.readString());
			// Fields must be read in exactly this order, since the packet has no field tags.
			TaskPk.getInstance().setPkRoleId(sc.readLong());
			TaskPk.getInstance().setPkRoleNickname(sc.readString());
			TaskPk.getInstance().setPkRoleType(sc.readShort());
			TaskPk.getInstance().setPkRoleSex(sc.readByte());
			TaskPk.getInstance().setPkRoleFight(sc.readInt());
			TaskPk.getInstance().setPkType(sc.readByte());
			TaskPk.getInstance().setIsFriend(sc.readByte());
		}
		else
		{
			dismissLoading();
			showTaost(context, sc);
		}
	}

	/**
	 * 处理交换信息
	 * @param context
	 * @param sc
	 */
	public static void handleExchangeMessage(Context context,
			ResourceLisenter l, ServerCommand sc)
	{
		if (sc.readByte() == 0)
		{
			// Each successful reply replaces the previous exchange object.
			exchange = new TaskExchange();
			Vector<TaskLoseGoods> loseGoodsList = new Vector<TaskLoseGoods>();// 交出的物品
			Vector<TaskAwardGoods> acquireGoodsList = new Vector<TaskAwardGoods>();// 获得的物品
			exchange.setEventCode(sc.readString());
			exchange.setGoodsType(sc.readString());

			short loseCount = sc.readShort();
			for (int k = 0; k < loseCount; k++)
			{
				TaskLoseGoods goods = new TaskLoseGoods();
				goods.setGoodsId(sc.readLong());
				goods.setGoodsName(sc.readString());
				goods.setGoodsCount(sc.readShort());
				goods.setGoodsUrl(sc.readString());
				// Items given up carry one more short after the url, the count already in the bag.
				goods.setInBagCount(sc.readShort());
				loseGoodsList.add(goods);
			}
			// The gold cost sits between the two item lists.
			exchange.setNeedGold(sc.readInt());
			short acquireCount = sc.readShort();
			for (int j = 0; j < acquireCount; j++)
			{
				TaskAwardGoods goods = new TaskAwardGoods();
				goods.setGoodsId(sc.readLong());
				goods.setGoodsName(sc.readString());
				goods.setGoodsCount(sc.readShort());
				goods.setGoodsUrl(sc.readString());
				acquireGoodsList.add(goods);
			}

			// Stores the current position with the exchange so it is kept alongside its goods.
			exchange.setTaskSections(taskSections);
			exchange.setTaskOrder(taskOrder);
			exchange.setLoseGoodsList(loseGoodsList);
			exchange.setAcquireGoodsList(acquireGoodsList);
			// Only listeners are attached here; unlike the award and gem paths, no activity is
			// started.
			setTaskExchangeListener(context, l);
		}
		else
		{
			dismissLoading();
			showTaost(context, sc);
		}
	}

	/**
	 * 处理限时任务信息
	 * @param context
	 * @param sc
	 */
	public static void handleExcuteLimiteMessage(Context context,
			ServerCommand sc)
	{
		if (sc.readByte() == 0)
		{

			// On success the task info is requested again for the current position.
			TaskDataClass.sendTaskInf();
		}
		else
		{
			dismissLoading();
			showTaost(context, sc);
		}
	}

	/**
	 * 处理宝石信息
	 * @param context
	 * @param l
	 * @param sc
	 */
	public static void handleGemMessage(Context context, ResourceLisenter l,
			ServerCommand sc)
	{
		if (sc.readByte() == 0)
		{
			TaskGem.getInstance().clear();
			Vector<TaskGemGoods> gemGoods = new Vector<TaskGemGoods>();
			TaskGem.getInstance().setEventCode(sc.readString());
			TaskGem.getInstance().setEventDetail(sc.readString());
			// The gem count both sets how many items follow and is stored for sendGetGemInf.
			short euNum = sc.readShort();
			TaskGem.getInstance().setGemCount(euNum);
			for (int j = 0; j < euNum; j++)
			{
				TaskGemGoods goods = new TaskGemGoods();
				goods.setGemId(sc.readLong());
				goods.setGoodsType(sc.readString());
				goods.setGoodsId(sc.readLong());
				goods.setGoodsName(sc.readString());
				goods.setGoodsCount(sc.readShort());
				goods.setGoodsUrl(sc.readString());
				gemGoods.add(goods);
			}
			TaskGem.getInstance().setGemGoods(gemGoods);
			// If the first item's type is "50" or "60", the box animation opens at once without
			// waiting for icons. get(0) needs at least one gem item in the reply.
			if ((TaskGem.getInstance().getGemGoods().get(0).getGoodsType()
					.equals("50"))
					|| (TaskGem.getInstance().getGemGoods().get(0)
							.getGoodsType().equals("60")))
			{
				dismissLoading();
				Intent i = new Intent(
						"COM.QUAMEREX.DRAGON.ACTIVITY.BOXANIMATIOIN");
				context.startActivity(i);
			}
			else
			{
				setTaskGemListener(context, l, TaskGem.getInstance());
			}

		}
		else
		{
			dismissLoading();
			showTaost(context, sc);
		}
	}

	/**
	 * 下载宝石材料地址
	 * @param context
	 * @param l
	 * @param taskGem
	 */
	public static void setTaskGemListener(Context context, ResourceLisenter l,
			TaskGem taskGem)
	{
		// The listener is attached only to bitmaps not yet complete. showGemDialog then opens the
		// screen only if every drawable is ready, and does nothing otherwise.
		for (int j = 0; j < taskGem.getGemGoods().size(); j++)
		{
			TaskGemGoods tGem = taskGem.getGemGoods().get(j);
			if (!(tGem.getBitmap().isCompleted()))
			{
				tGem.getBitmap().setListener(l);
			}
		}
		showGemDialog(context);
	}

	/**
	 * 下载交换材料地址
	 * @param context
	 * @param l
	 */
	public static void setTaskExchangeListener(Context context,
			ResourceLisenter l)
	{
		// Attaches the listener to unfinished icons in both exchange lists; nothing is opened
		// here.
		for (int i = 0; i < exchange.getAcquireGoodsList().size(); i++)
		{
			TaskAwardGoods taks = exchange.getAcquireGoodsList().get(i);
			if (!(taks.getBitmap().isCompleted()))
			{
				taks.getBitmap().setListener(l);
			}
		}
		for (int j = 0; j < exchange.getLoseGoodsList().size(); j++)
		{
			TaskLoseGoods losegoods = exchange.getLoseGoodsList().get(j);
			if (!(losegoods.getBitmap().isCompleted()))
			{
				losegoods.getBitmap().setListener(l);
			}
		}
	}

	/**
	 * 下载奖励材料地址
	 * @param context
	 * @param l
	 * @param taskAward
	 */
	public static void setTaskAwardListener(Context context, ResourceLisenter l,
			TaskAward taskAward)
	{
		// Covers both the award and the collection lists before trying to open the animation.
		for (int i = 0; i < taskAward.getAcquireGoods().size(); i++)
		{
			TaskAwardGoods taks = taskAward.getAcquireGoods().get(i);
			if (!(taks.getBitmap().isCompleted()))
			{
				taks.getBitmap().setListener(l);
			}
		}
		for (int j = 0; j < taskAward.getCollectionGoods().size(); j++)
		{
			TaskCollectionGoods taks = taskAward.getCollectionGoods().get(j);
			if (!(taks.getBitmap().isCompleted()))
			{
				taks.getBitmap().setListener(l);
			}
		}
		startTaskAnimationActivity(context);
	}

	/**
	 * 判断宝石材料地址是否下载完成
	 * @return
	 */
	public static boolean isTaskGemGoodsDownLoadSuccess()
	{
		// An item counts as ready when its drawable is non-null, not when isCompleted is true; an
		// empty list gives true.
		boolean downloadsuccess = true;
		for (int j = 0; j < TaskGem.getInstance().getGemGoods().size(); j++)
		{
			TaskGemGoods taks = TaskGem.getInstance().getGemGoods().get(j);
			if (taks.getBitmap().getBitmapDrawable() == null)
			{
				downloadsuccess = false;
				break;
			}
		}
		return downloadsuccess;
	}

	/**
	 * 判断交换材料地址是否下载完成
	 * @return
	 */
	public static boolean isTaskExchangeGoodsDownLoadSuccess()
	{

		// Returns false at the first item in either list that has no drawable yet.
		for (int i = 0; i < exchange.getAcquireGoodsList().size(); i++)
		{
			TaskAwardGoods get = exchange.getAcquireGoodsList().get(i);
			if (get.getBitmap().getBitmapDrawable() == null)
			{
				return false;
			}
		}
		for (int j = 0; j < exchange.getLoseGoodsList().size(); j++)
		{
			TaskLoseGoods get = exchange.getLoseGoodsList().get(j);
			if (get.getBitmap().getBitmapDrawable() == null)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * 判断奖励材料地址是否下载完成
	 * @return
	 */
	public static boolean isTaskAwardGoodsDownLoadSuccess()
	{

		// Same check as the exchange version, over the award and collection lists of the TaskAward
		// singleton.
		TaskAward award = TaskAward.getInstances();
		for (int i = 0; i < award.getAcquireGoods().size(); i++)
		{
			TaskAwardGoods taks = award.getAcquireGoods().get(i);
			if (taks.getBitmap().getBitmapDrawable() == null)
			{
				return false;
			}
		}
		for (int j = 0; j < award.getCollectionGoods().size(); j++)
		{
			TaskCollectionGoods taks = award.getCollectionGoods().get(j);
			if (taks.getBitmap().getBitmapDrawable() == null)
			{
				return false;
			}
		}
		return true;

	}

	/**
	 * 开始奖励动画显示
	 * @param context
	 */
	public static void startTaskAnimationActivity(Context context)
	{
		// If any icon is missing this returns silently, so the loading dialog stays up until it is
		// called again.
		if (isTaskAwardGoodsDownLoadSuccess())
		{
			dismissLoading();
			Intent i = new Intent(
					"COM.QUAMEREX.DRAGON.ACTIVITY.TASKANIMDIALOGACTIVITY");
			context.startActivity(i);
		}
	}

	/**
	 * 开始完成任务奖励界面
	 * @param context
	 */
	public static void startTaskFinishAnimationActivity(Context context)
	{
		// Opens without any download check.
		dismissLoading();
		Intent i = new Intent(
				"COM.QUAMEREX.DRAGON.ACTIVITY.TASHFINISHANIMDIALOGACTIVITY");
		context.startActivity(i);
	}

	/**
	 * 开始奖励动画显示
	 * @param context
	 */
	public static void startTashGetSCPActivity(Context context)
	{
		// Same readiness check as startTaskAnimationActivity, but it opens a different activity.
		if (isTaskAwardGoodsDownLoadSuccess())
		{
			dismissLoading();
			Intent i = new Intent(
					"COM.QUAMEREX.DRAGON.ACTIVITY.TASKGETSCPACTIVITY");
			context.startActivity(i);
		}
	}

	/**
	 * 开始宝石动画
	 * @param context
	 */
	public static void showGemDialog(Context context)
	{
		// Opens the box animation only when every gem icon has a drawable; otherwise it does
		// nothing.
		if (isTaskGemGoodsDownLoadSuccess())
		{
			dismissLoading();
			Intent i = new Intent(
					"COM.QUAMEREX.DRAGON.ACTIVITY.BOXANIMATIOIN");
			context.startActivity(i);
		}
	}

	public static void showAddFriendDialog(Context context)
	{
	}

	/**
	 * 提示dialog对话框
	 * @param context
	 * @param sc
	 */
	public static void showTaost(Context context, ServerCommand sc)
	{
		// Error payload: a short that is read and dropped, then the message string that is shown.
		sc.readShort();
		CharSequence text = sc.readString();
		Toast toast_reg = Toast.makeText(context, text,
				Toast.LENGTH_LONG);
		toast_reg.show();
	}

	/**
	 * 显示加载动画
	 * @param context
	 */
	public static void showLoadingDialog(Context context)
	{
		// Each call creates and stores a new dialog, so dismissLoading reaches only the most
		// recent one.
		dialog = new ProgressDialog(context);
		dialog.setMessage("请稍后...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * 取消动画显示
	 */
	public static void dismissLoading()
	{
		// The null check lets handlers call this even if no loading dialog was ever shown.
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
	}
}
