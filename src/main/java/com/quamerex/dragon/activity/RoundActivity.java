/*
 * Runs one stage screen of a campaign map. It shows the stage's name, level range and fight count,
 * and plays a looping terrain animation while a "go" request is out. It then turns the server's
 * encounter replies into an NPC task dialog, a boss battle or a mini-game. Entry data comes from
 * the launching intent, and any task results in rtnData are shown one at a time before the screen
 * routes back to a map. Encounter replies reach handleCommand and are buffered in scList, which
 * only stopLavaAnim drains; the handleCommand and isAnimTimeout flags let it run once both the
 * reply has arrived and the animation has played its minimum time.
 */
package com.quamerex.dragon.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ServerCommand;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.CrusageMapArea;
import com.quamerex.dragon.bean.CrusageTaskTargetBean;
import com.quamerex.dragon.bean.NpcTask;
import com.quamerex.dragon.bean.Role;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.bean.RoundRtnData;
import com.quamerex.dragon.bean.Rtn;
import com.quamerex.dragon.dialog.GuideDialog290;
import com.quamerex.dragon.dialog.NpcTaskDialog;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.dialog.TaskFinishDialog;
import com.quamerex.dragon.game.battle.BattlePlayerData;
import com.quamerex.dragon.game.main.GamePage;
import com.quamerex.dragon.gameguide.tools.GameGuideManager;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.listener.PublicCommandListener;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.PublicCommandHandler;
import com.quamerex.dragon.util.RoundManager;
import com.quamerex.dragon.util.Utils;
import com.quamerex.dragon.view.RoundMenuView;

import java.util.Vector;

public class RoundActivity extends DragonBaseActivity implements
		View.OnClickListener, PublicCommandListener {

	private Button backBtn;

	private Button goBtn;

	private ImageView bottomAnimIv;

	private TextView fightNumTv;

	private TextView timeTv;

	private TextView tagTv;

	private TextView lvTv;

	private RoleInf inf;

	private AnimationDrawable lavaAnimDrawable;

	private RoundManager manager;

	/**
	 * Encounter replies (2601, 2602, 2604) waiting for the animation to end; stopLavaAnim handles
	 * them in arrival order.
	 */
	private Vector<ServerCommand> scList;

	private RoundMenuView menuView;
	/**
	 * 是否已收到服务器数据
	 */
	private boolean handleCommand = false;

	/**
	 * 是否超时
	 */
	private boolean isAnimTimeout = false;
	
	/**
	 * Area id of the stage, sent with every go request and passed to the NPC task dialog.
	 */
	private long customsId;

	/**
	 * Stage being played, read from the "crusageMapArea" extra; its battle id is set just before a
	 * fight and it is handed to the battle data.
	 */
	private CrusageMapArea crusageMapArea;
	
	/**
	 * Area to return to, from the "backCrusageMapArea" extra; its area code picks the terrain art,
	 * and it is passed on when leaving for the second-level map.
	 */
	private CrusageMapArea rtnMapData;

	/**
	 * 副本
	 */
	private boolean isFromInstance = false;

	/**
	 * 从地图放下来的
	 */
	private boolean isFromRound = false;
	/**
	 * 最小等级
	 */
	private int minLv;
	/**
	 * 最大等级
	 */
	private int maxLv;
	/**
	 * 地图名字
	 */
	private String tagName;

	private TextView notCompleteTipTv;

	/**
	 * Its duration also sets how long message 0 waits before sending message 1.
	 */
	private Animation pushOutAnimation;

	/**
	 * Drives the unfinished-task tip. Message 0 hides the tip with the push-out animation and,
	 * once that animation's time has passed, sends message 1. Message 1 shows the next queued task
	 * or, when none is left, leaves through gotoActivity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				notCompleteTipTv.setVisibility(View.GONE);
				notCompleteTipTv.startAnimation(pushOutAnimation);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						handler.sendEmptyMessage(1);
					}
				}, pushOutAnimation.getDuration());
				break;

			case 1:
				if (!handleRtnRound()) {
					gotoActivity();
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 遭遇npc图片
	 */
	private ImageView runintoNpcIv;

	/**
	 * 遭遇npc动画
	 */
	private Animation runintoNpcAnim;
	/**
	 * 动画结束的handler
	 */
	private Handler animEndHandler = new Handler();
	/**
	 * Boss reply saved while the encounter animation plays; the animation-end callback uses it
	 * once and clears it, so a repeated end event does nothing.
	 */
	private ServerCommand npcDetailSc;

	/**
	 * 任务数据
	 */
	private RoundRtnData rtnData;
	/**
	 * Encounter type from the last successful go reply; 11 and 12 make closing the NPC task dialog
	 * send a task-finish request.
	 */
	private byte fightType;

	/**
	 * Battle id from the go reply, -1 until one arrives; used for the fight, the task-finish
	 * request and the mini-game extra.
	 */
	private long fightId=-1l;
	private int picId;

	/**
	 * Maps the return area's numeric code to five drawable names: the still top image first, then
	 * four animation frames. For example, code 5 gives the glacier set, and any code not listed,
	 * such as 8, gives the sky set. A null or blank code leaves the result null.
	 */
	private String[] getLavaRes() {
		String[] res = null;
		String str = rtnMapData.getAreaCode();
		if (str != null && !str.trim().equals("")) {
			int areaCode = Integer.parseInt(str);
			switch (areaCode) {
			case 1:
			case 7:
				res = new String[] { "jungle_top", "jungle1", "jungle2",
						"jungle3", "jungle4" };
				break;
			case 2:
			case 5:
			case 6:
				res = new String[] { "glacier_top", "glacier1", "glacier2",
						"glacier3", "glacier4" };
				break;
			case 3:
			case 4:
				res = new String[] { "castle_top", "castle1", "castle2",
						"castle3", "castle4" };
				break;
			case 9:
				res = new String[] { "magic_top", "magic1", "magic2",
						"magic3", "magic4" };
				break;
			case 10:
				res = new String[] { "lava_top", "lava1", "lava2", "lava3",
						"lava4" };
				break;
			default:
				res = new String[] { "sky_top", "sky1", "sky2", "sky3", "sky4" };
				break;
			}
		}

		return res;
	}

	/**
	 * Length of one loop of the terrain animation in milliseconds, summed in initLavaRes.
	 */
	private int duration;

	/**
	 * Loads the top image and builds a looping four-frame animation. With four frames of 150 ms,
	 * duration becomes 600, so the timer in startLavaAnim waits 1200 ms. It runs once from initUI;
	 * a second call would append four more frames and add to duration again.
	 */
	private void initLavaRes() {
		String[] res = getLavaRes();
		findViewById(R.id.top_iv).setBackgroundDrawable(
				Utils.getDrawable(res[0], hashCode()));
		lavaAnimDrawable.addFrame(Utils.getDrawable(res[1], hashCode()), 150);
		lavaAnimDrawable.addFrame(Utils.getDrawable(res[2], hashCode()), 150);
		lavaAnimDrawable.addFrame(Utils.getDrawable(res[3], hashCode()), 150);
		lavaAnimDrawable.addFrame(Utils.getDrawable(res[4], hashCode()), 150);
		lavaAnimDrawable.setOneShot(false);

		int count = lavaAnimDrawable.getNumberOfFrames();
		for (int idx = 0; idx < count; idx++) {
			duration += lavaAnimDrawable.getDuration(idx);
		}

		// Until the loop is started, the bottom view shows the first frame as a still image.
		bottomAnimIv.setBackgroundDrawable(lavaAnimDrawable.getFrame(0));

		runintoNpcIv
				.setImageDrawable(Utils.getDrawable("runinto", hashCode()));
	}

	@Override
	protected void onDestroy() {
		PublicCommandHandler.getInstance().disregisteListener(this);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.campaign_layout);
		// Order matters: initUtils reads the intent data that initUI displays and initLavaRes
		// needs, and initDefaultValue then starts the task-result chain.
		initUtils();
		initUI();
		initDefaultValue();

		// Arriving with isFromRound sends the go request at once without the animation, so the
		// first encounter reply is handled as soon as it comes.
		if (isFromRound) {
			manager.goCampaign(inf.getId(),customsId);
		}

	}

	private void initDefaultValue() {
		// Instance stages hide the fight counter; other stages show current and total fights.
		if (isFromInstance) {
			fightNumTv.setVisibility(View.INVISIBLE);
		} else {
			fightNumTv.setVisibility(View.VISIBLE);
			initNum(inf.getCurFightCount(), inf.getTotalFightCount());
		}

		rtnDataHandle();
	}

	/**
	 * 处理任务
	 */
	private void rtnDataHandle() {

		if (!handleRtnRound()) {
			gotoActivity();
		}
	}

	/**
	 * Shows the first remaining task, removes it from the list and returns true; with no data or
	 * an empty list it returns false so the caller moves on. Both display paths call back here
	 * when they end, so tasks are shown one after another until the list is empty.
	 */
	private boolean handleRtnRound() {
		boolean ret = false;
		if (rtnData != null && rtnData.getTasks() != null
				&& rtnData.getTasks().size() > 0) {
			RoundRtnData.Task t = rtnData.getTasks().get(0);
			if (t.getIsCompleted() == 0) {
				// 未完成任务 显示信息
				showTaskNotFinishDialog(t);
			} else {
				showTaskFinishDialog(t);
			}
			rtnData.getTasks().remove(t);
			ret = true;
		}
		return ret;
	}

	private void showTaskNotFinishDialog(RoundRtnData.Task t) {
		// Builds the tip as the task name followed by one line per target; a target "X" with 2 of
		// 5 done adds "X 2/5".
		String msg = t.getTaskName() + "\n";
		if (t.getTargets() != null) {
			for (CrusageTaskTargetBean ctt : t.getTargets()) {
				msg = msg + ctt.getTarget() + " " + ctt.getAchieveCount() + "/"
						+ ctt.getAllCount() + "\n";
			}
		}

		notCompleteTipTv.setVisibility(View.VISIBLE);
		notCompleteTipTv.setText(msg);

		// The tip stays for 2000 ms before message 0 hides it.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		}, 2000);
	}

	private void showTaskFinishDialog(RoundRtnData.Task t) {
		TaskFinishDialog d = new TaskFinishDialog(this, t);
		d.show();
		// The guide advances only when isCompleted is exactly 1, although any nonzero value
		// reaches this method.
		if (t.getIsCompleted() == 1) {
			GameGuideManager.getInstance().move2NextStep();
		}

		// Closing the dialog continues the chain with the next task or the exit route.
		d.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!handleRtnRound()) {
					gotoActivity();
				}

			}
		});
	}

	/**
	 * 回到相应界面
	 */
	private void gotoActivity() {
		// With no result data nothing happens and the screen stays open.
		if (rtnData != null) {
			if (rtnData.isFirstTimeCompleteTask()) {
				// A first-time completion shows the guide dialog, handing it the result and the
				// return area, instead of routing by return place.
				GuideDialog290 schoolFinishDialog = new GuideDialog290(this,
						"恭喜！你已完成一个主线任务，完成一个关卡内的所有主线任务，后续关卡就会开启！主线任务只可完成一次，已接受的任务可通过点击”菜单”面板中的”任务”按钮进入任务面板进行查看！");
				schoolFinishDialog.setRoundRtnData(rtnData,rtnMapData);
				schoolFinishDialog.show();
			} else {
				// Place 1 stays on this screen and opens the upgrade animation only when the
				// role's upgrade flag is set; places 2 and 3 open a map and close this screen; any
				// other value does nothing.
				switch (rtnData.getRtnPlace()) {
				case 1:
					if (RoleInf.getInstance().upgradeIdentify) {
						startActivity(new Intent(
								"COM.QUAMEREX.DRAGON.ACTIVITY.UPGRADEANIMATIONACTIVITY"));
					}
					break;
				case 2:
					Intent intent2 = new Intent(
							"COM_QUAMEREX_DRAGON_ACTIVITY_CRUSAGESECONDMAPACTIVITY");
					intent2.putExtra("crusageMapArea",rtnMapData);
					startActivity(intent2);
					finish();
					break;
				case 3:
					startActivity(new Intent(
							"COM_QUAMEREX_DRAGON_ACTIVITY_CRUSAGEMAPACTIVITY"));
					finish();
					break;
				default:
					break;
				}
			}
		}

	}

	/**
	 * 初始化数据
	 */
	private void initUtils() {
		// Registered before any request is sent so that replies are not missed; removed again in
		// finish and onDestroy.
		PublicCommandHandler.getInstance().registeListener(this);
		scList = new Vector<ServerCommand>();
		inf = RoleInf.getInstance();
		manager = new RoundManager();
		// The intent must carry extras with a stage area, since both are used without checks.
		this.crusageMapArea = (CrusageMapArea) getIntent().getExtras()
				.getSerializable("crusageMapArea");
		this.rtnMapData = (CrusageMapArea) getIntent().getExtras()
				.getSerializable("backCrusageMapArea");
		customsId = crusageMapArea.getAreaId();
		minLv = crusageMapArea.getMinLevel();
		maxLv = crusageMapArea.getMaxLevel();
		tagName = crusageMapArea.getAreaName();

		// Area type 1 marks an instance stage.
		isFromInstance = crusageMapArea.getAreaType() == 1 ? true : false;

		rtnData = (RoundRtnData) getIntent().getSerializableExtra(
				"RoundRtnData");

		isFromRound = getIntent().getBooleanExtra("isFromRound", false);

		pushOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.push_top_out);

		lavaAnimDrawable = new AnimationDrawable();
		// Records the go button's id in a shared map under its resource name.
		Config.ClickAbleViewNames.put("R.id.go_btn", R.id.go_btn);

		runintoNpcAnim = AnimationUtils.loadAnimation(this,
				R.anim.small_to_big_runinto_npc);

		runintoNpcAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// When the encounter animation ends, the saved boss reply is handled on a later pass
			// of the main loop through animEndHandler, then cleared.
			@Override
			public void onAnimationEnd(Animation animation) {
				// 遭遇npc
				animEndHandler.post(new Runnable() {
					@Override
					public void run() {
						if (npcDetailSc != null) {
							handleNpcDetail(npcDetailSc);
						}
						npcDetailSc = null;
					}
				});
			}
		});
	}

	/**
	 * 初始化ui
	 */
	private void initUI() {
		bottomAnimIv = (ImageView) this.findViewById(R.id.bottom_anim_iv);

		tagTv = (TextView) findViewById(R.id.tag_tv);
		backBtn = (Button) findViewById(R.id.back_btn);
		goBtn = (Button) findViewById(R.id.go_btn);
		fightNumTv = (TextView) findViewById(R.id.num_tv);
		timeTv = (TextView) findViewById(R.id.time_tv);
		lvTv = (TextView) findViewById(R.id.lv_tv);
		notCompleteTipTv = (TextView) findViewById(R.id.not_complete_tip_tv);
		menuView = (RoundMenuView) findViewById(R.id.menu_view);
		runintoNpcIv = (ImageView) findViewById(R.id.runinto_npc);

		// Hidden until a boss reply plays the encounter animation on it.
		runintoNpcIv.setVisibility(View.GONE);

		lvTv.setText("Lv" + minLv + "~" + "Lv" + maxLv);
		tagTv.setText(tagName);
		setImg();
		setTypeface();

		// Needs bottomAnimIv and runintoNpcIv, which are looked up above.
		initLavaRes();
		backBtn.setOnClickListener(this);
		goBtn.setOnClickListener(this);
	}

	/**
	 * 设置字体
	 */
	private void setTypeface() {
		tagTv.setTypeface(App.tf);
		fightNumTv.setTypeface(App.tf);
		timeTv.setTypeface(App.tf);
		lvTv.setTypeface(App.tf);
		notCompleteTipTv.setTypeface(App.tf);
	}

	private void setImg() {

		Utils.setBtnStateBackground(goBtn,
				Utils.getDrawable("go_default", hashCode()),
				Utils.getDrawable("go_selected", hashCode()));
	}

	/**
	 * Starts the loop, locks the buttons and, after twice one loop's length, checks whether an
	 * encounter reply has arrived: if so it stops at once, otherwise isAnimTimeout is set so
	 * handleCommand stops it on arrival. A call while the loop is already running stops it
	 * instead.
	 */
	private void startLavaAnim() {
		if (lavaAnimDrawable != null && !lavaAnimDrawable.isRunning()) {
			bottomAnimIv.setBackgroundDrawable(lavaAnimDrawable);
			lavaAnimDrawable.start();
			lockView();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (handleCommand) {
						handleCommand = false;
						stopLavaAnim();
					} else {
						isAnimTimeout = true;
					}
				}
			}, duration * 2);
		} else {
			lavaAnimDrawable.stop();
		}
	}

	/**
	 * 锁定按钮
	 */
	private void lockView() {
		goBtn.setClickable(false);
		menuView.setClickable(false);
		backBtn.setClickable(false);
	}

	/**
	 * 解除锁定按钮
	 */
	private void unLockView() {
		goBtn.setClickable(true);
		backBtn.setClickable(true);
		menuView.setClickable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			MP3PlayerManager.playMusic(this, false, 2);
			finish();
			break;
		case R.id.go_btn:
			MP3PlayerManager.playMusic(this, false, 2);
			// The request is sent before the animation starts; its encounter reply stays queued
			// until stopLavaAnim.
			manager.goCampaign(inf.getId(),customsId);
			startLavaAnim();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示战斗次数
	 * 
	 * @param actualLaunchTimes
	 * @param totalLaunchTimes
	 */
	private void initNum(int actualLaunchTimes, int totalLaunchTimes) {
		// Fills the arena_layout_num string with the current and total counts as text.
		fightNumTv.setText(Utils.formatString(this, R.string.arena_layout_num,
				actualLaunchTimes + "", totalLaunchTimes + ""));
	}

	@Override
	public boolean handleCommand(ServerCommand sc) {
		boolean handled = true;
		// 2600 only records the go result; the encounter ids are queued and may stop the
		// animation.
		switch (sc.cmdId()) {
		case 2600: // go
			handleGo(sc);
			break;
		case 2601: // 遭遇npc
		case 2602: // 遭遇boss
		case 2604: // 遭遇游戏
			scList.add(sc);
			// Arriving from the map runs no animation, so the reply is handled at once.
			if (isFromRound) {
				isFromRound = false;
				stopLavaAnim();
			} else {
				// If the animation's minimum time has already passed, handle the reply now;
				// otherwise set the flag so the timer in startLavaAnim stops it.
				if (isAnimTimeout) {
					isAnimTimeout = false;
					stopLavaAnim();
				} else {
					handleCommand = true;
				}
			}
			break;
		default:
			// Other ids go to the base activity, and its result is returned.
			handled = super.handleCommand(sc);
			break;
		}
		return handled;
	}

	/**
	 * 遭遇npc
	 * 
	 * @param sc
	 */
	private void handleRunintoNpc(ServerCommand sc) {
		// Reads the NPC task from the reply and shows its dialog; the go button stays hidden while
		// the dialog is open.
		Rtn rtn = manager.handleRunIntoNPC(sc);
		final NpcTask npcTask = (NpcTask) rtn.getData();

		final NpcTaskDialog ntdialog = new NpcTaskDialog(this, npcTask,customsId,picId);
		ntdialog.show();
		if (npcTask.getTasks() != null && npcTask.getTasks().size() > 0) {
			GameGuideManager.getInstance().move2NextStep();
		}

		goBtn.setVisibility(View.INVISIBLE);
		ntdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// canGo equal to 1 sends a new go request through the button's click handler,
				// animation included.
				if(npcTask.getCanGo()==1)
				{
					//重新进入
					goBtn.performClick();
				}
				if(fightType == 11 || fightType == 12){
					manager.taskFinishReq(RoleInf.getInstance().getId(), fightId);
				}
				goBtn.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 遭遇npc
	 * 
	 * @param sc
	 */
	private void handleNpcDetail(ServerCommand sc) {
		// Non-blank boss words are shown first, and the battle starts from the dialog's button;
		// otherwise the battle starts at once.
		Rtn rtn = manager.handleNPCDetail(sc);
		String bossWords = (String) rtn.getExtraData();
		final Role other = (Role) rtn.getData();
		if (bossWords != null && !bossWords.trim().equals("")) {
			final PersonalInfoDialog dialog = new PersonalInfoDialog(this);
			dialog.show();
			dialog.setCloseBtnVisibilty(View.INVISIBLE);
			dialog.setContentText(bossWords);
			dialog.setButtonTxt("确定");
			dialog.setClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MP3PlayerManager.playMusic(RoundActivity.this, false, 2);
					fight(other);
					dialog.dismiss();
				}
			});
		} else {
			fight(other);
		}
	}

	/**
	 * 开始游戏
	 */
	private void fight(Role role) {
		// Builds battle data with the opponent, the stage, the return area and the go reply's
		// battle and picture ids, stores it in GamePage for the battle screen, then opens
		// GameActivity. The screen closes even when role is null.
		if (role != null) {
			BattlePlayerData bpData = new BattlePlayerData((byte) 7, role,null);
			role.setPicId(picId);
			bpData.setBattleReturnType(8);
			crusageMapArea.setBattleID(fightId);
			bpData.setCrusageMapArea(crusageMapArea);
			bpData.setRtnMapArea(rtnMapData);
			GamePage.setBattlePlayerData(bpData);
			MP3PlayerManager.playMusic(RoundActivity.this, false, 2);
			Intent intent = new Intent();
			intent.setClass(RoundActivity.this, GameActivity.class);
			startActivity(intent);
		}
		finish();

	}

	@Override
	public void finish() {
		super.finish();
		// Drops the command listener and pending task-tip callbacks as soon as finishing starts,
		// so nothing further reaches this activity while it closes.
		PublicCommandHandler.getInstance().disregisteListener(this);
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * State 0 stores the encounter type, battle id and picture id for the encounter handlers; any
	 * other state shows the error text and stops the animation, which also unlocks the buttons.
	 */
	private void handleGo(ServerCommand sc) {
		Rtn rtn = manager.handleGoCampaign(sc);
		if (rtn.getState() == 0) {
			RoundManager.Go go = (RoundManager.Go) rtn.getData();
			fightType = go.getType();
			fightId= go.getId();
			picId=go.getPicId();
			switch (fightType) {
			default:
				break;
			}
		} else {
			Toast.makeText(this, rtn.getErrorInfo(), Toast.LENGTH_SHORT).show();
			stopLavaAnim();
		}
	}

	/**
	 * 停止
	 */
	private void stopLavaAnim() {
		if (lavaAnimDrawable.isRunning()) {
			lavaAnimDrawable.stop();
		}
		unLockView();
		if (scList != null) {
			// each handled command is removed, so the first one is always the next
			int idx = 0;
			while (idx < scList.size()) {
				ServerCommand sc = scList.get(idx);
				switch (sc.cmdId()) {
				case 2601: // 遭遇npc
					handleRunintoNpc(sc);
					break;
				case 2602: // 遭遇boss
					// The boss reply is not handled here; it waits for the encounter animation,
					// whose end callback passes it to handleNpcDetail.
					runintoNpcIv.setVisibility(View.VISIBLE);

					// 存下response
					npcDetailSc = sc;
					runintoNpcIv.startAnimation(runintoNpcAnim);
					break;
				case 2604: // 遭遇游戏
					handleRunintoGame(sc);
					break;

				default:
					break;
				}
				scList.remove(idx);
			}
		}
	}

	/**
	 * 遭遇游戏
	 * 
	 * @param sc
	 */
	private void handleRunintoGame(ServerCommand sc) {
		// The reply's data must be a Byte type and its extra data a Short level. Type 1 opens the
		// mini-game with the battle id and that level; other types are ignored.
		Rtn rtn = manager.handleRunintoGame(sc);
		byte type = (Byte) rtn.getData();
		short level = (Short) rtn.getExtraData();
		switch (type) {
		case 1:
			Intent intent = new Intent("COM_QUAMEREX_DRAGON_ACTIVITY_SHREWMOUSEBATTLEACTIVITY");
			intent.putExtra("crusageIdStr", fightId);
			intent.putExtra("gameGateIndex", level);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void handleRoleDataUpdate(int msgId) {
		// Any role data update refreshes the fight counter.
		initNum(inf.getCurFightCount(), inf.getTotalFightCount());
	}

	@Override
	public void handleHyCoinUpdate(int msgId) {
	}

	@Override
	public void handleNumenDataUpdate(int msgId) {
	}

	@Override
	public void handleAchievementUpdate(int msgId) {
	}

	@Override
	public void handleRoleUpgrade(int msgId) {
	}

	@Override
	public void handleDiamondUpdate(int msgId) {
	}

	@Override
	public void handleObject(int msg, Object object) {
		// Message 2622 carries new task results; they replace rtnData and restart the task chain.
		if (msg == 2622) {
			rtnData = (RoundRtnData) object;
			rtnDataHandle();
		}
	}

}
