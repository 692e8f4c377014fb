/*
 * Shows a web page in a WebView, with a close button that finishes the activity. The FLAG extra, 0
 * when absent, chooses the page when Loading is built, and flag 1 also clears App.huodong.
 */
package com.quamerex.dragon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.app.App;

public class MediaCooperationActivity extends Activity {
	private WebView wv;
	private Handler handler;
	private String url;
	private int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mediacooperation);
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			flag = intent.getExtras().getInt("FLAG");
		}
		getWindow().setBackgroundDrawable(
				ResourceManager.getInstance()
						.getBitmap("/dragon_char_select_bg.png", hashCode())
						.getBitmapDrawable());
		wv = (WebView) findViewById(R.id.webview);
		handler = new Handler();
		((Button) findViewById(R.id.mediacooperation_btn_close))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// Posting delays loadUrl until onCreate has returned and the layout is in place.
		handler.post(new Loading());

	}

	private class Loading implements Runnable {
		/**
		 * Any FLAG other than 0 or 1 leaves url null, so run loads nothing.
		 */
		public Loading() {
			if (flag == 0) {
				url = "http://portal.example/forsys/friendmidea.aspx";
			} else if (flag == 1) {
				App.huodong=false;
				url = "http://portal.example/forsys/activities.aspx";
			}
		}

		@Override
		public void run() {
			if (url != null) {
				wv.loadUrl(url);
			}
		}

	}

}
