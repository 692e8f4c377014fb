/*
 * Shows the top-level crusade map and fills it from the server. Each onResume sends command 2500
 * with the role id and refreshes the fight-count label. handleCommand parses the 2500 reply into
 * CrusageMapArea objects keyed by area code and passes the map to the MpSecene view, then advances
 * the game guide. Touches and the lifecycle calls onPause and onRestart are forwarded to the
 * scene. Clicks either close the screen or pass the first-area button to the scene.
 */
package com.quamerex.dragon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;

import com.quamerex.dragon.bean.CrusageMapArea;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.crusage.MpSecene;
import com.quamerex.dragon.gameguide.tools.GameGuideManager;
import com.quamerex.dragon.global.Config;

import java.io.IOException;
import java.util.HashMap;

public class CrusageMapActivity extends DragonBaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key; CrusageSecondMapActivity reads its parent area under this key and puts the
	 * chosen gate under it when starting the round activity.
	 */
	public static final String crusageMapArea = "crusageMapArea";

	public static final String backCrusageMapArea = "backCrusageMapArea";

	public final static String mapBigAreaId = "mapBigAreaId";

	public final static String mapBigAreaDifficulty = "mapBigAreaDifficulty";

	public static final String mapSubAreaTitle = "mapSubAreaTitle";

	MpSecene secene;
	
	private HashMap<String, CrusageMapArea> mapAreas;

	private Button closeBtn;

	private Button mapFirstAreaTempBtn;

	private TextView zhanlizhi;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crusage_map);
		init();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Checked on every regain of focus, so returning from any other screen while
		// RoleInf.upgradeIdentify is set starts the upgrade animation activity again.
		if (hasFocus) {
			RoleInf.getInstance();
			if (RoleInf.upgradeIdentify) {
				Intent intent = new Intent(
				"COM.QUAMEREX.DRAGON.ACTIVITY.UPGRADEANIMATIONACTIVITY");
				startActivity(intent);
			}
		}
	}
	
	protected void onRestart() {
		super.onRestart();
		secene.onRestart();
	}

	/**
	 * Must run in onCreate before any forwarding method, because onTouchEvent, onRestart, onPause
	 * and handleCommand all dereference secene.
	 */
	private void init() {
		mapAreas = new HashMap<String, CrusageMapArea>();

		secene = (MpSecene) findViewById(R.id.mpGameSence);
		closeBtn = (Button) findViewById(R.id.closeBtn);
		closeBtn.setOnClickListener(this);

		mapFirstAreaTempBtn = (Button) findViewById(R.id.mapFirstAreaBtn);
		Config.ClickAbleViewNames.put("R.id.mapFirstAreaBtn",
				R.id.mapFirstAreaBtn);
		mapFirstAreaTempBtn.setOnClickListener(this);

		zhanlizhi = (TextView) findViewById(R.id.zhanlizhi);

	}
	
	public boolean onTouchEvent(MotionEvent event) {
		return secene.onTouchEvent(event);
	}
	
	/**
	 * The reply is read in a fixed order: a result byte, then only on 0 a count byte and per area
	 * a long id, code, name, type byte, open byte and two shorts for the level range. mapAreas is
	 * never cleared, so a later reply overwrites areas with the same code and keeps any it no
	 * longer lists. A non-zero result still returns true.
	 */
	public boolean handleCommand(ServerCommand sc) {
		boolean consumeFlag = true;
		switch (sc.cmdId()) {
		case 2500:
			byte result = sc.readByte();
			if (result == 0) {
				byte areaCount = sc.readByte();
				for (int i = 0; i < areaCount; i++) {
					long areaId = sc.readLong();
					String areaCode = sc.readString();
					String areaName = sc.readString();
					byte areaType = sc.readByte();
					byte isOpen = sc.readByte();
					short minLevel = sc.readShort();
					short maxLevel = sc.readShort();

					CrusageMapArea crusageMapArea = new CrusageMapArea();

					crusageMapArea.setAreaId(areaId);
					crusageMapArea.setAreaCode(areaCode);
					crusageMapArea.setAreaName(areaName);
					crusageMapArea.setAreaType(areaType);
					crusageMapArea.setIsOpen(isOpen);
					crusageMapArea.setMinLevel(minLevel);
					crusageMapArea.setMaxLevel(maxLevel);

					mapAreas.put(areaCode, crusageMapArea);
				}
				
				// The guide advances only when setMapData does not throw.
				try {
					secene.setMapData(mapAreas);
					GameGuideManager.getInstance().move2NextStep();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			break;

		// Returning false leaves other command ids to be handled elsewhere.
		default:
			consumeFlag = false;
			break;
		}

		return consumeFlag;
	}

	private void sendCommand() {
		ClientCommand clientCommand = new ClientCommand((short)2500);
		clientCommand.writeLong(RoleInf.getInstance().getId());
		clientCommand.submit(this, true);
	}

	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.closeBtn:
			finish();
			break;

		case R.id.mapFirstAreaBtn:
			secene.onFirstMapAreaClidk();
			break;

		default:
			break;
		}
	}
	
	protected void onPause() {
		super.onPause();
		secene.onPause();
	}
	
	/**
	 * The request is sent on every resume, so the map redraws with current data after returning
	 * from a sub-area.
	 */
	protected void onResume() {
		super.onResume();
		sendCommand();
		zhanlizhi.setText(getResources().getString(
				R.string.crusageMapZhanlizhi)
				+ RoleInf.getInstance().getCurFightCount()
				+ "/"
				+ RoleInf.getInstance().getTotalFightCount());
	}

}
