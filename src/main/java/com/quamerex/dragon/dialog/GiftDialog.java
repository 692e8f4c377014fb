/*
 * Lets the player send a goods item as a gift. It shows the item icon, the total price and VIP
 * price for goodsNum copies, a recipient field and a message field. The recipient can be typed or
 * picked from a FriendNameDialog, which calls setFriendName with the chosen Role. The buy button
 * either warns when the recipient field is empty, or sends command 4004 and closes the dialog.
 * dismiss also clears the background drawables set during init.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.GoodsSlot;
import com.quamerex.dragon.bean.Role;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.DragonLog;
import com.quamerex.dragon.util.Utils;

public class GiftDialog extends DragonBaseDialog {

	private RoleInf inf = RoleInf.getInstance();
	
	private LinearLayout bgLl;
	private LinearLayout infoBg;
	private Button friendBtn;
	private Button buyBtn;
	private Button exitBtn;
	
	private ImageView bgIv;
	private ImageView head;
	private EditText friendName;
	private TextView toName;
	private EditText mailWord;
	private TextView fromName;
	private TextView price;
	private TextView vipPrice;
	
	private Context mContext;
	
	
	private GoodsSlot goodsSlot;
	private String code;
	/**
	 * Starts as an empty Role and is replaced by setFriendName. onStart copies its name back into
	 * the field when it has one.
	 */
	private Role role = new Role();
	private int goodsNum = 1; // 购买物品的个数
	
	public GiftDialog(Context context,GoodsSlot goodsSlot,int goodsNum){
		super(context,R.style.GoodsDialog);
		mContext = context;
		// The goods code is taken once here and sent with the gift request.
		code = goodsSlot.getGoodsCode();
		this.goodsSlot = goodsSlot;
		this.goodsNum = goodsNum;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bag_goods_gift_dialog);
		init();
		setTypeface();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Fills the recipient field again from the last picked friend each time the dialog starts.
		if(role.getName() != null){
			friendName.setText(""+role.getName());
		}
	}
	private void init(){
		bgIv = (ImageView) findViewById(R.id.bag_goods_gift_bg);
		bgIv.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/dialog_bg_590.swf", hashCode()).getBitmapDrawable());
		head = (ImageView) findViewById(R.id.bag_goods_gift_head);
		bgLl = (LinearLayout) findViewById(R.id.bag_goods_gift_bg_head);
		bgLl.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/grid_5.swf", hashCode()).getBitmapDrawable());
		infoBg = (LinearLayout) findViewById(R.id.bag_goods_gift_bg_info);
		infoBg.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/grid_8.swf", hashCode()).getBitmapDrawable());
		friendName = (EditText) findViewById(R.id.bag_goods_gift_friend);
		friendName.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/liaotian_shuru_bg.swf", hashCode()).getBitmapDrawable());
		friendBtn = (Button) findViewById(R.id.bag_goods_gift_btn_friend);
		toName = (TextView) findViewById(R.id.bag_goods_gift_toName);
		mailWord = (EditText) findViewById(R.id.bag_goods_gift_mailword);
		fromName = (TextView) findViewById(R.id.bag_goods_gift_fromName);
		price = (TextView) findViewById(R.id.bag_goods_gift_price);
		vipPrice = (TextView) findViewById(R.id.bag_goods_gift_vipprice);
		buyBtn = (Button) findViewById(R.id.bag_goods_gift_btn_buy);
		exitBtn = (Button) findViewById(R.id.bag_goods_gift_btn_exit);
		
		head.setImageBitmap(goodsSlot.getIcon().getBitmap());
		// Totals are the unit price times the count. For example, a price of 20 with goodsNum 3
		// shows 60.
		price.setText(""+(goodsSlot.getPrice()*goodsNum));
		vipPrice.setText(""+(goodsSlot.getVipPrice()*goodsNum));
		fromName.setText(Utils.formatString(mContext, R.string.from_name, inf.getName()));
		
		/*
		 * 好友名输入框监听器
		 * */
		
		friendName.addTextChangedListener(new TextWatcher() {
			// Holds the sequence passed to beforeTextChanged; afterTextChanged checks its length
			// against the limit.
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd; 
			private boolean isEdit = true;
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 好友名显示设置
				toName.setVisibility(View.VISIBLE);
				// Rewrites the "to" line on each edit, so typed names appear the same way as
				// picked ones.
				toName.setText(Utils.formatString(mContext, R.string.to_name, friendName.getText().toString()));
			}
			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = friendName.getSelectionStart();
	            selectionEnd = friendName.getSelectionEnd();
	           
				// Above 12 characters, deletes from one before the cursor to the selection end,
				// writes the text back and puts the cursor back where it was. For example, a
				// cursor at 13 deletes the range 12 to 13.
				if (temp.length() > 12) {
					Toast.makeText(mContext, "超过了字符限制", Toast.LENGTH_SHORT).show();
	                s.delete(selectionStart-1, selectionEnd);
	                int tempSelection = selectionStart;
	                friendName.setText(s);
	                friendName.setSelection(tempSelection);
				}
			}
		});
		
		
		/*
		 * 邮件粘贴框监听器
		 * */
		mailWord.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd; 
			private boolean isEdit = true;
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = mailWord.getSelectionStart();
	            selectionEnd = mailWord.getSelectionEnd();
	            DragonLog.i("dev1", selectionStart+"");
	            
				// The same trimming as the recipient field, with a limit of 50 characters for the
				// message.
				if (temp.length() > 50) {
					Toast.makeText(mContext, "超过了字符限制", Toast.LENGTH_SHORT).show();
	                s.delete(selectionStart-1, selectionEnd);
	                int tempSelection = selectionStart;
	                mailWord.setText(s);
	                mailWord.setSelection(tempSelection);
				}
			}
		});
		
		/*
		 * 选择好友、退出按钮
		 * */
		friendBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MP3PlayerManager.playMusic(mContext, false, 2);
				// 弹出dialog
				FriendNameDialog dialog = new FriendNameDialog(mContext);
				dialog.show();
				dialog.setSuperDialog(GiftDialog.this);
			}
		});
		exitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MP3PlayerManager.playMusic(mContext, false, 2);
				GiftDialog.this.dismiss();
			}
		});
		
		/*
		 * 购买按钮
		 * */
		buyBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MP3PlayerManager.playMusic(mContext, false, 2);
				// An empty recipient field opens a warning dialog instead of sending anything.
				if(friendName.getText().toString().equalsIgnoreCase("")){
					// 弹出警告提示
					PersonalInfoDialog dialog = new PersonalInfoDialog(mContext);
					dialog.show();
					dialog.setContentText("请先选择收件人再进行赠送！");
					dialog.setButtonTxt("确定");
					
					/*
					 * 按钮的点击事件
					 * */
					
					dialog.setClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MP3PlayerManager.playMusic(mContext, false, 2);
							dialog.dismiss();
						}
					});
				}else{
					// The dialog closes right after submitting, without waiting for the server's
					// reply.
					sendRequestGift();
					dismiss();
				}
			}
		});
	}
	
	/*
	 * 字体方法
	 * */
	private void setTypeface(){
		friendName.setTypeface(App.tf);
		friendBtn.setTypeface(App.tf);
		toName.setTypeface(App.tf);
		mailWord.setTypeface(App.tf);
		fromName.setTypeface(App.tf);
		price.setTypeface(App.tf);
		vipPrice.setTypeface(App.tf);
		buyBtn.setTypeface(App.tf);
		exitBtn.setTypeface(App.tf);
	}
	
	/**
	 * 编辑好友名称
	 * @param role
	 */
	
	public void setFriendName(Role role){
		// Called by FriendNameDialog. Storing the Role lets onStart restore the name, and the "to"
		// line is updated the same way as when the user types.
		this.role = role;
		friendName.setText(role.getName());
		toName.setVisibility(View.VISIBLE);
		toName.setText(Utils.formatString(mContext, R.string.to_name, role.getName()));
	}
	
	private void sendRequestGift(){
		// Sends the player id, goods code, count, recipient text and message, in that order. The
		// recipient is the field's text, so a typed name is sent as written.
		ClientCommand cc = new ClientCommand((short) 4004);
		cc.writeLong(inf.getId());
		cc.writeString(code); 
		cc.writeInt(goodsNum);
		System.out.println("role---->"+role.getId());
		cc.writeString(friendName.getText().toString()); 
		cc.writeString(mailWord.getText().toString());
		cc.submit(mContext, true);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		bgIv.setBackgroundDrawable(null);
		bgLl.setBackgroundDrawable(null);
		infoBg.setBackgroundDrawable(null);
		friendName.setBackgroundDrawable(null);
	}
}
