/*
 * Shows an alliance panel that swaps a rank view and an info view in and out of one content
 * container. initUtil reads the boolean extra "ALLIANCE_CREATE", which defaults to true when it is
 * absent. initUi inflates the layout and wires the two tab buttons. initValue then picks the first
 * view from that flag: the rank list when it is true, the info view otherwise. Each tab tap builds
 * a fresh view and replaces whatever the container holds.
 */
package com.quamerex.dragon.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.view.AllianceInfView;
import com.quamerex.dragon.view.AllianceRankView;

public class AllianceInfActivity extends DragonBaseActivity implements OnClickListener{
	
	/**
	 * This boxed flag is set once from the intent, and initValue unboxes it, so it must be filled
	 * before initValue runs.
	 */
	private Boolean isCreateAlliance;
	
	private TextView allianceInfTitle;
	private LinearLayout allianceInfContent;
	private ImageView allianceRankBtn, allianceInfBtn;
	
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
		case R.id.alliance_rank_btn:
			addAllianceRankView();
			break;
		case R.id.alliance_inf_btn:
			addAllianceInfView(isCreateAlliance);
			break;
		}
	}
	
	/**
	 * The order matters: initUtil sets isCreateAlliance and initUi binds allianceInfContent, and
	 * initValue needs both.
	 */
	private void init() {
		initUtil();
		initUi();
		initValue();
	}
	
	private void initUtil() {
		isCreateAlliance = getIntent().getBooleanExtra("ALLIANCE_CREATE", true);
	}
	
	private void initUi() {
		setContentView(R.layout.alliance_inf_layout);
		allianceInfTitle = (TextView)findViewById(R.id.alliance_inf_title);
		allianceInfContent = (LinearLayout)findViewById(R.id.alliance_content_view);
		allianceRankBtn = (ImageView)findViewById(R.id.alliance_rank_btn);
		allianceInfBtn = (ImageView)findViewById(R.id.alliance_inf_btn);
		allianceRankBtn.setOnClickListener(this);
		allianceInfBtn.setOnClickListener(this);
	}
	
	private void initValue() {
		if (isCreateAlliance) {
			addAllianceRankView();
		} else {
			addAllianceInfView(isCreateAlliance);
		}
	}
	
	/**
	 * removeAllViews before addView keeps exactly one child in the container, so repeated taps
	 * replace the view rather than stacking copies.
	 */
	private void addAllianceRankView() {
		AllianceRankView allianceRankView = new AllianceRankView(this);
		allianceInfContent.removeAllViews();
		allianceInfContent.addView(allianceRankView);
	}
	
	/**
	 * A new AllianceInfView is built on every call, so any state held by the previous one is
	 * dropped.
	 */
	private void addAllianceInfView(Boolean isCreateAlliance) {
		AllianceInfView allianceInfView = new AllianceInfView(this);
		allianceInfContent.removeAllViews();
		allianceInfContent.addView(allianceInfView);
	}
}
