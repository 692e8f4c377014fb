/*
 * Shows one step of the game guide: a text box with a background, a guide portrait and a next
 * button. The constructor builds the layout, and each image is read from the assets folder
 * guideImg and scaled by 1.5. Tapping next closes the dialog. If setRoundRtnData supplied task
 * data, it opens the second-level map for place 2 or the first-level map for place 3 and finishes
 * the current activity. Otherwise it asks GameGuideManager for the next guide step.
 */
package com.quamerex.dragon.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.CrusageMapArea;
import com.quamerex.dragon.bean.RoundRtnData;
import com.quamerex.dragon.gameguide.tools.GameGuideManager;
import com.quamerex.dragon.global.DeviceTools;

import java.io.IOException;
import java.io.InputStream;

/**
 * 引导Dialog
 *
 */
public class GuideDialog290 extends Dialog implements DialogInterface.OnKeyListener,View.OnClickListener{
	/**
	 * onClick casts this to Activity to finish it after starting a map screen.
	 */
	private Context context;
	private RoundRtnData roundRtnData; //游戏任务接口内容
	private CrusageMapArea rtnMapData; // 游戏地图接口内容
	private TextView guideText;

	/**
	 * 默认构造方法
	 * @param context
	 * @param text
	 */
	public GuideDialog290(Context context, String text) {
		super(context, R.style.Transparent);
		this.context = context;
		// The layout is set in the constructor so that initUI can find its views at once.
		setContentView(R.layout.guide_dialog290_ui); //设定XML布局文件
		initUI(text);
		
	}
	
	/**
	 * 设置游戏任务接口内容
	 * @param roundRtnData
	 * @param rtnMapData
	 */
	public void setRoundRtnData(RoundRtnData roundRtnData,CrusageMapArea rtnMapData){
		// While this stays null, the next button requests the next guide step instead of opening a
		// map.
		this.roundRtnData = roundRtnData;
		this.rtnMapData = rtnMapData;
	}
	
	/*
	 * 构造界面UI.
	 */
	private void initUI(String text){
		
		//设置对话框背景图
		ImageView guideBK = (ImageView) findViewById(R.id.guideBK);
		Drawable bkImg = getDrawable("gameguide_bg.png");
		guideBK.setImageDrawable(bkImg);
		guideBK.postInvalidate();
		
		//设置指引人头像
		ImageView guider = (ImageView) findViewById(R.id.guider);
		Drawable guiderImg = getDrawable("guide_actor.png");
		guider.setImageDrawable(guiderImg);
		guider.postInvalidate();
		
		//设置下一步按钮背景图
		Button nextBtn = (Button) findViewById(R.id.nextBtn);
		Drawable nextBtnImg = getDrawable("guide_next.png");
		nextBtn.setBackgroundDrawable(nextBtnImg);
		nextBtn.postInvalidate();
		nextBtn.setOnClickListener(this);
		
		//设置对话框文本内容
		guideText = (TextView) findViewById(R.id.guideText);
		guideText.setTypeface(App.tf);
		guideText.setTextColor(Color.BLACK);
		guideText.setText(text);
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Swallows the back key by returning true; all other keys go to default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}
		return false;
	}
	
	/*
	 * 根据资源图片文件名去得相应的Drawable
	 */
	private Drawable getDrawable(String imgName){
		// Decodes the named asset and scales it by 1.5, so a 100x60 image becomes 150x90.
		Bitmap bkImgTemp = null;
		try {
			InputStream in = context.getResources().getAssets().open("guideImg/" + imgName);
			try {
				bkImgTemp = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		BitmapDrawable bkImg = new BitmapDrawable(DeviceTools.resizeBitmap(bkImgTemp, 
										(int)(bkImgTemp.getWidth() * 1.5f), (int)(bkImgTemp.getHeight() * 1.5f)));
		return bkImg;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before any navigation, so it never stays on top of the new
		// screen.
		this.dismiss();
		switch (v.getId()) {
		case R.id.nextBtn:
			if(roundRtnData != null){
				// Place 2 passes the map area and a guide flag to the second-level map; place 3
				// opens the first-level map with no extras.
				switch (roundRtnData.getRtnPlace()) {
				case 2: //二级地图
					Intent intent = new Intent("COM_QUAMEREX_DRAGON_ACTIVITY_CRUSAGESECONDMAPACTIVITY");
					intent.putExtra("crusageMapArea", rtnMapData);
					intent.putExtra("gameGuideSendFlag", true);
					context.startActivity(intent);
					((Activity)context).finish();
					break;
				case 3: //一级地图
					Intent intentMap = new Intent("COM_QUAMEREX_DRAGON_ACTIVITY_CRUSAGEMAPACTIVITY");
					context.startActivity(intentMap);
					((Activity)context).finish();
					break;
				default:
					break;
				}
			}else{
				GameGuideManager.requestGuide(context);
			}
			break;

		default:
			break;
		}
	}
}
