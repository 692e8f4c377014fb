/*
 * Shows one trophy with its picture, name, description, source and time, and offers protect and
 * plunder actions. A trophy can be supplied directly, and then the views are filled in init. It
 * can also be given only as a code, and then the constructor requests the details with command
 * 4051. In that case handleInfo fills the views and enables the buttons when the reply arrives.
 * Plunder either opens the plunder screen or, when a player id was given, submits a fight against
 * that player. The dialog registers with PublicTimer in onCreate and unregisters in dismiss.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.quamerex.ui.util.PublicTimer;
import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.activity.TreasureExecuteActivity;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.bean.TreasureCache;
import com.quamerex.dragon.bean.Trophy;
import com.quamerex.dragon.bean.TrophyInf;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.util.AgreementUtil;
import com.quamerex.dragon.util.FightHandler;
import com.quamerex.dragon.view.TreasureExecuteSurfaceView;

public class TrophyDialog extends DragonBaseDialog implements  PublicTimer.TimerListener, View.OnClickListener {

	private LinearLayout bgLl;
	private LinearLayout pictureBg;
	private ImageView pictureImage;
	private TextView sourceText;
	private TextView timeText;
	private TextView nameText;
	private TextView infoText;
	private Button protectBtn;
	private Button plunderBtn;
	private Button exitBtn;
	
	private Context mContext;
	/**
	 * The role singleton supplies the id written into each request.
	 */
	private RoleInf inf = RoleInf.getInstance();
	/**
	 * This starts empty when only a code is given, and handleInfo later fills in its code, name
	 * and icon URL.
	 */
	private Trophy trophy = new Trophy();
	/**
	 * Only the Trophy constructors fill this. It is handed to the fight started by plunder when
	 * playerId is non-zero.
	 */
	private TrophyInf trophyInf = new TrophyInf();
	private String code;
	private String name = null;
	private String iconUrl;
	private String dis = null;
	private String source = null;
	private String protect = null;
	private String time = null;
	private IBitmap iBitmap;
	private short number;
	
	/**
	 * A value of 0 means no target player, so plunder opens the plunder screen. Any other value
	 * starts a fight against that player.
	 */
	private long playerId = 0;
	
	private boolean isTreasure;//是否是探宝打点的战利品
	
	public TrophyDialog(Context context){
		super(context,R.style.GoodsDialog);
		this.mContext = context;
	}
	
	/**
	 * Passing a Trophy sets name, so init fills the views at once and no server request is made.
	 */
	public TrophyDialog(Context context,Trophy trophy){
		super(context,R.style.GoodsDialog);
		this.mContext = context;
		this.trophy = trophy;
		this.code = trophy.getCode();
		this.name = trophy.getName();
		this.dis = trophy.getDescribe();
        this.iBitmap = trophy.getIcon();
        trophyInf.setCode(code);
        trophyInf.setIconUrl(trophy.getIconUrl());
        trophyInf.setName(name);
	}
	
	public TrophyDialog(Context context,Trophy trophy,long playerId){
		super(context,R.style.GoodsDialog);
		this.mContext = context;
		this.trophy = trophy;
		this.code = trophy.getCode();
		this.name = trophy.getName();
		this.dis = trophy.getDescribe();
        this.iBitmap = trophy.getIcon();
        this.playerId = playerId;
        trophyInf.setCode(code);
        trophyInf.setIconUrl(trophy.getIconUrl());
        trophyInf.setName(name);
	}
	
	
	/**
	 * The 4051 request is sent before the dialog is shown. handleInfo writes to views that init
	 * creates, so it relies on onCreate having run first.
	 */
	public TrophyDialog(Context context,String code){
		super(context,R.style.GoodsDialog);
		this.mContext = context;
		this.code = code;
		sendRequestTrophyInfo(code);
	}
	
	public TrophyDialog(Context context, String code,boolean isFromTreasure) {
		super(context,R.style.GoodsDialog);
		this.mContext = context;
		this.code = code;
		this.isTreasure = isFromTreasure;
		sendRequestTrophyInfo(code);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.trophy_dialog);
		init();
		setTypeface();
		// This registration is removed in dismiss.
		PublicTimer.getInstance().setListener(this);
	}
	
	/**
	 * Call this only after onCreate, because it uses the views found in init. It replaces the
	 * plunder listener set in init, so that button only closes the dialog and sets the two flags.
	 */
	public void isShowOkBtn(){//只显示确定按钮
		plunderBtn.setText("确定");
		protectBtn.setVisibility(View.INVISIBLE);
		plunderBtn.setVisibility(View.VISIBLE);
		plunderBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TrophyDialog.this.dismiss();
				TreasureExecuteActivity.isCallBackFromCollection = true;//采集交互完毕
				TreasureExecuteSurfaceView.executeBtnControl = false;
			}
		});
	}

	private void init(){
		bgLl = (LinearLayout) this.findViewById(R.id.trophy_dialog_bg);
		bgLl.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/dialog_bg_590.swf", this.hashCode()).getBitmapDrawable());
		pictureBg = (LinearLayout) this.findViewById(R.id.trophy_dialog_bg_picture);
		pictureBg.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/grid_4.swf", this.hashCode()).getBitmapDrawable());
		exitBtn = (Button) this.findViewById(R.id.trophy_dialog_btn_exit);
		pictureImage = (ImageView) this.findViewById(R.id.trophy_dialog_picture);
		sourceText = (TextView) this.findViewById(R.id.trophy_dialog_source);
		timeText = (TextView) this.findViewById(R.id.trophy_dialog_time);
		nameText = (TextView) this.findViewById(R.id.trophy_dialog_name);
		infoText = (TextView) this.findViewById(R.id.trophy_dialog_info);
		infoText.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/grid_3.swf", this.hashCode()).getBitmapDrawable());
		protectBtn = (Button) this.findViewById(R.id.trophy_dialog_btn_protect);
		plunderBtn = (Button) this.findViewById(R.id.trophy_dialog_btn_plunder);
		
		Config.ClickAbleViewNames.put("R.id.trophy_dialog_btn_plunder", R.id.trophy_dialog_btn_plunder);
		// Plunder is hidden whenever App.TROPHY is not 1.
		if(App.TROPHY != 1){
			plunderBtn.setVisibility(View.INVISIBLE);
		}
		
		exitBtn.setOnClickListener(this);
		pictureImage.setOnClickListener(this);
		sourceText.setOnClickListener(this);
		timeText.setOnClickListener(this);
		nameText.setOnClickListener(this);
		infoText.setOnClickListener(this);
		protectBtn.setOnClickListener(this);
		plunderBtn.setOnClickListener(this);
		// The three buttons start out not clickable and are enabled only once trophy data is
		// present, either just below or in handleInfo.
		exitBtn.setClickable(false);
		protectBtn.setClickable(false);
		plunderBtn.setClickable(false);
		
		// At this point name is non-null when a Trophy was passed in. Time, source and protect are
		// then hidden, because that data is not known.
		if(null != name){
			timeText.setVisibility(View.GONE);
			sourceText.setVisibility(View.GONE);
			pictureImage.setImageDrawable(iBitmap.getBitmapDrawable());
			nameText.setText(trophy.getName());
			infoText.setText(trophy.getDescribe());
			exitBtn.setClickable(true);
			protectBtn.setVisibility(View.GONE);
			plunderBtn.setClickable(true);
		}
	}
	
	private void setTypeface() {
		sourceText.setTypeface(App.tf);
		timeText.setTypeface(App.tf);
		nameText.setTypeface(App.tf);
		infoText.setTypeface(App.tf);
		protectBtn.setTypeface(App.tf);
		plunderBtn.setTypeface(App.tf);
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		//关闭
		case R.id.trophy_dialog_btn_exit:
			// Only dialogs opened from a treasure event report the current section and order when
			// closed.
			if(isTreasure){//打点协议
				AgreementUtil.sendAwardInf(TreasureCache.getInstance().getSection(), TreasureCache.getInstance().getOrder());
			}
			this.dismiss();
			break;
		//保护	
		case R.id.trophy_dialog_btn_protect:
			this.dismiss();
			ConsumeGoodsDialog dialog = new ConsumeGoodsDialog(mContext,ConsumeGoodsDialog.ProtectedGoods);
			dialog.setId(code);
			dialog.show();
			break;
		//掠夺	
		case R.id.trophy_dialog_btn_plunder:
			// With playerId 0, the plunder screen is opened by intent action, and only the trophy
			// code is passed as the TROPHY_INFO extra.
			if(playerId == 0){
				TrophyInf trophyInf = new TrophyInf();
				trophyInf.setCode(trophy.getCode());
				trophyInf.setName(trophy.getName());
				trophyInf.setIconUrl(trophy.getIconUrl());
				Intent it = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.PLUNDERACTIVITY");
				it.putExtra("TROPHY_INFO", trophy.getCode());
				mContext.startActivity(it);
			}else{
				// The fight against the given player uses type 5, flag 0 and battle return type 6,
				// and carries the trophy info filled by the constructor.
				FightHandler fightHandler = new FightHandler(mContext, playerId, 5, (byte)0);
				fightHandler.setBattleReturnType(6);
				fightHandler.setTrophyInf(trophyInf);
				fightHandler.submit();
			}
			this.dismiss();
			break;
		}
	}

	private void sendRequestTrophyInfo(String string) {
		// The request carries the trophy code first and then the role id.
		ClientCommand cc = new ClientCommand((short) 4051);
		cc.writeString(string);
		cc.writeLong(inf.getId());
		cc.submit(mContext, true);
	}
	
	private void sendRequestProtect() {
		ClientCommand cc = new ClientCommand((short) 4052);
		cc.writeLong(inf.getId());
		cc.submit(mContext, true);
	}
	
	@Override
	public boolean handleCommand(ServerCommand sc) {
		
		boolean isHandle = true;
		
		switch (sc.cmdId()) {
		case 4051:
			handleInfo(sc);
			return isHandle;
			
		case 4052:
			// On success the reply holds a list whose entries are each an int, a short and a
			// string. All of them are read and thrown away so the command is fully consumed.
			byte type = sc.readByte();
			if(type == 0){
				short length = sc.readShort();
				for(int i = 0 ; i < length ; i++){
					sc.readInt();
					sc.readShort();
					sc.readString();
				}
			}
			return isHandle;
		}
		
		// Any command other than 4051 or 4052 goes to the base dialog's handler.
		isHandle = super.handleCommand(sc);
		
		return isHandle;
	}

	private void handleInfo(ServerCommand sc) {
		
		// The fields must be read in the order the server writes them: name, icon URL, count,
		// description, source, protect and time.
		byte type = sc.readByte();
		
		if(type == 0){
			name = sc.readString();
			iconUrl = sc.readString();
			System.out.println("TrophyDialog---->" + iconUrl);
			iBitmap = ResourceManager.getInstance().getBitmap(iconUrl,this.hashCode());
			number = sc.readShort();
			dis = sc.readString();
			source = sc.readString();
			protect = sc.readString();
			time = sc.readString();
			
			trophy.setCode(code);
			trophy.setName(name);
			trophy.setIconUrlr(iconUrl);
			
			pictureImage.setImageDrawable(iBitmap.getBitmapDrawable());
			// Source codes become labels; for example "20" becomes the elf-exploration label. Any
			// other value is shown as it was received.
			if(source.equalsIgnoreCase("10")){
				source = "来自于：抢夺";
			}else if(source.equalsIgnoreCase("20")){
				source = "来自于：精灵探索";
			}else if(source.equalsIgnoreCase("30")){
				source = "来自于：任务奖励";
			}
			sourceText.setText(source);
			timeText.setText("获得时间：" + time);
			nameText.setText(name);
			infoText.setText(dis);
			exitBtn.setClickable(true);
			protectBtn.setClickable(true);
			plunderBtn.setClickable(true);
		}else{
			// On failure the error code and message are shown together in a toast and the dialog
			// closes.
			short code = sc.readShort();
			String msg = sc.readString();
			Toast.makeText(mContext, code+"失败"+msg, Toast.LENGTH_SHORT).show();
			this.dismiss();
		}
		
	}
	

	@Override
	public void dismiss() {
		// After closing, the dialog leaves the timer and drops the three background drawables set
		// in init.
		super.dismiss();
		PublicTimer.getInstance().removeListener(this);
		bgLl.setBackgroundDrawable(null);
		pictureBg.setBackgroundDrawable(null);
		infoText.setBackgroundDrawable(null);
	}

	@Override
	public void timerTaskRun() {
	}
	
	public void goneBackBtn(){
		exitBtn.setVisibility(View.GONE);
	}
}
