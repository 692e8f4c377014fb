/*
 * Shows the player's portrait as a FlashButton whose images are chosen from the vocation and sex
 * in RoleInf, and opens the personal info activity on tap. A tap turns the button's clickability
 * off, so repeated taps cannot launch the activity again until setRoleClickAble turns it back on.
 * startAnim can replace the background with a looping four-frame animation built from
 * Utils.getRoleAnim.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.ui.FlashButton;
import com.quamerex.dragon.util.Utils;

/**
 * 头像形象
 */
public class HallRoleView extends LinearLayout implements View.OnClickListener {
	private Context mContext;
	private LayoutInflater mInflater;
	private FlashButton roleIcon;
	private AnimationDrawable animDrawable;
	private Drawable[] anim;

	public HallRoleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public HallRoleView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	/**
	 * Counterpart to onClick, which turns clickability off; callers must invoke this before
	 * another tap can register.
	 */
	public void setRoleClickAble() {
		roleIcon.setClickable(true);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.role_image:
			v.setClickable(false);
			mContext.startActivity(new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.PERSONALINFOACTIVITY"));
			MP3PlayerManager.playMusic(App.application, false, 2);
			break;
		}
	}

	private void init() {
		initUtil();
		initUi();
	}

	private void initUtil() {
		Config.ClickAbleViewNames.put("R.id.role_image", R.id.role_image);
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * The portrait drawables are picked only here, from the RoleInf singleton during construction,
	 * so a later change of sex or vocation does not alter this instance.
	 */
	private void initUi() {
		RoleInf inf = RoleInf.getInstance();
		byte roleSex = inf.getSex();
		short vocation = inf.getVocation();
		View layoutView = mInflater.inflate(R.layout.hall_role, null);
		roleIcon = (FlashButton) layoutView.findViewById(R.id.role_image);
		roleIcon.initFlashBtn(Utils.getStandRoleIcon(vocation, roleSex), Utils.getStandRoleFlashIcon(vocation, roleSex),Utils.getStandRoleIcon(vocation, roleSex), false);
		roleIcon.setOnClickListener(this);
		addView(layoutView);
	}

	public void notifyUserClick() {
		roleIcon.startFlash();
	}

	public void stopFlash() {
		roleIcon.stopFlash();
	}

	/**
	 * When the array is non-null it needs at least four frames. They show for 1000, 100, 200 and
	 * 100 ms and repeat, so one cycle lasts 1400 ms. A null array leaves animDrawable and the
	 * background as they were.
	 */
	private void initAnim() {
		anim = Utils.getRoleAnim(RoleInf.getInstance().getVocation(), RoleInf.getInstance().getSex(), hashCode());
		if (anim != null) {
			animDrawable = new AnimationDrawable();
			animDrawable.addFrame(anim[0], 1000);
			animDrawable.addFrame(anim[1], 100);
			animDrawable.addFrame(anim[2], 200);
			animDrawable.addFrame(anim[3], 100);
			animDrawable.setOneShot(false);
			roleIcon.setBackgroundDrawable(animDrawable);
		}
	}

	/**
	 * Each call rebuilds the animation through initAnim and then starts it if one was built.
	 */
	public void startAnim() {
		initAnim();
		if (animDrawable != null && !animDrawable.isRunning()) {
			animDrawable.start();
		}
	}

}
