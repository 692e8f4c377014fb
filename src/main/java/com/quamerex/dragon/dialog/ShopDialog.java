/*
 * Shows a non-cancelable shop grid of twelve fixed slots, each made of a frame, a coin icon, an
 * item image and a gold-count label. setContent must supply the goods list before the dialog is
 * first shown, because onCreate runs init and then initValue, and initValue reads the list
 * straight away. init binds the views and builds four parallel vectors, so index i in each vector
 * and in goodsList refers to the same slot. Tapping an item opens a GoodsDialog for that slot's
 * goods code. The close button syncs award info through AgreementUtil before dismissing.
 */
package com.quamerex.dragon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.TreasureCache;
import com.quamerex.dragon.bean.TreasureGoods;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.AgreementUtil;

import java.util.Vector;

public class ShopDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private Button back;
	private TextView title, text1, text2, text3, text4, text5, text6, text7, text8, text9, text10, text11, text12;
	private ImageView goods1, goods2, goods3, goods4, goods5, goods6, goods7, goods8, goods9, goods10, goods11, goods12;
	private RelativeLayout frame1, frame2, frame3, frame4, frame5, frame6, frame7, frame8, frame9, frame10, frame11, frame12;
	private ImageView coin1, coin2, coin3, coin4, coin5, coin6, coin7, coin8, coin9, coin10, coin11, coin12;
	/**
	 * buttonVector, textVector, frameVector and coinVector stay parallel: index i holds slot i+1's
	 * views, in the order init adds them, and goodsList index i supplies that slot's content.
	 */
	private Vector<ImageView> buttonVector;
	private Vector<TextView> textVector;
	private Vector<RelativeLayout> frameVector;
	private Vector<ImageView> coinVector;
	private Vector<TreasureGoods> goodsList;
	/**
	 * The vectors are created empty here so init can fill them during onCreate; the views
	 * themselves do not exist until setContentView runs.
	 */
	public ShopDialog(Context context) {
		super(context,R.style.GlobalDialog);
		mContext=context;
		buttonVector=new Vector<ImageView>();
		textVector=new Vector<TextView>();
		frameVector = new Vector<RelativeLayout>();
		coinVector = new Vector<ImageView>();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With cancel disabled, the back key does not close the dialog, so the close button is the
		// only path out, and it also sends the award sync.
		this.setCancelable(false);
		// init must run first because initValue indexes into the vectors that init fills.
		init();
		initValue();
	}
	/**
	 * Only stores the reference and redraws nothing; a list set after onCreate appears only if
	 * initValue is called again. The list must hold no more than twelve items, since initValue
	 * indexes the twelve-entry vectors with the same index.
	 */
	public void setContent(Vector<TreasureGoods> goodsList){
		this.goodsList = goodsList;
	}
	@Override
	public void onClick(View v) {
		// Each good_n case opens a GoodsDialog for goodsList index n-1 (good_1 uses get(0)),
		// passing 1 as the second argument, and plays the same sound as the close button.
		switch(v.getId()){
		case R.id.close_btn:
			// 同步寻宝界面的奖励信息
			AgreementUtil.sendAwardInf(TreasureCache.getInstance().getSection(), TreasureCache.getInstance().getOrder());
			MP3PlayerManager.playMusic(App.application, false, 2);
			dismiss();
			break;
		case R.id.good_1:
			// The index is fixed per view id, so tapping slot n needs at least n items in
			// goodsList, or get throws.
			Dialog dialog_1 = new GoodsDialog(mContext,1,goodsList.get(0).getGoodsCode());
			dialog_1.show();
			MP3PlayerManager.playMusic(App.application, false, 2);
			break;
		case R.id.good_2:
			Dialog dialog_2 = new GoodsDialog(mContext,1,goodsList.get(1).getGoodsCode());
			dialog_2.show();
			MP3PlayerManager.playMusic(App.application, false, 2);
			break;
		case R.id.good_3:
			Dialog dialog_3 = new GoodsDialog(mContext,1,goodsList.get(2).getGoodsCode());
			dialog_3.show();
			MP3PlayerManager.playMusic(App.application, false, 2);
			break;
		case R.id.good_4:
			Dialog dialog_4 = new GoodsDialog(mContext,1,goodsList.get(3).getGoodsCode());
			dialog_4.show();
			MP3PlayerManager.playMusic(App.application, false, 2);
			break;
        case R.id.good_5:
        	Dialog dialog_5 = new GoodsDialog(mContext,1,goodsList.get(4).getGoodsCode());
        	dialog_5.show();
        	MP3PlayerManager.playMusic(App.application, false, 2);
			break;
		case R.id.good_6:
			Dialog dialog_6 = new GoodsDialog(mContext,1,goodsList.get(5).getGoodsCode());
			dialog_6.show();
			MP3PlayerManager.playMusic(App.application, false, 2);
			break;	
		case R.id.good_7:
			Dialog dialog_7 = new GoodsDialog(mContext,1,goodsList.get(6).getGoodsCode());
			dialog_7.show();
			MP3PlayerManager.playMusic(App.application, false, 2);
			break;
		case R.id.good_8:
			Dialog dialog_8 = new GoodsDialog(mContext,1,goodsList.get(7).getGoodsCode());
			dialog_8.show();
			MP3PlayerManager.playMusic(App.application, false, 2);
			break;
		case R.id.good_9:
			Dialog dialog_9 = new GoodsDialog(mContext,1,goodsList.get(8).getGoodsCode());
			dialog_9.show();
			MP3PlayerManager.playMusic(App.application, false, 2);
			break;
		case R.id.good_10:
			Dialog dialog_10 = new GoodsDialog(mContext,1,goodsList.get(9).getGoodsCode());
			dialog_10.show();
			MP3PlayerManager.playMusic(App.application, false, 2);
			break;
		case R.id.good_11:
			Dialog dialog_11 = new GoodsDialog(mContext,1,goodsList.get(10).getGoodsCode());
			dialog_11.show();
			MP3PlayerManager.playMusic(App.application, false, 2);
			break;
		case R.id.good_12:
			Dialog dialog_12 = new GoodsDialog(mContext,1,goodsList.get(11).getGoodsCode());
			dialog_12.show();
			MP3PlayerManager.playMusic(App.application, false, 2);
			break;
		}
	}
	private void init(){
		// The layout must be set before any findViewById call, or every lookup below returns null.
		setContentView(R.layout.shop_dialog_layout);
		RelativeLayout dialog_bg = (RelativeLayout)findViewById(R.id.dialog_bg);
		// The background is loaded through ResourceManager with this dialog's hashCode as the
		// second argument, matching how other resources are loaded in these dialogs.
		dialog_bg.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/dialog_bg_670.swf", hashCode()).getBitmapDrawable());
		title = (TextView)findViewById(R.id.title);
		back = (Button)findViewById(R.id.close_btn);
		goods1=(ImageView) findViewById(R.id.good_1);
		goods2=(ImageView) findViewById(R.id.good_2);
		goods3=(ImageView) findViewById(R.id.good_3);
		goods4=(ImageView) findViewById(R.id.good_4);
		goods5=(ImageView) findViewById(R.id.good_5);
		goods6=(ImageView) findViewById(R.id.good_6);
		goods7=(ImageView) findViewById(R.id.good_7);
		goods8=(ImageView) findViewById(R.id.good_8);
		goods9=(ImageView) findViewById(R.id.good_9);
		goods10=(ImageView) findViewById(R.id.good_10);
		goods11=(ImageView) findViewById(R.id.good_11);
		goods12=(ImageView) findViewById(R.id.good_12);
		text1 = (TextView) findViewById(R.id.text_1);
		text2 = (TextView) findViewById(R.id.text_2);
		text3 = (TextView) findViewById(R.id.text_3);
		text4 = (TextView) findViewById(R.id.text_4);
		text5 = (TextView) findViewById(R.id.text_5);
		text6 = (TextView) findViewById(R.id.text_6);
		text7 = (TextView) findViewById(R.id.text_7);
		text8 = (TextView) findViewById(R.id.text_8);
		text9 = (TextView) findViewById(R.id.text_9);
		text10 = (TextView) findViewById(R.id.text_10);
		text11 = (TextView) findViewById(R.id.text_11);
		text12 = (TextView) findViewById(R.id.text_12);
		frame1 = (RelativeLayout) findViewById(R.id.frame_1);
		frame2 = (RelativeLayout) findViewById(R.id.frame_2);
		frame3 = (RelativeLayout) findViewById(R.id.frame_3);
		frame4 = (RelativeLayout) findViewById(R.id.frame_4);
		frame5 = (RelativeLayout) findViewById(R.id.frame_5);
		frame6 = (RelativeLayout) findViewById(R.id.frame_6);
		frame7 = (RelativeLayout) findViewById(R.id.frame_7);
		frame8 = (RelativeLayout) findViewById(R.id.frame_8);
		frame9 = (RelativeLayout) findViewById(R.id.frame_9);
		frame10 = (RelativeLayout) findViewById(R.id.frame_10);
		frame11 = (RelativeLayout) findViewById(R.id.frame_11);
		frame12 = (RelativeLayout) findViewById(R.id.frame_12);
		coin1 = (ImageView) findViewById(R.id.coin_1);
		coin2 = (ImageView) findViewById(R.id.coin_2);
		coin3 = (ImageView) findViewById(R.id.coin_3);
		coin4 = (ImageView) findViewById(R.id.coin_4);
		coin5 = (ImageView) findViewById(R.id.coin_5);
		coin6 = (ImageView) findViewById(R.id.coin_6);
		coin7 = (ImageView) findViewById(R.id.coin_7);
		coin8 = (ImageView) findViewById(R.id.coin_8);
		coin9 = (ImageView) findViewById(R.id.coin_9);
		coin10 = (ImageView) findViewById(R.id.coin_10);
		coin11 = (ImageView) findViewById(R.id.coin_11);
		coin12 = (ImageView) findViewById(R.id.coin_12);
		
		title.setTypeface(App.tf);
		//设置监听器
		goods1.setOnClickListener(this);
		goods2.setOnClickListener(this);
		goods3.setOnClickListener(this);
		goods4.setOnClickListener(this);
		goods5.setOnClickListener(this);
		goods6.setOnClickListener(this);
		goods7.setOnClickListener(this);
		goods8.setOnClickListener(this);
		goods9.setOnClickListener(this);
		goods10.setOnClickListener(this);
		goods11.setOnClickListener(this);
		goods12.setOnClickListener(this);
		//设置将对象放入vector
		buttonVector.add(goods1);
		buttonVector.add(goods2);
		buttonVector.add(goods3);
		buttonVector.add(goods4);
		buttonVector.add(goods5);
		buttonVector.add(goods6);
		buttonVector.add(goods7);
		buttonVector.add(goods8);
		buttonVector.add(goods9);
		buttonVector.add(goods10);
		buttonVector.add(goods11);
		buttonVector.add(goods12);
		textVector.add(text1);
		textVector.add(text2);
		textVector.add(text3);
		textVector.add(text4);
		textVector.add(text5);
		textVector.add(text6);
		textVector.add(text7);
		textVector.add(text8);
		textVector.add(text9);
		textVector.add(text10);
		textVector.add(text11);
		textVector.add(text12);
		frameVector.add(frame1);
		frameVector.add(frame2);
		frameVector.add(frame3);
		frameVector.add(frame4);
		frameVector.add(frame5);
		frameVector.add(frame6);
		frameVector.add(frame7);
		frameVector.add(frame8);
		frameVector.add(frame9);
		frameVector.add(frame10);
		frameVector.add(frame11);
		frameVector.add(frame12);
		coinVector.add(coin1);
		coinVector.add(coin2);
		coinVector.add(coin3);
		coinVector.add(coin4);
		coinVector.add(coin5);
		coinVector.add(coin6);
		coinVector.add(coin7);
		coinVector.add(coin8);
		coinVector.add(coin9);
		coinVector.add(coin10);
		coinVector.add(coin11);
		coinVector.add(coin12);
		
		//监听器
		back.setOnClickListener(this);
	}
	/**
	 * For each item, the slot is filled only if the item's bitmap has already finished loading. In
	 * that case the frame, coin and image are made visible, the bitmap becomes the image
	 * background and the gold count becomes the label. An item whose bitmap is still loading is
	 * skipped, and nothing here fills it in later. For example, with three items where the second
	 * is not yet complete, only slots 1 and 3 are filled.
	 */
	public void initValue(){
		for(int i=0;i<goodsList.size();i++){
			if(goodsList.get(i).getBitmap().isCompleted()){
				frameVector.get(i).setVisibility(View.VISIBLE);
				coinVector.get(i).setVisibility(View.VISIBLE);
				buttonVector.get(i).setVisibility(View.VISIBLE);
				buttonVector.get(i).setBackgroundDrawable(goodsList.get(i).getBitmap().getBitmapDrawable());
				// Concatenating with "" turns the gold count into a String, which avoids the
				// setText(int) overload that expects a resource id.
				textVector.get(i).setText(""+goodsList.get(i).getGoldCount());
			}
		}
	}
}
