/*
 * Builds the hall's left column of icons and badges, opens the matching screen or dialog on a tap,
 * and updates itself from server commands passed to handleCommand. A status command stores four
 * unread counts in SystemMessage and posts initValue to refresh the icons. A goods command stores
 * the box reward list in RoleInf, listens for unfinished reward images, and opens the box dialog
 * once every image it checks has a drawable. Tapping an icon clears its count locally and reports
 * the tap to the server, but the icons refresh only on the next initValue run.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceLisenter;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.BoxAward;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.bean.SystemMessage;
import com.quamerex.dragon.dialog.BoxDialog;
import com.quamerex.dragon.dialog.BoxIconDialog;
import com.quamerex.dragon.dialog.VIPMainDialog;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.ui.FlashButton;
import com.quamerex.dragon.util.AgreementUtil;
import com.quamerex.dragon.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class HallLeftView extends BaseView implements View.OnClickListener,ResourceLisenter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ImageView vip_icon;
	private FlashButton box_icon;
	private FlashButton letter_icon;
	private FlashButton achievement_icon;
	private FlashButton request_icon;
	private FlashButton interactive_icon;
	private TextView box_text;
	private TextView letter_text;
	private TextView achievement_text;
	private TextView request_text;
	private TextView interactive_text;
	
	/**
	 * Created in the constructor, so posted work runs on the looper of the thread that built the
	 * view.
	 */
	private Handler uiHandler;
	
	private List<Long> gmMessageId = new ArrayList<Long>();
	private boolean isBoxAwardDownloadSuccess;
	
	/**
	 * Wraps initValue so it can be posted to uiHandler instead of run on the caller's thread.
	 */
	private Runnable UpdataThread = new Runnable() {
		@Override
		public void run() {
			initValue();
		}
	};
	
	public HallLeftView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public HallLeftView(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
        init();
    }
	
	@Override
	public void onClick(View v) {
		// The four counter icons each reset their SystemMessage count and send a tap code of 1 to
		// 4; the letter and interactive icons open the same action and differ only in windowState
		// 0 or 1.
		switch (v.getId()) {
		case R.id.vip_icon:
			Utils.limitButton(HallLeftView.this.findViewById(R.id.vip_icon));
			showVipDialog();
			break;
		case R.id.box_icon:{
			BoxIconDialog dialg = new BoxIconDialog(mContext);
			dialg.show();
			break;}
		case R.id.letter_icon:{
			Intent i = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.COMMUNICATIONACTIVITY");
			i.putExtra("windowState", 0);
			mContext.startActivity(i);
			MP3PlayerManager.playMusic(App.application, false, 2);
			AgreementUtil.sendLetterOnClickInf((byte) 1);
			SystemMessage.getInstances().setMailCount((short) 0);
			break;}
		case R.id.achievement_icon:{
			Intent i = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.ACHIEVEMENTTASKACTIVITY");
			mContext.startActivity(i);
			MP3PlayerManager.playMusic(App.application, false, 2);
			AgreementUtil.sendLetterOnClickInf((byte) 2);
			SystemMessage.getInstances().setAchievementCount((short) 0);
			break;}
		case R.id.request_icon:{
			Intent i = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.FRIENDINFOACTIVITY");
			// This windowState extra is put as a byte while the others are ints, so the receiving
			// screen has to read it as a byte.
			i.putExtra("windowState", (byte) 4);
			mContext.startActivity(i);
			MP3PlayerManager.playMusic(App.application, false, 2);
			AgreementUtil.sendLetterOnClickInf((byte) 3);
			SystemMessage.getInstances().setQuesteCount((short) 0);
			break;}
		case R.id.interactive_icon:
			Intent i = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.COMMUNICATIONACTIVITY");
			i.putExtra("windowState", 1);
			mContext.startActivity(i);
			AgreementUtil.sendLetterOnClickInf((byte) 4);
			SystemMessage.getInstances().setInteractiveCount((short) 0);
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void connectionBroken() {
		super.connectionBroken();
	}

	@Override
	public void connectionTimeout() {
		super.connectionTimeout();
	}

	@Override
	public boolean handleCommand(ServerCommand sc) {
		boolean isHandle = true;
		switch (sc.cmdId()) {
		case 1005:{
			handleBoxMessage(sc);
			break;}
		case 1006:{
			handleBoxGoodsMessage(sc);
			break;}
		case 1009:
			// consumed without further processing
			break;
		case 1010:
			handleEventMessage(sc);
			break;
		default:
			isHandle = false;
			break;
		}
		return isHandle;
	}
	
	@Override
	public void httpResouseCompelte(String url, IBitmap bitmap) {
		if(isBoxGoodsDownLoadSuccess()){
			showBoxDialog();
		}
	}

	
	private void init(){
		// initValue comes last because it changes the views that initUi creates.
		initUtil();
		initUi();
		initValue();
	}
		
	private void initUtil(){
		mInflater = LayoutInflater.from(mContext);
		uiHandler = new Handler();
	}
	
	private void initUi(){
		View layoutView = mInflater.inflate(R.layout.hall_left, null);
		vip_icon = (ImageView)layoutView.findViewById(R.id.vip_icon);
		box_icon = (FlashButton)layoutView.findViewById(R.id.box_icon);
		box_icon.initFlashBtn(R.drawable.baoxiang_btn_default, R.drawable.baoxiang_btn_selected,R.drawable.baoxiang, true);
		box_icon.startFlash();
		letter_icon = (FlashButton)layoutView.findViewById(R.id.letter_icon);
		letter_icon.initFlashBtn(R.drawable.xiaoxi_btn_default, R.drawable.xiaoxi_btn_selected,R.drawable.xiaoxi, true);
		achievement_icon = (FlashButton)layoutView.findViewById(R.id.achievement_icon);
		achievement_icon.initFlashBtn(R.drawable.chengjiu_btn_default, R.drawable.chengjiu_btn_selected,R.drawable.chengjiu, true);
		request_icon = (FlashButton)layoutView.findViewById(R.id.request_icon);
		request_icon.initFlashBtn(R.drawable.qingqiu_btn_default, R.drawable.qingqiu_btn_selected,R.drawable.qingqiu, true);
		interactive_icon = (FlashButton)layoutView.findViewById(R.id.interactive_icon);
		interactive_icon.initFlashBtn(R.drawable.xinjian_btn_default, R.drawable.xinjian_btn_selected,R.drawable.xinjian, true);
		
		box_text = (TextView)layoutView.findViewById(R.id.box_text);
		letter_text = (TextView)layoutView.findViewById(R.id.letter_text);
		achievement_text = (TextView)layoutView.findViewById(R.id.achievement_text);
		request_text = (TextView)layoutView.findViewById(R.id.request_text);
		interactive_text = (TextView)layoutView.findViewById(R.id.interactive_text);
		setTextTypeface();
		
		vip_icon.setOnClickListener(this);
		box_icon.setOnClickListener(this);
		letter_icon.setOnClickListener(this);
		achievement_icon.setOnClickListener(this);
		request_icon.setOnClickListener(this);
		interactive_icon.setOnClickListener(this);
		
		
		addView(layoutView);
	}
	
	public void setImg(){
		vip_icon.setBackgroundDrawable(Utils.getDrawable("vip",hashCode()));
	}
	
	private void initValue() {
		SystemMessage sysMsg = SystemMessage.getInstances();
		RoleInf inf = RoleInf.getInstance();
		// This only ever makes the VIP icon visible; it never hides it.
		if(inf.getIsVip()>0){
			vip_icon.setVisibility(View.VISIBLE);
		}
		
		setItemVisible(letter_icon, letter_text, sysMsg.getMailCount());
		setItemVisible(achievement_icon, achievement_text, sysMsg.getAchievementCount());
		setItemVisible(request_icon, request_text, sysMsg.getQuesteCount());
		setItemVisible(interactive_icon, interactive_text, sysMsg.getInteractiveCount());
	}
	
	public void updateUi(){
		// Safe to call from any thread with a looper-free caller, since the refresh runs on
		// uiHandler's thread.
		uiHandler.post(UpdataThread);
	}
	
	private void handleEventMessage(ServerCommand sc) {
		// Fields must be read in order: a status byte, where 0 means success, then four shorts for
		// mail, achievement, request and interactive counts.
		boolean sucess = sc.readByte() == 0;
		if(sucess){
			SystemMessage sysMsg = SystemMessage.getInstances();
			sysMsg.setMailCount(sc.readShort());
			sysMsg.setAchievementCount(sc.readShort());
			sysMsg.setQuesteCount(sc.readShort());
			sysMsg.setInteractiveCount(sc.readShort());
			uiHandler.post(UpdataThread);
		}else{
			Utils.showTaost(mContext, sc);
		}
	}
	
	private void handleBoxMessage(ServerCommand sc){
		byte isSuccess = sc.readByte();
		if(isSuccess == 0){
			isBoxAwardDownloadSuccess = true;
		}
	}
	private void handleBoxGoodsMessage(ServerCommand sc){
		// After a zero status byte the layout is an int item count, then per item three strings
		// (type, name, url) and an int count, then one trailing send-mode byte.
		boolean sucess = sc.readByte() == 0;
		if(sucess){
			Vector<BoxAward> goodsList = new Vector<BoxAward>();
			int loopCount = sc.readInt();
			for(int i=0;i<loopCount;i++){
				BoxAward boxAward = new BoxAward();
				boxAward.setAwardType(sc.readString());
				boxAward.setAwardName(sc.readString());
				boxAward.setAwardUrl(sc.readString());
				boxAward.setAwrdCount(sc.readInt());
				goodsList.add(boxAward);
			}
			RoleInf inf = RoleInf.getInstance();
			inf.setBoxGoodsList(goodsList);
			inf.setBoxGoodsSendMode(sc.readByte());
			// The stored list, not the local one, is scanned so the listener setup and the
			// readiness check see the same entries.
			setBoxGoodsListener(inf.getBoxGoodsList());
		}
	}
	private void setItemVisible(FlashButton flashBtn, TextView textView, short count) {
		// A count of 0 hides icon and badge; 1 shows the icon alone; any other value, including a
		// negative short, shows the icon with the number, e.g. 3 gives "3".
		if (count != 0) {
			flashBtn.startFlash();
			if (count == 1) {
				flashBtn.setVisibility(View.VISIBLE);
				textView.setVisibility(View.INVISIBLE);
			} else {
				flashBtn.setVisibility(View.VISIBLE);
				textView.setVisibility(View.VISIBLE);
				textView.setText("" + count);
			}
		} else {
			flashBtn.setVisibility(View.INVISIBLE);
			textView.setVisibility(View.INVISIBLE);
		}
	}
	private void setBoxGoodsListener(Vector<BoxAward> goodsList){
		// Only type "10" rewards with an unfinished image get this view as listener; if all are
		// ready already the dialog opens here instead of waiting.
		int boxGoodsNum = goodsList.size();
		for(int i=0 ; i<boxGoodsNum ; i++){
			BoxAward boxGoods = goodsList.get(i);
			if(boxGoods!=null&&boxGoods.getAwardType().equals("10")){
				if(boxGoods.getBitmap()!=null){
					if(!boxGoods.getBitmap().isCompleted()){
						boxGoods.getBitmap().setListener(this);
					}
				}
			}
		}
		if(isBoxGoodsDownLoadSuccess()){
			showBoxDialog();
		}
	}
	
	private boolean isBoxGoodsDownLoadSuccess(){
		RoleInf inf = RoleInf.getInstance();
		int boxGoodsNum = inf.getBoxGoodsList().size();
		// An empty list counts as not ready, so no dialog opens for it.
		if(boxGoodsNum<=0){
			return false;
		}
		for(int i=0 ; i<boxGoodsNum ; i++){
			BoxAward boxGoods = inf.getBoxGoodsList().get(i);
			// Only type "10" entries with an image object are checked; two entries where the type
			// "10" image has no drawable yet return false, then true after it downloads.
			if(boxGoods!=null&&boxGoods.getAwardType().equals("10")){
				if(boxGoods.getBitmap()!=null){
					if(boxGoods.getBitmap().getBitmapDrawable()==null){
						return false;
					}
				}
			}
		}
		return true;
	}
	
	private void setTextTypeface(){
		box_text.setTypeface(App.tf);
		letter_text.setTypeface(App.tf);
		achievement_text.setTypeface(App.tf);
		request_text.setTypeface(App.tf);
		interactive_text.setTypeface(App.tf);
	}
	
	private void showBoxDialog() {
		BoxDialog dialog = new BoxDialog(mContext);
		dialog.show();
	}
	
	
	private void showVipDialog(){
		VIPMainDialog vipDialog = new VIPMainDialog(mContext);
		vipDialog.show();
	}
	
}
