/*
 * Starts MainActivity in a new task whenever a broadcast reaches this receiver.
 */
package com.quamerex.dragon.broadcast.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quamerex.dragon.activity.MainActivity;

/**
 * Receives App's relaunch alarm and starts the game.
 */
public class BootBroadcastReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent start = new Intent(context, MainActivity.class);
		// A receiver's context is not an Activity, so starting an activity from it needs this
		// new-task flag.
		start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(start);
	}

}
