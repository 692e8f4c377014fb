/*
 * Dialog for entering a verification code. onCreate binds the views, sets a background from the
 * resource manager and starts a GetDentify thread. That thread downloads the code image over HTTP
 * with the current session cookie and posts the decoded bitmap back through a Handler created on
 * the UI thread. Tapping the get text starts another download; cancel and ensure both dismiss.
 */
package com.quamerex.dragon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hy.network.socket.MainHandler;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DentifyingDialog extends Dialog implements View.OnClickListener{
	private Button dentifying_cancel;
	private TextView dentifying_title;
	private TextView dentifying_description;
	private EditText dentifying_edit;
	private ImageView dentifying_image;
	private TextView dentifying_get;
	private Button dentify_ensure;
	private Handler mHandler;
	private Bitmap yanzhengmaBitmap;
	
	public DentifyingDialog(Context context) {
		super(context, R.style.GlobalDialog);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dentifying_layer);
		RelativeLayout dintifying_layer=(RelativeLayout) this.findViewById(R.id.dintifying_layer);
		// The background bitmap is requested with this dialog's hashCode as its key.
		String bitmapPath="/swf/swf_test.swf";
		Drawable d =ResourceManager.getInstance().getBitmap(bitmapPath,hashCode()).getBitmapDrawable(); 
		dintifying_layer.setBackgroundDrawable(d);
		dentifying_cancel=(Button) this.findViewById(R.id.dentifying_cancel);
		dentifying_cancel.setOnClickListener(this);
		dentifying_title=(TextView) this.findViewById(R.id.dentifying_title);
		dentifying_description=(TextView) this.findViewById(R.id.dentifying_description);
		dentifying_edit=(EditText) this.findViewById(R.id.dentifying_edit);
		dentifying_image=(ImageView) this.findViewById(R.id.dentifying_image);
		dentifying_get=(TextView) this.findViewById(R.id.dentifying_get);
		dentifying_get.setOnClickListener(this);
		dentify_ensure=(Button) this.findViewById(R.id.dentify_ensure);
		dentify_ensure.setOnClickListener(this);
		setUISytle();
		// The Handler must be created here, on the UI thread, before the first thread starts,
		// because GetDentify posts through it to update the image view.
		mHandler=new Handler();
		new Thread(new GetDentify()).start();
	}
	
	private void setUISytle(){
		dentifying_title.setTypeface(App.tf,Typeface.BOLD);
		dentifying_description.setTypeface(App.tf);
		dentifying_get.setTypeface(App.tf);
	}

	@Override
	public void onClick(View v) {
	     switch(v.getId())
	      {
	        case R.id.dentifying_cancel:
	        	dismiss();
		    	break;
	        case R.id.dentifying_get:
	        	new Thread(new GetDentify()).start();
	        	break;
	        case R.id.dentify_ensure:
	        	dismiss();
	        	break;
	      }
	}
	
	/**
	 * Loads the verification code image with the current session cookie.
	 */
	private class GetDentify implements Runnable{
		/**
		 * Each click creates a new GetDentify, so each download has its own connection in this
		 * field.
		 */
		HttpURLConnection httpURLConnection;
		@Override
		public void run() {
			try {
				URL url=new URL("http://dragon.example:8080/Dragon_Server_Manager/ImageCodeTestApi");
				httpURLConnection=(HttpURLConnection) url.openConnection();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The session id is sent as the Cookie header; it must be set before getInputStream,
			// because HttpURLConnection refuses request properties once connected.
			httpURLConnection.setRequestProperty("Cookie", MainHandler.getInstance().getSessionID());
			
			InputStream is=null;
			try {
				is=httpURLConnection.getInputStream();
				// decodeStream returns null when the data is not an image, and that null is then
				// posted, which clears the image view.
				yanzhengmaBitmap=BitmapFactory.decodeStream(is);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The stream is closed first and the connection is disconnected in the same
				// finally block, whether or not decoding succeeded.
				if (is!=null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				httpURLConnection.disconnect();
			}
			// Copying to a final local pins the bitmap from this run, so a later download that
			// overwrites the field cannot change what this post shows.
			final Bitmap bitmap=yanzhengmaBitmap;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Runs on the UI thread through mHandler, since views may only be changed
					// there.
					dentifying_image.setImageBitmap(bitmap);
				}
			});
		}
		
	}
}
