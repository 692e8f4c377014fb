/*
 * Displays the player's VIP level and the recharge progress toward the next level, fetched from
 * the server. onCreate sets the layout and registers the dialog with MainHandler so server replies
 * reach handleCommand. It then builds the views in initUI and sends command 8030 with the role id.
 * The 8030 reply fills the progress bar, the counters and a numbered list of entries, and any
 * other command goes to DragonBaseDialog. The buttons close the dialog or start the exchange or
 * help activity by action string.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.CommandListener;
import cn.hy.network.socket.MainHandler;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.util.DragonLog;

import java.util.ArrayList;
import java.util.List;

public class VIPMainDialog extends DragonBaseDialog implements CommandListener,
		View.OnClickListener {
	private Context mContext;
	private ImageView vip_main_dialog_layer_bg;
	private Button back_btn, vip_recharge;
	// vip进度
	private SeekBar vip_progress;
	// seek bar 周围的文本
	private TextView seekbar_top_left, seekbar_top_right, seekbar_bottom_left;
	// seek bar 区域中的文本
	private TextView vip_progress_text;
	private TextView vip_description, vip_description_list;
	private List<String> list;
	private LayoutInflater mInflater;
	// vip信息发送的充值信息
	private int rechargeAmount = 0;
	private int rechargeGoal = 0;

	public VIPMainDialog(Context context) {
		super(context, R.style.VIPDialog);
		mContext = context;
	}

	private void getDiscription() {
		// The only payload is the role id as a long; the reply is read in the 8030 case of
		// handleCommand.
		ClientCommand cd = new ClientCommand((short) 8030);
		cd.writeLong(RoleInf.getInstance().getId());
		cd.submit(mContext, true);
	}

	private void initUI() {
		vip_main_dialog_layer_bg = (ImageView) this
				.findViewById(R.id.vip_main_dialog_layer_bg);
		vip_main_dialog_layer_bg.setBackgroundDrawable(ResourceManager
				.getInstance().getBitmap("/swf/dialog_bg_590.swf", hashCode())
				.getBitmapDrawable());
		back_btn = (Button) this.findViewById(R.id.back_btn);
		seekbar_top_left = (TextView) findViewById(R.id.seekbar_top_left);
		seekbar_top_left.setText("您当前级别：VIP"+(int) RoleInf.getInstance().getIsVip()+"会员");
		seekbar_top_left.setTypeface(App.tf);
		seekbar_top_right = (TextView) findViewById(R.id.seekbar_top_right);
		seekbar_top_right.setTypeface(App.tf);
		seekbar_top_right.setOnClickListener(this);
		vip_progress = (SeekBar) findViewById(R.id.vip_progress);
		// Disabled so the bar only reports progress and the user cannot drag it.
		vip_progress.setEnabled(false);
		vip_progress_text = (TextView) findViewById(R.id.vip_progress_text);
		vip_progress_text.setTypeface(App.tf);
		seekbar_bottom_left = (TextView) findViewById(R.id.seekbar_bottom_left);
		seekbar_bottom_left.setTypeface(App.tf);
		vip_recharge = (Button) findViewById(R.id.vip_recharge);
		vip_description = (TextView) findViewById(R.id.vip_description);
		// Below level 10 the text names the next level, for example level 3 gives VIP4. From level
		// 10 up the view is made INVISIBLE, so it keeps its space in the layout.
		if (RoleInf.getInstance().getIsVip()<10) {
			vip_description.setText("升级为VIP"+(RoleInf.getInstance().getIsVip()+1)+"，可使用一下消费项目" );
		} else {
			vip_description.setVisibility(View.INVISIBLE);
		}
		vip_description.setTypeface(App.tf);
		vip_description_list = (TextView) findViewById(R.id.vip_description_list);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.vip_main_dialog_layer);
		mInflater = LayoutInflater.from(mContext);
		// Registration and initUI both come before getDiscription, because the reply handler
		// writes into views that initUI looks up.
		MainHandler.getInstance().registHandler(this);
		initUI();
		getDiscription();
		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		vip_recharge.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back_btn:
			this.dismiss();
			break;

		case R.id.vip_recharge:
			// The dialog is dismissed before the exchange activity is started through its action
			// string.
			this.dismiss();
			Intent intent = new Intent(
					"COM_QUAMEREX_DRAGON_ACTIVITY_EXCHANGEACTIVITY");
			mContext.startActivity(intent);
			break;
		case R.id.seekbar_top_right:
			Intent intent1 = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.HELPACTIVITY");
			mContext.startActivity(intent1);
			break;
		}
	}

	@Override
	public boolean handleCommand(ServerCommand sc) {
		// true marks 8030 as handled here; for any other id the base class decides the result.
		boolean result = true;
		switch (sc.cmdId()) {
		case 8030:
			// The reads must follow the reply layout: a status byte, the amount and goal as ints,
			// a count byte, then that many strings. Only status 0 updates the UI; any other status
			// leaves it unchanged.
			if (sc.readByte() == 0) {
				rechargeAmount = sc.readInt();
				rechargeGoal = sc.readInt();
				vip_progress_text.setText(rechargeAmount + "/" + rechargeGoal);
				// The shortfall is goal minus amount, for example 300 of 500 gives 200. The bar
				// max is set to the goal and the progress to the amount, so it shows 300/500
				// filled.
				seekbar_bottom_left.setText("在充值" + (rechargeGoal - rechargeAmount) + "钻石，您将成为VIP" +
						(RoleInf.getInstance().getIsVip()+ 1));
				vip_progress.setMax(rechargeGoal);
				vip_progress.setProgress(rechargeAmount);
				// Adding to 0 widens the count to int. A negative value makes the loop below run
				// zero times.
				int dataSize = 0 + sc.readByte();

				list = new ArrayList<String>();
				for (int i = 0; i < dataSize; i++) {
					// Entries are numbered from 1, for example "1.text" plus a newline. The text
					// is appended, so a second reply adds to what is already shown.
					vip_description_list.append((i+1)+"."+sc.readString()+"\n");
				}
			}
			break;
		default:
			result = super.handleCommand(sc);
			break;
		}
		return result;
	}

	/**
	 * Adapter over a string list that inflates vip_description_item rows and treats a null list as
	 * empty.
	 */
	private class TempAdapter extends BaseAdapter {

		List<String> mList;

		public TempAdapter(List<String> list) {
			mList = list;
		}

		@Override
		public int getCount() {
			return mList != null ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mList != null ? mList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return mList != null ? position : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DragonLog.e("getView", position + "");
			String description = (String) getItem(position);
			// A recycled row is reused and a new one is inflated only when none is given. Text,
			// colour and typeface are set every time because a reused row may still hold an
			// earlier entry.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.vip_description_item,
						null);
			}
			TextView des = (TextView) convertView.findViewById(R.id.what_item);
			des.setText(description);
			des.setTextColor(mContext.getResources().getColor(R.color.new_labelColor));
			des.setTypeface(App.tf);
			return convertView;
		}
	}
}
