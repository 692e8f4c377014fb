/*
 * Shows the spirit screen for the player's own role or for another role whose id arrives in the
 * intent, and keeps it in step with the server. onCreate inflates the layout through initLayout
 * and init, which disable every control until the first 3040 reply fills the numen object in
 * handleCommand; unLockView then re-enables controls, subject to App feature flags. onResume sends
 * the data requests and starts two Handler loops that share numen and the view fields. timer
 * redraws level, lingli, experience and the explore countdown once a second, and frameRunnable
 * cycles the spirit icon through three frames. Clicks send ClientCommands or open dialogs, and
 * their replies or dismissals mostly call requestNumenInfo, so numen is reloaded after each
 * action.
 */
package com.quamerex.dragon.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Numen;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.ConsumeGoodsDialog;
import com.quamerex.dragon.dialog.NumenEditNameDialog;
import com.quamerex.dragon.dialog.NumenExploreDialog;
import com.quamerex.dragon.dialog.NumenLevelBuyDialog;
import com.quamerex.dragon.dialog.NumenResolveSucceedDialog;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.gameguide.tools.GameGuideManager;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.ui.FlashButton;
import com.quamerex.dragon.util.AgreementUtil;
import com.quamerex.dragon.util.DragonLog;
import com.quamerex.dragon.view.Gauge;

import java.util.Random;

/**
 * Acts as both the owner's control screen and a read-only view of another role's spirit; onClick
 * and handleCommand branch on whether roleid equals the current role's id.
 */
public class NumenMainDialogActivity extends DragonBaseActivity implements
		View.OnClickListener {
	/**
	 * Operation bytes written into command 3043 and echoed in its reply; start is sent from the
	 * explore dialog's dismiss listener, and harvest (3) is matched when the reply comes back.
	 */
	public static final byte ACT_START_EXPLORE = 1;
	public static final byte ACT_STOP_EXPLORE = 2;
	public static final byte ACT_HARVEST = 3;

	/**
	 * Pool of idle tips that timer picks from at random once the first tip cycle has begun.
	 */
	private final String TIPS_CONTENT[] = { "主人，经常强化装备能让您胜算大增！",
			"主人，分解没用的装备可以获得强化材料的哦！", "主人，通过材料的合成可以制作出神器哦！",
			"主人，去掠夺可以获得额外收获哦！" };

	private Numen numen;
	/**
	 * Delay in milliseconds between timer ticks, and the delay before both loops first run after
	 * onResume.
	 */
	private final int mPeriod = 1000;
	/**
	 * A tip stays visible for mTipsKeepTime ticks and a new one appears every mTipsPeriod ticks.
	 * setTips sets mTipsTime to 10, it is hidden when the count reaches 0, and a new tip shows at
	 * -20 because -20 + 30 - 10 = 0, giving 10 ticks shown and 20 hidden.
	 */
	private final int mTipsKeepTime = 10;
	private final int mTipsPeriod = 30;
	/**
	 * Set once, on the first successful own-role 3040 reply; until then timer does not count tips
	 * down, so only that reply's opening tip is shown.
	 */
	private boolean mIsEnterCycle;
	private int mTipsTime;
	private Handler handler;
	private Handler frameHandler;
	private Random random;
	/**
	 * Counts 10 ms steps: the icon switches to the middle frame at 10, the late frame at 22, and
	 * back to idle at 52, where the count restarts at 0.
	 */
	private int frameIndex = 0;
	Runnable frameRunnable = new Runnable() {
		@Override
		public void run() {
			frameIndex++;
			if (frameIndex >= 52)

			{
				numen_main_layout_icon.setImageDrawable(idleIconDrawable);
				frameIndex = 0;
			} else if (frameIndex == 22) {
				numen_main_layout_icon.setImageDrawable(lateIconDrawable);
			} else if (frameIndex == 10) {
				numen_main_layout_icon.setImageDrawable(midIconDrawable);
			}
			frameHandler.postDelayed(frameRunnable, 10);

		}
	};
	// kind
	public static final byte MONEY_KIND_GOLD = 10;
	public static final byte MONEY_KIND_SHELL = 20;
	// function
	public static final byte MONEY_FUNCTION_NUMEN_LEVELUP = 1;
	/**
	 * Last values drawn by timer; each tick compares numen against them and touches a view only
	 * when a value changed.
	 */
	private int mLingliTemp;
	private int mCurrentExpTemp;
	private int mNextLvlExpTemp;
	private int mCurrentLvlTemp;
	/**
	 * Remaining explore seconds from the previous tick, used to detect the single tick on which
	 * the countdown crosses zero.
	 */
	private int mRemainingTiemTemp;
	private View numen_main_layout;
	private ImageButton numen_main_layout_back;
	private ImageButton numen_supplyLingli;
	private ImageButton numen_synthesize;
	private ImageButton numen_power;
	private ImageButton numen_find;
	private ImageButton numen_plunder;
	private ImageButton numen_teeming;
	private ImageButton numen_resolve;
	private TextView numen_lingzhili_value;
	private Gauge numen_jingyanzhi_progress;
	private Gauge numen_tansuozhi_progress;
	private Button button_jingyanzhi;
	private FlashButton button_quxiaotansuo; // 取消探索
	private TextView numen_tansuozhuangtai;
	private TextView numen_tansuoshijian;
	private TextView mTV_Tips;
	private ImageView numen_main_layout_icon;
	private TextView numen_level;
	private TextView numen_name;
	private LinearLayout numen_exploreInfoFrame;
	/**
	 * True after a successful 3040 reply; onResume stops sending data requests once it is set.
	 */
	private boolean mSynchronized;
	/**
	 * Role whose spirit is shown; equal to RoleInf's id for the player's own spirit, otherwise
	 * another player's.
	 */
	private long roleid;
	/**
	 * While the rename dialog is open, timer holds the countdown at 1 instead of ending the
	 * exploration.
	 */
	private boolean mEditNameDialogIsShowing;
	TextView numen_linglizhi_title;
	private Drawable idleIconDrawable;
	private Drawable midIconDrawable;
	private Drawable lateIconDrawable;
	private RelativeLayout numen_main_dialog_right;

	/**
	 * Filled from the 3150 reply, one group per item type; they are static, so the values outlive
	 * this activity instance.
	 */
	public static short diancishidedanjia;
	public static String diancishidebianma;
	public static String diancishidetubiao;
	public static long diancishideid;
	public static String diancishidemingcheng;

	public static long gaojibaohuyaodeid;
	public static short gaojibaohuyaodedanjia;
	public static String gaojibaohuyaodebianma;
	public static String gaojibaohuyaodemingcheng;
	public static String gaojibaohuyaodetubiao;
	/**
	 * Must run after the stub is inflated, and before anything reads the view fields. lockView
	 * needs every button it touches to be assigned first.
	 */
	private void init() {
	    numen_main_dialog_right = (RelativeLayout) findViewById(R.id.numen_main_dialog_right);
	    
	    // Starts the rotating animation on the right-hand panel, which is then made visible.
	    Animation rotaAnimation = AnimationUtils.loadAnimation(this, R.anim.rota);
	    numen_main_dialog_right.startAnimation(rotaAnimation);
	    
	    numen_main_dialog_right.setVisibility(View.VISIBLE);
	    
		numen_main_layout_back = (ImageButton) findViewById(R.id.numen_main_layout_back);
		numen_main_layout_back.setOnClickListener(this);
		numen_supplyLingli = (ImageButton) findViewById(R.id.numen_main_iv_lingliicon);
		numen_synthesize = (ImageButton) findViewById(R.id.numen_synthesize);
		numen_synthesize.setOnClickListener(this);
		numen_power = (ImageButton) findViewById(R.id.numen_power);
		numen_power.setOnClickListener(this);
		numen_find = (ImageButton) findViewById(R.id.numen_find);
		numen_find.setOnClickListener(this);
		numen_plunder = (ImageButton) findViewById(R.id.numen_plunder);
		numen_plunder.setOnClickListener(this);
		numen_teeming = (ImageButton) findViewById(R.id.numen_teeming);
		numen_teeming.setOnClickListener(this);
		numen_resolve = (ImageButton) findViewById(R.id.numen_resolve);
		numen_resolve.setOnClickListener(this);
		numen_level = (TextView) findViewById(R.id.numen_level);
		numen_level.setTypeface(App.tf);
		numen_name = (TextView) findViewById(R.id.numen_name);
		numen_name.setTypeface(App.tf);
		numen_linglizhi_title = (TextView) findViewById(R.id.numen_linglizhi_title);
		numen_linglizhi_title.setTypeface(App.tf);
		numen_name.setOnClickListener(this);
		numen_name.setVisibility(View.INVISIBLE);
		numen_lingzhili_value = (TextView) findViewById(R.id.numen_lingzhili_value);
		numen_lingzhili_value.setTypeface(App.tf);
		numen_tansuozhuangtai = (TextView) findViewById(R.id.numen_tv_explorestate);
		numen_tansuozhuangtai.setTypeface(App.tf);
		numen_jingyanzhi_progress = (Gauge) findViewById(R.id.numen_jingyanzhi_progress);
		button_jingyanzhi = (Button) findViewById(R.id.button_jingyanzhi);
		button_jingyanzhi.setTypeface(App.tf);
		button_jingyanzhi.setOnClickListener(this);
		numen_tansuozhi_progress = (Gauge) findViewById(R.id.numen_tansuozhi_progress);
		button_quxiaotansuo = (FlashButton) findViewById(R.id.button_quxiaotansuo);
		Config.ClickAbleViewNames.put("R.id.button_quxiaotansuo",
				R.id.button_quxiaotansuo);
		button_quxiaotansuo.initFlashBtn(R.drawable.da_btn_default,
				R.drawable.da_btn_selected, R.drawable.da_btn_bg, true);
		button_quxiaotansuo.setTypeface(App.tf);
		button_quxiaotansuo.setOnClickListener(this);
		numen_tansuoshijian = (TextView) findViewById(R.id.numen_tansuoshijian);
		numen_tansuoshijian.setTypeface(App.tf);
		numen_exploreInfoFrame = (LinearLayout) findViewById(R.id.numen_main_ll_tansuokuang);
		mTV_Tips = (TextView) findViewById(R.id.numen_main_tv_tips);
		mTV_Tips.setTypeface(App.tf);
		numen_supplyLingli.setOnClickListener(this);
		// The supply button and every other control stay disabled until the 3040 reply calls
		// unLockView.
		numen_supplyLingli.setEnabled(false);
		lockView();
		numen_exploreInfoFrame.setVisibility(View.INVISIBLE);
		// For the own role, numen is the RoleInf instance itself, so 3040 replies update the
		// shared object. Another role gets a fresh Numen, and its two main buttons are relabelled
		// so onClick can treat them as plunder and back.
		if (roleid == RoleInf.getInstance().getId()) {
			numen = RoleInf.getInstance().getNumen();
		} else {
			numen = new Numen();
			findViewById(R.id.numen_main_dialog_right)
					.setVisibility(View.GONE);
			button_quxiaotansuo.setText("掠夺");
			button_jingyanzhi.setText("返回");
		}
		numen_main_layout_icon = (ImageView) findViewById(R.id.numen_main_layout_icon);
		numen_main_layout_icon.setVisibility(View.INVISIBLE);
		mSynchronized = false;

		// All three icon frames are loaded up front, keyed by this activity's hashCode, so
		// frameRunnable only swaps drawables.
		idleIconDrawable = ResourceManager.getInstance()
				.getBitmap(
						"/swf/numen1.swf",
						hashCode()).getBitmapDrawable();
		midIconDrawable = ResourceManager.getInstance()
				.getBitmap(
						"/swf/numen2.swf",
						hashCode()).getBitmapDrawable();
		lateIconDrawable = ResourceManager.getInstance()
				.getBitmap(
						"/swf/numen3.swf",
						hashCode()).getBitmapDrawable();

		numen_main_layout_icon.setImageDrawable(idleIconDrawable);
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.left_clockwise);
		// The icon stays invisible until its entry animation actually starts.
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				numen_main_layout_icon.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		numen_main_layout_icon.startAnimation(anim);
	}

	/**
	 * Once-a-second UI refresh. It reposts itself only while mIsInTop is true, so the loop stops
	 * on its own when that flag is false until onResume posts it again.
	 */
	Runnable timer = new Runnable() {
		@Override
		public void run() {
			if (mIsInTop) {
				if (mIsEnterCycle) {
					mTipsTime--;
					if (mTipsTime == 0) {
						mTV_Tips.setVisibility(View.INVISIBLE);
					}
					// Fires when mTipsTime reaches -20, that is 20 ticks after the last tip was
					// hidden.
					if ((mTipsTime + mTipsPeriod - mTipsKeepTime) == 0) {
						setTips(TIPS_CONTENT[random.nextInt(TIPS_CONTENT.length)]);
					}
				}
				// 满级更改视图
				if (numen.mLevel >= numen.mMaxLevel
						&& roleid == RoleInf.getInstance().getId()) {
					if (button_jingyanzhi.getVisibility() != View.INVISIBLE) {
						button_jingyanzhi.setVisibility(View.INVISIBLE);
					}
				}
				if (mCurrentLvlTemp != numen.mLevel) {
					mCurrentLvlTemp = numen.mLevel;
					numen_level.setText("等级" + numen.mLevel);
				}
				if (mLingliTemp != numen.mLingli) {
					numen_lingzhili_value.setText(numen.mLingli + "/"
							+ numen.mMaxLingli);
					mLingliTemp = numen.mLingli;
				}
				if (mCurrentExpTemp != numen.mCurrentExp
						|| mNextLvlExpTemp != numen.mNextLvlExp) {
					numen_jingyanzhi_progress.setMax(numen.mNextLvlExp);
					numen_jingyanzhi_progress.setProgress(numen.mCurrentExp);
					mCurrentExpTemp = numen.mCurrentExp;
					mNextLvlExpTemp = numen.mNextLvlExp;
				}
				// 按同步时间计算探索剩余时间
				switch (numen.mExploreState) {
				// Remaining time is the server value minus the seconds since numen.mSynTime.
				// Example: 3725 left at sync with 5 s elapsed gives 3720, drawn as "01:02:00".
				case 2:
					int remainingTime = numen.mExploreRemainingTiem
							- (int) ((System.currentTimeMillis() - numen.mSynTime) / 1000);
					if (remainingTime <= 0) {
						// Acts only on the tick where the previous value was positive, so a
						// countdown already at or below zero on the first observed tick requests
						// nothing. On the crossing tick it sets state 0 and asks the server for
						// fresh data.
						if (mRemainingTiemTemp > 0) {
							if (mEditNameDialogIsShowing) {
								// Keeping the value at 1 makes mRemainingTiemTemp stay positive,
								// so the crossing is detected again on the first tick after the
								// rename dialog closes.
								remainingTime = 1;
							} else {
								numen.mExploreState = 0;
								requestNumenInfo();
								numen_tansuozhi_progress.setProgress(0);
								numen_tansuoshijian.setText("00:00:00");
							}
						}
					} else {
						numen_tansuozhi_progress
								.setMax(numen.mExploreAllTime);
						// Progress is the remaining time over the total, so the bar shrinks as the
						// exploration runs.
						numen_tansuozhi_progress.setProgress(remainingTime);
						numen_tansuoshijian.setText((remainingTime / 3600 > 9 ? ""
								: "0")
								+ (remainingTime / 3600)
								+ ":"
								+ (remainingTime / 60 % 60 > 9 ? "" : "0")
								+ (remainingTime / 60 % 60)
								+ ":"
								+ (remainingTime % 60 > 9 ? "" : "0")
								+ (remainingTime % 60));
					}
					mRemainingTiemTemp = remainingTime;
					break;
				default:
					break;
				}
				// The repost sits inside the mIsInTop branch, which is what ends the loop when
				// that flag is false.
				handler.postDelayed(timer, mPeriod);
			}
		}
	};

	@Override
	public void onClick(View v) {
		ClientCommand cc;
		switch (v.getId()) {
		case R.id.numen_name:// 点名称更改名字
			if (roleid == RoleInf.getInstance().getId()) {
				// 开始播放音效(点中 音效)
				MP3PlayerManager.playMusic(this, false, 2);

				// Raised before the dialog opens and cleared in its dismiss listener; timer reads
				// it to delay the end of an exploration.
				mEditNameDialogIsShowing = true;
				NumenEditNameDialog numenEditNameDialog = new NumenEditNameDialog(
						this);
				numenEditNameDialog
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								mEditNameDialogIsShowing = false;
							}
						});
				numenEditNameDialog.show();
			}
			break;
		case R.id.numen_main_iv_lingliicon:// 灵力值
			if (roleid == RoleInf.getInstance().getId()) {
				// Full lingli shows a notice; otherwise the spirit-consumable dialog opens, and
				// numen is reloaded when it closes.
				if (numen.mLingli >= numen.mMaxLingli) {
					final PersonalInfoDialog pid = new PersonalInfoDialog(this);
					pid.show();
					pid.setContentText("灵力值已满，无需补充！");
					pid.setButtonTxt("确定");
					pid.setClickListener(pid);
				} else {
					// 消耗品dialog购买灵力值
					ConsumeGoodsDialog dialog_lingli = new ConsumeGoodsDialog(
							this, ConsumeGoodsDialog.Spirit);
					dialog_lingli.show();
					dialog_lingli
							.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									// 刷新精灵信息
									requestNumenInfo();
								}
							});
				}
			}
			break;
		case R.id.button_jingyanzhi:// 立即升级
			// Own role opens the level-purchase dialog. For another role this button is labelled
			// back and closes the screen.
			if (roleid == RoleInf.getInstance().getId()) {
				NumenLevelBuyDialog dialog_jingyanzhi = new NumenLevelBuyDialog(
						this);
				dialog_jingyanzhi.show();
			} else {
				finish();
			}
			break;
		case R.id.button_quxiaotansuo:
			// Viewing another role, this button plunders: command 3045 with the player's id and
			// then the target's id.
			if (roleid != RoleInf.getInstance().getId()) {
				cc = new ClientCommand((short) 3045);
				cc.writeLong(RoleInf.getInstance().getId());
				cc.writeLong(roleid);
				cc.submit(this, true, "掠夺中");
			} else {
				// 开始播放音效(点中 音效)
				MP3PlayerManager.playMusic(this, false, 2);

				switch (numen.mExploreState) {
				// State 2 (exploring) opens the instant-complete dialog and advances the game
				// guide. Numen is reloaded on dismiss.
				case 2:
					ConsumeGoodsDialog dialog_lingli = new ConsumeGoodsDialog(
							this, ConsumeGoodsDialog.NumenComplete);
					dialog_lingli.wolegequ = false;
					dialog_lingli.show();
					GameGuideManager.getInstance().move2NextStep();
					dialog_lingli
							.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									// 刷新精灵信息
									requestNumenInfo();
								}
							});
					break;
				// State 3 sends op 3 (the ACT_HARVEST value) with a zero int, then locks the
				// controls until the 3043 reply reloads numen. Any other state does nothing.
				case 3:
					cc = new ClientCommand((short) 3043);
					cc.writeLong(roleid);
					cc.writeByte((byte) 3);
					cc.writeInt(0);
					cc.submit(this, true);
					lockView();
					break;
				}
				break;
			}
			break;
		case R.id.numen_main_layout_back:// 返回
			// 开始播放音效(点中 音效)
			MP3PlayerManager.playMusic(this, false, 2);

			finish();
			break;
		case R.id.numen_synthesize:// 合成
			// The feature screens open only when the spirit is not exploring (state 2), matching
			// the buttons that the 3040 reply disables in that state.
			if (numen.mExploreState != 2) {
				// 开始播放音效(点中 音效)
				MP3PlayerManager.playMusic(this, false, 2);

				Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.ACCOUTERSYNTHESIZEACTIVITY");
				startActivity(intent);
			}
			break;
		case R.id.numen_power:// 强化
			if (numen.mExploreState != 2) {
				// 开始播放音效(点中 音效)
				MP3PlayerManager.playMusic(this, false, 2);

				Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.NUMENPOWERUPACTIVITY");
				startActivity(intent);
			}
			break;

		case R.id.numen_find:// 探索
			// 开始播放音效(点中 音效)
			MP3PlayerManager.playMusic(this, false, 2);

			// The click sound plays even while exploring, but the 3047 request is sent only
			// outside state 2; the reply opens the explore dialog.
			if (numen.mExploreState != 2) {
				cc = new ClientCommand((short) 3047);
				cc.writeLong(roleid);
				cc.submit(this, true);
			}
			break;
		case R.id.numen_plunder:// 掠夺
			if (numen.mExploreState != 2) {
				// 开始播放音效(点中 音效)
				MP3PlayerManager.playMusic(this, false, 2);

				Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.NUMENPLUNDERACTIVITY");
				startActivity(intent);
			}
			break;
		case R.id.numen_teeming:// 助能
			if (numen.mExploreState != 2) {
				// 开始播放音效(点中 音效)
				MP3PlayerManager.playMusic(this, false, 2);

				final PersonalInfoDialog pid = new PersonalInfoDialog(this);
				pid.show();
				pid.setContentText("该功能暂未开放。");
				pid.setButtonTxt("确定");
				pid.setClickListener(pid);
			}
			break;
		case R.id.numen_resolve:// 分解
			if (numen.mExploreState != 2) {
				// 开始播放音效(点中 音效)
				MP3PlayerManager.playMusic(this, false, 2);

				Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.NUMENRESOLVEACTIVITY");
				startActivity(intent);
			}
			break;
		default:
			DragonLog.e("No", "touch");
			break;
		}
	}

	protected void onRestart() {
		super.onRestart();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The screen needs setContentView before initLayout, and initLayout before any view field is
	 * used below.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.numen_main_dialog_layout);
		Intent intent = getIntent();
		roleid = intent.getLongExtra("roleid", -1);// 精灵主界面可以看见其他角色的精灵
		// Without a roleid extra the screen shows the player's own spirit.
		if (roleid == -1) {
			roleid = RoleInf.getInstance().getId();
		}
		initLayout();
		// For the own role, the lingli widgets and the back button stay hidden until the name's
		// entry animation ends, then appear with numen_anim1. The back button gets its own
		// Animation instance, and the other three share one.
		if (roleid == RoleInf.getInstance().getId()) {
			numen_supplyLingli.setVisibility(View.INVISIBLE);
			numen_lingzhili_value.setVisibility(View.INVISIBLE);
			numen_linglizhi_title.setVisibility(View.INVISIBLE);
			numen_main_layout_back.setVisibility(View.INVISIBLE);
			Animation anim = AnimationUtils.loadAnimation(this,
					R.anim.left_clockwise);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					numen_name.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					Animation anim = AnimationUtils.loadAnimation(
							NumenMainDialogActivity.this, R.anim.numen_anim1);
					Animation anim2 = AnimationUtils
							.loadAnimation(NumenMainDialogActivity.this,
									R.anim.numen_anim1);
					numen_supplyLingli.setAnimation(anim);
					numen_lingzhili_value.setAnimation(anim);
					numen_linglizhi_title.setAnimation(anim);
					numen_main_layout_back.setAnimation(anim2);
					numen_lingzhili_value.setVisibility(View.VISIBLE);
					numen_linglizhi_title.setVisibility(View.VISIBLE);
					numen_supplyLingli.setVisibility(View.VISIBLE);
					numen_main_layout_back.setVisibility(View.VISIBLE);
				}
			});
			numen_name.setAnimation(anim);
		}

		// Registers these view ids in Config.ClickAbleViewNames under their resource-name strings.
		Config.ClickAbleViewNames.put("R.id.numen_find", R.id.numen_find);
		Config.ClickAbleViewNames.put("R.id.numen_main_layout_back",
				R.id.numen_main_layout_back);
		Config.ClickAbleViewNames.put("R.id.numen_synthesize",
				R.id.numen_synthesize);
		Config.ClickAbleViewNames.put("R.id.numen_power", R.id.numen_power);
		Config.ClickAbleViewNames.put("R.id.numen_resolve", R.id.numen_resolve);
		// Each call passes the disabled, pressed and enabled images in that order. The back and
		// lingli buttons reuse their default image for the disabled state.
		applyStateBackground(R.id.numen_synthesize,
				"/swf/hecheng_btn_black.swf", "/swf/hecheng_btn_selected.swf",
				"/swf/hecheng_btn_default.swf");
		applyStateBackground(R.id.numen_power, "/swf/qianghua_btn_black.swf",
				"/swf/qianghua_btn_selected.swf",
				"/swf/qianghua_btn_default.swf");
		applyStateBackground(R.id.numen_resolve, "/swf/fenjie_btn_black.swf",
				"/swf/fenjie_btn_selected.swf", "/swf/fenjie_btn_default.swf");
		applyStateBackground(R.id.numen_find, "/swf/tansuo_btn_black.swf",
				"/swf/tansuo_btn_selected.swf", "/swf/tansuo_btn_default.swf");
		applyStateBackground(R.id.numen_plunder, "/swf/lueduo_btn_black.swf",
				"/swf/lueduo_btn_selected.swf", "/swf/lueduo_btn_default.swf");
		applyStateBackground(R.id.numen_teeming, "/swf/zhuneng_btn_black.swf",
				"/swf/zhuneng_btn_selected.swf", "/swf/zhuneng_btn_default.swf");
		applyStateBackground(R.id.numen_main_layout_back,
				"/swf/fanhui_btn_default.swf", "/swf/fanhui_btn_selected.swf",
				"/swf/fanhui_btn_default.swf");
		applyStateBackground(R.id.numen_main_iv_lingliicon,
				"/swf/lingli_btn_default.swf", "/swf/lingli_btn_selected.swf",
				"/swf/lingli_btn_default.swf");
		// The background image is loaded under the same hashCode key as the other resources of
		// this screen.
		findViewById(R.id.numen_main_dialog_swf_iv1).setBackgroundDrawable(
				ResourceManager.getInstance()
						.getBitmap(
								"/swf/numen_mofazhen.swf",
								hashCode()).getBitmapDrawable());
	}

	private void initLayout() {
		// The stub must be inflated before init looks up views. The Handlers are created here,
		// before init and onResume use them.
		numen_main_layout = ((ViewStub) findViewById(R.id.stub_numen_main_layout))
				.inflate();
		random = new Random();
		handler = new Handler();
		frameHandler = new Handler();
		numen_main_layout.setVisibility(View.VISIBLE);
		init();
	}

	protected void onPause() {
		super.onPause();
		// Only the frame loop is removed here; timer stops itself through its mIsInTop check.
		frameHandler.removeCallbacks(frameRunnable);
	}

	protected void onResume() {
		super.onResume();
		 // Each resume sends a guide request. The data requests, 3150 and 3040, are sent only
		 // until a 3040 reply has succeeded.
		 AgreementUtil.sendRequestSingleFunctionGuide(this,
		 (byte) 2);
		if (!mSynchronized) {
			ClientCommand cc = new ClientCommand((short) 3150);
			cc.writeLong(RoleInf.getInstance().getId());
			cc.submit(this, false);
			requestNumenInfo();
		}
		// Removing before posting keeps a single instance of each loop, however often the activity
		// resumes.
		handler.removeCallbacks(timer);
		handler.postDelayed(timer, mPeriod);
		frameHandler.removeCallbacks(frameRunnable);
		frameHandler.postDelayed(frameRunnable, mPeriod);
	}

	@Override
	public void releaseResource() {
		super.releaseResource();
	}

	private void requestNumenInfo() {
		// Sends the player's id and then the viewed role's id; the 3040 reply rewrites numen and
		// the view state.
		ClientCommand cc = new ClientCommand((short) 3040);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.writeLong(roleid);
		cc.submit(this, true, "更新精灵数据");
	}

	private void setTips(String tips) {
		mTV_Tips.setVisibility(View.VISIBLE);
		mTV_Tips.setText(tips);
		// Restarts the tip countdown, so each new tip stays visible for mTipsKeepTime ticks.
		mTipsTime = mTipsKeepTime;
	}

	@Override
	public boolean handleCommand(ServerCommand sc) {
		boolean handled = true;
		switch (sc.cmdId()) {
		case 3150: {
			// 获取消耗品数据
			if (sc.readByte() == 0) {
				sc.readByte();
				for (int i = 0; i < 2; i++) {
					long id = sc.readLong();
					byte type = sc.readByte();
					if (type == 1) {
						diancishideid = id;
						diancishidebianma = sc.readString();
						diancishidemingcheng = sc.readString();
						diancishidetubiao = sc.readString();
						diancishidedanjia = sc.readShort();
					} else if (type == 2) {
						gaojibaohuyaodeid = id;
						gaojibaohuyaodebianma = sc.readString();
						gaojibaohuyaodemingcheng = sc.readString();
						gaojibaohuyaodetubiao = sc.readString();
						gaojibaohuyaodedanjia = sc.readShort();
					}
					// Preloads whichever item icons are known so far; this runs on each of the two
					// passes.
					if (diancishidetubiao != null)
						ResourceManager.getInstance().getBitmap(
								diancishidetubiao, hashCode());
					if (gaojibaohuyaodetubiao != null)
						ResourceManager.getInstance().getBitmap(
								gaojibaohuyaodetubiao, hashCode());
				}
			}
		}
			break;
		case 11101:
			{
				byte resultCode = sc.readByte();
				if (resultCode == 0) {
					byte isFlash = sc.readByte();
					// A flag of 1 starts the flashing effect on the main action button.
					if (isFlash == 1) {
						button_quxiaotansuo.startFlash();
					}
				}
			}
			break;
		case 3040: {
			// 获取精灵信息
			if (sc.readByte() == 0) {
				// The field order must match the server's layout. mSynTime stamps the moment of
				// this reply, and timer measures the countdown from it.
				numen.mLevel = sc.readShort();
				numen.mMaxLevel = sc.readShort();
				numen.mImageUrl = sc.readString();
				numen.mName = sc.readString();
				numen.mCurrentExp = sc.readInt();
				numen.mNextLvlExp = sc.readInt();
				numen.mLingli = sc.readShort();
				numen.mExploreState = sc.readShort();
				numen.mExploreRemainingTiem = sc.readInt();
				numen.mExploreAllTime = sc.readInt();
				boolean isPlunder = sc.readByte() > 0 ? true : false;
				numen.mMaxLingli = sc.readShort();
				numen.mExploreMinutesLeft = sc.readInt();
				numen.mSynTime = System.currentTimeMillis();
				// Re-enables the controls that the feature flags allow; the state switch below may
				// disable some of them again.
				unLockView();
				numen_level.setText("等级" + numen.mLevel);
				numen_name.setText(numen.mName);
				switch (numen.mExploreState) {
				case 1:
					numen_exploreInfoFrame.setVisibility(View.INVISIBLE);
					break;
				// While the own spirit is exploring, every feature button is disabled after
				// unLockView enabled it. For another role only the plunder button is disabled.
				case 2:
					if(roleid != RoleInf.getInstance().getId()){
						numen_exploreInfoFrame.setVisibility(View.VISIBLE);
						button_quxiaotansuo.setEnabled(false);
					}else{
						numen_tansuozhuangtai.setText("探索中");
						button_quxiaotansuo.setText("立即完成");
						numen_exploreInfoFrame.setVisibility(View.VISIBLE);
						numen_synthesize.setEnabled(false);
						numen_power.setEnabled(false);
						numen_find.setEnabled(false);
						numen_plunder.setEnabled(false);
						numen_teeming.setEnabled(false);
						numen_resolve.setEnabled(false);	
					}
					break;
				case 3:
					numen_tansuozhuangtai.setText("探索完成");
					numen_exploreInfoFrame.setVisibility(View.VISIBLE);
					// A finished exploration makes another role's spirit plunderable, and turns
					// the own button into harvest.
					if(roleid != RoleInf.getInstance().getId()){
						button_quxiaotansuo.setEnabled(true);	
					}else{
						button_quxiaotansuo.setText("收获");
					}
					break;
				}
				if (numen.mLevel >= numen.mMaxLevel) {
					button_jingyanzhi.setVisibility(View.INVISIBLE);
				}
				mSynchronized = true;
				// For another role, the back button is shown and lingli cannot be bought.
				if(roleid != RoleInf.getInstance().getId()){
					button_jingyanzhi.setVisibility(View.VISIBLE);
					numen_supplyLingli.setEnabled(false);
				}else{
					// Chooses the first tip once, in priority order: plundered, then ready to
					// harvest, then no lingli, then a greeting. This also starts the timer's tip
					// cycle.
					if (!mIsEnterCycle) {
						mIsEnterCycle = true;
						if (isPlunder) { // 被掠夺提示
							setTips("呜呜，探索回来的物品被掠夺了。");
						} else {
							if (numen.mExploreState == 3) {
								setTips("主人，我为您带回了好多好东西，快点收获吧。");
							} else if (numen.mLingli <= 0) {
								setTips("主人，我的灵力不足了，帮我补充一下灵力吧。");
							} else {
								setTips("主人，愿意为您效劳。");
							}
						}
					}
				}   
			} else {
				Toast tmp = Toast.makeText(this, "获取精灵信息失败", Toast.LENGTH_SHORT);
				tmp.show();
				// On failure for another role, the back button is enabled so the screen can still
				// be left.
				if(roleid != RoleInf.getInstance().getId()){
					button_jingyanzhi.setEnabled(true);
				}
			}
		}
			break;
		case 1401: {
			// 提升等级
			if (sc.readByte() == 0) {
				PersonalInfoDialog pid = new PersonalInfoDialog(this);
				pid.show();
				pid.setContentText("恭喜您，精灵升级成功。");
				pid.setButtonTxt("确定");
				pid.setClickListener(pid);
				requestNumenInfo();
			} else {
				sc.readShort();
				Toast.makeText(this, sc.readString(), Toast.LENGTH_SHORT).show();
			}
		}
			break;
		case 3041:
			if (sc.readByte() == 0) {
				requestNumenInfo();
			}
			break;
		case 3047: {
			// 开始探索
			if (sc.readByte() == 0) {
				NumenExploreDialog numenExploreDialog = new NumenExploreDialog(
						this);
				numenExploreDialog
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								if (((NumenExploreDialog) dialog)
										.getExploreTime() > 0) {

									ClientCommand cc1 = new ClientCommand(
											(short) 3043);
									cc1.writeLong(roleid);
									cc1.writeByte(ACT_START_EXPLORE);
									cc1.writeInt(((NumenExploreDialog) dialog)
											.getExploreTime());
									cc1.submit(NumenMainDialogActivity.this,
											true);
								}
							}
						});
				numenExploreDialog.show();
				numenExploreDialog.setContent(sc);
				GameGuideManager.getInstance().move2NextStep();
			}
		}
			break;
		case 3043: {
			// 探索
			if (sc.readByte() == 0) {
				byte oparetion = sc.readByte();
				switch (oparetion) {
				case ACT_HARVEST:// 领取
					NumenResolveSucceedDialog disintegrateSucceedDialog = new NumenResolveSucceedDialog(
							this);
					disintegrateSucceedDialog.show();
					disintegrateSucceedDialog.setTitle("获得龙币：" + sc.readInt());
					disintegrateSucceedDialog.setContent(sc);
					numen_exploreInfoFrame.setVisibility(View.INVISIBLE);
					numen.mExploreState = 1;
					break;
				default:
					break;
				}
				requestNumenInfo();
			} else {
				Toast.makeText(this, "探索失败", Toast.LENGTH_SHORT).show();
				requestNumenInfo();
			}
		}
			break;
		case 3045: {
			// 掠夺
			if (sc.readByte() == 0) {
				numen_exploreInfoFrame.setVisibility(View.INVISIBLE);
				NumenResolveSucceedDialog disintegrateSucceedDialog = new NumenResolveSucceedDialog(
						this);
				disintegrateSucceedDialog.show();
				disintegrateSucceedDialog.setTitle("获得钻石：" + sc.readInt());
				disintegrateSucceedDialog.setContent(sc);
			} else {
				final short errorCode = sc.readShort();
				switch (errorCode) {
				case 0:
					numen_exploreInfoFrame.setVisibility(View.INVISIBLE);
					final PersonalInfoDialog pid0 = new PersonalInfoDialog(
							this);
					pid0.show();
					pid0.setContentText("掠夺失败！");
					pid0.setButtonTxt("确定");
					pid0.setClickListener(pid0);
					break;
				case 1:
					numen_exploreInfoFrame.setVisibility(View.INVISIBLE);
					sc.readString();
					sc.readInt();
					final PersonalInfoDialog pid1 = new PersonalInfoDialog(this);
					pid1.show();
					pid1.setContentText("无可掠夺资源！");
					pid1.setButtonTxt("确定");
					pid1.setClickListener(pid1);
					break;
				case 2:
					numen_exploreInfoFrame.setVisibility(View.INVISIBLE);
					final PersonalInfoDialog pid2 = new PersonalInfoDialog(this);
					sc.readString();
					sc.readInt();
					pid2.show();
					pid2.setContentText("很遗憾，您下手晚了！");
					pid2.setButtonTxt("确定");
					pid2.setClickListener(pid2);
					break;
				case 3:
					final PersonalInfoDialog pid3 = new PersonalInfoDialog(this);
					sc.readString();
					sc.readInt();
					pid3.show();
					pid3.setContentText("灵力不足，无法完成掠夺！");
					pid3.setButtonTxt("确定");
					pid3.setClickListener(pid3);
					break;
				}
			}
		}
			break;
		// This reply carries no status byte: the coin amount is the first field, followed by the
		// content that the dialog reads.
		case 3048: {
			// 领取资源
			NumenResolveSucceedDialog disintegrateSucceedDialog = new NumenResolveSucceedDialog(
					this);
			disintegrateSucceedDialog.show();
			GameGuideManager.getInstance().move2NextStep();
			disintegrateSucceedDialog.setTitle("获得龙币：" + sc.readInt());
			disintegrateSucceedDialog.setContent(sc);
			numen_exploreInfoFrame.setVisibility(View.INVISIBLE);
			numen.mExploreState = 1;
			requestNumenInfo();
		}
			break;

		default:
			handled = false;
			break;
		}
		return handled;
	}

	/**
	 * Disables every interactive control; init calls it, and so does sending a harvest, until the
	 * next 3040 reply arrives.
	 */
	private void lockView() {
		numen_supplyLingli.setEnabled(false);
		numen_synthesize.setEnabled(false);
		numen_power.setEnabled(false);
		numen_find.setEnabled(false);
		numen_plunder.setEnabled(false);
		numen_teeming.setEnabled(false);
		numen_resolve.setEnabled(false);
		button_jingyanzhi.setEnabled(false);
		button_quxiaotansuo.setEnabled(false);
		numen_name.setEnabled(false);
	}

	/**
	 * Enables every control, then applies the flags. If NUMEN_tansuo_lueduo is not 1, all six
	 * feature buttons are disabled. Otherwise, if NUMEN_qianghua_fengjie_hechegn is not 1, all of
	 * them except find and plunder are disabled. Supply, upgrade, the main action button and the
	 * name stay enabled.
	 */
	private void unLockView() {
		numen_supplyLingli.setEnabled(true);
		numen_find.setEnabled(true);
		numen_plunder.setEnabled(true);
		numen_teeming.setEnabled(true);
		button_jingyanzhi.setEnabled(true);
		button_quxiaotansuo.setEnabled(true);
		numen_name.setEnabled(true);
		numen_synthesize.setEnabled(true);
		numen_power.setEnabled(true);
		numen_resolve.setEnabled(true);
		if (App.NUMEN_tansuo_lueduo != 1) {
			numen_synthesize.setEnabled(false);
			numen_power.setEnabled(false);
			numen_resolve.setEnabled(false);
			numen_find.setEnabled(false);
			numen_plunder.setEnabled(false);
			numen_teeming.setEnabled(false);
		} else {
			if (App.NUMEN_qianghua_fengjie_hechegn != 1) {
				numen_synthesize.setEnabled(false);
				numen_power.setEnabled(false);
				numen_resolve.setEnabled(false);
				numen_teeming.setEnabled(false);
			}
		}
	}

	@Override
	public void connectionTimeout() {
		super.connectionTimeout();
	}

	@Override
	public void connectionBroken() {
		super.connectionBroken();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * 用多状态的Drawable设置按钮背景
	 * 
	 * @param id
	 *            控件id
	 * @param drawable0
	 *            不可用状态
	 * @param drawable1
	 *            按下状态
	 * @param drawable2
	 *            可用状态
	 */
	private void applyStateBackground(int id, String drawable0,
			String drawable1, String drawable2) {
		// StateListDrawable uses the first state set that matches, in the order added. The negated
		// enabled attribute matches a disabled view, so a disabled button never shows the pressed
		// image.
		StateListDrawable bg = new StateListDrawable();
		int[][] states = new int[][] { new int[] { -android.R.attr.state_enabled },
				new int[] { android.R.attr.state_pressed },
				new int[] { android.R.attr.state_enabled } };
		bg.addState(
				states[0],
				ResourceManager.getInstance().getBitmap(drawable0, hashCode()).getBitmapDrawable());
		bg.addState(
				states[1],
				ResourceManager.getInstance().getBitmap(drawable1, hashCode()).getBitmapDrawable());
		bg.addState(
				states[2],
				ResourceManager.getInstance().getBitmap(drawable2, hashCode()).getBitmapDrawable());
		findViewById(id).setBackgroundDrawable(bg);
	}

}
