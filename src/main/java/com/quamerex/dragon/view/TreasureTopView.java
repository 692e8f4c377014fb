/*
 * Shows the role's energy recovery time, energy bar, energy count and gold in a header inflated
 * from a layout, and closes the host activity from its back button. The figures come from the
 * RoleInf singleton and are reread once a second by a Runnable that reposts itself on a Handler.
 * The Runnable is posted during inflation, posted again on attach after removing any queued copy,
 * and removed on detach.
 */
package com.quamerex.dragon.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.global.Config;

/**
 * 寻宝顶部状态
 *
 */
public class TreasureTopView extends RelativeLayout implements View.OnClickListener{
	private Context mContext;
	private LayoutInflater mInflater;
	private TextView energyUpdateTime,energyProgressText,goldText;
	private Handler updateHandler;
	private ProgressBar energyProgress;
	private ImageView backBtn;
	
	private Runnable timeUpdateThread = new Runnable() {
		@Override
		public void run() {
			initValue();
			// Reposting itself keeps the refresh going until removeCallbacks stops it.
			updateHandler.postDelayed(this, 1000);
		}
	};
	
	public TreasureTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}
	
	private void init(){
		initUtil();
		initUi();
		initValue();
	}
	
	private void initUtil() {
		mInflater = LayoutInflater.from(mContext);
		updateHandler = new Handler();
	}

	private void initUi() {
		View v = mInflater.inflate(R.layout.treasure_top_layout, null);
		energyUpdateTime = (TextView) v.findViewById(R.id.treasure_energy_time);
		energyProgress = (ProgressBar) v.findViewById(R.id.treasure_energy_progress);
		energyProgressText = (TextView) v.findViewById(R.id.treasure_energy_count);
		goldText = (TextView) v.findViewById(R.id.treasure_gold);
		backBtn = (ImageView) v.findViewById(R.id.treasure_back);
		Config.ClickAbleViewNames.put("R.id.treasure_back", R.id.treasure_back);

		energyUpdateTime.setTypeface(App.tf);
		energyProgressText.setTypeface(App.tf);
		goldText.setTypeface(App.tf);
		backBtn.setOnClickListener(this);
		updateHandler.post(timeUpdateThread);
		addView(v);
	}

	private void initValue(){
		int curEneryCount = RoleInf.getInstance().getCurEnergyValue();
		int totalEneryCount = RoleInf.getInstance().getTotalEnergyValue();
		//精力
		int progress = curEneryCount*100 / totalEneryCount;
		String value = "";
		//恢复时间
		if (progress < 100 && RoleInf.getInstance().getEnergyUpdataTime() > 0) {
			value = RoleInf.getInstance().showEnergyUpdateTime(false);
		} else {
			value = "01:00:00";
		}
		energyUpdateTime.setText(value);
		energyProgress.setProgress(progress);
		//精力值
		value = curEneryCount + "/" + totalEneryCount;
		energyProgressText.setText(value);
		//金币
		value = String.valueOf(RoleInf.getInstance().getGold());
		goldText.setText(value);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing first keeps a single copy of the Runnable queued, since initUi has already
		// posted one.
		updateHandler.removeCallbacks(timeUpdateThread);
		updateHandler.post(timeUpdateThread);
	}

	@Override
	protected void onDetachedFromWindow() {
		updateHandler.removeCallbacks(timeUpdateThread);
		super.onDetachedFromWindow();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.treasure_back:
			//返回
			((Activity) mContext).finish();
			break;

		default:
			break;
		}
	}
}
