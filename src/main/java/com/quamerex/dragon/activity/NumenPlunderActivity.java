/*
 * Shows a horizontally scrolling, paged list of players the user can raid, and handles the raid
 * requests and each row's cooldown timer. requestList sends command 3044 for the current list type
 * and next page. handleCommand turns the reply into one inflated row per player, each backed by a
 * NumenPlunderPlayerView stored as the row's tag. A row's button sends command 3045 and stores
 * that row in mPreviousPlayer, so the 3045 reply updates that row. The updateCooldown runnable is
 * posted from onCreate, reposts itself every second and is removed in onDestroy; each run
 * recomputes open timers from the server's remaining seconds and the time they arrived.
 */
package com.quamerex.dragon.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.NumenResolveSucceedDialog;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.listener.OnHorizontalStateChangedListener;
import com.quamerex.dragon.util.Utils;
import com.quamerex.dragon.view.MyHorizontalScrollView;

/**
 * Description: 元神接口
 * 
 */
public class NumenPlunderActivity extends DragonBaseActivity {

	/**
	 * List types sent as a short in the 3044 request; mListType holds the one currently shown, and
	 * the two tab buttons switch it.
	 */
	public static final short TYPE_FRIENDS = 1;
	public static final short TYPE_STRANGER = 2;
	public short mListType = TYPE_FRIENDS;

	private LinearLayout mPlayergFrame;// 横向滚动容器
	/**
	 * Page size sent with each request; combined with the under-100 test in onScrollToEnd, at most
	 * four pages load (30, 60 and 90 pass, 120 does not).
	 */
	private static final short mNumberPerPage = 30;// 每页请求30玩家

	/**
	 * Pages already loaded; it rises on each successful 3044 reply, so the next request asks for
	 * mCurrentPage + 1 (1-based).
	 */
	private int mCurrentPage;// 当前页
	/**
	 * Page count from the end of the last 3044 reply; both counters are 0 until the first reply,
	 * so scrolling to the end requests nothing before then.
	 */
	private int mMaxPage;// 最大页

	/**
	 * Row whose raid button was clicked last; it is overwritten on each click, and the 3045 reply
	 * is applied to whichever row it holds.
	 */
	private NumenPlunderPlayerView mPreviousPlayer;// 记录上一次点击的player

	private LayoutInflater mInflater;

	// 倒计时变量
	private final int mPeriod = 1000;
	/**
	 * Created in the constructor and used only to post updateCooldown once per second.
	 */
	private Handler mTimeHandler;

	public NumenPlunderActivity() {
		mTimeHandler = new Handler();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.numen_plunder);
		mInflater = LayoutInflater.from(this);

		final MyHorizontalScrollView mHorizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.numen_plunder_sv);
		mHorizontalScrollView
				.setOnHorizontalStateChangedListener(new OnHorizontalStateChangedListener() {
					@Override
					public void onScrollToEnd() {
						// Load another page only while the server reports more pages and fewer
						// than 100 players have been requested.
						if (mCurrentPage < mMaxPage && mCurrentPage * mNumberPerPage < 100) {
							requestList();
							return;
						}
					}

					@Override
					public void onScrollToBegin() {
					}
				});
		mPlayergFrame = (LinearLayout) findViewById(R.id.numen_plunder_lyt_hscrollframe);
		
		findViewById(R.id.numen_plunder_btn_close).setOnClickListener(clickListener);

		Button btn1 = (Button) findViewById(R.id.numen_plunder_btn_friend);
		btn1.setOnClickListener(clickListener);
		btn1.setTypeface(App.tf);
		Button btn2 = (Button) findViewById(R.id.numen_plunder_btn_stranger);
		btn2.setOnClickListener(clickListener);
		btn2.setTypeface(App.tf);
		TextView title = (TextView) findViewById(R.id.numen_plunder_tv_title);
		title.setTypeface(App.tf);
		TextView tips = (TextView) findViewById(R.id.numen_plunder_tips);
		tips.setTypeface(App.tf);
		tips.setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/dialog_bg_410.swf", hashCode()).getBitmapDrawable());
		
		findViewById(R.id.numen_plunder_rl_rrrrrr).setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/dragon_char_select_bg.swf", hashCode()).getBitmapDrawable());
		
		// The first tick is scheduled before any rows exist; with an empty frame the runnable only
		// reposts itself.
		mTimeHandler.postDelayed(updateCooldown, mPeriod);
		requestList();
	}

	private void requestList() {
		// Request fields in order: own role id, list type, 1-based page number, page size.
		ClientCommand cc = new ClientCommand((short) 3044);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.writeShort(mListType);
		cc.writeInt(mCurrentPage + 1);
		cc.writeShort(mNumberPerPage);
		cc.submit(this, true, "列表加载中");
	}

	@Override
	public boolean handleCommand(ServerCommand sc) {
		boolean flag = true;
		switch (sc.cmdId()) {
		case 3044: {
			// A leading 0 byte means success; any other value leaves the list and mCurrentPage
			// unchanged.
			if (sc.readByte() == 0) {
				int length = sc.readInt();
				
				// The tip shows only when the first page comes back empty; its text depends on
				// whether friends (type 1) or strangers were asked for.
				if(mCurrentPage == 0 && length == 0){
					findViewById(R.id.numen_plunder_tips).setVisibility(View.VISIBLE);
					if(mListType == 1)
						((TextView)findViewById(R.id.numen_plunder_tips)).setText("当前无好友可进行掠夺，您可以选择掠夺网友。");
					else
						((TextView)findViewById(R.id.numen_plunder_tips)).setText("当前无网友可进行掠夺，稍后再来掠夺吧。");
				}else
					findViewById(R.id.numen_plunder_tips).setVisibility(View.INVISIBLE);
				// Counted before the rows, so even an empty page advances the page count.
				mCurrentPage++;
				
				for (int i = 0; i < length; i++) {
					LinearLayout lv = (LinearLayout) mInflater.inflate(
							R.layout.numen_plunder_player, null, false);
					NumenPlunderPlayerView nppv = new NumenPlunderPlayerView(NumenPlunderActivity.this, lv);
					nppv.mNameTv.setText(sc.readString());
					// The vocation and the byte after it together choose the head icon.
					int vocation = sc.readShort();
					nppv.mHeadIv.setImageDrawable(Utils.getComm_RoleIcon((short) vocation,
							sc.readByte(), hashCode()));

					// Only codes 10 and 20 get a label; any other code leaves the label as
					// inflated.
					switch (vocation) {
					case 10:
						nppv.mVocationIv.setText("战");
						break;
					case 20:
						nppv.mVocationIv.setText("刺");
						break;
					}
					
					nppv.id = sc.readLong();
					nppv.mLvlIv.setText("lvl" + sc.readShort());
					nppv.mCombatValue.setText(sc.readInt() + "");
					nppv.mPlunderValue.setText(sc.readInt() + "");
					
					// Remaining cooldown in seconds, paired with the local time it arrived, so the
					// ticker subtracts elapsed time without asking the server again.
					nppv.mRemainingTiem = sc.readInt();
					nppv.mSynTime = System.currentTimeMillis();
					
					// A positive cooldown starts the row's timer and disables its raid button
					// until the ticker sees it reach zero.
					if (nppv.mRemainingTiem > 0) {
						nppv.mTimerIsOpen = true;
						nppv.mPlunder.setEnabled(false);
					} else {
						nppv.mHourglass.setVisibility(View.INVISIBLE);
						nppv.mCoolDownTime.setVisibility(View.INVISIBLE);
						nppv.mTimerIsOpen = false;
						nppv.mPlunder.setEnabled(true);
					}
					
					mPlayergFrame.addView(lv);
				}

				// The page count comes after all rows in the reply.
				mMaxPage = sc.readInt();
			}
		}
			break;
		case 3045: {
			// On success, the reward amount fills the title, the reply is handed to the dialog,
			// and then the next int is read as the target's new cooldown.
			if (sc.readByte() == 0) {
				NumenResolveSucceedDialog disintegrateSucceedDialog = new NumenResolveSucceedDialog(
						NumenPlunderActivity.this);
				disintegrateSucceedDialog.show();
				disintegrateSucceedDialog.setTitle("获得龙币：" + sc.readInt());
				disintegrateSucceedDialog.setContent(sc);
				
				if (mPreviousPlayer != null) {
					
					mPreviousPlayer.mRemainingTiem = sc.readInt();
					mPreviousPlayer.mSynTime = System.currentTimeMillis();
					mPreviousPlayer.mPlunder.setEnabled(false); 
					
					// With a zero cooldown the button stays disabled and the timer stays closed,
					// so the ticker never re-enables this row.
					if (mPreviousPlayer.mRemainingTiem == 0) {
						mPreviousPlayer.mTimerIsOpen = false;
						mPreviousPlayer.mCoolDownTime.setText("0:0:0");
					} else {
						mPreviousPlayer.mTimerIsOpen = true;

						mPreviousPlayer.mHourglass.setVisibility(View.VISIBLE);
						mPreviousPlayer.mCoolDownTime.setVisibility(View.VISIBLE);
					}
				}
			} else {
				// Failure reason code; cases 1 to 3 each read a string and an int that follow it.
				switch (sc.readShort()) {
				case 0: {
					
					PersonalInfoDialog personalInfoDialog0 = new PersonalInfoDialog(
							NumenPlunderActivity.this);
					personalInfoDialog0.show();
					personalInfoDialog0.setContentText("掠夺失败！");
					personalInfoDialog0.setButtonTxt("确定");
					personalInfoDialog0.setClickListener(personalInfoDialog0);
				}
					break;
				case 1: {
					// Read and discarded so the reply is consumed in order.
					sc.readString();
					sc.readInt();

					PersonalInfoDialog personalInfoDialog1 = new PersonalInfoDialog(
							NumenPlunderActivity.this);
					personalInfoDialog1.show();
					personalInfoDialog1.setContentText("无可掠夺资源！");
					personalInfoDialog1.setButtonTxt("确定");
					personalInfoDialog1.setClickListener(personalInfoDialog1);

					if (mPreviousPlayer != null) {
						mPreviousPlayer.mTimerIsOpen = false;
						mPreviousPlayer.mPlunder.setEnabled(false);
					}
				}
					break;
				// "Too late": the int read here becomes the row's new cooldown, and its timer
				// starts from now.
				case 2: {
					PersonalInfoDialog personalInfoDialog2 = new PersonalInfoDialog(
							NumenPlunderActivity.this);
					sc.readString();
					int intTemp = sc.readInt();
					
					personalInfoDialog2.show();
					personalInfoDialog2.setContentText("很遗憾，您下手晚了！");
					personalInfoDialog2.setButtonTxt("确定");
					personalInfoDialog2.setClickListener(personalInfoDialog2);

					if (mPreviousPlayer != null) {
						mPreviousPlayer.mRemainingTiem = intTemp;
						mPreviousPlayer.mSynTime = System.currentTimeMillis();
						mPreviousPlayer.mTimerIsOpen = true;
						mPreviousPlayer.mPlunder.setEnabled(false);
						
						mPreviousPlayer.mHourglass.setVisibility(View.VISIBLE);
						mPreviousPlayer.mCoolDownTime.setVisibility(View.VISIBLE);
					}
				}
					break;
				case 3: {
					PersonalInfoDialog personalInfoDialog3 = new PersonalInfoDialog(
							NumenPlunderActivity.this);
					sc.readString();
					sc.readInt();

					personalInfoDialog3.show();
					personalInfoDialog3.setContentText("灵力不足，无法完成掠夺！");
					personalInfoDialog3.setButtonTxt("确定");
					personalInfoDialog3.setClickListener(personalInfoDialog3);

					// Not enough power: the button is re-enabled so the user can try again later.
					if (mPreviousPlayer != null) {
						mPreviousPlayer.mTimerIsOpen = false;
						mPreviousPlayer.mPlunder.setEnabled(true);
					}
				}
					break;
				}
			}
		}
			break;
		default:
			flag = false;
			break;
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		// Removing the pending run ends the one-second loop, since each run only reposts itself.
		mTimeHandler.removeCallbacks(updateCooldown);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	Runnable updateCooldown = new Runnable() {

		@Override
		public void run() {
			// Walks every row and refreshes only those whose timer is open, then schedules the
			// next run.
			int cnt = mPlayergFrame.getChildCount();
			
			for(int i = 0; i < cnt; i++){
				View v = mPlayergFrame.getChildAt(i);
				// Every child of the frame is a row inflated in handleCommand whose tag was set to
				// its NumenPlunderPlayerView.
				NumenPlunderPlayerView nv = (NumenPlunderPlayerView) v.getTag();
				if (nv.mTimerIsOpen != true) {
					continue;
				}
				// Elapsed whole seconds are subtracted, e.g. 125 received and 5.8 s passed gives
				// 125 - 5 = 120.
				int remainingTime = nv.mRemainingTiem
						- (int) ((System.currentTimeMillis() - nv.mSynTime) / 1000);
				if (remainingTime <= 0) {
					// mRemainingTiemTemp holds the previous run's value, so the row is reset only
					// on the run where the count drops from positive to zero or below; later runs
					// find it non-positive and do nothing.
					if (nv.mRemainingTiemTemp > 0) {
						nv.mHourglass.setVisibility(View.INVISIBLE);
						nv.mCoolDownTime.setVisibility(View.INVISIBLE);
						nv.mPlunder.setEnabled(true);
						nv.mCoolDownTime.setText("0:0:0");
					}
				} else {
					// Zero-padded H:MM:SS, e.g. 3725 gives 01:02:05.
					nv.mCoolDownTime.setText(new StringBuilder()
							.append(remainingTime / 3600 > 9 ? "" : 0)
							.append(remainingTime / 3600).append(":")
							.append(remainingTime / 60 % 60 > 9 ? "" : 0)
							.append(remainingTime / 60 % 60).append(":")
							.append(remainingTime % 60 > 9 ? "" : 0)
							.append(remainingTime % 60).toString());
				}
				nv.mRemainingTiemTemp = remainingTime;
			}
			// Reposts itself, so the loop runs until onDestroy removes it.
			mTimeHandler.postDelayed(updateCooldown, mPeriod);
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.numen_plunder_btn_close:
				finish();
				break;
			case R.id.numen_plunder_btn_friend:
				// Acts only on a real switch; resetting both counters and clearing the rows before
				// requestList makes it fetch page 1 of the new type.
				if (mListType != TYPE_FRIENDS) {
					mListType = TYPE_FRIENDS;
					mCurrentPage = 0;
					mMaxPage = 0;
					if (mPlayergFrame.getChildCount() > 0) {
						mPlayergFrame.removeAllViews();
					}
					requestList();
					findViewById(R.id.numen_plunder_btn_stranger).setSelected(false);
					v.setSelected(true);
				}
				break;
			case R.id.numen_plunder_btn_stranger:
				if (mListType != TYPE_STRANGER) {
					mListType = TYPE_STRANGER;
					mCurrentPage = 0;
					mMaxPage = 0;
					if (mPlayergFrame.getChildCount() > 0) {
						mPlayergFrame.removeAllViews();
					}
					requestList();
					findViewById(R.id.numen_plunder_btn_friend).setSelected(false);
					v.setSelected(true);
				}
				break;
			}
		}
	};

	/**
	 * Holds one row's widgets and cooldown state. It extends View only to get a Context and act as
	 * the button's click listener; it is not added to the layout and is reached through the row's
	 * tag.
	 */
	private class NumenPlunderPlayerView extends View implements View.OnClickListener {
		private LinearLayout frame;
		private ImageView mHeadIv;// 头像
		private TextView mLvlIv;// 等级标识
		private TextView mVocationIv;// 职业标识
		private TextView mNameTv;// 名字
		private TextView mCombatValue;// 战力
		private TextView mPlunderValue;// 掠夺资源

		private ImageView mHourglass;// 沙漏
		private TextView mCoolDownTime;// 封印时间

		private Button mPlunder;// 掠夺按钮

		boolean mTimerIsOpen;
		int mRemainingTiem;
		int mRemainingTiemTemp;
		long mSynTime;

		/**
		 * Target player id, sent as the second long in the 3045 request.
		 */
		long id;

		NumenPlunderPlayerView(Context context, LinearLayout frame) {
			super(context);
			
			this.frame = frame;
			// The tag is how updateCooldown finds this holder from the row view.
			this.frame.setTag(this);
			mNameTv = (TextView) frame
					.findViewById(R.id.numen_plunder_player_tv_name);
			mNameTv.setTypeface(App.tf);
			
			mLvlIv = (TextView) frame
					.findViewById(R.id.numen_plunder_player_level);
			mLvlIv.setTypeface(App.tf);
			mVocationIv = (TextView) frame
					.findViewById(R.id.numen_plunder_player_vocation);
			mVocationIv.setTypeface(App.tf);
			mHeadIv = (ImageView) frame
					.findViewById(R.id.numen_plunder_player_head);
			mCombatValue = (TextView) frame
					.findViewById(R.id.numen_plunder_player_tv_CombatValue);
			mCombatValue.setTypeface(App.tf);
			mPlunderValue = (TextView) frame
					.findViewById(R.id.numen_plunder_player_tv_PlunderValue);
			mPlunderValue.setTypeface(App.tf);
			mCoolDownTime = (TextView) frame
					.findViewById(R.id.numen_plunder_player_tv_CoolDownTime);
			mCoolDownTime.setTypeface(App.tf);
			
			mPlunder = (Button) frame
					.findViewById(R.id.numen_plunder_player_btn_plunder);
			mPlunder.setOnClickListener(this);
			mPlunder.setTypeface(App.tf);
			mHourglass = (ImageView) frame
					.findViewById(R.id.numen_plunder_player_iv_hourglass);
			
			frame.findViewById(R.id.numen_plunder_player_swf_rl1).setBackgroundDrawable(ResourceManager.getInstance()
					.getBitmap("/swf/haoyouxinxizuobian_bg.swf", getContext().hashCode()).getBitmapDrawable());
		}

		@Override
		public void onClick(View v) {
			// Sends own role id and the target id; the reply is handled as 3045 in handleCommand.
			ClientCommand cc_plunder = new ClientCommand((short) 3045);
			cc_plunder.writeLong(RoleInf.getInstance().getId());
			cc_plunder.writeLong(id);
			cc_plunder.submit(NumenPlunderActivity.this, true, "掠夺中");
			
			// Disabled at once so repeated taps send nothing more; the 3045 reply decides whether
			// the button is re-enabled.
			v.setEnabled(false);
			mPreviousPlayer = this;
		}
	};
}
