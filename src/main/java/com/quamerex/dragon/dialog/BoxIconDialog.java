/*
 * Lists the daily reward boxes (login, VIP and campaign) and claims them over the socket. On
 * creation it sends command 1700 with the role id; handleCommand routes that reply to
 * handleListMessage, which enables, flashes and marks each button. A login or VIP tap sends
 * command 1701, and its reply goes to handleBoxGoodsMessage, which stores the award list and send
 * mode in RoleInf. The dialog then registers itself as download listener for pending item icons
 * and opens BoxDialog once every icon has a drawable; BoxDialog reads those same RoleInf fields.
 * The campaign button only starts an activity by intent action.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceLisenter;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.BoxAward;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.ui.FlashButton;

import java.util.Vector;

public class BoxIconDialog extends DragonBaseDialog implements View.OnClickListener, ResourceLisenter{

	
	private Context mContext;
	private ImageView box_icon_dialog_layer_bg;
	private Button back_btn;
		
	private TextView title; 
	
	private TextView text_1;
	private TextView text_2;
	private TextView text_3;
	
	private FlashButton box_login;
  	private ImageView box_login_lingjiang;
  	private FlashButton box_vip;
  	private ImageView box_vip_lingjiang;
  	private FlashButton box_campaign;
  	private ImageView box_campaign_lingjiang;
  	
  	/**
  	 * Type of the last claim sent, 1 for login or 2 for VIP. It is stored before the request
  	 * because the 1701 reply does not say which button to disable.
  	 */
  	private int mType;
  	
  	public BoxIconDialog(Context context) {
		super(context, R.style.GlobalDialog);
		mContext = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_icon_dialog_layer);
		box_icon_dialog_layer_bg = (ImageView)findViewById(R.id.box_icon_dialog_layer_bg);
		box_icon_dialog_layer_bg.setBackgroundDrawable(
				ResourceManager.getInstance().getBitmap("/swf/dialog_bg_590.swf",hashCode()).getBitmapDrawable());
		// Runs after setContentView so the lookups in init find the layout's views.
		init();
		
	}

	
	private void init() {

		back_btn = (Button)findViewById(R.id.back_btn);

		title = (TextView)findViewById(R.id.title);
		title.setTypeface(App.tf);
		
		text_1 = (TextView)findViewById(R.id.text_1);
		// getIsVip is shown as the VIP level, cast to int for display.
		text_1.setText("1.您现在是VIP"+(int) RoleInf.getInstance().getIsVip()+",VIP等级越高每天可获得的VIP奖励越丰厚");
		text_1.setTypeface(App.tf);
		
		text_2 = (TextView)findViewById(R.id.text_2);
		text_2.setText("2.每天第一次登陆都可领取日常奖励");
		text_2.setTypeface(App.tf);
		
		text_3 = (TextView)findViewById(R.id.text_3);
		text_3.setText("3.活动天天有，大奖送不停！参加活动，惊喜不断！");
		text_3.setTypeface(App.tf);
		
		box_login = (FlashButton)findViewById(R.id.box_login);
		box_login_lingjiang = (ImageView)findViewById(R.id.box_login_lingjiang);
		box_vip = (FlashButton)findViewById(R.id.box_vip);
		box_vip_lingjiang = (ImageView)findViewById(R.id.box_vip_lingjiang);
		box_campaign = (FlashButton)findViewById(R.id.box_campaign);
		box_campaign_lingjiang = (ImageView)findViewById(R.id.box_campaign_lingjiang);
		
		back_btn.setOnClickListener(this);
		box_login.setOnClickListener(this);
		box_vip.setOnClickListener(this);
		box_campaign.setOnClickListener(this);
		box_login.initFlashBtn(R.drawable.box_login_default,R.drawable.box_login_flash,R.drawable.box_login_bg, true);
		box_vip.initFlashBtn(R.drawable.box_vip_default,R.drawable.box_vip_flash,R.drawable.box_vip_bg, true);
		box_campaign.initFlashBtn(R.drawable.box_level_default,R.drawable.box_level_flash,R.drawable.box_level_bg, true);
				
		// Sent last, after the listeners are attached and initFlashBtn has run, so the buttons are
		// ready when the 1700 reply calls startFlash on them.
		getListState();
	}
	
	/**
	 * 获取各个按钮的状态
	 */
	private void getListState() {
	    	// Request layout is the command id 1700 followed by the role id as a long; the reply
	    	// is handled in handleCommand.
	    	ClientCommand command=new ClientCommand((short) 1700);
	    	command.writeLong(RoleInf.getInstance().getId());
	    	command.submit(mContext, true);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			dismiss();
			break;
		case R.id.box_login:
			getBoxPresent((byte) 1);
			break;
		case R.id.box_vip:
			getBoxPresent((byte) 2);
			break;
		case R.id.box_campaign:
			// Opens the campaign screen by action string instead of claiming anything; this dialog
			// stays open.
			Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.CAMPAIGNACTIVITY");
			mContext.startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取领奖
	 * @param type 领奖类型  1-登录奖励  2-VIP奖励
	 */
	private void getBoxPresent(byte type) {
		// Set before submit so the matching 1701 reply knows which button to switch off.
		mType=type;
		ClientCommand command=new ClientCommand((short) 1701);
		command.writeLong(RoleInf.getInstance().getId());
		command.writeByte(type);
	    command.submit(mContext, true);
	}
	
	@Override
	public boolean handleCommand(ServerCommand sc) {
		
		// The 1700 and 1701 replies are consumed here and return true; every other id goes to
		// DragonBaseDialog.
		switch (sc.cmdId()) {
		
		case 1700:
			handleListMessage(sc);
			return true;

		case 1701:
			
			// The claimed button is disabled, stops flashing and loses its marker before the
			// reply's state byte is read, so this happens whatever the state turns out to be.
			switch(mType){
			case 1:
				box_login.setEnabled(false);
				box_login.stopFlash();
				box_login_lingjiang.setVisibility(View.INVISIBLE);
				break;
			case 2:
				box_vip.setEnabled(false);
				box_vip.stopFlash();
				box_vip_lingjiang.setVisibility(View.INVISIBLE);
				break;
			}

			handleBoxGoodsMessage(sc);
			return true;
		}
		return super.handleCommand(sc);
	}

	/**
	 * 获取领奖列表信息
	 * @param sc
	 */
	private void handleListMessage(ServerCommand sc) {
		// Reply layout: a state byte, then, only when it is 0, a count byte followed by that many
		// pairs of (clicked, type) bytes. With a count of 2 and pairs (1,1) and (0,2), the login
		// button is enabled, flashing and marked, while the VIP button is disabled and unmarked.
		int state = sc.readByte();
		if (state == 0) {
			int num = sc.readByte() + 0;
			for (int i = 0; i < num; i++) {
				int clicked = sc.readByte() + 0;
				int type = sc.readByte() + 0;
				switch (type) {
				case 1:
					// Any non-zero clicked value enables the button and shows its marker, but only
					// the value 1 starts the flash. A pair with an unknown type still has both of
					// its bytes consumed, so later pairs stay aligned.
					box_login.setEnabled(clicked != 0);
					if(clicked == 1){
					box_login.startFlash();
					}
					box_login_lingjiang.setVisibility(clicked == 0 ? View.INVISIBLE : View.VISIBLE);
					break;
				case 2:
					box_vip.setEnabled(clicked != 0);
					if(clicked == 1){
					box_vip.startFlash();
					}
					box_vip_lingjiang.setVisibility(clicked == 0 ? View.INVISIBLE : View.VISIBLE);
					break;
				case 3:
					box_campaign.setEnabled(clicked != 0);
					if(clicked == 1){
					box_campaign.startFlash();
					}
					box_campaign_lingjiang.setVisibility(clicked == 0 ? View.INVISIBLE : View.VISIBLE);
					break;
				}
			}
		}
	}
	/**
	 * 获取奖品信息
	 * @param sc
	 */
	private void handleBoxGoodsMessage(ServerCommand sc) {
		// Reads in this exact order: a state byte, an int count, then for each award three strings
		// (type, name, url) and an int count, and finally the send-mode byte. When the state is
		// non-zero nothing is stored and no dialog opens.
		int state =sc.readByte();
		if (state == 0) {
			Vector<BoxAward> goodsList = new Vector<BoxAward>();
			int loopCount = sc.readInt();
			for(int i=0;i<loopCount;i++){
				BoxAward boxAward= new BoxAward();
				boxAward.setAwardType(sc.readString());
				boxAward.setAwardName(sc.readString());
				boxAward.setAwardUrl(sc.readString());
				boxAward.setAwrdCount(sc.readInt());
				goodsList.add(boxAward);
			}
			
			RoleInf inf =RoleInf.getInstance();
			inf.setBoxGoodsList(goodsList);
			// The send-mode byte follows the whole list. BoxDialog's OK handler uses it to choose
			// between a plain close and the mail prompt.
			inf.setBoxGoodsSendMode(sc.readByte());
			setBoxGoodsListener(inf.getBoxGoodsList());
		}



	}
	/**
	 * 对图片尚未下载完成的物品进行下载监听
	 * 如果图片全部下载完成 的情况下则展现出领奖框 
	 * @param goodsList
	 */
	private void setBoxGoodsListener(Vector<BoxAward> goodsList){
		
		// Only type "10" items with a bitmap that is not yet complete get this dialog as listener.
		// The check right after the loop covers the case where every icon is already loaded.
		int boxGoodsNum = goodsList.size();
		for(int i = 0;i<boxGoodsNum;i++){
			BoxAward boxGoods = goodsList.get(i);
			if(boxGoods!=null){
				if(boxGoods.getAwardType().equals("10")){
					if(boxGoods.getBitmap()!=null){
						if(!boxGoods.getBitmap().isCompleted()){
							boxGoods.getBitmap().setListener(this);;
						}
					}
				}
			}
		}
		if(isBoxGoodsDownLoadSuccess()){
			showBoxDialog();
		}
	}
	/**
	 *当有图片下载完成时都进行一次判断，防止在下完最后一张图片 时遗漏进行判读 
	 */
	@Override
	public void httpResouseCompelte(String url, IBitmap bitmap) {
		// Fires once per finished download and rechecks the whole list, so the BoxDialog opens on
		// whichever download finishes the set.
		if(isBoxGoodsDownLoadSuccess()){
			showBoxDialog();
		}
	}
	/**
	 * 展现领奖框
	 */
	private void showBoxDialog() {
		// BoxDialog fills its rows from RoleInf during its onCreate, which show() triggers.
		BoxDialog dialog = new BoxDialog(mContext);
		dialog.show();
	}
	/**
	 * 判断物品是否全部下载完成
	 * @return
	 */
	private boolean isBoxGoodsDownLoadSuccess() {
		// Returns false as soon as a type "10" item has a bitmap but no drawable yet; items of
		// other types, or with a null bitmap, never hold it back. For example, a list of [gold
		// "20", item "10" with no drawable] gives false, and it turns true once that drawable
		// exists. An empty list also gives false.
		RoleInf inf =RoleInf.getInstance();
		int boxGoodsNum = inf.getBoxGoodsList().size();
		for(int i = 0;i<boxGoodsNum;i++){
			BoxAward boxGoods = inf.getBoxGoodsList().get(i);
			if(boxGoods!=null){
				if(boxGoods.getAwardType().equals("10")){
					if(boxGoods.getBitmap()!=null){
						if(boxGoods.getBitmap().getBitmapDrawable()==null){
							return false;
						}
					}
				}
			}
		}
		return boxGoodsNum>0 ? true:false;
	}
}
