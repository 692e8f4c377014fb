/*
 * Shows another player's athletics rank in a dialog: a rank icon, the rank name with its
 * sub-level, current and next-level experience, and a point count. All values come from
 * Config.otherPlayer, read when onCreate runs. If that player is null, the dialog shows a toast
 * and dismisses itself right away. The close button plays a sound and closes the dialog, and the
 * two connection callbacks do nothing.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.Utils;

/**
 * 竞技等级信息
 */
public class OtherPageAthleticsDialog extends DragonBaseDialog implements View.OnClickListener {

	private ImageView otherpage_dlg_athletics_icon;
	private TextView otherGradeTv;
	private TextView otherExpTv;
	private TextView achievementTv;

	private Button otherpage_dlg_close_btn;
	private Context context;

	public OtherPageAthleticsDialog(Context context) {
		super(context, R.style.GlobalDialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views have to be found before initValue writes text into them, so this order must
		// stay.
		initAthleticsDlg();
		initValue();
	}

	private void initAthleticsDlg() {
		setContentView(R.layout.otherpage_dlg_athletics);

		otherpage_dlg_close_btn = (Button) findViewById(R.id.otherpage_dlg_close_btn);
		otherpage_dlg_close_btn.setOnClickListener(this);

		otherpage_dlg_athletics_icon = (ImageView) findViewById(R.id.otherpage_dlg_athletics_icon);
		otherGradeTv = (TextView) findViewById(R.id.other_grade);
		otherExpTv = (TextView) findViewById(R.id.otherpage_dlg_athletics_exp);
		achievementTv = (TextView) this.findViewById(R.id.achievementCountDlg);
		setTypeface();
		
		setImg();
	}
	
	private void setImg(){
		this.findViewById(R.id.bg_iv).setBackgroundDrawable(
				ResourceManager.getInstance().getBitmap(
						"/swf/haoyouzhuyexinxi_bg.swf", hashCode()).getBitmapDrawable());
	}
	
	private void initValue() {
		// The values are read once, when the dialog is created, so later changes to
		// Config.otherPlayer do not reach an open dialog.
		if (Config.otherPlayer != null) {
			// Utils maps the athletics level to a large icon resource id.
			otherpage_dlg_athletics_icon.setImageResource(Utils.getBigAthleticsResId(Config.otherPlayer.getAthleticsLvl()));
			// With rank name "Gold" and sub-level 3, this shows "Gold(3级)".
			otherGradeTv.setText(Config.otherPlayer.getAthleticsName() + "(" + Config.otherPlayer.getAthleticsSubLvl() + "级)");
			// Shows current over next-level experience; 120 and 500 give "竞技经验：120/500".
			otherExpTv.setText("竞技经验：" + Config.otherPlayer.getAthleticsCurrExp() + "/" + Config.otherPlayer.getAthleticsNextLvlExp());
			achievementTv.setText("拥有竞技点数：" + Config.otherPlayer.getAthleticsCount());
		} else {
			Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
			dismiss();
		}
	}
	
	private void setTypeface(){
		otherGradeTv.setTypeface(App.tf);
		otherExpTv.setTypeface(App.tf);
		achievementTv.setTypeface(App.tf);
	}

	public void onClick(View v) {
		// Only the close button is registered with this listener, so other ids fall through.
		switch (v.getId()) {
		case R.id.otherpage_dlg_close_btn:
			MP3PlayerManager.playMusic(getContext(), false, 2);
			dismiss();
			break;
		}
	}

	/**
	 * Both connection callbacks are left empty, so a dropped or timed-out connection does not
	 * change this dialog.
	 */
	public void connectionBroken() {
	}

	public void connectionTimeout() {
	}
}
