/*
 * Top status bar of the hall screen. It shows diamonds, gold, fight count, energy, combined power,
 * achievement points and level with progress bars, all read from the RoleInf singleton by
 * initValue. handleCommand stores server replies 1011 and 1061 into RoleInf but touches no views.
 * The labels change only when updateUi posts initValue through uiHandler. The athletics icon opens
 * an IndicateDialog, and setImg applies the background images.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.IndicateDialog;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.Utils;

/**
 * 游戏进行时的子窗口
 */
public class HallTopView extends BaseView implements View.OnClickListener {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Labels filled by initValue; setTextTypeface gives all ten of them App.tf.
	 */
	private TextView hy_value, gold_value, fight_time, energy_time,
			achievement, gradeData, grade, fight_count,energy_count,
			fight_synthesize;

	private ProgressBar fightProgress, energyProgress, gradeProgress;
	private ImageView athletics_icon;

	/**
	 * Created in the constructor, so posted updates run on the looper of the thread that built the
	 * view.
	 */
	private Handler uiHandler;

	private View layoutView;

	public HallTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public HallTopView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.athletics_icon:
			showIndicateDialog();
			break;

		}
	}

	private void init() {
		initUtil();
		initUi();
		initValue();
	}

	private void initUtil() {
		mInflater = LayoutInflater.from(mContext);
		uiHandler = new Handler();
	}

	private void initUi() {
		layoutView = mInflater.inflate(R.layout.hall_top, null);
		hy_value = (TextView) layoutView.findViewById(R.id.hy_gold);
		gold_value = (TextView) layoutView.findViewById(R.id.gold);
		fight_time = (TextView) layoutView.findViewById(R.id.fight_time);
		energy_time = (TextView) layoutView.findViewById(R.id.energy_time);
		fight_count = (TextView) layoutView.findViewById(R.id.fight_count);
		energy_count = (TextView) layoutView.findViewById(R.id.energy_count);
		fight_synthesize = (TextView) layoutView.findViewById(R.id.fight_value);
		achievement = (TextView) layoutView.findViewById(R.id.achievement);
		gradeData = (TextView) layoutView.findViewById(R.id.grade_count);
		athletics_icon = (ImageView) layoutView
				.findViewById(R.id.athletics_icon);
		grade = (TextView) layoutView.findViewById(R.id.grade);
		fightProgress = (ProgressBar) layoutView
				.findViewById(R.id.fight_progress);
		energyProgress = (ProgressBar) layoutView
				.findViewById(R.id.energy_progress);
		gradeProgress = (ProgressBar) layoutView
				.findViewById(R.id.grade_progress);
		setTextTypeface();
		athletics_icon.setOnClickListener(this);
		addView(layoutView);

	}
	


	/**
	 * Relies on layoutView, which initUi sets during construction; the constructor does not call
	 * this method itself.
	 */
	public void setImg(){
		layoutView.findViewById(R.id.ath_layout).setBackgroundDrawable(Utils.getDrawable("grid_28", hashCode()));
		layoutView.setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap( "/swf/hall_top_bg.swf", hashCode())
				.getBitmapDrawable());
	}

	/**
	 * 对数据进行初始化
	 */
	private void initValue() {
		RoleInf inf = RoleInf.getInstance();
		hy_value.setText("" + inf.getDiamond());
		gold_value.setText("" + inf.getGold());
	
		// 战力不足及战力恢复时间
		if (inf.getTotalFightCount() == 0) {
			// A zero total is replaced by 100 in RoleInf itself, so the percentage below never
			// divides by zero.
			inf.setTotalFightCount((short) 100);
		}
		// Integer percent, truncated: 30 current of 120 total gives 30 * 100 / 120 = 25. A current
		// value above the total gives more than 100, which also selects the fixed time text below.
		int fightPercent = inf.getCurFightCount() * 100
				/ inf.getTotalFightCount();
		// The countdown shows only while the count is below full and a positive update time is
		// pending; otherwise the label is fixed at 01:00:00.
		if (fightPercent < 100 && inf.getFightUpdateTime() > 0) {
			fight_time.setText(inf.showFightUpdateTime(true));
		} else {
			fight_time
					.setText("01:00:00");
		}
		fight_count.setText((int)inf.getCurFightCount() + "/"
				+ (int)inf.getTotalFightCount());
		fightProgress.setProgress(fightPercent);

		// 精力不足及精力恢复时间
		if (inf.getTotalEnergyValue() == 0) {
			// Same zero guard and percentage rule for energy; e.g. 50 of 200 gives 25.
			inf.setTotalEnergyValue(100);
		}
		int energyPercent = inf.getCurEnergyValue() * 100
				/ inf.getTotalEnergyValue();
		if (energyPercent < 100 && inf.getEnergyUpdataTime() > 0) {
			energy_time.setText(inf.showEnergyUpdateTime(true));
		} else {
			energy_time
					.setText("01:00:00");
		}

		energy_count.setText(inf.getCurEnergyValue() + "/"
				+ inf.getTotalEnergyValue());
		energyProgress.setProgress(energyPercent);

		// 综合战力

		fight_synthesize.setText("" + inf.getFightValue());
		// 统治力
		achievement.setText("" + inf.getAchievementPoint());
		// 等级及经验值
		grade.setText("Lv" + (int)inf.getLevel());
		// Same zero guard for the experience bar; e.g. 45 of 180 experience gives 25 percent.
		if (inf.getNextExpValue() == 0) {
			inf.setNextExpValue(100);
		}
		gradeData.setText(inf.getCurExpValue() + "/" + inf.getNextExpValue());
		int levelPercent = inf.getCurExpValue() * 100 / inf.getNextExpValue();
		gradeProgress.setProgress(levelPercent);

	}
	/**
	 * Posts updataUiThread to uiHandler, so initValue runs on the looper of the thread that built
	 * this view, not on the caller's thread.
	 */
	public void updateUi() {
		uiHandler.post(updataUiThread);
	}

	private Runnable updataUiThread = new Runnable() {
		public void run() {
			initValue();
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void connectionBroken() {
		super.connectionBroken();
	}

	@Override
	public void connectionTimeout() {
		super.connectionTimeout();
	}

	/**
	 * 具体的数据解析
	 */
	public boolean handleCommand(ServerCommand sc) {
		// Returns true only for ids 1011 and 1061; any other id returns false and reads nothing.
		boolean handled = false;
		switch (sc.cmdId()) {
		case 1011:
			handleFightCountMessage(sc);
			handled = true;
			break;
		case 1061:
			handleEnergyCountMessage(sc);
			handled = true;
			break;
		}
		return handled;
	}

	// 战力
	private void handleFightCountMessage(ServerCommand sc) {
		// Reply layout: a result byte, then on 0 three ints for current count, total and update
		// time. The two counts are narrowed to short, so only their low 16 bits are kept.
		byte result = sc.readByte();
		if (result == 0) {
			RoleInf inf = RoleInf.getInstance();
			inf.setCurFightCount((short) sc.readInt());
			inf.setTotalFightCount((short) sc.readInt());
			inf.setFightUpdateTime(sc.readInt());
		} else {
			// On a non-zero result the command is handed to Utils.showTaost with the context.
			Utils.showTaost(mContext, sc);
		}
	}

	// 精力
	private void handleEnergyCountMessage(ServerCommand sc) {
		// Same layout as the fight reply, but all three values are kept as int.
		byte result = sc.readByte();
		if (result == 0) {
			RoleInf inf = RoleInf.getInstance();
			inf.setCurEnergyValue(sc.readInt());
			inf.setTotalEnergyValue(sc.readInt());
			inf.setEnergyUpdataTime(sc.readInt());
		} else {
			Utils.showTaost(mContext, sc);
		}
	}
	
	/**
	 * Opens an IndicateDialog and plays a sound through MP3PlayerManager.
	 */
	private void showIndicateDialog(){
		IndicateDialog indicateDialog = new IndicateDialog(mContext);
		indicateDialog.show();
		MP3PlayerManager.playMusic(App.application, false, 2);
	}
	
	// 设置字体
	private void setTextTypeface(){
		hy_value.setTypeface(App.tf);
		gold_value.setTypeface(App.tf);
		fight_time.setTypeface(App.tf);
		energy_time.setTypeface(App.tf);
		fight_count.setTypeface(App.tf);
		energy_count.setTypeface(App.tf);
		fight_synthesize.setTypeface(App.tf);
		achievement.setTypeface(App.tf);
		grade.setTypeface(App.tf);
		gradeData.setTypeface(App.tf);
	}
	

}
