/*
 * Second level of the crusade map, built for the CrusageMapArea passed in the intent. onCreate and
 * onRestart request command 2501 with the role id, area id and difficulty. The reply fills
 * mapAreas, and initData draws up to four gate buttons, ratings and an optional open animation
 * from it. Clicking an open gate records currentGateIndex and sends 2502. A success reply, or
 * reason 5 on a boss gate, calls enterGate, which starts the round activity with the chosen gate
 * and this parent area. The activity registers with PublicCommandHandler in onCreate so role
 * updates refresh the fight-count label, and it unregisters in onDestroy.
 */
package com.quamerex.dragon.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.bean.CrusageMapArea;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.ConsumeGoodsDialog;
import com.quamerex.dragon.dialog.GuideDialog290;
import com.quamerex.dragon.gameguide.tools.GameGuideManager;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.global.DeviceTools;
import com.quamerex.dragon.listener.PublicCommandListener;
import com.quamerex.dragon.ui.FlashButton;
import com.quamerex.dragon.util.DragonLog;
import com.quamerex.dragon.util.PublicCommandHandler;

import java.util.ArrayList;

/**
 * 征战地图的第二层界面
 */
public class CrusageSecondMapActivity extends DragonBaseActivity implements
		View.OnClickListener, View.OnTouchListener, PublicCommandListener {

	private CrusageMapArea crusageMapArea;
	/**
	 * Gates in the order the 2501 reply lists them; position i drives areaBtns[i] and rates[i],
	 * and dealClick and onTouch look gates up by that same position.
	 */
	ArrayList<CrusageMapArea> mapAreas;
	FlashButton[] areaBtns;
	RatingBar[] rates;
	RelativeLayout parentLayout;
	Button subMapTitle;
	TextView zhanlizhi;
	FlashButton crusageBtn1 = null;
	FlashButton crusageBtn2 = null;
	FlashButton crusageBtn3 = null;
	FlashButton crusageBtn4 = null;
	Button closeBtn = null;
	/**
	 * Last byte of the 2501 reply; values 1 to 4 choose which open-animation image plays in
	 * initData, and any other value plays none.
	 */
	private byte startAnim;
	private AnimationDrawable openAnim;
	private ImageView open_anim_iv;
	private ImageView open_anim_iv2;
	private ImageView open_anim_iv3;
	private ImageView open_anim_iv4;
	private Handler mHandler;
	private final byte gate_type_normal = 0x00;
	private final byte gate_type_boss = 0x01;
	
	private Bundle bundle;
	private boolean gameGuideSendFlag = false;
	
	private Drawable bossGate_n;
	private Drawable bossGate_h;
	private Drawable bossGate_x;
	private Drawable bossGate_blue;
	private Drawable bossGate_red;
	private Drawable normalGate_h;
	private Drawable normalGate_x;
	private Drawable normalGate_n;
	private Drawable normalGate_red;
	private Drawable normalGate_blue;
	private Drawable parentLayoutBG;
	
	/**
	 * Gate states compared with getIsOpen. initData attaches listeners for any value of 1 or more,
	 * so both unfinished states are clickable as well as plain open gates.
	 */
	private final byte gate_close = 0x00;
	private final byte gate_open = 0x01;
	private final byte gate_open_uncomplete_main = 0x02;
	private final byte gate_open_uncomplete_branch = 0x03;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crusage_second);
		

		crusageMapArea = (CrusageMapArea) getIntent().getExtras()
				.getSerializable(CrusageMapActivity.crusageMapArea);
		
		bundle = getIntent().getExtras();
		// When the guide sent this screen, the guide dialog is shown here and onResume skips
		// requestGuide.
		gameGuideSendFlag = bundle.getBoolean("gameGuideSendFlag" , false);
		if(gameGuideSendFlag){
			GuideDialog290 dialog290 = new GuideDialog290(CrusageSecondMapActivity.this, "新的关卡已开启！当一个区域内的所有关卡全部打通后，就会开启新的区域！而奥斯塔拉上的每块土地，都蕴藏着不可知的凶险和无穷的惊喜！上路吧！去征服挡在前进道路上的每一个敌人，为了龙族的荣耀而战！");
			dialog290.show();
		}

		DragonLog.i("2501", crusageMapArea.getAreaName()
				+ "   oncreate");

		mapAreas = new ArrayList<CrusageMapArea>();

		mHandler = new Handler();

		// Paired with disregisteListener in onDestroy; this is how handleRoleDataUpdate gets
		// called.
		PublicCommandHandler.getInstance().registeListener(this);
		
		// loadRes must run before initUI, which uses parentLayoutBG. The request is sent last, so
		// that initData in the reply finds the button and rating arrays already bound.
		loadRes();
		
		initUI();
		sendCommand();

	}

	    @Override
	    public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
		    RoleInf.getInstance();
		    if (RoleInf.upgradeIdentify) {
			Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.UPGRADEANIMATIONACTIVITY");
			startActivity(intent);
		    }
		}
	    }
	    
	    /**
	     * Drawables are reloaded and views rebound, then all four buttons are reset to the closed
	     * drawable. The fresh 2501 reply then redraws each state, so no stale flash or highlight
	     * remains.
	     */
	    protected void onRestart() {
	    	super.onRestart();
	    	loadRes();
	    	initUI();
	    	for(int i = 0 ; i < areaBtns.length ;i++){
	    		areaBtns[i].setBackgroundDrawable(normalGate_x);
	    	}
	    	sendCommand();
    	}
	    
	    protected void onResume() {
	    	super.onResume();
	    	if(!gameGuideSendFlag){
	    		GameGuideManager.getInstance();
	    		GameGuideManager.requestGuide(this);
	    	}
	    }
	    
	private void initUI() {
		open_anim_iv = (ImageView) findViewById(R.id.anim_iv);

		open_anim_iv2 = (ImageView) findViewById(R.id.anim_iv2);

		open_anim_iv3 = (ImageView) findViewById(R.id.anim_iv3);

		open_anim_iv4 = (ImageView) findViewById(R.id.anim_iv4);

		closeBtn = (Button) findViewById(R.id.closeBtn);
		closeBtn.setOnClickListener(this);

		parentLayout = (RelativeLayout) findViewById(R.id.parentLayer);
		parentLayout.setBackgroundDrawable(parentLayoutBG);

		crusageBtn1 = (FlashButton) findViewById(R.id.crusageMap1);
		crusageBtn2 = (FlashButton) findViewById(R.id.crusageMap2);
		crusageBtn3 = (FlashButton) findViewById(R.id.crusageMap3);
		crusageBtn4 = (FlashButton) findViewById(R.id.crusageMap4);

		// Only four slots exist, filled in layout order crusageMap1 to crusageMap4 to match the
		// onClick index mapping 0 to 3.
		areaBtns = new FlashButton[4];
		areaBtns[0] = crusageBtn1;
		areaBtns[1] = crusageBtn2;
		areaBtns[2] = crusageBtn3;
		areaBtns[3] = crusageBtn4;

		rates = new RatingBar[4];
		rates[0] = (RatingBar) findViewById(R.id.rate1);
		rates[1] = (RatingBar) findViewById(R.id.rate2);
		rates[2] = (RatingBar) findViewById(R.id.rate3);
		rates[3] = (RatingBar) findViewById(R.id.rate4);

		subMapTitle = (Button) findViewById(R.id.subMapTitle);
		subMapTitle.setText(crusageMapArea.getAreaName() );

		zhanlizhi = (TextView) findViewById(R.id.zhanlizhi);
		zhanlizhi.setText(getResources().getString(
				R.string.crusageMapZhanlizhi)
				+ RoleInf.getInstance().getCurFightCount()
				+ "/"
				+ RoleInf.getInstance().getTotalFightCount());
		// In a boss area the fight-count label stays hidden; handleRoleDataUpdate hides it again
		// after each refresh.
		if (crusageMapArea.getAreaType() == gate_type_boss) {
			zhanlizhi.setVisibility(View.INVISIBLE);
		}

		TextView levelText = (TextView) findViewById(R.id.levelText);
		// For example, minLevel 10 and maxLevel 20 display as "LV 10~LV 20".
		levelText.setText("LV " + crusageMapArea.getMinLevel() + "~"
				+ "LV " + crusageMapArea.getMaxLevel());

		DragonLog.i("2501", crusageMapArea.getAreaName()
				+ "   initUI");

		// Registers the first gate's id under its name in Config.ClickAbleViewNames, as
		// CrusageMapActivity does for its first-area button.
		Config.ClickAbleViewNames.put("R.id.crusageMap1", R.id.crusageMap1);

	}

	/**
	 * Maps a gate state to normal-gate drawables only: open and closed set a static image, and the
	 * two unfinished states start a flash with a red or blue frame. Any other state leaves the
	 * button unchanged; areaType is not read.
	 */
	private void setAreaBtnBackground(int index, byte areaType, byte toState) {
		if (toState == gate_open) {
			areaBtns[index].setBackgroundDrawable(normalGate_n);
	} else if (toState == gate_close) {
			areaBtns[index].setBackgroundDrawable(normalGate_x);
	} else if (toState == gate_open_uncomplete_main) {
			areaBtns[index].initFlashBtn(normalGate_n, normalGate_red,
					normalGate_h, true);
			areaBtns[index].startFlash();
	} else if (toState ==gate_open_uncomplete_branch) {
			areaBtns[index].initFlashBtn(normalGate_n, normalGate_blue,
					normalGate_h, true);
			areaBtns[index].startFlash();
		}
	}

	/**
	 * For each gate, the drawable set is chosen by type and then the look by state. A type other
	 * than 0 or 1 gets no background change, but still gets its text, visibility and rating.
	 * Buttons beyond mapAreas.size() keep their layout visibility.
	 */
	private void initData() {
		for (int i = 0; i < mapAreas.size(); i++) {
			CrusageMapArea crusageMapArea = mapAreas.get(i);
			if (crusageMapArea.getAreaType() == gate_type_normal) {
				// 普通关卡状态
				if (crusageMapArea.getIsOpen() == gate_open) {
					areaBtns[i].setBackgroundDrawable(normalGate_n);
				} else if (crusageMapArea.getIsOpen() == gate_close) {
					areaBtns[i].setBackgroundDrawable(normalGate_x);
			} else if (crusageMapArea.getIsOpen() == gate_open_uncomplete_main) {
					areaBtns[i].initFlashBtn(normalGate_n, normalGate_red,
							normalGate_h, true);
					areaBtns[i].startFlash();
			} else if (crusageMapArea.getIsOpen() == gate_open_uncomplete_branch) {
					areaBtns[i].initFlashBtn(normalGate_n, normalGate_blue,
							normalGate_h, true);
					areaBtns[i].startFlash();
				}
			} else if (crusageMapArea.getAreaType() == gate_type_boss) {// boss关状态
				if (crusageMapArea.getIsOpen() == gate_open) {
					areaBtns[i].setBackgroundDrawable(bossGate_n);
				} else if (crusageMapArea.getIsOpen() == gate_close) {
					areaBtns[i].setBackgroundDrawable(bossGate_x);
			} else if (crusageMapArea.getIsOpen() == gate_open_uncomplete_main) {
					areaBtns[i].initFlashBtn(bossGate_n, bossGate_red,
							bossGate_h, true);
					areaBtns[i].startFlash();
			} else if (crusageMapArea.getIsOpen() == gate_open_uncomplete_branch) {
					areaBtns[i].initFlashBtn(bossGate_n, bossGate_blue,
							bossGate_h, true);
					areaBtns[i].startFlash();
				}
			}
			areaBtns[i].setText(crusageMapArea.getAreaName());
			areaBtns[i].setVisibility(View.VISIBLE);
			// Closed gates (0) get no listeners, so they ignore taps; a listener attached earlier
			// is never removed here.
			if (crusageMapArea.getIsOpen() >= 1) {
				areaBtns[i].setOnClickListener(this);
				areaBtns[i].setOnTouchListener(this);
			}
			rates[i].setRating(crusageMapArea.getRate());
			rates[i].setVisibility(View.VISIBLE);
		}

		// The selected image view's background is started as an AnimationDrawable. animationRun
		// hides it 1200 ms later.
		switch (startAnim) {
		case 1:
			open_anim_iv.setVisibility(View.VISIBLE);
			openAnim = (AnimationDrawable) open_anim_iv.getBackground();
			openAnim.start();
			mHandler.postDelayed(animationRun, 1200);
			break;
		case 2:
			open_anim_iv2.setVisibility(View.VISIBLE);
			openAnim = (AnimationDrawable) open_anim_iv2.getBackground();
			openAnim.start();
			mHandler.postDelayed(animationRun, 1200);
			break;
		case 3:
			open_anim_iv3.setVisibility(View.VISIBLE);
			openAnim = (AnimationDrawable) open_anim_iv3.getBackground();
			openAnim.start();
			mHandler.postDelayed(animationRun, 1200);
			break;
		case 4:
			open_anim_iv4.setVisibility(View.VISIBLE);
			openAnim = (AnimationDrawable) open_anim_iv4.getBackground();
			openAnim.start();
			mHandler.postDelayed(animationRun, 1200);
			break;
		default:
			break;
		}
		// The guide advances after every successful 2501 reply is drawn, including the one sent
		// again from onRestart.
		GameGuideManager.getInstance().move2NextStep();
	}

	/**
	 * Stops whichever animation initData last started and hides all four image views, so it does
	 * not need to know which one played.
	 */
	private Runnable animationRun = new Runnable() {

		public void run() {
			openAnim.stop();
			open_anim_iv.setVisibility(View.INVISIBLE);
			open_anim_iv2.setVisibility(View.INVISIBLE);
			open_anim_iv3.setVisibility(View.INVISIBLE);
			open_anim_iv4.setVisibility(View.INVISIBLE);
		}
	};

	/**
	 * The 2501 layout is a result byte, then on 0 a count byte and per gate a long id, name, type
	 * byte, open byte, two level shorts and a rate byte, followed by the startAnim byte. Unlike
	 * 2500 it carries no area code.
	 */
	public boolean handleCommand(ServerCommand sc) {
		boolean consumeFlag = true;
		switch (sc.cmdId()) {
		case 2501:
			// Cleared before the result check, so a failed reply leaves mapAreas empty while the
			// buttons keep their last drawing.
			mapAreas.clear();
			byte result = sc.readByte();
			if (result == 0) {
				byte areaCount = sc.readByte();
				for (int i = 0; i < areaCount; i++) {
					long areaId = sc.readLong();
					String areaName = sc.readString();
					byte areaType = sc.readByte();
					byte isOpen = sc.readByte();
					short minLevel = sc.readShort();
					short maxLevel = sc.readShort();
					byte rate = sc.readByte();

					CrusageMapArea crusageMapArea = new CrusageMapArea();

					crusageMapArea.setAreaId(areaId);
					crusageMapArea.setAreaName(areaName);
					crusageMapArea.setAreaType(areaType);
					crusageMapArea.setIsOpen(isOpen);
					crusageMapArea.setMinLevel(minLevel);
					crusageMapArea.setMaxLevel(maxLevel);
					crusageMapArea.setRate(rate);

					mapAreas.add(crusageMapArea);
				}
				startAnim = sc.readByte();
				initData();
			}
			break;
		case 2502:
			// Reply to the request sent by dealClick; currentGateIndex still holds the clicked
			// gate's position.
			byte fightResult = sc.readByte();
			if (fightResult == 0) {
				enterGate();
			} else {
				// The reason code and message are both read off the reply. For reason 5 a normal
				// gate opens ConsumeGoodsDialog with type 0x06, while a boss gate enters anyway.
				// Other reasons show the message.
				short failReasonId = sc.readShort();
				String failMsg = sc.readString();
				if (failReasonId == 5) {
					if (mapAreas.get(currentGateIndex).getAreaType() != gate_type_boss) {
						ConsumeGoodsDialog dialog = new ConsumeGoodsDialog(
								CrusageSecondMapActivity.this, ConsumeGoodsDialog.Fight);
						dialog.show();
					} else {
						enterGate();
					}
				} else {
					Toast.makeText(CrusageSecondMapActivity.this, failMsg,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;

		default:
			consumeFlag = false;
			break;
		}

		return consumeFlag;
	}

	/**
	 * Stays -1 until the first click. dealClick sets it, and both the 2502 reply and enterGate
	 * read it to find the gate in mapAreas.
	 */
	private int currentGateIndex = -1;

	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.closeBtn:
			finish();
			break;
		case R.id.crusageMap1:
			dealClick(0);
			break;

		case R.id.crusageMap2:
			dealClick(1);
			break;

		case R.id.crusageMap3:
			dealClick(2);
			break;

		case R.id.crusageMap4:
			dealClick(3);
			break;

		default:
			break;
		}
	}

	/**
	 * Sends command 2502 with the role id and the clicked gate's area id; the server's answer
	 * arrives in handleCommand.
	 */
	private void dealClick(int index) {
		currentGateIndex = index;
		ClientCommand clientCommand = new ClientCommand((short)2502);
		clientCommand.writeLong(RoleInf.getInstance().getId());
		clientCommand.writeLong(mapAreas.get(index).getAreaId());
		clientCommand.submit(this, true);
	}

	/**
	 * The difficulty byte comes from the parent area passed in the intent, so the same area can be
	 * requested at different difficulties.
	 */
	private void sendCommand() {
		ClientCommand clientCommand = new ClientCommand((short)2501);
		clientCommand.writeLong(RoleInf.getInstance().getId());
		clientCommand.writeLong(crusageMapArea.getAreaId());
		clientCommand.writeByte(crusageMapArea.getAreaDifficulty());
		clientCommand.submit(this, true);
	}

	/**
	 * The button is found by comparing against the four slots. ACTION_DOWN shows the highlight
	 * drawable for its gate type, and ACTION_MOVE or ACTION_OUTSIDE restores the normal one.
	 * Returning false lets the click still reach onClick.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		int index = -1;
		for (int i = 0; i < areaBtns.length; i++) {
			if (v.equals(areaBtns[i])) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (mapAreas.get(index).getAreaType() == gate_type_normal) {
					v.setBackgroundDrawable(normalGate_h);
				} else {
					v.setBackgroundDrawable(bossGate_h);
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE
					|| event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				if (mapAreas.get(index).getAreaType() == gate_type_normal) {
					v.setBackgroundDrawable(normalGate_n);
				} else {
					v.setBackgroundDrawable(bossGate_n);
				}
			}
		}
		return false;
	}
	
	/**
	 * Each gate drawable is loaded from the /swf/crusage/ folder through DeviceTools, passing this
	 * activity's hashCode(). The background comes from ResourceManager with the same key.
	 */
	private void loadRes() {
		bossGate_h = DeviceTools.getResDrawable("/swf/crusage/", "boss_gate_h.swf",hashCode());
		normalGate_h = DeviceTools.getResDrawable("/swf/crusage/", "normal_gate_h.swf",hashCode());
		bossGate_n = DeviceTools.getResDrawable("/swf/crusage/", "boss_gate_n.swf",hashCode());
		bossGate_red = DeviceTools.getResDrawable("/swf/crusage/", "boss_gate_red.swf",hashCode());
		bossGate_blue = DeviceTools.getResDrawable("/swf/crusage/", "boss_gate_blue.swf",hashCode());
		normalGate_n = DeviceTools.getResDrawable("/swf/crusage/", "normal_gate_n.swf",hashCode());
		normalGate_x = DeviceTools.getResDrawable("/swf/crusage/", "normal_gate_x.swf",hashCode());
		bossGate_x = DeviceTools.getResDrawable("/swf/crusage/", "boss_gate_x.swf",hashCode());
		parentLayoutBG = ResourceManager.getInstance().getBitmap("/swf/treasure_bg.swf",this.hashCode()).getBitmapDrawable();
		normalGate_red =  DeviceTools.getResDrawable("/swf/crusage/", "normal_gate_red.swf",hashCode());
		normalGate_blue =  DeviceTools.getResDrawable("/swf/crusage/", "normal_gate_blue.swf",hashCode());
	}
	
	/**
	 * The chosen gate goes under crusageMapArea and this parent area under backCrusageMapArea,
	 * with isFromRound set to true.
	 */
	private void enterGate() {
		Intent intent = new Intent(
				"COM.QUAMEREX.DRAGON.ACTIVITY.ROUNDACTIVITY");
		intent.putExtra(CrusageMapActivity.crusageMapArea, mapAreas.get(currentGateIndex));
		intent.putExtra(CrusageMapActivity.backCrusageMapArea, crusageMapArea);
		intent.putExtra("isFromRound", true);
		DragonLog.i("2501", crusageMapArea.getAreaName()
				+ "   dealClick");
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DragonLog.i("zhixianrenwuFlag" , "22222" + Config.zhixianrenwuFlag);
		PublicCommandHandler.getInstance().disregisteListener(this);
	}
	
	/**
	 * Rebuilds the label in the same "text + current/total" form as initUI whenever
	 * PublicCommandHandler reports a role update.
	 */
	public void handleRoleDataUpdate(int cmd) {
		zhanlizhi.setText(getResources().getString(
				R.string.crusageMapZhanlizhi)
				+ RoleInf.getInstance().getCurFightCount()
				+ "/"
				+ RoleInf.getInstance().getTotalFightCount());
		if (crusageMapArea.getAreaType() == gate_type_boss) {
			zhanlizhi.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * The remaining PublicCommandListener callbacks are empty, so these events have no effect on
	 * this screen.
	 */
	public void handleObject(int cmd,Object object) {
		
	}

	public void handleRoleUpgrade(int cmd) {
	}

	public void handleNumenDataUpdate(int cmd) {

	}

	public void handleHyCoinUpdate(int cmd) {
		
	}

	public void handleDiamondUpdate(int cmd) {
		
	}

	public void handleAchievementUpdate(int cmd) {
		
	}
}
