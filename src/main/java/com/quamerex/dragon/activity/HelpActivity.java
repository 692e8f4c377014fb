/*
 * Shows the help page in a web view, clearing the cache first, and keeps every clicked link inside
 * that view.
 */
package com.quamerex.dragon.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quamerex.dragon.util.DragonLog;

public class HelpActivity extends DragonBaseActivity {
	private WebView help_view;  
	private String helpAddress = "http://game.example/anlong/help.html";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		help_view = (WebView) findViewById(R.id.help_view);
		help_view.clearCache(true);
		help_view.loadUrl(helpAddress);		
		
		help_view.setWebViewClient(new WebViewClient(){
		           @Override
		           public boolean shouldOverrideUrlLoading(WebView view, String url) {	    
		        	    DragonLog.e("url", url);
		                // Returning true marks the load as handled here.
		                help_view.loadUrl(url);
		                return true;
		           }
		      });
	}
}
