/*
 * Lets the player exchange an account coin balance for diamonds. Setup binds the views, loads the
 * backgrounds, fonts and a web page for the right panel, then asks the server (0x1F56) for the
 * balance and the two rates. Replies come back through handleCommand, which fills maxNum,
 * quameRexScale and diamondScale. Both listeners on the number field clamp input into
 * minNum..maxNum, keep number in step with the field and show the diamond preview. The exchange
 * button checks the text and sends number (0x1F57); a successful reply triggers another refresh,
 * while a failed refresh shows the cause and closes the screen.
 */
package com.quamerex.dragon.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.RechargeDialog;
import com.unionpay.upomp.tbow.activity.UPOMP;

import java.util.regex.Pattern;

/**
 * 兑换活动页面
 */
public class ExchangeActivity extends DragonBaseActivity implements View.OnClickListener{

	/** 最多可兑换数量（海游币余额） */
	private int maxNum;
	/** 要兑换的数量 */
	private int number;
	/** 1RMB = ? 海游币 */
	private short quameRexScale;
	/** 1RMB = ? 钻石 */
	private short diamondScale;
	
	/** title文本 */
	private TextView titleTv;
	/** 返回游戏按钮 */
	private Button backBtn;
	/** 左侧背景图 */
	private LinearLayout leftBg;
	/** 右侧背景图 */
	private LinearLayout rightBg;
	/** 账号余额文本数字 */
	private TextView balanceTv;
	/** 兑换比例文本数字 */
	private TextView scaleTv;
	/** 钻石余额文本提示 */
	private TextView numberLeftTv;
	/** 钻石余额文本数字 */
	private TextView numberRightTv;
	/** 可兑换：多少 文本提示 */
	private TextView exchangeTv;
	/** 左侧多少海游币 文本提示 */
	private TextView leftTv;
	/** 输入要兑换的个数 */
	private EditText numberEt;
	/** 刷新按钮 */
	private Button refreshBtn;
	/** 充值按钮 */
	private Button rechargeBtn;
	/** 兑换按钮 */
	private Button exchangeBtn;
	/** 右侧文本 */
	private TextView rightTv;
	/** 用来显示活动页面 */
	private WebView webView;
	
	/**
	 * Loaded into the right-side web view as soon as initUI finds it.
	 */
	private String url = "http://game.example/forsys/activities.aspx";
	/**
	 * Lower bound for the field; an empty field previews minNum's diamonds, which is 0 here.
	 */
	private int minNum = 0;
	
	/**
     * 被系统调用
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.exchange_layout);
		LinearLayout layout_bg  = (LinearLayout) findViewById(R.id.exchange_layout_bg);
		layout_bg.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/dragon_char_select_bg.swf", hashCode()).getBitmapDrawable());
		// Runs after setContentView, because every findViewById in init needs the inflated layout.
		init();
	}
	
	/** 页面初始化 */
	private void init(){
		// Must come first, since initBitmap and setTypeface use the fields it assigns; the refresh
		// goes last, and maxNum and both scales stay 0 until its reply arrives.
		initUI();
		initBitmap();
		setTypeface();
		sendRequestRefresh();
	}
	
	/** 初始化资源图片 */
	private void initBitmap(){
		leftBg.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/shouye_zhuyaoxinxi_bg.swf", hashCode()).getBitmapDrawable());
		rightBg.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/shoucang_you_bg.swf", hashCode()).getBitmapDrawable());
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return superOnKeyUp(keyCode, event);
	}
	
	/** 初始化UI对象 */
	private void initUI(){
		titleTv = (TextView) findViewById(R.id.exchange_layout_title);
		backBtn = (Button) findViewById(R.id.exchange_layout_back);
		leftBg = (LinearLayout) findViewById(R.id.exchange_layout_left);
		rightBg = (LinearLayout) findViewById(R.id.exchange_layout_right);
		balanceTv = (TextView) findViewById(R.id.exchange_layout_left_balance_tv);
		scaleTv = (TextView) findViewById(R.id.exchange_layout_left_scale_tv);
		numberLeftTv = (TextView) findViewById(R.id.exchange_layout_left_number_tv_left);
		numberRightTv = (TextView) findViewById(R.id.exchange_layout_left_number_tv_right);
		exchangeTv = (TextView) findViewById(R.id.exchange_layout_left_exchange_tv);
		leftTv = (TextView) findViewById(R.id.exchange_layout_left_tv);
		numberEt = (EditText) findViewById(R.id.exchange_layout_left_number_et);
		refreshBtn = (Button) findViewById(R.id.exchange_layout_left_refresh_btn);
		rechargeBtn = (Button) findViewById(R.id.exchange_layout_left_recharge_btn);
		exchangeBtn = (Button) findViewById(R.id.exchange_layout_left_exchange_btn);
		rightTv = (TextView) findViewById(R.id.exchange_layout_right_tv);
		webView = (WebView) findViewById(R.id.exchange_layout_right_web);
		webView.loadUrl(url);
		webView.setBackgroundColor(Color.TRANSPARENT);
		
		/* 监听事件 */
		backBtn.setOnClickListener(this);
		refreshBtn.setOnClickListener(this);
		rechargeBtn.setOnClickListener(this);
		exchangeBtn.setOnClickListener(this);
		// Runs when the keyboard action key is pressed, and checks the whole field again.
		numberEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String et = numberEt.getText().toString();
				// isNumeric takes only digits, so input such as "-3" or "1.5" resets the field to
				// minNum.
				if(et.trim().equals("") || !isNumeric(et)){
					numberEt.setText(minNum+"");
					number = minNum;
					Toast.makeText(ExchangeActivity.this, "数量不可为空", 0).show();
					return false;
				}
				int num = Integer.parseInt(et);
				// With minNum at 0, an entry of 0 matches neither inner branch and is left as
				// typed.
				if(num<=0 || num>maxNum){
					if(num>maxNum){
						numberEt.setText(maxNum+"");
						number = maxNum;
						// Diamonds are the coin count times diamondScale/quameRexScale, using integer division.
						// With quameRexScale 10 and diamondScale 1, 25 coins give 25*1/10 = 2
						// diamonds; any remainder is dropped.
						exchangeTv.setText("可兑换："+maxNum*diamondScale/quameRexScale+" 钻石");
						Toast.makeText(ExchangeActivity.this, "当前最多兑换"+maxNum+"个", 0).show();
					}else if(num<minNum){
						numberEt.setText(minNum+"");
						number = minNum;
						exchangeTv.setText("可兑换："+minNum*diamondScale/quameRexScale+" 钻石");
						Toast.makeText(ExchangeActivity.this, "兑换数不能小于"+minNum+"个", 0).show();
					}
				}else{
					numberEt.setText(num+"");
					number = num;
					exchangeTv.setText("可兑换："+ num*diamondScale/quameRexScale +" 钻石");
				}
				// Returning false leaves the key action to the default handling as well.
				return false;
			}
		});
		// Runs on every edit and keeps number and the preview current as the user types.
		numberEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An emptied field only shows the minNum preview; number keeps its previous value.
				if(numberEt.getText().toString()==null || numberEt.getText().toString().equals("")){
					exchangeTv.setText("可兑换："+ minNum*diamondScale/quameRexScale +" 钻石");
					return;
				}
				int num;
				try{
					num = Integer.parseInt(numberEt.getText().toString());
				}catch(NumberFormatException e){
					// A digit string beyond the int range is above maxNum and is clamped below.
					if(!isNumeric(numberEt.getText().toString())){
						return;
					}
					num = Integer.MAX_VALUE;
				}
				// For example, with maxNum 50, typing 75 rewrites the field to 50. That setText
				// fires this watcher again, and since 50 is in range, the nested pass only stores
				// it and updates the label.
				if(num<minNum || num>maxNum){
					if(num<minNum){
						numberEt.setText(minNum+"");
						exchangeTv.setText("可兑换："+ minNum*diamondScale/quameRexScale +" 钻石");
						number = minNum;
						Toast.makeText(ExchangeActivity.this, "兑换数不能小于"+minNum+"个", 0).show();
					}else{
						numberEt.setText(maxNum+"");
						number = maxNum;
						exchangeTv.setText("可兑换："+ maxNum*diamondScale/quameRexScale +" 钻石");
						Toast.makeText(ExchangeActivity.this, "当前最多兑换"+maxNum+"个", 0).show();
					}
					return;
				}
				number = num;
				exchangeTv.setText("可兑换："+ num*diamondScale/quameRexScale +" 钻石");
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
	
	/** 设置自定义字体 */
	private void setTypeface(){
		titleTv.setTypeface(App.tf);
		balanceTv.setTypeface(App.tf);
		scaleTv.setTypeface(App.tf);
		numberLeftTv.setTypeface(App.tf);
		numberRightTv.setTypeface(App.tf);
		exchangeTv.setTypeface(App.tf);
		leftTv.setTypeface(App.tf);
		numberEt.setTypeface(App.tf);
		refreshBtn.setTypeface(App.tf);
		rechargeBtn.setTypeface(App.tf);
		exchangeBtn.setTypeface(App.tf);
		rightTv.setTypeface(App.tf);
	}
	
	@Override
	public void onClick(View v) {
		// Each of the four buttons registered in initUI routes here by view id.
		switch(v.getId()){
		case R.id.exchange_layout_left_refresh_btn:
			sendRequestRefresh();
			break;
		case R.id.exchange_layout_left_recharge_btn:
			RechargeDialog dialog = new RechargeDialog(ExchangeActivity.this);
			dialog.show();
			break;
		case R.id.exchange_layout_left_exchange_btn:
			String et = numberEt.getText().toString();
			// This repeats the editor check because the user can tap exchange without pressing the
			// action key.
			if(et.trim().equals("") || !isNumeric(et)){
				Toast.makeText(this, "输入格式有误", 0).show();
				return;
			}
			int num = Integer.parseInt(et);
			// Only 1..maxNum is sent; the toast messages are chosen by which side was exceeded.
			if(num<=0 || num>maxNum){
				if(num<=0){
					Toast.makeText(this, "至少兑换1个钻石", 0).show();
				}else if(num>maxNum){
					Toast.makeText(this, "兑换数量不能超过当前海游币余额", 0).show();
				}
			}else{
				// This sends number, which the text listeners keep in step with the field, not the
				// num just parsed.
				sendRequestExchange();
			}
			break;
		case R.id.exchange_layout_back:
			finish();
			break;
		}
	}
	
	/* 读取支付返回结果 */
	@Override
	protected void onResume() {
		super.onResume();
		String msg = UPOMP.getPayResult();
		if(msg != null && msg.contains("UpPay.Rsp")){
		}
	}
	
	/** 发送刷新余额与钻石、兑换比例请求 */
	private void sendRequestRefresh(){
		// The reply returns with the same id and is routed to handleRefresh.
		ClientCommand cc = new ClientCommand((short) 0x1F56);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.submit(this, true);
	}
	
	/** 发送兑换请求 */
	private void sendRequestExchange(){
		ClientCommand cc = new ClientCommand((short) 0x1F57);
		cc.writeLong(RoleInf.getInstance().getId());
		// The payload is the role id as a long followed by the count as an int, in that order.
		cc.writeInt(number);
		cc.submit(this, true);
	}
	
	/** 收到服务器命令 */
	@Override
	public boolean handleCommand(ServerCommand sc) {
		// Ids handled here report true; all others defer to the base class's result.
		boolean ret = true;
		final int cmd = sc.cmdId();
		switch (cmd) {
		case 0x1F56:
			handleRefresh(sc);
			break;
		case 0x1F57:
			handleExchange(sc);
			break;
		default:
			ret = super.handleCommand(sc);
			break;
		}
		return ret;
	}
	
	/** 处理刷新返回 */
	private void handleRefresh(ServerCommand sc){
		// A state of 0 means success; any other value carries an error message.
		byte state = sc.readByte();
		if(state == 0){
			// The fields are read in the order the reply holds them: balance int, then the coin
			// and diamond rate shorts.
			maxNum = sc.readInt();
			quameRexScale = sc.readShort();
			diamondScale = sc.readShort();
			balanceTv.setText("账号余额："+maxNum+"海游币");
			scaleTv.setText("兑换比例: 1RMB = "+quameRexScale+"海游币 = "+diamondScale+"钻石");
		}else{
			// A short comes before the message string and is read only to move past it.
			sc.readShort();
			String cause = sc.readString();
			Toast.makeText(ExchangeActivity.this, cause, 0).show();
			// Without a balance the screen cannot work, so it closes.
			finish();
		}
	}
	
	/** 处理兑换返回 */
	private void handleExchange(ServerCommand sc){
		byte state = sc.readByte();
		if(state == 0){
			// Refreshing again pulls the reduced balance, which becomes the new maxNum.
			sendRequestRefresh();
			Toast.makeText(ExchangeActivity.this, "恭喜您，充值成功", 0).show();
		}else{
			sc.readShort();
			String cause = sc.readString();
			Toast.makeText(ExchangeActivity.this, cause, 0).show();
		}
	}
	
	/** 正则判断字符串是否全为数字 */
	public static boolean isNumeric(String str){
        // "*" also matches the empty string, so callers test for empty text first; the pattern is
        // compiled again on each call.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();   
    }
	
}
