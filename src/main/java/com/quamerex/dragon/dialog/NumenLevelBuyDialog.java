/*
 * Shows the cost of levelling up the numen and sends the level-up request. onCreate disables the
 * buy button and asks the server for the price with command 1400. handleCommand reads the reply,
 * shows the currency icon with the player's balance against the cost, records whether the balance
 * covers it, and only then enables the button. Clicking buy dismisses the dialog and either sends
 * command 1401 or, when isEnough is false, shows a shortage message.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.mp3.MP3PlayerManager;

/**
 * 精灵升级
 */
public class NumenLevelBuyDialog extends DragonBaseDialog implements
		View.OnClickListener {

	/**
	 * Set from the 1400 reply; it stays false if the reply fails or its currency type is neither
	 * 10 nor 20, so buy then shows the shortage message.
	 */
	private boolean isEnough;
	private Button mBtBuy;
	private ImageView mIVIcon;
	private TextView mTVMoney;

	public NumenLevelBuyDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setContentView(R.layout.numen_level_buy_dialog);
		RelativeLayout bg = (RelativeLayout) findViewById(R.id.bg);
		bg.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/dialog_bg_410.swf", this.hashCode()).getBitmapDrawable());
		mTVMoney = (TextView) findViewById(R.id.numen_level_buy_money);
		mTVMoney.setTypeface(App.tf);
		mIVIcon = (ImageView) findViewById(R.id.numen_level_buy_icon);
		findViewById(R.id.numen_levelbuydialog_btn_close).setOnClickListener(
				this);
		mBtBuy = (Button) findViewById(R.id.numen_levelbuydialog_btn_buy);
		mBtBuy.setTypeface(App.tf);
		mBtBuy.setOnClickListener(this);
		// Kept disabled until a successful 1400 reply, so buy can't act on a price that isn't
		// known yet.
		mBtBuy.setEnabled(false);
		
		((TextView) findViewById(R.id.numen_level_buy_tv_1)).setTypeface(App.tf);
		((TextView) findViewById(R.id.numen_level_buy_tv_2)).setTypeface(App.tf);
		((TextView) findViewById(R.id.numen_level_buy_tv_3)).setTypeface(App.tf);
		((TextView) findViewById(R.id.numen_level_buy_tv_4)).setTypeface(App.tf);
		((TextView) findViewById(R.id.numen_level_buy_tv_5)).setTypeface(App.tf);
		((TextView) findViewById(R.id.numen_level_buy_tv_6)).setTypeface(App.tf);

		// 请求购买信息
		ClientCommand cc = new ClientCommand((short) 1400);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.writeByte((byte) 1);
		cc.submit(getContext(), true);
	}

	@Override
	public boolean handleCommand(ServerCommand sc) {
		boolean handleOK = false;
		switch (sc.cmdId()) {
		case 1400:
			byte result = sc.readByte();
			if (result == 0) {
				// On result 0 the reply holds a currency type byte, a short cost, an int that is
				// skipped, then a string shown as the new level cap.
				byte payNeedType = sc.readByte();
				int payNeed = sc.readShort();
				if (payNeedType == 10) {// 龙币
					mIVIcon.setBackgroundResource(R.drawable.anlongbi);
					mTVMoney.setText("龙币："+RoleInf.getInstance().getGold() + "/" + payNeed);
					// For example, gold 450 with payNeed 500 shows "450/500" and sets isEnough to
					// false.
					isEnough = payNeed <= RoleInf.getInstance().getGold();
				} else if (payNeedType == 20) {// 海游贝
					mIVIcon.setBackgroundResource(R.drawable.haiyoubi);
					mTVMoney.setText("海游贝："+RoleInf.getInstance().getDiamond() + "/" + payNeed);
					isEnough = payNeed <= RoleInf.getInstance().getDiamond();
				}
				// Read and discarded to keep the stream position on the string that follows.
				sc.readInt();
				String needDragonLevel = sc.readString();
				((TextView) findViewById(R.id.numen_level_buy_tv_4))
						.setText("2.装备强化等级上限提升至" + needDragonLevel);
				mBtBuy.setEnabled(true);
			} else {
				Toast toast = Toast.makeText(getContext(), "获取升级信息失败",
						Toast.LENGTH_SHORT);
				toast.show();
			}
			// Returns true for 1400 whether or not the reply succeeded; any other command returns
			// false.
			handleOK = true;
			break;
		}
		return handleOK;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.numen_levelbuydialog_btn_close:
			MP3PlayerManager.playMusic(getContext(), false, 2);
			dismiss();
			break;
		case R.id.numen_levelbuydialog_btn_buy:
			// The dialog closes before either branch runs, so the 1401 request or the shortage
			// notice goes ahead without it.
			dismiss();
			MP3PlayerManager.playMusic(getContext(), false, 2);
			if (isEnough) {
				ClientCommand cc = new ClientCommand((short) 1401);
				cc.writeLong(RoleInf.getInstance().getId());
				cc.writeByte((byte) 1);
				cc.submit(getContext(), true);
			} else {
				PersonalInfoDialog pid = new PersonalInfoDialog(getContext());
				pid.show();
				pid.setContentText("对不起龙币不足，无法升级。\n提示：精灵探索可获得龙币。");
				pid.setButtonTxt("确定");
				pid.setClickListener(pid);
			}
			break;
		}
	}
}
