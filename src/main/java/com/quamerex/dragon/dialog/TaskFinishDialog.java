/*
 * Shows a task-completion popup with the task name and the gold and experience it awarded. All
 * values come from the RoundRtnData.Task passed to the constructor. The single button closes the
 * dialog.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoundRtnData;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.util.Utils;

public class TaskFinishDialog extends DragonBaseDialog implements View.OnClickListener{
	private TextView titleTv, goldTv, expTv;
	
	private RoundRtnData.Task task;
	private ImageView bg;
	private Button btn;

	public TaskFinishDialog(Context context,RoundRtnData.Task task) {
		super(context);
		this.task = task;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUtils();
		createLayout();
		initValue();
	}

	private void initUtils() {
		// This records the button id under the key "R.id.btn" in the shared
		// Config.ClickAbleViewNames map.
		Config.ClickAbleViewNames.put("R.id.btn", R.id.btn);
	}

	private void initValue() {
		// The text is assembled from the task's name, gold and experience when the dialog is
		// created. Later changes to the task object do not update the text.
		titleTv.setText(task.getTaskName() + "完成！恭喜您获得了" );
		goldTv.setText("龙币：" + task.getGold() );
		expTv.setText("经验：" + task.getExp()  );
	}

	
	private void createLayout(){
		setContentView(R.layout.task_finish_dialog);
		bg = (ImageView) findViewById(R.id.bg);
		bg.setBackgroundDrawable(ResourceManager
				.getInstance()
				.getBitmap(
						"/swf/dialog_bg_410.swf", this.hashCode())
				.getBitmapDrawable());
		titleTv = (TextView) findViewById(R.id.title_tv);
		goldTv = (TextView) findViewById(R.id.gold_tv);
		expTv = (TextView) findViewById(R.id.exp_tv);
		btn = (Button) findViewById(R.id.btn);
		btn.setOnClickListener(this);
		// setImg runs after the swf background is set on the same view, so its drawable is the one
		// left showing.
		setImg();
		setTypeface();
	}
	
	private void setTypeface() {
		titleTv.setTypeface(App.tf);
		goldTv.setTypeface(App.tf);
		expTv.setTypeface(App.tf);
		btn.setTypeface(App.tf);
	}
	
	private void setImg() {
		findViewById(R.id.bg).setBackgroundDrawable(Utils.getDrawable("dialog_bg_410", this.hashCode()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn:
			dismiss();
			break;
		default:
			break;
		}
	}

}
