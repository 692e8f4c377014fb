/*
 * Edits how many points go into one property held by a PersonalInfoPropertyLayout.PropertyPoints.
 * The working copies addition and remain start from that object's values. Increase moves one point
 * from remain to addition and decrease moves it back, so their sum stays fixed and neither goes
 * below zero. Confirming writes both values back only if addition differs from the stored value;
 * otherwise a toast tells the user no points have been added. Closing discards the working copies.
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
import com.quamerex.dragon.view.PersonalInfoPropertyLayout;

public class PropertyHandleDialog extends DragonBaseDialog implements
		View.OnClickListener {
	private Button backBtn;
	private Button okBtn;
	private Button increaseBtn;
	private Button decreaseBtn;

	private TextView titleTv;
	private TextView additionTv;
	private TextView remainTv;

	private PersonalInfoPropertyLayout.PropertyPoints points;

	private Context mContext;

	/**
	 * Working copies edited by the buttons; the points object is untouched until the confirm
	 * button succeeds.
	 */
	private int addition, remain;

	public PropertyHandleDialog(Context context, PersonalInfoPropertyLayout.PropertyPoints points) {
		super(context);
		this.mContext = context;
		this.points = points;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUtils();
		init();
	}

	private void initUtils() {
		Config.ClickAbleViewNames.put("R.id.increase_btn", R.id.increase_btn);
		Config.ClickAbleViewNames.put("R.id.ok_btn", R.id.ok_btn);
	}

	private void init() {
		setContentView(R.layout.property_handle_dialog);

		backBtn = (Button) findViewById(R.id.back_btn);
		okBtn = (Button) findViewById(R.id.ok_btn);
		titleTv = (TextView) findViewById(R.id.title_tv);
		additionTv = (TextView) findViewById(R.id.addition_tv);

		increaseBtn = (Button) findViewById(R.id.increase_btn);
		decreaseBtn = (Button) findViewById(R.id.decrease_btn);
		remainTv = (TextView) findViewById(R.id.remain_tv);

		backBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		increaseBtn.setOnClickListener(this);
		decreaseBtn.setOnClickListener(this);

		setTypeface();

		initValue();

		((ImageView) findViewById(R.id.bg_iv)).setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/dialog_bg_410.swf", hashCode())
				.getBitmapDrawable());
	}

	private void setTypeface() {
		titleTv.setTypeface(App.tf);
		additionTv.setTypeface(App.tf);
		remainTv.setTypeface(App.tf);
		okBtn.setTypeface(App.tf);
	}

	private void initValue() {
		addition = points.getAdditionPoints();
		remain = points.getRemainPoints();
		// The title shows name, current points and a trailing plus sign, with the pending addition
		// shown beside it in additionTv.
		titleTv.setText(points.getName() + points.getCurrentPoints() + " + ");
		update();
	}

	private void update() {
		additionTv.setText("" + addition);
		remainTv.setText("剩余点数：" + remain);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			MP3PlayerManager.playMusic(mContext, false,
					2);
			this.dismiss();
			break;

		case R.id.ok_btn:
			MP3PlayerManager.playMusic(mContext, false,
					2);
			// Compares against the stored value, so a net-zero sequence counts as no change:
			// stored 2, increase to 3, decrease back to 2, and confirming shows the toast.
			if (addition != points.getAdditionPoints()) {
				points.setAdditionPoints(addition);
				points.setRemainPoints(remain);
				this.dismiss();
			} else {
				Toast.makeText(mContext, "您当前还未进行任何加点！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.increase_btn:
			MP3PlayerManager.playMusic(mContext, false,
					2);
			// With remain at 0 the click is ignored, which keeps remain from going negative.
			if (remain > 0) {
				addition++;
				remain--;
				update();
			}
			break;
		case R.id.decrease_btn:
			MP3PlayerManager.playMusic(mContext, false,
					2);
			// With addition at 0 the click is ignored, so remain never grows past the starting
			// total.
			if (addition > 0) {
				addition--;
				remain++;
				update();
			}
			break;
		}
	}

}
