/*
 * Shows a dialog of eight selectable item buttons, a confirm button and a close button. All views,
 * the background and the listeners are set up by init from onCreate, so btns and the view fields
 * exist only once the dialog has been created. Tapping an item button stores its index in
 * selectedPosition, and the confirm button opens a PersonalInfoDialog with a success message
 * before dismissing this one. dismiss also clears the background drawable that was loaded through
 * ResourceManager.
 */
package com.quamerex.dragon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hy.network.socket.ClientCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.bean.Skill;

public class TrophyProtectDialog extends Dialog implements View.OnClickListener {

	private TextView title;
	private Button closeBtn, middleBtn;
	private RelativeLayout vipLayout;
	private Button firstBtn, secondBtn, thirdBtn, forthBtn,
			fifthBtn, sixthBtn, vip1Btn, vip2Btn;
	private Button[] btns;
	private Context mContext;
	/**
	 * -1 means no item button has been tapped yet; 0 to 5 are the regular buttons and 6 to 7 the
	 * two VIP buttons, matching the order of btns.
	 */
	private int selectedPosition = -1;
	private RelativeLayout dialog_bg;
	private boolean isVip = false;
	private Skill skill;
	private Handler handler;

	public TrophyProtectDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		// The window feature has to be requested before setContentView, because Android rejects
		// requestFeature once content has been added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setContentView(R.layout.personal_info_config_dialog);
		dialog_bg = (RelativeLayout) findViewById(R.id.dialog_bg);
		// The bitmap is looked up with this dialog's hashCode as the second argument, so it is
		// tied to this instance.
		dialog_bg.setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/dialog_bg_590.swf", hashCode())
				.getBitmapDrawable());
		title = (TextView) findViewById(R.id.title_tv);
		closeBtn = (Button) findViewById(R.id.back_btn);
		middleBtn = (Button) findViewById(R.id.middle_btn);
		firstBtn = (Button) findViewById(R.id.first_btn);
		secondBtn = (Button) findViewById(R.id.second_btn);
		thirdBtn = (Button) findViewById(R.id.third_btn);
		forthBtn = (Button) findViewById(R.id.forth_btn);
		fifthBtn = (Button) findViewById(R.id.fifth_btn);
		sixthBtn = (Button) findViewById(R.id.sixth_btn);
		vip1Btn = (Button) findViewById(R.id.vip1_btn);
		vip2Btn = (Button) findViewById(R.id.vip2_btn);
		vipLayout = (RelativeLayout) findViewById(R.id.vipLayout);

		title.setText("请选择保护道具");
		middleBtn.setText("使用");
		firstBtn.setText("老鼠夹");
		secondBtn.setText("老鼠夹");
		thirdBtn.setText("老鼠夹");
		forthBtn.setText("老鼠夹");
		fifthBtn.setText("老鼠夹");
		sixthBtn.setText("老鼠夹");
		vip1Btn.setText("老鼠夹");
		vip2Btn.setText("老鼠夹");

		closeBtn.setOnClickListener(this);
		middleBtn.setOnClickListener(this);
		// The order of this array defines which index each button stands for in selectedPosition
		// and in initBtnBg's loop.
		btns = new Button[] { firstBtn, secondBtn, thirdBtn, forthBtn,
				fifthBtn, sixthBtn, vip1Btn, vip2Btn };

		for (int i = 0; i < btns.length; i++) {
			btns[i].setOnClickListener(this);
		}

	}

	/**
	 * Walks btns and compares each index with selectedPosition to find the chosen button.
	 */
	private void initBtnBg() {
		for (int i = 0; i < btns.length; i++) {
			if (this.selectedPosition == i) {
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back_btn:
			dismiss();
			break;
		case R.id.middle_btn:
			// Opens a follow-up dialog that shows the success text with its buttons set to GONE,
			// then this dialog closes itself.
			PersonalInfoDialog dialog = new PersonalInfoDialog(mContext);
			dialog.show();
			dialog.setContentText("恭喜您，您已经成功保护了该收藏品");
			dialog.setBtnVisible(View.GONE);
			this.dismiss();
			break;
		case R.id.first_btn:
			selectedPosition = 0;
			initBtnBg();
			break;
		case R.id.second_btn:
			selectedPosition = 1;
			initBtnBg();
			break;
		case R.id.third_btn:
			selectedPosition = 2;
			initBtnBg();
			break;
		case R.id.forth_btn:
			selectedPosition = 3;
			initBtnBg();
			break;
		case R.id.fifth_btn:
			selectedPosition = 4;
			initBtnBg();
			break;
		case R.id.sixth_btn:
			selectedPosition = 5;
			initBtnBg();
			break;
		case R.id.vip1_btn:
			selectedPosition = 6;
			initBtnBg();
			break;
		case R.id.vip2_btn:
			selectedPosition = 7;
			initBtnBg();
			break;
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Runs after the base dismiss and detaches the loaded drawable from the background view.
		this.dialog_bg.setBackgroundDrawable(null);
	}

	/**
	 * 发送申请守护命令
	 */
	private void sendRequestProtect() {
		// Builds client command 4052 with no payload and submits it with the dialog's context and
		// the flag true.
		ClientCommand cc = new ClientCommand((short) 4052);
		cc.submit(mContext, true);
	}
}
