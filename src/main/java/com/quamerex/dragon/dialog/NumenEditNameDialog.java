/*
 * Lets the player enter a new name and sends it to the server. onCreate sets up the layout, the
 * backgrounds and a text watcher with a maximum of 10 on the name field. The OK button either
 * shows a PersonalInfoDialog prompt when the text is empty or equals the placeholder, or sends
 * command 3041 with the player id and the name and then closes.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hy.network.socket.ClientCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.HyTextWatcher;

public class NumenEditNameDialog extends DragonBaseDialog implements
		View.OnClickListener {
	private EditText mNameEditText;
	private Context mContext;

	public NumenEditNameDialog(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestFeature before content is set on the window, so it precedes
		// setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setContentView(R.layout.numen_editname_dialog);
		((TextView) findViewById(R.id.numen_editname_tv_1)).setTypeface(App.tf);
		RelativeLayout bg = (RelativeLayout) findViewById(R.id.bg);
		bg.setBackgroundDrawable(ResourceManager
				.getInstance()
				.getBitmap("/swf/dialog_bg_410.swf", hashCode())
				.getBitmapDrawable());

		mNameEditText = (EditText) findViewById(R.id.numen_editnamedialog_et_editname);
		mNameEditText.setBackgroundDrawable(ResourceManager
				.getInstance()
				.getBitmap("/swf/bag_goods_gift_dialog_eidt_bg.swf",
						hashCode()).getBitmapDrawable());
		HyTextWatcher watcher=new HyTextWatcher(mContext, mNameEditText, null);
		watcher.setMax(10);
		mNameEditText.addTextChangedListener(watcher);
		findViewById(R.id.numen_editnamedialog_btn_close).setOnClickListener(
				this);
		((Button) findViewById(R.id.numen_editnamedialog_bt_ok))
				.setTypeface(App.tf);
		findViewById(R.id.numen_editnamedialog_bt_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.numen_editnamedialog_btn_close:
			MP3PlayerManager.playMusic(getContext(), false, 2);
			dismiss();
			break;
		case R.id.numen_editnamedialog_bt_ok:
			MP3PlayerManager.playMusic(getContext(), false, 2);
			// Empty text gets the empty-name prompt; text equal to the placeholder 点击输入 counts as
			// no name chosen and gets a separate prompt.
			if (mNameEditText.getText().length() > 0) {
				if (mNameEditText.getText().toString().equals("点击输入")) {
					PersonalInfoDialog pid = new PersonalInfoDialog(
							getContext());
					pid.show();
					pid.setContentText("请输入精灵名称！");
					pid.setButtonTxt("确定");
					// The prompt dialog is passed as its own click listener, so its button is
					// handled inside PersonalInfoDialog.
					pid.setClickListener(pid);

				} else {
					// Body is the player's long id followed by the name string; the dialog closes
					// right after submitting, without waiting for a reply.
					ClientCommand cc = new ClientCommand((short) 3041);
					cc.writeLong(RoleInf.getInstance().getId());
					cc.writeString(mNameEditText.getText().toString());
					cc.submit();
					dismiss();

				}
			} else {
				PersonalInfoDialog pid = new PersonalInfoDialog(getContext());
				pid.show();
				pid.setContentText("名字不能为空！");
				pid.setButtonTxt("确定");
				pid.setClickListener(pid);
			}
			break;
		default:
			break;
		}
	}

}
