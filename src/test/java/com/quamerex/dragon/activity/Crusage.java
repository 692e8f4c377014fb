package com.quamerex.dragon.activity;

import android.app.ProgressDialog;
import android.content.Intent;

import com.quamerex.dragon.bean.CrusageMapArea;
import com.quamerex.dragon.testing.StandIn;

import java.io.IOException;

import stubs.GameServerStub;

/** What the campaign screens' tests share: the connection, areas as the server sends them. */
final class Crusage {

	/** The stand-in with these replies, and "no guide" for the guide request each screen makes once the hall has shown. */
	static GameServerStub start(String replies) throws IOException {
		GameServerStub stub = StandIn.start(replies + "11003\nbyte 1\n");
		StandIn.connect();
		return stub;
	}

	static CrusageMapArea area(long id, String code, String name, int type) {
		CrusageMapArea area = new CrusageMapArea();
		area.setAreaId(id);
		area.setAreaCode(code);
		area.setAreaName(name);
		area.setAreaType((byte) type);
		area.setIsOpen((byte) 1);
		area.setMinLevel((short) 1);
		area.setMaxLevel((short) 10);
		return area;
	}

	static CrusageMapArea area(Intent intent, String key) {
		return (CrusageMapArea) intent.getSerializableExtra(key);
	}

	/** True once every synchronous request has had its reply (its wait dialog is gone). */
	static boolean answered() {
		return StandIn.dialog(ProgressDialog.class, false) == null;
	}
}
