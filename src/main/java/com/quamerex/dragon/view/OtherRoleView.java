/*
 * Shows another player's role as a looping animation inside the inflated role_view layout and
 * opens OtherPageInfDialog for that player when the image is tapped. initValue supplies the player
 * id and the frames; focus changes pause and resume the animation.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.bean.OtherPlayerInfo;
import com.quamerex.dragon.dialog.OtherPageInfDialog;
import com.quamerex.dragon.util.Utils;

public class OtherRoleView extends LinearLayout implements View.OnClickListener {

    private Context        mContext;
    private LayoutInflater mInflater;
    private ImageView      roleIcon;
    private AnimationDrawable animDrawable = null;
	private Drawable[] anim;
	private long playerId;

    public OtherRoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        init();
    }

    public OtherRoleView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }



    /**
     * Only role_image registers this listener; playerId is 0 until initValue runs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.role_image:
                OtherPageInfDialog dialog = new OtherPageInfDialog(mContext,1,playerId);
                dialog.show();
                break;
        }
    }

    private void init() {
        initUtil();
        initUi();
    }

    private void initUtil() {
        mInflater = LayoutInflater.from(mContext);
    }

    private void initUi() {
        // Inflated without a parent and added as this view's only child.
        View layout = mInflater.inflate(
                R.layout.role_view, null);

        roleIcon = (ImageView) layout.findViewById(R.id.role_image);

        roleIcon.setOnClickListener(this);

        addView(layout);
    }

    /**
     * Frames come from Utils.getRoleAnim by player type, sex and this view's hashCode; four are
     * used, for 1000, 100, 200 and 100 ms, so one loop lasts 1400 ms and repeats. If no frames
     * come back, animDrawable keeps its previous value, which may be null.
     */
    public void initValue(OtherPlayerInfo inf) {
        byte sex = inf.getSex();
        short type = inf.getPlayerType();
        playerId = inf.getPlayerId();

		anim = Utils.getRoleAnim(type, sex, hashCode());
        if (anim != null) {
            animDrawable = new AnimationDrawable();
            animDrawable.addFrame(anim[0], 1000);
            animDrawable.addFrame(anim[1], 100);
            animDrawable.addFrame(anim[2], 200);
            animDrawable.addFrame(anim[3], 100);

            animDrawable.setOneShot(false);
        }
		roleIcon.setBackgroundDrawable(animDrawable);
        // Started here rather than waiting for a focus change, which does not come if the window
        // already has focus.
        if (animDrawable != null && !animDrawable.isRunning()) {
            animDrawable.start();
        }
    }
    /*
     * 窗口失去焦点时停止动画，获得焦点时重新播放
     */
    @Override
    public void onWindowFocusChanged(boolean changed) {

        super.onWindowFocusChanged(changed);

        // Before initValue builds an animation there is nothing to start or stop.
        if (animDrawable != null) {
            if (changed) {
                animDrawable.start();
            } else {
                animDrawable.stop();
            }
        }
    }


}
