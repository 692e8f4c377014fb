/*
 * Shows a dialog announcing a completed achievement, with its name and a list of reward items, and
 * plays a one-shot nine-frame animation when the window gains focus. onCreate calls init to
 * inflate the layout and bind the views, then initValue to fill them from the AchievementReward;
 * this order matters because initValue writes into views that init finds. Building the layout
 * writes the achievementFalg preference as false and sets RoleInf's achievementIdentify to true.
 * The OK button clears achievementIdentify, writes the preference false again and dismisses. The
 * inner Adapter binds one reward per row through a ViewHolder.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.AchievementReward;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.listener.ItemResourceListener;
import com.quamerex.dragon.util.Utils;

import java.util.List;

/**
 * 成就奖励信息
 */
public class AchievementDialog extends DragonBaseDialog implements View.OnClickListener{
	private Context mContext;
	private AchievementReward reward;
	private Button okBtn ;
	private TextView achivementNameTv;
	private ListView achivementItemLv;
	private Adapter adapter;
	private ImageView animIv;
	private AnimationDrawable animDrawable;
	/**
	 * Total animation length in ms, used to hide the animation view once the one-shot run ends.
	 */
	private int duration;
	public AchievementDialog(Context context, AchievementReward reward) {
		super(context);
		mContext = context;
		this.reward = reward;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		initValue();
	}
	private void initValue() {
		// With a null reward the views keep their layout defaults and the list stays empty.
		if(reward != null) {
			achivementNameTv.setText(reward.getAchievementName() + "成就达成");
			adapter = new Adapter(reward.getRewards());
			achivementItemLv.setAdapter(adapter);
		}
	}
	private void init() {
		setContentView(R.layout.achievement_dialog);
		// The preference is written false as soon as the layout is built, not only when OK is
		// pressed.
		Utils.saveBooleanConstant(mContext, "achievementFalg", false);
		okBtn = (Button) findViewById(R.id.ok_btn);
		achivementNameTv = (TextView) findViewById(R.id.achivement_name_tv);
		achivementItemLv = (ListView) findViewById(R.id.achievement_item_lv);
		initAnim();
		okBtn.setOnClickListener(this);
		RoleInf.getInstance().achievementIdentify = true;
		setTypeface();
		ImageView bgIv = (ImageView) findViewById(R.id.bg_iv);
		bgIv.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/gerenxinxi_bg.swf", hashCode()).getBitmapDrawable());
	}
	private void setTypeface() {
		((TextView)findViewById(R.id.title_tv)).setTypeface(App.tf);
		((TextView)findViewById(R.id.reward_title_tv)).setTypeface(App.tf);
		achivementNameTv.setTypeface(App.tf);
		okBtn.setTypeface(App.tf);
	}
	private void initAnim() {
		animIv = (ImageView) findViewById(R.id.aimn_iv);
		animDrawable = new AnimationDrawable();
		animDrawable.addFrame(Utils.getDrawable("chengjiu01", hashCode()), 100);
		animDrawable.addFrame(Utils.getDrawable("chengjiu02", hashCode()), 100);
		animDrawable.addFrame(Utils.getDrawable("chengjiu03", hashCode()), 100);
		animDrawable.addFrame(Utils.getDrawable("chengjiu04", hashCode()), 100);
		animDrawable.addFrame(Utils.getDrawable("chengjiu05", hashCode()), 100);
		animDrawable.addFrame(Utils.getDrawable("chengjiu06", hashCode()), 100);
		animDrawable.addFrame(Utils.getDrawable("chengjiu07", hashCode()), 100);
		animDrawable.addFrame(Utils.getDrawable("chengjiu08", hashCode()), 100);
		animDrawable.addFrame(Utils.getDrawable("chengjiu09", hashCode()), 100);
		// One-shot, so the animation stops on its last frame instead of looping.
		animDrawable.setOneShot(true);
		
		// Sums the frame durations: nine frames of 100 ms each give 900 ms.
		int count = animDrawable.getNumberOfFrames();
		for(int i = 0; i < count; i++) {
		    duration += animDrawable.getDuration(i);  
		 }
		animIv.setBackgroundDrawable(animDrawable);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_btn:
			RoleInf.getInstance().achievementIdentify = false;
			Utils.saveBooleanConstant(mContext, "achievementFalg", false);
			this.dismiss();
			break;
		default:
			break;
		}
	}
	class Adapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<AchievementReward.Reward> rewards;
		public Adapter(List<AchievementReward.Reward> rewards) {
			mInflater = LayoutInflater.from(mContext);
			this.rewards = rewards;
		}
		@Override
		public int getCount() {
			// A null reward list gives zero rows.
			return rewards == null ? 0 : rewards.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the reward.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// A new row is inflated only when there is no recycled view; otherwise the holder
			// stored in its tag is reused.
			if(convertView == null) {
				convertView = mInflater.inflate(R.layout.achievement_item_dialog, null);
				vh = new ViewHolder(convertView);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// The holder takes this row's reward, replacing the one from the row the recycled view
			// showed before.
			vh.reward = rewards.get(position);
			initHolder(vh);
			return convertView;
		}
		
		private void initHolder(ViewHolder holder) {
			AchievementReward.Reward reward = holder.reward;
			if(reward != null) {
				holder.nameTv.setText(reward.getName());
				holder.numTv.setText("X" + reward.getNum());
				IBitmap icon = reward.getIcon();
				if(icon != null) {
					// A finished icon is shown at once; otherwise an ItemResourceListener is
					// attached, given the target ImageView and the icon.
					if(icon.isCompleted()) {
						holder.iconIv.setImageBitmap(icon.getBitmap());
					} else {
						icon.setListener(new ItemResourceListener(holder.iconIv, icon));
					}
				}
			}
		}
		class ViewHolder {
			ImageView iconIv;
			TextView nameTv;
			TextView numTv;
			AchievementReward.Reward reward;
			ViewHolder(View v) {
				iconIv = (ImageView) v.findViewById(R.id.iv);
				nameTv = (TextView) v.findViewById(R.id.name_tv);
				numTv = (TextView) v.findViewById(R.id.num_tv);
				nameTv.setTypeface(App.tf);
				numTv.setTypeface(App.tf);
			}
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The animation starts only when focus is gained, and a Handler on the current thread
		// hides the view after duration ms, when the one-shot run has ended.
		if(hasFocus) {
			animIv.setVisibility(View.VISIBLE);
			animDrawable.start();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					animIv.setVisibility(View.INVISIBLE);
				}
				}, duration);
		}
	}
}
