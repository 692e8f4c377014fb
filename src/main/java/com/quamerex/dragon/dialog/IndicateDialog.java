/*
 * A modal panel showing the current role's athletics icon, name and level, experience and points,
 * all read from RoleInf once during onCreate. The close button is the only way out, and it plays a
 * click sound before dismissing.
 */
package com.quamerex.dragon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.Utils;

/**
 * 竞技点数
 *
 */
public class IndicateDialog extends Dialog implements
		android.view.View.OnClickListener {

	private Context mContext;
	private ImageView delete_but,tools_icon;
	private TextView name,experience,achievement;
	public IndicateDialog(Context context) {
		super(context, R.style.GlobalDialog);
		this.mContext = context;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.indicate_delete_but:
			// The sound uses App.application rather than this dialog's context.
			MP3PlayerManager.playMusic(App.application, false, 2);
			dismiss();
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		// Because the dialog is not cancelable, the back key does nothing and only
		// indicate_delete_but closes it.
		setCancelable(false);
	}
	
	private void init() {
		initUi();
		initValue();
	}
	
	private void initUi() {
		setContentView(R.layout.indicate_dialog);
		LinearLayout indicate_layout_layout = (LinearLayout) findViewById(R.id.indicate_layout_layout);
		Drawable background = ResourceManager.getInstance().getBitmap(
				"/swf/haoyouzhuyexinxi_bg.swf", hashCode())
				.getBitmapDrawable();
		indicate_layout_layout.setBackgroundDrawable(background);
		
		delete_but = (ImageView)this.findViewById(R.id.indicate_delete_but);
		tools_icon = (ImageView)findViewById(R.id.indicate_tools);
		name = (TextView)findViewById(R.id.indicate_name);
		experience = (TextView)findViewById(R.id.indicate_experience);
		achievement = (TextView)findViewById(R.id.indicate_achievement);
		
		setTextTypeface();
		
		delete_but.setOnClickListener(this);
	}
	
	private void initValue() {
		RoleInf inf = RoleInf.getInstance();
		
		//设置ICON
		tools_icon.setBackgroundResource(Utils.getBigAthleticsResId(inf.getAthleticsStep()));
		
		//设置名称
		String athileticsName = inf.getAthleticsName() + "(" + inf.getAthleticsLever() + "级)";
		// Example: a name "X" at level 3 is shown as "X(3级)".
		name.setText(athileticsName);
		
		//设置经验
		String athileticsExp = "竞技经验：" + inf.getCurAchleticsExp() + "/" + inf.getNextAchleticsExp();
		// Shown as current/next experience, for example "竞技经验：120/300".
		experience.setText(athileticsExp);
		
		//设置竞技点数
		String athileticsPoint = "拥有竞技点数：" + inf.getAchleticsPoints();
		// Values are read once at creation, so later changes to RoleInf are not reflected until
		// the dialog is created again.
		achievement.setText(athileticsPoint);
	}

	private void setTextTypeface() {
		name.setTypeface(App.tf);
		experience.setTypeface(App.tf);
		achievement.setTypeface(App.tf);
	}
}
