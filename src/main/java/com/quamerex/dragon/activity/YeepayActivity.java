/*
 * Lets the player type a diamond count and shows the yuan price at ten diamonds per yuan. On a
 * button tap it places an order with the game server on a background thread, then launches the
 * YeepayPlugin activity. The text watcher keeps payNum and pName current, and onClick stores the
 * channel in payWay and checks the count. sendRequestOrder turns payNum into amount and asks the
 * server for an order number. startPay, posted back to the UI thread, signs the request and starts
 * the plugin with request code 200, and onActivityResult only logs the returned fields and a
 * recomputed signature.
 */
package com.quamerex.dragon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.pay.HttpRequestProxy;
import com.quamerex.dragon.pay.ParseXML;
import com.quamerex.dragon.pay.PayUtil;
import com.quamerex.dragon.util.DragonLog;
import com.quamerex.dragon.util.Utils;
import com.yeepay.YeepayUtils;
import com.yeepay.android.plugin.YeepayPlugin;

import java.util.Properties;
import java.util.Random;

public class YeepayActivity extends DragonBaseActivity implements
		OnClickListener {

	private Button bankBtn, mobilelBtn, back_btn;// 网银充值，手机充值
	/**
	 * Channel codes copied into payWay by onClick and handed to the plugin as its support extra.
	 */
	private final String BANK = "CH_BANK";
	private final String MOBILE = "CH_MOBILE";
	private EditText etAmount;
	private TextView tvProductName, yeepay_info_show;
	private String amount, pName, payWay;
	private RelativeLayout bgRl;
	private ImageView bgIv;
	/**
	 * Diamonds per yuan; the watcher divides the typed count by it, so 25 diamonds gives payNum
	 * 2.5.
	 */
	private float diamondRate = 10;
	/**
	 * Yuan price from the last text change; sendRequestOrder reads it later on the worker thread
	 * to build amount.
	 */
	private float payNum;

	private static final String CUSTOMER_NUMBER = "";
	private static final String KEY = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yeepay_dialog);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		bgRl = (RelativeLayout) this.findViewById(R.id.yeepay_bg_rl);
		bgRl.setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/dragon_char_select_bg.swf", this.hashCode()).getBitmapDrawable());

		bgIv = (ImageView) this.findViewById(R.id.yeepay_bg_iv);
		bgIv.setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/shouye_zhuyaoxinxi_bg.swf", this.hashCode()).getBitmapDrawable());

		tvProductName = (TextView) findViewById(R.id.yeepay_name_tv);
		yeepay_info_show = (TextView) findViewById(R.id.yeepay_info_show);

		etAmount = (EditText) findViewById(R.id.yeepay_number_tv);
		etAmount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 这里可以监听到数字的变化
				if (etAmount.getText().toString() != null
						&& !etAmount.getText().toString().equals("")) {

					// For input 25 this yields 2.5, shown in the info line and stored in pName,
					// which startPay sends as the product name.
					payNum = Float.parseFloat(etAmount.getText().toString())
							/ diamondRate;
					yeepay_info_show.setText("本次交易您共需要支付人民币"
							+ payNum + "");
					pName = payNum + "";
				} else {
					yeepay_info_show.setText("本次交易您共需要支付人民币0元");
					// Empty input clears pName, so a later startPay sees an empty product name.
					pName = "";
				}

			}
		});
		bankBtn = (Button) findViewById(R.id.yeepay_left_btn);
		// With the bank button hidden, the mobile button is the one that normally reaches onClick
		// and sets payWay.
		bankBtn.setVisibility(View.GONE);
		mobilelBtn = (Button) findViewById(R.id.yeepay_right_btn);

		bankBtn.setOnClickListener(this);
		mobilelBtn.setOnClickListener(this);

		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				YeepayActivity.this.finish();
			}
		});

	}

	/**
	 * 监听
	 */
	@Override
	public void onClick(View v) {
		// The click sound plays before validation, so it also plays for input that is then
		// rejected.
		MP3PlayerManager.playMusic(this, false, 2);
		switch (v.getId()) {
		case R.id.yeepay_left_btn:
			Utils.limitButton((Button) findViewById(R.id.yeepay_left_btn));
			payWay = BANK;
			break;
		case R.id.yeepay_right_btn:
			Utils.limitButton((Button) findViewById(R.id.yeepay_right_btn));
			payWay = MOBILE;
			break;

		default:
			break;
		}
		// Only whole numbers of at least 10 pass: "12.5" fails Integer.parseInt and becomes 0, "9"
		// is below the minimum, and both show the minimum-amount toast.
		int diamonds;
		try {
			diamonds = Integer.parseInt(etAmount.getText().toString());
		} catch (NumberFormatException e) {
			diamonds = 0;// 不是整数（含小数或超出范围）时按不足处理
		}
		if (etAmount.getText().toString().equals("")
				|| etAmount.getText().toString() == null
				|| diamonds < 10) {
			Toast.makeText(this, "充值钻石最小数量为10钻石", Toast.LENGTH_SHORT).show();
		} else {
			// 下单要访问网络，不能在主线程进行
			new Thread(new Runnable() {
				@Override
				public void run() {
					sendRequestOrder();
				}
			}).start();
		}
	}

	/**
	 * 跳转到易宝支付
	 * 
	 * @param customerNumber
	 *            易宝商家号
	 * @param chennal
	 *            支付通道
	 * @param orderid
	 *            商家订单号
	 */
	private void startPay(String customerNumber, String chennal, String orderid) {
		// pName holds the yuan figure from the watcher, e.g. "2.5", and is sent as productName.
		String productName = pName;
		if (TextUtils.isEmpty(productName) || TextUtils.isEmpty(amount)) {
			Toast.makeText(this, "需要输入相关参数", Toast.LENGTH_SHORT).show();
		}
		Intent intent4pay = new Intent(this, YeepayPlugin.class);

		intent4pay.putExtra("customerNumber", customerNumber);

		Random random = new Random();
		// The same time string goes into both the extras and the signature input, so the two
		// agree.
		String time = System.currentTimeMillis() + "";
		String requestId = orderid;

		// 商家订单号
		intent4pay.putExtra("requestId", requestId);
		intent4pay.putExtra("amount", amount);
		intent4pay.putExtra("productName", productName);
		intent4pay.putExtra("time", time);
		intent4pay.putExtra("productDesc", "暗之龙域充值道具:"
				+ tvProductName.getText().toString());
		intent4pay.putExtra("support", chennal);
		intent4pay.putExtra("environment", "");
		// The signature input is fields joined by $ in a fixed order, e.g.
		// number$orderno$2.50$2.5$time; changing the order or the separator changes the hmac.
		StringBuilder buffer = new StringBuilder();
		buffer.append(CUSTOMER_NUMBER).append("$");
		buffer.append(requestId).append("$");
		buffer.append(amount).append("$");
		buffer.append(productName).append("$");
		buffer.append(time);
		String hmac = YeepayUtils.hmacSign(buffer.toString(), KEY);
		DragonLog.e("YeepayExampleActivity", "hmac" + hmac);
		intent4pay.putExtra("hmac", hmac);
		// Request code 200 comes back as requestCode in onActivityResult.
		startActivityForResult(intent4pay, 200);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return superOnKeyUp(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		DragonLog.e("YeepayExampleActivity", "requestCode=" + requestCode
				+ "  resultCode=" + resultCode + " (data==null)="
				+ (data == null));

		// A null result Intent skips all handling, so nothing is logged beyond the first line.
		if (data != null) {
			Bundle bundle = data.getExtras();
			String requestId = bundle.getString("requestId");
			requestId = (requestId == null) ? "" : requestId;
			String amount = bundle.getString("amount");
			DragonLog.e("YeepayExampleActivity",
					"mPayBackInfo.nCode=" + bundle.getString("returnCode"));
			DragonLog
					.e("YeepayExampleActivity", "mPayBackInfo.customerNumber="
							+ bundle.getString("customerNumber"));
			// 商家订单ID
			DragonLog.e("YeepayExampleActivity", "mPayBackInfo.requestId="
					+ requestId);
			// 金额
			DragonLog.e("YeepayExampleActivity", "mPayBackInfo.amount="
					+ amount);
			DragonLog.e("YeepayExampleActivity",
					"mPayBackInfo.appId=" + bundle.getString("appId"));
			DragonLog.e("YeepayExampleActivity", "mPayBackInfo.errMsg="
					+ bundle.getString("errorMessage"));
			DragonLog.e("YeepayExampleActivity",
					"mPayBackInfo.time=" + bundle.getString("time"));
			DragonLog.e("YeepayExampleActivity",
					"mPayBackInfo.hmac=" + bundle.getString("hmac"));

			String errMsg = bundle.getString("errorMessage");
			errMsg = (errMsg == null) ? "" : errMsg;

			// Rebuilds the plugin reply as
			// returnCode$customerNumber$requestId$amount$appId$errorMessage$time and signs it with
			// KEY; the result is only logged and is not compared with the returned hmac.
			StringBuilder buffer = new StringBuilder();
			buffer.append(bundle.getString("returnCode")).append("$");
			buffer.append(bundle.getString("customerNumber")).append("$");
			buffer.append(bundle.getString("requestId")).append("$");
			buffer.append(bundle.getString("amount")).append("$");
			buffer.append(bundle.getString("appId")).append("$");
			buffer.append(errMsg).append("$");
			buffer.append(bundle.getString("time"));

			String hamcSign = YeepayUtils.hmacSign(buffer.toString(), KEY);
			DragonLog.e("YeepayExampleActivity", "hmac=" + hamcSign);
			if (amount == null) {
				amount = "";
			}
			// 支付结果在此不做处理
			if (TextUtils.isEmpty(requestId) && TextUtils.isEmpty(amount)) {
			}
		}
	}

	/*****************************************************************************
	 * 向服务器下单，成功后跳转到支付页面
	 * ***************************************
	 */
	final String recharge_url = "/PayCallbackApi.do?action=callback&";

	private void sendRequestOrder() {

		// Appending "0" gives two decimals for one-decimal float text: payNum 2.5 becomes "2.50"
		// and 10.0 becomes "10.00".
		amount = payNum + "0";

		// 请求参数，以;分隔
		String personal_ = "roleId=" + RoleInf.getInstance().getId()
				+ ";serverId=" + RoleInf.getInstance().getServerId()
				+ ";innerRechange=1";

		// Positional parameters for PayUtil.createPayUrl, so order matters; the last entry is the
		// callback address built from the server URL in RoleInf.
		String[] reqVo = { 
				"1001",// 请求类型
				"1000",// 终端编号
				"",// 请求序列号
				RoleInf.getInstance().getUserId(),// 接口客户号
				"0", amount + "",// 请求金额
				"0", // 商品数量
				"10", // 商品单价
				"暗之龙域官网充值",// 订单简述
				personal_,// 个性化参数
				"500",// 秘钥ID
				"2",
				"http://" + RoleInf.getInstance().getServerUrl() + recharge_url // 通知地址
		};
		// 请求地址
		DragonLog.e("serverURL", RoleInf.getInstance().getServerUrl()
				+ recharge_url + "");

		String rtnUrl = PayUtil.createPayUrl(reqVo);
		DragonLog.i("URL---->", rtnUrl);
		// This GET blocks, which is why onClick runs this method on a separate thread.
		String rqData = HttpRequestProxy.doGet(rtnUrl, "UTF-8");
		final ParseXML myRead = new ParseXML();
		Properties parseMap = new Properties();
		try{
			myRead.parse(rqData);
			parseMap = myRead.getProps();
			// 错误码，成功为01，其它都为失败
			String code = parseMap.get("code").toString();
			// 如果失败，弹出错误信息
			if(code.equals("01")){
				// The server's order number becomes requestId in startPay, which is posted to the
				// UI thread because it shows toasts and starts an activity.
				String orderid = parseMap.get("orderno").toString();
				String tradedate = parseMap.get("tradedate").toString();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						startPay(CUSTOMER_NUMBER, payWay,orderid);
					}
				});
				System.out.println("orderno:" + orderid);
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(YeepayActivity.this, "订单生产失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
		
		}catch(Exception e){
			// Any failure, including a missing code or orderno key whose null lookup throws on
			// toString, is only printed, so the user sees no message.
			e.printStackTrace();
		}
	}

	private void handleOrder() {
	}

}
