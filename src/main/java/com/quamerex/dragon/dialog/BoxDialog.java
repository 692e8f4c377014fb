/*
 * Shows the rewards just claimed from a box as up to three rows, each an icon, a name and a
 * "*count" label, filled from the box goods list held in RoleInf. onCreate runs init, which binds
 * the views in initUi, fills the rows in initValue and then hides the close icon. Because the
 * dialog is also not cancelable, the OK button is the one visible way to close it. On OK the code
 * reads the send mode stored in RoleInf: a non-zero mode opens a PromptDialog saying the items
 * will arrive by mail because the bag is full. Both the list and the mode must be in RoleInf
 * before show() is called, as BoxIconDialog does.
 */
package com.quamerex.dragon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.BoxAward;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.mp3.MP3PlayerManager;

public class BoxDialog extends Dialog implements View.OnClickListener{

	/**
	 * Kept so the OK handler can open the PromptDialog on the same context this dialog was built
	 * with.
	 */
	private Context mContext;
	
	private LinearLayout goodsLayout1;
	private LinearLayout goodsLayout2;
	private LinearLayout goodsLayout3;
	private ImageView goodsIcon1;
	private ImageView goodsIcon2;
	private ImageView goodsIcon3;
	private TextView goodsName1;
	private TextView goodsName2;
	private TextView goodsName3;
	private TextView goodsCount1;
	private TextView goodsCount2;
	private TextView goodsCount3;
	private ImageView deleteBtn;
	private Button okBtn;
	public BoxDialog(Context context) {
		super(context, R.style.GlobalDialog);
		mContext=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		// 不可点击空白自动关闭窗口
		setCancelable(false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.box_delete:
			MP3PlayerManager.playMusic(App.application, false, 2);
			dismiss();
			break;
		case R.id.box_ok:
			MP3PlayerManager.playMusic(App.application, false, 2);
			// With send mode 0 the dialog just closes. Any other value, read from the 1701 reply
			// in BoxIconDialog, first shows the mail-delivery prompt.
			if(RoleInf.getInstance().getBoxGoodsSendMode()==(byte) 0){
				dismiss();
			}else{
				PromptDialog dialog  =new PromptDialog(mContext);
				dialog.setContent("恭喜您，物品获取成功，由于您当前背包已满，物品将已邮件形式发送，请及时查收！");
				dialog.show();
				dialog.goneBackBtn();
			}
			// Runs in both branches; the prompt is a separate dialog and stays open after this one
			// closes.
			dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * 初始化
	 */
	private void init() {
		initUi();
		initValue();
		// The close icon gets a click listener in initUi but is hidden here. Together with
		// setCancelable(false), this leaves OK as the way out.
		deleteBtn.setVisibility(View.GONE);
	}

	private void initUi() {
		
		// Must run before every findViewById below; without a layout those lookups find nothing.
		setContentView(R.layout.box_dialog);
		RelativeLayout dialog_bg = (RelativeLayout) findViewById(R.id.dialog_bg);
		dialog_bg
				.setBackgroundDrawable(ResourceManager.getInstance()
						.getBitmap("/swf/dialog_bg_590.swf",
								hashCode()).getBitmapDrawable());
		goodsLayout1 = (LinearLayout)findViewById(R.id.box_layout_1);
		goodsLayout2 = (LinearLayout)findViewById(R.id.box_layout_2);
		goodsLayout3 = (LinearLayout)findViewById(R.id.box_layout_3);
		goodsIcon1 = (ImageView)findViewById(R.id.box_icon_1);
		goodsIcon2 = (ImageView)findViewById(R.id.box_icon_2);
		goodsIcon3 = (ImageView)findViewById(R.id.box_icon_3);
		goodsName1 = (TextView)findViewById(R.id.box_name_1);
		goodsName2 = (TextView)findViewById(R.id.box_name_2);
		goodsName3 = (TextView)findViewById(R.id.box_name_3);
		goodsCount1 = (TextView)findViewById(R.id.box_count_1);
		goodsCount2 = (TextView)findViewById(R.id.box_count_2);
		goodsCount3 = (TextView)findViewById(R.id.box_count_3);
		deleteBtn = (ImageView)findViewById(R.id.box_delete);
		okBtn= (Button)findViewById(R.id.box_ok);
		setTextTypeface();
		deleteBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
	}
	
	private void initValue() {
		RoleInf inf =RoleInf.getInstance();
		// The number of visible rows follows the list size. With 2 goods, rows 1 and 2 become
		// visible and are filled from indexes 0 and 1. Any other size, including an empty list or
		// more than three, makes no row visible here.
		int goodsSize = inf.getBoxGoodsList().size();
		switch(goodsSize){
		case 1:
			goodsLayout1.setVisibility(View.VISIBLE);
			setItemResource(goodsIcon1,goodsName1 ,goodsCount1,0);
			break;
		case 2:
			goodsLayout1.setVisibility(View.VISIBLE);
			goodsLayout2.setVisibility(View.VISIBLE);
			setItemResource(goodsIcon1,goodsName1 ,goodsCount1,0);
			setItemResource(goodsIcon2,goodsName2 ,goodsCount2,1);
			break;
		case 3:
			goodsLayout1.setVisibility(View.VISIBLE);
			goodsLayout2.setVisibility(View.VISIBLE);
			goodsLayout3.setVisibility(View.VISIBLE);
			setItemResource(goodsIcon1,goodsName1 ,goodsCount1,0);
			setItemResource(goodsIcon2,goodsName2 ,goodsCount2,1);
			setItemResource(goodsIcon3,goodsName3 ,goodsCount3,2);
			break;
		default:
			break;
		}
	}

	/**
	 * Picks the row content by award type string. Type "10" uses the item's downloaded bitmap and
	 * the server-sent name. Type "20" uses a fixed gold icon and the label 龙币, and any other type
	 * uses the experience icon and 经验. Counts are prefixed with "*", so 5 shows as "*5". For type
	 * "10" with a null bitmap nothing in the row is set. If the bitmap has no drawable, the icon
	 * is left unset but the name and count are still filled.
	 */
	private void setItemResource(ImageView icon, TextView name, TextView count,int index) {
		RoleInf inf =RoleInf.getInstance();
		if(inf.getBoxGoodsList().get(index).getAwardType().equals("10")){
			if(inf.getBoxGoodsList().get(index).getBitmap()!=null){
				if(inf.getBoxGoodsList().get(index).getBitmap().getBitmapDrawable()!=null){
					icon.setBackgroundDrawable(inf.getBoxGoodsList().get(index).getBitmap().getBitmapDrawable());
				}
				name.setText(inf.getBoxGoodsList().get(index).getAwardName());
				count.setText("*"+inf.getBoxGoodsList().get(index).getAwrdCount());
			}
		}else if(inf.getBoxGoodsList().get(index).getAwardType().equals("20")){
			icon.setBackgroundResource(R.drawable.task_small_gold);
			name.setText("龙币");
			count.setText("*"+inf.getBoxGoodsList().get(index).getAwrdCount());
		}else {
			icon.setBackgroundResource(R.drawable.task_small_exp);
			name.setText("经验");
			count.setText("*"+inf.getBoxGoodsList().get(index).getAwrdCount());
		}
	}
	/**
	 * Applies App.tf to all three rows, including rows that initValue leaves hidden.
	 */
	private void setTextTypeface() {
		goodsName1.setTypeface(App.tf);
		goodsName2.setTypeface(App.tf);
		goodsName3.setTypeface(App.tf);
		goodsCount1.setTypeface(App.tf);
		goodsCount2.setTypeface(App.tf);
		goodsCount3.setTypeface(App.tf);
	}
}
