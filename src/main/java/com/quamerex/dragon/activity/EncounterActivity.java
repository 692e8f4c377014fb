/*
 * Plays the encounter animation in a MySurface and closes the activity when it ends. init
 * registers this activity as the animation listener and picks the setIsShow arguments from
 * TaskPk's pk type, and onAnimEnd calls finish.
 */
package com.quamerex.dragon.activity;

import android.os.Bundle;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.bean.TaskPk;
import com.quamerex.dragon.listener.MyAnimListener;
import com.quamerex.dragon.ui.MySurface;
import com.quamerex.dragon.util.DragonLog;

/**
 * 遇敌动画页面
 */
public class EncounterActivity extends DragonBaseActivity implements MyAnimListener
{
	//遇敌动画
	public MySurface encounterAnimation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		init();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * 初始化方法
	 */
	public void init()
	{
		//设置视图
		setContentView(R.layout.encounter_layout);
		encounterAnimation=(MySurface)findViewById(R.id.encounterAnim);
		encounterAnimation.setMyAnimListener(this);
		DragonLog.e("", "task type is:"+(int) TaskPk.getInstance().getPkType());
		// Pk type 1 passes 2 as the second argument; any other type passes 1.
		if(TaskPk.getInstance().getPkType()==1)
		{
			encounterAnimation.setIsShow(0,2);
		}
		else
		{
			encounterAnimation.setIsShow(0,1);
		}
	}

	/**
	 * 动画播放结束方法
	 */
	@Override
	public void onAnimEnd()
	{
		finish();
	}

}
