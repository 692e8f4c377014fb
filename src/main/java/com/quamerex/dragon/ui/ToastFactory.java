/*
 * Returns a new BattleEndToast built from the given context and text.
 */
package com.quamerex.dragon.ui;

import android.content.Context;
import android.widget.Toast;

public class ToastFactory {

	public static Toast creastBattleEndToast(Context context,String txt){
		return new BattleEndToast(context, txt);
	}
}
