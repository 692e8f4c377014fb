/*
 * Header that inflates personal_info_head, sets App.tf on its text views and, when initValue is
 * called, fills them from the RoleInf singleton: a portrait picked by vocation and sex, the name,
 * the fight count, an athletics level line that stays invisible, and the win rate. Each
 * constructor runs createLayout, so the views exist before initValue.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.util.Utils;

public class PersonalInfoHeadView extends RelativeLayout {

	private ImageView headView;
	private TextView nicknameTv;
	private TextView totalPlayTv;
	private TextView athleticLevelTv;
	private TextView winRateTv;
	private TextView vocationTv;
	
	private RoleInf role;
	
	private Context mContext;

	public PersonalInfoHeadView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		
		createLayout();
	}

	public PersonalInfoHeadView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
		createLayout();
	}
	
	public PersonalInfoHeadView(Context context) {
		super(context);
		mContext = context;
		
		createLayout();
	}
	
	private void createLayout(){
		// Inflated without a parent and added as this view's only child.
		View layout = View.inflate(mContext, R.layout.personal_info_head, null);
		headView = (ImageView) layout.findViewById(R.id.head_view);
		nicknameTv = (TextView) layout.findViewById(R.id.nickname_tv);
		totalPlayTv = (TextView) layout.findViewById(R.id.total_play_tv);
		athleticLevelTv = (TextView) layout.findViewById(R.id.athletic_level_tv);
		winRateTv = (TextView) layout.findViewById(R.id.win_rate_tv);
		vocationTv = (TextView) layout.findViewById(R.id.vocation_tv);
		
		setTypeface();
		
		addView(layout);
	}

	private void setTypeface(){
		nicknameTv.setTypeface(App.tf);
		totalPlayTv.setTypeface(App.tf);
		athleticLevelTv.setTypeface(App.tf);
		winRateTv.setTypeface(App.tf);
		vocationTv.setTypeface(App.tf);
	}
	
	public void initValue(){
		role = RoleInf.getInstance();
		
		String imagePath = null;
		
		// Any vocation other than 20 takes the second branch, and any sex other than 0 the second
		// portrait in each branch.
		int sex = role.getSex();
		// vocation 20 is the assassin; sex 0 is female
		if(role.getVocation() == 20){
			vocationTv.setText("刺");
			if(sex == 0){
				imagePath = "/swf/renwushuxing_nvcike_touxiang.swf";
			}else{
				imagePath = "/swf/renwushuxing_nancike_touxiang.swf";
			}
		}else{
			vocationTv.setText("战");
			if(sex == 0){
				imagePath = "/swf/renwushuxing_nvzhanshi_touxiang.swf";
			}else{
				imagePath = "/swf/renwushuxing_nanzhanshi_touxiang.swf";
			}
		}
		// The portrait is loaded by path through ResourceManager, keyed by this view's hashCode.
		headView.setImageDrawable(ResourceManager.getInstance()
		.getBitmap(imagePath,hashCode()).getBitmapDrawable());
		
		nicknameTv.setText(role.getName());
		totalPlayTv.setText(Utils.formatString(
				mContext, R.string.personal_info_total_play,
				RoleInf.getInstance().getFightCount()+""));
		// The level text joins the athletics name, the level cast to int and a suffix; the line is
		// then hidden with INVISIBLE, so it still keeps its space in the layout.
		athleticLevelTv.setText(Utils.formatString(mContext,
				R.string.personal_info_athletic_level, RoleInf.getInstance()
				.getAthleticsName() + (int) role.getAthleticsLever() + "级"));
		athleticLevelTv.setVisibility(View.INVISIBLE);
		// A non-zero rate is passed as its integer quotient by 100 with a percent sign, so 5678
		// passes 56%; zero passes 0 with no sign.
		int winRate = role.getWinRate();
		if(winRate == 0){
			winRateTv.setText(Utils.formatString(mContext,
					R.string.personal_info_win_rate, role.getWinRate()+""));
		}else{
			winRateTv.setText(Utils.formatString(mContext, R.string.personal_info_win_rate,
					(role.getWinRate()/100) + "%"));
		}
	}
	
}
