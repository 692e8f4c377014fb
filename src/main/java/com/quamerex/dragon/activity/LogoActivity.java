/*
 * Shows the logo layout when created and adds no command or input handling.
 */
package com.quamerex.dragon.activity;

import android.os.Bundle;

public class LogoActivity extends DragonBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.logo_layout);
	}

}
