/*
 * Lets the player pick one of up to four exploration durations, and shows and extends the
 * remaining exploration minutes. onCreate fills four rows with placeholder times and values, hides
 * them, and preselects the first row. setContent then overwrites rows from a server packet,
 * reveals only the rows it fills, and stores each duration in seconds as that row's tag. Row
 * clicks move a pending selection, and the explore button commits it before dismissing, so
 * getExploreTime returns the chosen seconds only after that button and 0 otherwise. The add-time
 * button starts a two-step exchange under command 3049: a request with byte 1, which handleCommand
 * answers with a diamond cost to confirm, then a request with byte 2 whose reply carries the new
 * minutes left.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.mp3.MP3PlayerManager;

/**
 * 选择探索时长
 */
public class NumenExploreDialog extends DragonBaseDialog implements
		View.OnClickListener {
	/**
	 * Time labels, one per row; setContent rewrites them as HH:MM:SS.
	 */
	private TextView[] mTVArrayTime;
	/**
	 * Value labels; setContent fills each from the int that follows its row's duration.
	 */
	private TextView[] mTVArrayValue;
	/**
	 * Clickable rows, where index i matches mTVArrayTime[i] and mTVArrayValue[i]; once setContent
	 * fills a row, its tag holds the duration in seconds.
	 */
	private LinearLayout[] mLLArrayItem;
	/**
	 * Committed choice, set only by the explore button; it stays null otherwise, so getExploreTime
	 * returns 0 if the dialog is closed another way.
	 */
	private LinearLayout mSelectedItem;
	/**
	 * Pending choice shown through setSelected; it starts as the first row and is never null after
	 * onCreate.
	 */
	private LinearLayout mSelectedItemTemp;
	public TextView mExploreTimeLeftText;
	public Button mAddExploreTimeButton;

	public NumenExploreDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView below, since Android rejects window feature requests
		// once content has been added.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setBackgroundDrawable(
						ResourceManager
								.getInstance()
								.getBitmap("/swf/dialog_bg_590.swf",
										this.hashCode()).getBitmapDrawable());
		getWindow().setContentView(R.layout.numen_explore_dialog);

		findViewById(R.id.numen_exploredialog_btn_close)
				.setOnClickListener(this);
		Button btn = (Button) findViewById(R.id.numen_exploredialog_bt_explore);
		btn.setOnClickListener(this);
		btn.setTypeface(App.tf);
		mTVArrayTime = new TextView[4];
		mTVArrayTime[0] = (TextView) findViewById(R.id.numen_exploredialog_tv_time1);
		Config.ClickAbleViewNames.put("R.id.numen_exploredialog_tv_time1",
				R.id.numen_exploredialog_tv_time1);
		mTVArrayTime[1] = (TextView) findViewById(R.id.numen_exploredialog_tv_time2);
		mTVArrayTime[2] = (TextView) findViewById(R.id.numen_exploredialog_tv_time3);
		mTVArrayTime[3] = (TextView) findViewById(R.id.numen_exploredialog_tv_time4);

		// Placeholders; setContent replaces the text of every row the server sends.
		mTVArrayTime[0].setText("00:10:00");
		mTVArrayTime[1].setText("00:60:00");
		mTVArrayTime[2].setText("01:00:00");
		mTVArrayTime[3].setText("03:00:00");
		
		for (int i = 0; i < mTVArrayTime.length; i++) {
			mTVArrayTime[i].setTypeface(App.tf);
		}
		
		mTVArrayValue = new TextView[4];
		mTVArrayValue[0] = (TextView) findViewById(R.id.numen_exploredialog_tv_value1);
		mTVArrayValue[1] = (TextView) findViewById(R.id.numen_exploredialog_tv_value2);
		mTVArrayValue[2] = (TextView) findViewById(R.id.numen_exploredialog_tv_value3);
		mTVArrayValue[3] = (TextView) findViewById(R.id.numen_exploredialog_tv_value4);
		
		mTVArrayValue[0].setText("100");
		mTVArrayValue[1].setText("600");
		mTVArrayValue[2].setText("1200");
		mTVArrayValue[3].setText("3600");
		
		for (int i = 0; i < mTVArrayValue.length; i++) {
			mTVArrayValue[i].setTypeface(App.tf);
		}
		
		mLLArrayItem = new LinearLayout[4];
		mLLArrayItem[0] = (LinearLayout) findViewById(R.id.numen_exploredialog_ll_time1);
		mLLArrayItem[1] = (LinearLayout) findViewById(R.id.numen_exploredialog_ll_time2);
		mLLArrayItem[2] = (LinearLayout) findViewById(R.id.numen_exploredialog_ll_time3);
		mLLArrayItem[3] = (LinearLayout) findViewById(R.id.numen_exploredialog_ll_time4);
		// All rows start hidden, and setContent shows only the rows it fills, so rows beyond the
		// packet's count stay hidden.
		for (int i = 0; i < mLLArrayItem.length; i++) {
			mLLArrayItem[i].setOnClickListener(this);
			mLLArrayItem[i].setVisibility(View.INVISIBLE);
		}
		
		((TextView)findViewById(R.id.numen_explore_title)).setTypeface(App.tf);
		((TextView)findViewById(R.id.numen_explore_tv_1)).setTypeface(App.tf);
		((TextView)findViewById(R.id.numen_explore_tv_2)).setTypeface(App.tf);

		// The first row is preselected, so pressing explore without tapping a row commits row 0.
		mSelectedItemTemp = mLLArrayItem[0];
		mSelectedItemTemp.setSelected(true);
		mExploreTimeLeftText = (TextView) findViewById(R.id.numen_explore_dialog_tv_rrr1);
		mAddExploreTimeButton = (Button) findViewById(R.id.numen_explore_dialog_bt_rrr1);
		mExploreTimeLeftText.setTypeface(App.tf);
		mAddExploreTimeButton.setTypeface(App.tf);
		// Shows the minutes cached on the role's numen; handleCommand refreshes this text after a
		// successful purchase.
		mExploreTimeLeftText.setText("进入剩余探索时长:" + RoleInf.getInstance().getNumen().mExploreMinutesLeft + "分钟");
		mAddExploreTimeButton.setOnClickListener(this);
		

		Config.ClickAbleViewNames.put("R.id.numen_exploredialog_bt_explore",
				R.id.numen_exploredialog_bt_explore);
		Config.ClickAbleViewNames.put("R.id.numen_exploredialog_btn_close",
				R.id.numen_exploredialog_btn_close);
		
		findViewById(R.id.numen_explore_dialog_swf_iv1).setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/zhongbiao.swf", getContext().hashCode()).getBitmapDrawable());
		findViewById(R.id.numen_explore_dialog_swf_iv2).setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/zhongbiao.swf", getContext().hashCode()).getBitmapDrawable());
		findViewById(R.id.numen_explore_dialog_swf_iv3).setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/zhongbiao.swf", getContext().hashCode()).getBitmapDrawable());
		findViewById(R.id.numen_explore_dialog_swf_iv4).setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/zhongbiao.swf", getContext().hashCode()).getBitmapDrawable());
	}

	/**
	 * Parses the committed row's tag as seconds, so a row tagged "3600" yields 3600; returns 0
	 * when nothing was committed.
	 */
	public int getExploreTime() {
		return mSelectedItem != null ? Integer.parseInt(mSelectedItem.getTag()
				.toString()) : 0;
	}

	/**
	 * Packet layout is one byte count, then per row an int duration in seconds and an int value.
	 * At most four rows are read, so with a count above 4 the remaining ints are left unread in
	 * sc.
	 */
	public void setContent(ServerCommand sc) {
		int count = sc.readByte();
		int time;
		for (int i = 0; i < count && i < 4; i++) {
			time = sc.readInt();
			// Zero-pads each part below 10. For example, 3725 gives 3725/3600=1, 3725/60%60=2 and
			// 3725%60=5, so "01:02:05"; hours above 99 print with more digits.
			mTVArrayTime[i].setText(
					new StringBuilder((time / 3600 > 9 ? "" : "0")).append(time / 3600).append(":")//时
					.append((time / 60 % 60 > 9 ? "" : "0")).append(time / 60 % 60).append(":")//分钟
					.append((time % 60 > 9 ? "" : "0")).append(time % 60)
										.toString());//秒
			mTVArrayValue[i].setText(new StringBuilder(String.valueOf(sc.readInt())).toString());
			
			// The tag keeps the raw seconds so getExploreTime can parse them back.
			mLLArrayItem[i].setTag(new StringBuilder(String
					.valueOf(time)).toString());
			mLLArrayItem[i].setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.numen_exploredialog_btn_close:
			MP3PlayerManager.playMusic(getContext(), false, 2);
			dismiss();
			break;
		case R.id.numen_exploredialog_bt_explore:// 进入探索
			MP3PlayerManager.playMusic(getContext(), false, 2);
			// Commits the pending row; only this path makes getExploreTime non-zero.
			mSelectedItem = mSelectedItemTemp;
			dismiss();
			break;
		case R.id.numen_exploredialog_ll_time1:
		case R.id.numen_exploredialog_ll_time2:
		case R.id.numen_exploredialog_ll_time3:
		case R.id.numen_exploredialog_ll_time4:
			MP3PlayerManager.playMusic(getContext(), false, 2);
			// Comparing ids makes a repeat tap on the current row a no-op; otherwise the highlight
			// moves to the tapped row.
			if (mSelectedItemTemp.getId() != v.getId()) {
				mSelectedItemTemp.setSelected(false);
				mSelectedItemTemp = (LinearLayout) v;
				mSelectedItemTemp.setSelected(true);
			}
			break;
		case R.id.numen_explore_dialog_bt_rrr1:
			// Stays disabled until the 3049 reply re-enables it in handleCommand, so taps can't
			// send overlapping requests.
			v.setEnabled(false);
			ClientCommand cc = new ClientCommand((short) 3049);
			cc.writeLong(RoleInf.getInstance().getId());
			// Step 1 only asks for the cost; the reply opens a confirmation dialog.
			cc.writeByte((byte) 1);
			cc.submit(getContext(), true);
			break;
		}
	}

	/**
	 * Handles only command 3049 and returns true for it, false for any other command. The reply
	 * starts with a result byte. On 0 it holds a short cost and a byte step type, and for step 2
	 * an int of minutes left; otherwise it holds a short error id.
	 */
	@Override
	public boolean handleCommand(ServerCommand sc) {
		boolean handleOK = false;
		switch (sc.cmdId()) {
		case 3049:
			System.out.println("收到了一个增加探索时长的消息。");
			mAddExploreTimeButton.setEnabled(true);
			byte resultCode = sc.readByte();
			if (resultCode == 0) {
				final short num = sc.readShort();
				final byte type = sc.readByte();
				// Step 1 reply asks the player to confirm spending num diamonds, and confirming
				// sends step 2 (byte 2) under the same command.
				if (type == 1) {
					final PersonalInfoDialog pid = new PersonalInfoDialog(
							getContext());
					pid.show();
					pid.setContentText("您确定要花" + num + "个钻石增加探索时长1小时吗？");
					pid.setButtonTxt("确定");
					pid.setClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							pid.dismiss();
							ClientCommand cc = new ClientCommand((short) 3049);
							cc.writeLong(RoleInf.getInstance().getId());
							cc.writeByte((byte) 2);
							cc.submit(getContext(), true);
						}
					});
				} else if (type == 2) {
					Toast toast = Toast.makeText(getContext(), "增加探索时长成功。",Toast.LENGTH_SHORT);
					toast.show();
					// Step 2 reply carries the new remaining minutes, which update both the shared
					// role data and the label.
					RoleInf.getInstance().getNumen().mExploreMinutesLeft = sc.readInt();
					mExploreTimeLeftText.setText("进入剩余探索时长:" + RoleInf.getInstance().getNumen().mExploreMinutesLeft + "分钟");
				}
				System.out.println("居然没匹配上???");
			} else {
				int id = sc.readShort();
				// Error ids 5 and 10 each show a message dialog; any other id shows nothing.
				if (id == 5) {
					PersonalInfoDialog pid = new PersonalInfoDialog(
							getContext());
					pid.show();
					pid.setContentText("今日增加时长已达上限，无法继续增加。（注：提升VIP等级可获得更多延长探索时长机会）");
					pid.setButtonTxt("确定");
					pid.setClickListener(pid);
				} else if (id == 10) {
					PersonalInfoDialog pid = new PersonalInfoDialog(
							getContext());
					pid.show();
					pid.setContentText("对不起，您当前余额不足，无法增加探索时长。");
					pid.setButtonTxt("充值");
					pid.setClickListener(pid);
				}
			}
			handleOK = true;
			break;
		}
		return handleOK;
	}
}
