/*
 * Shows a horn icon and one scrolling line of player notices. handleCommand receives server
 * command 1052, and handleHornMessage parses it into noticeList. It then posts
 * showHornCotentThread through dataHandler, which either hides the bar when the list is empty or
 * flattens the notices into strAtl and starts scrolling. After each scroll loop,
 * AutoScrollTextView calls scrollLoopNum, which swaps in the next string by the Num index until
 * the strings run out. Tapping the horn opens the communication activity.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.hy.network.socket.ServerCommand;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.NoticeBean;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.AutoScrollTextView;
import com.quamerex.dragon.util.CommRegex;
import com.quamerex.dragon.util.DragonLog;
import com.quamerex.dragon.util.ScrollTextListener;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 滚动公告栏
 */
public class HallMessageView extends BaseView implements View.OnClickListener,ScrollTextListener {
	private Context mContext;
	private LayoutInflater mInflater;
	private ImageView horn;
	private AutoScrollTextView text;
	private Handler dataHandler;
	/**
	 * Filled by handleHornMessage and read by the posted Runnable; it is cleared on every 1052
	 * reply before any new notices are added.
	 */
	public Vector<NoticeBean> noticeList = new Vector<NoticeBean>(); // 喇叭
	/**
	 * Static, so every instance shares it. Each parsed notice adds 15 if it is a member notice and
	 * 10 otherwise, and an empty or failed reply resets it to 10. Example: starting from 1, one
	 * member notice and one other notice give 1 + 15 + 10 = 26.
	 */
	public static int noticeUpdateTime = 1;
	private ArrayList<String> strAtl = new ArrayList<String>();
	/**
	 * scrollLoopNum advances the text only when the reported loop count equals this value.
	 */
	private int myLoopNum = 1;// 循环次数
	private int Num = 0;// 表示text现在该显示的字符下表
	
	public HallMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public HallMessageView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init() {
		initUtil();
		initUi();
	}

	private void initUtil() {
		mInflater = LayoutInflater.from(mContext);
		dataHandler = new Handler();
		RoleInf.getInstance().setNoticeRequest((byte) 1);
	}

	private void initUi() {
		View layoutView = mInflater.inflate(R.layout.hall_message, null);
		horn = (ImageView) layoutView.findViewById(R.id.horn_icon);
		text = (AutoScrollTextView) layoutView.findViewById(R.id.tv);
		text.setScrollTextListener(this);
		text.setTypeface(App.tf);
		// ARGB value for opaque yellow.
		text.setTextColor(0xffffff00);
		text.setSpeed(2.5f);
		horn.setOnClickListener(this);
		addView(layoutView);
	}

	/**
	 * Rebuilds strAtl from the notices and restarts scrolling from its first string. Each notice
	 * becomes "name : content", added twice when isMember is 0 and three times otherwise, so one
	 * notice of each kind yields five entries. Num is left at 1, pointing to the next string. An
	 * empty list changes nothing.
	 */
	private void setAnimation(Context context,Vector<NoticeBean> noticeList){
		if(!noticeList.isEmpty() && noticeList.size()>0){
			strAtl.clear();
			Num = 0;
			for (int i = 0; i < noticeList.size(); i++) {
				NoticeBean noticeInf = noticeList.get(i);
				int noticeType = noticeInf.getIsMember();
				if(noticeType == 0){
					strAtl.add(noticeInf.getRoleName()+" : "+noticeInf.getNoticeContent());
					strAtl.add(noticeInf.getRoleName()+" : "+noticeInf.getNoticeContent());
				}else{
					strAtl.add(noticeInf.getRoleName()+" : "+noticeInf.getNoticeContent());
					strAtl.add(noticeInf.getRoleName()+" : "+noticeInf.getNoticeContent());
					strAtl.add(noticeInf.getRoleName()+" : "+noticeInf.getNoticeContent());
				}
				
				
			}
			
			text.setText(strAtl.get(Num));
			Num++;
			// text.init receives the larger screen dimension, so portrait and landscape pass the
			// same value.
			if(App.screenHeight > App.screenWidth){
				text.init(App.screenHeight);
			}else{
				text.init(App.screenWidth);
			}
			text.startScroll();
		}
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.horn_icon:
			// Opens the communication activity by its action string with windowState set to 2,
			// then plays a sound through MP3PlayerManager.
			Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.COMMUNICATIONACTIVITY");
			intent.putExtra("windowState", 2);
			mContext.startActivity(intent);
			MP3PlayerManager.playMusic(App.application, false, 2);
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

	/**
	 * 具体的数据解析
	 */
	public boolean handleCommand(ServerCommand sc) {
		boolean handled = false;
		switch (sc.cmdId()) {
		case 1052:
			handleHornMessage(sc);
			handled = true;
			break;
		}
		return handled;
	}

	/**
	 * The reply starts with a result byte. On 0, an int count follows, then for each notice the
	 * fields in the fixed order read below, which must match the sender's layout. Any other result
	 * clears the list so that the Runnable hides the bar.
	 */
	private void handleHornMessage(ServerCommand sc) {
		byte result = sc.readByte();
		if (result == 0) {
			int cnt = sc.readInt();
			noticeList.clear();
			if (cnt <= 0) {
				noticeUpdateTime = 10;
			}
			for (int i = 0; i < cnt; i++) {
				NoticeBean noticeInf = new NoticeBean();
				noticeInf.setRoleId(sc.readLong());
				noticeInf.setRoleVocation(sc.readShort());
				noticeInf.setRoleSex(sc.readByte());
				noticeInf.setRoleLever(sc.readShort());
				noticeInf.setRoleName(sc.readString());
				noticeInf.setIsMember(sc.readByte());
				noticeInf.setNoticeTime(sc.readString());
				// Notice content passes through CommRegex.replaceType before it is stored.
				String notice = CommRegex.replaceType(sc.readString());
				noticeInf.setNoticeContent(notice);
				noticeInf.setNoticeType(sc.readByte());
				noticeList.add(noticeInf);

				if(noticeInf.getIsMember() == 1){
					noticeUpdateTime += 15;
				}else{
					noticeUpdateTime += 10;
				}
			}
			// View changes are posted to dataHandler, so they run on the looper of the thread that
			// built this view rather than on the caller's thread.
			dataHandler.post(showHornCotentThread);
		}else{
			noticeList.clear();
			noticeUpdateTime = 10;
			dataHandler.post(showHornCotentThread);
		}
	}

	private Runnable showHornCotentThread = new Runnable() {
		public void run() {
			// An empty list hides both horn and text; otherwise both reappear and scrolling
			// restarts from the first string.
			if (noticeList.isEmpty() && noticeList.size()<= 0) {
				horn.setVisibility(View.INVISIBLE);
				text.setVisibility(View.INVISIBLE);
			} else {
				horn.setVisibility(View.VISIBLE);
				text.setVisibility(View.VISIBLE);
				setAnimation(mContext,noticeList);
			}
		}
	};

	/**
	 * ScrollTextListener callback from AutoScrollTextView. When loopNum matches myLoopNum, it
	 * shows strAtl at Num and advances Num. Once Num reaches the list size, it shows a single
	 * space instead. Example: one non-member notice gives two strings, so the bar shows it, shows
	 * it again after the first loop, then goes blank.
	 */
	public void scrollLoopNum(int loopNum) {
		DragonLog.i("scrollLoopNum-->", loopNum+"");
		if(loopNum == myLoopNum){
			if(Num < strAtl.size()){
				text.setText(strAtl.get(Num));
				Num++;
				if(App.screenHeight > App.screenWidth){
					text.init(App.screenHeight);
				}else{
					text.init(App.screenWidth);
				}
			}else{
				text.setText(" ");
				if(App.screenHeight > App.screenWidth){
					text.init(App.screenHeight);
				}else{
					text.init(App.screenWidth);
				}
			}
		}
	}
	
	
	
}
