/*
 * Offers the same diamond-to-yuan recharge screen, but after placing an order with the game server
 * it asks a payment service for the data the UnionPay paymain activity needs and passes it as the
 * xml extra. The watcher keeps payNum current, and onClick checks the diamond count and starts
 * sendRequestOrder on a worker thread. That method chains two blocking GETs before posting
 * startActivity to the UI thread, and changeY2F converts the yuan figure into fen for the second
 * request. onResume logs whatever payment result UPOMP holds when the screen returns.
 */
package com.quamerex.dragon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.unionpay.upomp.tbow.activity.UPOMP;
import com.unionpay.upomp.tbow.paymain;
import com.unionpay.upomp.tbow.utils.MyBaseActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Properties;

public class YinlianActivity extends  DragonBaseActivity  implements OnClickListener{
	
	private Button bankBtn,mobilelBtn,back_btn;//网银充值，手机充值
	private final String MOBILE = "CH_MOBILE";
	private EditText etAmount;
	private TextView tvProductName,yeepay_info_show;
	private String amount,pName;
	private RelativeLayout bgRl;
	private ImageView bgIv;
	
	/**
	 * Diamonds per yuan, as used by the text watcher: 30 diamonds becomes payNum 3.0.
	 */
	private float diamondRate = 10; 
	private float payNum ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.yeepay_dialog);
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// onResume runs whenever the screen comes back to the front, including after paymain
		// finishes, so any result UPOMP holds is logged then.
		String result = UPOMP.getPayResult();
		if(result != null && result.contains("")){
			DragonLog.e("resultString ", result+"" );
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return superOnKeyUp(keyCode, event);

	}
	private void getContent(String ret) throws IOException {
		String baseURL = "http://192.168.1.18:8080/paymentse/UnionMobile/SavePluginReturn?ret="
				+ URLEncoder.encode(ret);
		String reqRlst = HttpRequestProxy.doGet(baseURL, "UTF-8");
	}
	/**
	 * 初始化
	 */
	private void init(){
		bgRl = (RelativeLayout) this.findViewById(R.id.yeepay_bg_rl);
		bgRl.setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/dragon_char_select_bg.swf", this.hashCode()).getBitmapDrawable());

		bgIv = (ImageView)this.findViewById(R.id.yeepay_bg_iv);
		bgIv.setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/shouye_zhuyaoxinxi_bg.swf", this.hashCode()).getBitmapDrawable());
		
		tvProductName = (TextView)findViewById(R.id.yeepay_name_tv);
		yeepay_info_show = (TextView) findViewById(R.id.yeepay_info_show);
		
		etAmount = (EditText)findViewById(R.id.yeepay_number_tv);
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
				if(etAmount.getText().toString() != null && !etAmount.getText().toString().equals("")) {
						
						payNum = (Float.parseFloat(etAmount.getText().toString())/diamondRate);
						yeepay_info_show.setText("本次交易您共需要支付人民币"+payNum+"");
						pName = payNum+"";
					}  else {
						yeepay_info_show.setText("本次交易您共需要支付人民币0元");
						pName = "";
					}
				
				
			}
		});
		bankBtn = (Button) findViewById(R.id.yeepay_left_btn);
		mobilelBtn= (Button) findViewById(R.id.yeepay_right_btn);
		// Only the left button gets a listener; the right one is hidden but keeps its space in the
		// layout, because INVISIBLE is used rather than GONE.
		mobilelBtn.setVisibility(View.INVISIBLE);
		
		bankBtn.setOnClickListener(this);
		
		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				YinlianActivity.this.finish();
			}
		});
		
	}
	

	
	
	
	/**
	 * 监听
	 */
	@Override
	public void onClick(View v) {
		MP3PlayerManager.playMusic(this, false, 2);
		switch (v.getId()) {
		case R.id.yeepay_left_btn:
			Utils.limitButton((Button) findViewById(R.id.yeepay_left_btn));
			break;
			
		default:
			break;
		}
		// Same gate as the other recharge screen: "12.5" or text beyond int range parses to 0, and
		// anything under 10 shows the minimum toast instead of placing an order.
		int diamonds;
		try {
			diamonds = Integer.parseInt(etAmount.getText().toString());
		} catch (NumberFormatException e) {
			diamonds = 0;// 不是整数（含小数或超出范围）时按不足处理
		}
		if(etAmount.getText().toString().equals("") || etAmount.getText().toString() == null || diamonds<10) {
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

	/********************************
	 * 网银充值
	 * 向服务器下单，成功后跳转到支付页面
	 * ***************************************
	 */
	final String recharge_url = "/PayCallbackApi.do?action=callback&";
	final String aaaaaaaURL = "http://pay.vendor.example:7080/paymentse/UnionMobile/SubmitOrder";
	
	private void sendRequestOrder() {
		
		// Plain float text, e.g. "3.0" for 30 diamonds, sent as the order amount in yuan.
		amount = payNum+"";
		
		// 请求参数，以;分隔
		String personal_ = "roleId="+RoleInf.getInstance().getId()+";serverId="+RoleInf.getInstance().getServerId()+";innerRechange=1";
		
		// Same positional layout as the other screen's order request; the description and the key
		// ID differ.
		String[] reqVo = { 
				"1001",// 请求类型
				"1000",// 终端编号
				"",// 请求序列号
				RoleInf.getInstance().getUserId(),// 接口客户号
				"0", amount, //充值金额
				"0", // 商品数量
				"10", // 商品单价
				"Dragon Recharge!", // 充值描述
				personal_,// 个性化参数
				"700",// 秘钥ID
				"2", //充值类型
				"http://"+RoleInf.getInstance().getServerUrl()+recharge_url // 通知地址
		};
		// 请求地址
		DragonLog.e("serverURL", RoleInf.getInstance().getServerUrl()+recharge_url+"");
		
		String rtnUrl = PayUtil.createPayUrl(reqVo);
		DragonLog.i("URL---->", rtnUrl);
		String rqData = HttpRequestProxy.doGet(rtnUrl, "UTF-8");
		final ParseXML myRead = new ParseXML();
		Properties parseMap = new Properties();
		String rtnStr = "";
		Bundle dataBundle = new Bundle();
		
		// Set before the Intent for paymain is created and started.
		MyBaseActivity.setPackageName("com.quamerex.dragon.activity");
		final Intent intent = new Intent(YinlianActivity.this, paymain.class);
		try{
			myRead.parse(rqData);
			parseMap = myRead.getProps();
			// 错误码，成功为01，其它都为失败
			String code = parseMap.get("code").toString();
			// 如果失败，弹出错误信息
			if(code.equals("01")){
				String orderid = parseMap.get("orderno").toString();
				String tradedate = parseMap.get("tradedate").toString();
				
				
				
				// The second request carries the server's order number, the trade date and the
				// amount in fen; for payNum 3.0, OrderAmt is 300.
				String reqUrl = "http://pay.vendor.example:7080/paymentse/UnionMobile/SubmitOrder?OrderId="+orderid+"&OrderTime="+tradedate+"&OrderAmt="+changeY2F(payNum+"")+"&OrderDesc="+"hykj";
				
				String resquestLog = HttpRequestProxy.doGet(reqUrl, "UTF-8");
						
						
				DragonLog.e("", ""+resquestLog+"");
				
				
				
				try {
					// The reply is URL-decoded before being passed on; if decoding fails, rtnStr
					// stays empty and no activity starts.
					rtnStr = (URLDecoder.decode(resquestLog,"UTF-8")).toString();
					DragonLog.e("dddddddd", ""+rtnStr+"");
					
				} catch (UnsupportedEncodingException e) {
					
					DragonLog.e("aaaaaaaaaaaaaaaa", "支付遇到问题！");
					e.printStackTrace();	
				}

				// Only a non-empty decoded reply launches paymain; otherwise the order exists but
				// the user gets neither a screen nor a message.
				if(!rtnStr.equals("")){
				dataBundle.putString("xml", rtnStr);
				
				intent.putExtras(dataBundle);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						startActivity(intent);
					}
				});
				}
				System.out.println("orderno:" + orderid);
				
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(YinlianActivity.this, "订单生产失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
		
		}catch(Exception e){
			// Parse or network failures, including a missing code or orderno key, are only printed
			// and show the user nothing.
			e.printStackTrace();
		}

	}
	
	/**
     * 元转换成分
     */
    private String changeY2F(String amount){
        
    	String currency =  amount.replaceAll("","");
            // Keeps at most two digits after the point, pads to two, then drops the point: "3"
            // gives "300", "2.5" gives "250", "12.345" gives "1234", and "12." gives "1200".
            int index = currency.indexOf(".");
            int length = currency.length();
            Long amLong = 0l;
            if(index == -1){
                amLong = Long.valueOf(currency+"00");
            }else if(length - index >= 3){
                amLong = Long.valueOf((currency.substring(0, index+3)).replace(".",""));
            }else if(length - index == 2){
                amLong = Long.valueOf((currency.substring(0, index+2)).replace(".","")+0);
            }else{
                amLong = Long.valueOf((currency.substring(0, index+1)).replace(".","")+"00");
            }
            return amLong.toString();
	}

    



}
