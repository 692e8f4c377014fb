/*
 * Shows the alliance hall screen. onCreate runs init, which inflates the alliance hall layout,
 * looks up eleven image buttons and one notice text view, and makes this activity the click
 * listener for every button. onClick has no cases, so taps on those buttons do nothing here.
 * handleCommand passes every server command to the base class and returns its answer, and the
 * connection callbacks and onDestroy only delegate to the base class.
 */
package com.quamerex.dragon.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hy.network.socket.ServerCommand;

import com.quamerex.dragon.activity.R;

public class AllianceHallActivity extends DragonBaseActivity implements OnClickListener{
	
	private ImageView alliancePromptBtn, allianceDadgeBtn, allianceNoticeChangeBtn, allianceCloseBtn;
	private ImageView allianceFameBtn, allianceHonourBtn, allianceGuardBtn, allianceInfBtn, allianceResourceBtn, allianceShopBtn, alliancePunitiveBtn;
	private TextView allianceNoticeText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		
		}
	}

	@Override
	public void connectionBroken() {
		super.connectionBroken();
	}

	@Override
	public void connectionTimeout() {
		super.connectionTimeout();
	}

	@Override
	public boolean handleCommand(ServerCommand sc) {
		// flag starts true, but the only case is default, so the value returned is always whatever
		// the base class reports for this command.
		boolean flag = true;
		switch(sc.cmdId()) {
		default:
			flag = super.handleCommand(sc);
			break;
		}
		return flag;
	}
	
	/**
	 * initUtil and initValue have empty bodies. initUi must still run before any view field is
	 * used, because those fields stay null until findViewById fills them.
	 */
	private void init() {
		initUtil();
		initUi();
		initValue();
	}
	
	private void initUtil() {
		
	}
	
	/**
	 * setContentView has to come before the lookups, or findViewById returns null and the
	 * setOnClickListener calls below throw. Note that allianceDadgeBtn is bound to
	 * R.id.alliance_badge_btn.
	 */
	private void initUi() {
		setContentView(R.layout.alliance_hall_layout);
		alliancePromptBtn = (ImageView)findViewById(R.id.alliance_prompt_btn);
		allianceDadgeBtn = (ImageView)findViewById(R.id.alliance_badge_btn);
		allianceNoticeChangeBtn = (ImageView)findViewById(R.id.alliance_notice_change_btn);
		allianceCloseBtn = (ImageView)findViewById(R.id.alliance_close_btn);
		allianceFameBtn = (ImageView)findViewById(R.id.alliance_Fame_btn);
		allianceHonourBtn = (ImageView)findViewById(R.id.alliance_honour_btn);
		allianceGuardBtn = (ImageView)findViewById(R.id.alliance_guard_btn);
		allianceInfBtn = (ImageView)findViewById(R.id.alliance_inf_btn);
		allianceResourceBtn = (ImageView)findViewById(R.id.alliance_resource_btn);
		allianceShopBtn = (ImageView)findViewById(R.id.alliance_shop_btn);
		alliancePunitiveBtn = (ImageView)findViewById(R.id.alliance_punitive_btn);
		allianceNoticeText = (TextView)findViewById(R.id.alliance_notice_text);
		alliancePromptBtn.setOnClickListener(this);
		allianceDadgeBtn.setOnClickListener(this);
		allianceNoticeChangeBtn.setOnClickListener(this);
		allianceCloseBtn.setOnClickListener(this);
		allianceFameBtn.setOnClickListener(this);
		allianceHonourBtn.setOnClickListener(this);
		allianceGuardBtn.setOnClickListener(this);
		allianceInfBtn.setOnClickListener(this);
		allianceResourceBtn.setOnClickListener(this);
		allianceShopBtn.setOnClickListener(this);
		alliancePunitiveBtn.setOnClickListener(this);
	}
	
	private void initValue() {
		
	}
}
