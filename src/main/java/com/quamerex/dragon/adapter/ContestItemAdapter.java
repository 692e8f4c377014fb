/*
 * Lists arena rings and binds each one into a row through a ViewHolder cached on the row view.
 * initHolder fills the reward, level, count and cost texts and then chooses between a greyed,
 * disabled row and an active row, depending on the ring's challenge flag and on whether the holder
 * is the current role. A Listener attached to an active challenge button checks the matching
 * balance, diamonds or gold, against the challenge cost. It either shows a not-enough dialog or
 * records the ring level in erenaLevel and sends a fight request through the shared FightManager.
 */
package com.quamerex.dragon.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Ring;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.OtherPageInfDialog;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.FightManager;
import com.quamerex.dragon.util.Utils;

import java.util.List;

/**
 * 斗技的Adapter
 */
public class ContestItemAdapter extends BaseAdapter {
	private List<Ring> mList;
	private Context mContext;
	/**
	 * Stays -1 until a challenge request is sent; it then holds the level of the ring most
	 * recently challenged, read back through getErenaLevel.
	 */
	private int erenaLevel = -1;
	/**
	 * One FightManager is shared by every row's challenge listener.
	 */
	private FightManager manager;

	public ContestItemAdapter(Context context, List<Ring> list) {
		mContext = context;
		mList = list;
		manager = new FightManager();
	}

	public int getErenaLevel() {
		return erenaLevel;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the Ring; callers must read the ring from the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.contest_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Recycled rows are rebound to the ring at this position before their views are refreshed.
		holder.ring = mList.get(position);
		initHolder(holder);
		return convertView;
	}

	private void initHolder(ViewHolder holder) {
		final Ring ring = holder.ring;
		if (ring != null) {
			holder.limitLevelTv.setText("等级限制" + ring.getName());

			// A currency of 20 labels the bonus as diamonds; any other value uses the formatted
			// gold string resource.
			if (ring.getCurrency() == 20) {
				holder.goldTv.setText("钻石：" + ring.getBonus());
			} else {
				holder.goldTv.setText(Utils.formatString(mContext,
						R.string.contest_item_gold, "" + ring.getBonus()));
			}

			holder.levelTv.setText("" + ring.getHolder().getLevel());// 没有减1
			holder.contestCountTv.setText(Utils.formatString(mContext,
					R.string.contest_item_time, "" + (ring.getContestCount())));
			holder.costTv.setText(Utils.formatString(mContext,
					R.string.contest_item_cost, "" + ring.getChallengeCost()));

			holder.headView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The other-player dialog opens only when the ring holder is not the current
					// role, with a sound played first.
					long ringId = ring.getHolder().getId();
					if (ringId != RoleInf.getInstance().getId()) {
						MP3PlayerManager.playMusic(mContext, false, 2);
						OtherPageInfDialog dialog = new OtherPageInfDialog(
								mContext, 4,
								ring.getHolder().getId());
						dialog.show();
					}
				}
			});

			long holderId = ring.getHolder().getId();
			int sex = holder.ring.getHolder().getSex();
			int vocation = holder.ring.getHolder().getVocation();
			
			// Greyed only when the ring cannot be challenged and the holder is someone else; if
			// the holder is the current role the else branch runs, even when the challenge flag is
			// not 1.
			if (ring.getCanChallenge() != 1 && holderId != RoleInf.getInstance().getId()) {

				// 表示不能挑战
				holder.v.setBackgroundDrawable(ResourceManager.getInstance()
						.getBitmap("/swf/haoyouxinxizuobian_bg.swf", hashCode())
						.getBitmapDrawable());
				// The head image is drawn in greyscale through Utils.huidu and the challenge
				// button is disabled, so no Listener is attached in this branch.
				Utils.setCommunicationMiddleButtonClickable(holder.challengeBtn, false);
				holder.headView.setImageDrawable(Utils.huidu(mContext,
						Utils.get_touxiang(vocation, sex,hashCode())));

				// A vocation of 20 shows "刺"; every other value shows "战".
				if (vocation == 20) {
					holder.vocationTv.setText("刺");
				} else {
					holder.vocationTv.setText("战");
				}
				holder.v.setBackgroundDrawable(ResourceManager.getInstance()
						.getBitmap("/swf/haoyouxinxizuobian_bg.swf", hashCode())
						.getBitmapDrawable());
				// Text turns white only in this branch; the active branch does not set these
				// colors.
				holder.holderTitleTv.setTextColor(Color.WHITE);
				holder.levelTv.setTextColor(Color.WHITE);
				holder.vocationTv.setTextColor(Color.WHITE);
			} else {
				// 表示可以挑战
				if (holderId == RoleInf.getInstance().getId()) {
					// The current role cannot challenge its own ring, so the button is disabled
					// and no listener is attached.
					Utils.setCommunicationMiddleButtonClickable(
							holder.challengeBtn, false);
				} else {
					Utils.setCommunicationMiddleButtonClickable(
							holder.challengeBtn, true);
					// A new Listener is bound to this ring on every bind, so a recycled row
					// challenges the ring it currently shows.
					holder.challengeBtn.setOnClickListener(new Listener(ring));
				}

				holder.v.setBackgroundDrawable(ResourceManager.getInstance()
						.getBitmap("/swf/haoyouxinxizuobian_bg.swf", hashCode())
						.getBitmapDrawable());
				holder.headView.setImageDrawable(Utils.get_touxiang(vocation, sex,hashCode()));

				if (vocation == 20) {
					holder.vocationTv.setText("刺");
				} else {
					holder.vocationTv.setText("战");
				}
			}

		}
	}

	/**
	 * 各点击事件的监听器
	 */
	private class Listener implements View.OnClickListener {
		private Ring ring;

		public Listener(Ring ring) {
			this.ring = ring;
		}

		/**
		 * 弹出等级不够、无法挑战的对话框
		 */
		private void showCannotChallengeDialog() {
			final PersonalInfoDialog dialog = new PersonalInfoDialog(mContext);
			dialog.show();
			dialog.setContentText("您当前等级条件不够，无法进行挑战！");
			dialog.setButtonTxt(R.string.confirm);
			dialog.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		/**
		 * 显示钻石或龙币不足
		 * 
		 * @param info
		 */
		private void showNotEnough(String info) {
			final PersonalInfoDialog dialog = new PersonalInfoDialog(mContext);
			dialog.show();
			// Uses the HTML setter because the gold message carries <br> and <font> markup.
			dialog.setContentTextHtml(info);
			dialog.setButtonTxt("确定");
			dialog.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		@Override
		public void onClick(View v) {
			MP3PlayerManager.playMusic(mContext, false, 2);
			// The challenge flag is checked again at click time; any value other than 1 shows the
			// level-too-low dialog instead.
			if (ring.getCanChallenge() == 1) {// 可以挑战
				// 判断是否有足够钻数
				int have;
				String info;
				// The balance compared is diamonds for currency 20 and gold otherwise, and the
				// message is chosen to match.
				if (ring.getCurrency() == 20) {
					have = RoleInf.getInstance().getDiamond();
					info = "您当前钻石不足，无法完成改操作！";
				} else {
					have = RoleInf.getInstance().getGold();
					info = "您当前龙币不足，无法完成改操作！<br><font color = black>注：精灵探索可获得龙币</font> ";
				}
				// Strictly less than blocks the request: a balance of 50 against a cost of 80
				// shows the dialog, while a balance of 80 against a cost of 80 sends the request.
				if (have < ring.getChallengeCost()) {
					showNotEnough(info);

				} else {
					// 发请求
					erenaLevel = ring.getLevel();
					manager.sendFightRequest(mContext, true,
							RoleInf.getInstance().getId(), ring.getLevel());
				}
			} else {
				showCannotChallengeDialog();
			}
		}
	}

	/**
	 * 
	 * 保存View对象
	 */
	private class ViewHolder {
		View v;

		TextView limitLevelTv;// 限制的等级
		TextView goldeTitle;
		TextView goldTv;
		ImageView headView;
		TextView holderTitleTv;
		TextView levelTv;
		TextView contestCountTv;
		Button challengeBtn;
		TextView costTv;
		TextView vocationTv;

		Ring ring;

		public ViewHolder(View view) {
			v = view;

			limitLevelTv = (TextView) view.findViewById(R.id.limit_level_tv);
			goldeTitle = (TextView) view.findViewById(R.id.gold_title);
			goldTv = (TextView) view.findViewById(R.id.gold_tv);
			headView = (ImageView) view.findViewById(R.id.head_view);
			holderTitleTv = (TextView) view.findViewById(R.id.host_title_tv);
			levelTv = (TextView) view.findViewById(R.id.level_tv);
			contestCountTv = (TextView) view.findViewById(R.id.contest_time_tv);
			challengeBtn = (Button) view.findViewById(R.id.challenge_btn);
			costTv = (TextView) view.findViewById(R.id.cost_tv);
			vocationTv = (TextView) view.findViewById(R.id.vocation_tv);

			// Every new row starts with this background, and initHolder sets it again on each
			// bind.
			view.setBackgroundDrawable(ResourceManager.getInstance()
					.getBitmap("/swf/haoyouxinxizuobian_bg.swf", hashCode())
					.getBitmapDrawable());
			setTypeface();
		}

		private void setTypeface() {
			limitLevelTv.setTypeface(App.tf);
			goldeTitle.setTypeface(App.tf);
			goldTv.setTypeface(App.tf);
			holderTitleTv.setTypeface(App.tf);
			levelTv.setTypeface(App.tf);
			contestCountTv.setTypeface(App.tf);
			challengeBtn.setTypeface(App.tf);
			costTv.setTypeface(App.tf);
			vocationTv.setTypeface(App.tf);
		}
	}
}
