/*
 * Shows up to four attachment items of one Communication, and lets the player claim them all or
 * delete them all. initValue(comm) stores the Communication and synchronously requests its
 * attachment list (command 1048). The reply fills goodsList, which the no-argument initValue
 * spreads over four fixed item views. The left and right buttons send claim (1049) and delete
 * (1050) requests for the same id. Their replies mark the Communication with state "2", show a
 * result dialog and close this one. goodsList is shared by the reply handlers and is released and
 * cleared in onStop.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Communication;
import com.quamerex.dragon.bean.CommunicationGoods;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.view.CommunityGoodsDialogItemView;

import java.util.ArrayList;
import java.util.List;

public class CommunicationGoodsDialog extends DragonBaseDialog implements OnClickListener{
	private CommunityGoodsDialogItemView firstGoods;
	private CommunityGoodsDialogItemView secondGoods;
	private CommunityGoodsDialogItemView thirdGoods;
	private CommunityGoodsDialogItemView forthGoods;
	private RelativeLayout parentLayout;
	private Button closeBtn;
	private Button leftBtn;
	private Button rightBtn;
	private List<CommunicationGoods> goodsList;
	private TextView titleTv;
	private Communication comm;
	
	public CommunicationGoodsDialog(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	/**
	 * Removes the child views and calls release on each attachment. goodsList is then null, so
	 * getAllSuccess falls back to its coin-only branch if a reply arrives afterwards.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (parentLayout != null) {
			parentLayout.removeAllViews();
		}
		releaseGoodsResource();
	}
	
	/**
	 * requestFeature must come before the content view is set, or Android throws.
	 */
	private void init() {
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setContentView(R.layout.communication_goods_dialog);
		parentLayout = (RelativeLayout)findViewById(R.id.goodsParentLayout);
		parentLayout.setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/dialog_bg_590.swf",this.hashCode())
				.getBitmapDrawable());
		titleTv = (TextView)findViewById(R.id.title_tv);
		closeBtn = (Button)findViewById(R.id.back_btn);
		leftBtn = (Button)findViewById(R.id.left_btn);
		rightBtn = (Button)findViewById(R.id.right_btn);
		closeBtn.setOnClickListener(this);
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		
		firstGoods = (CommunityGoodsDialogItemView)findViewById(R.id.first_goods);
		secondGoods = (CommunityGoodsDialogItemView)findViewById(R.id.second_goods);
		thirdGoods = (CommunityGoodsDialogItemView)findViewById(R.id.third_goods);
		forthGoods = (CommunityGoodsDialogItemView)findViewById(R.id.forth_goods);
		setTypeface();
		
	}
	
	private void setTypeface(){
		titleTv.setTypeface(App.tf);
		leftBtn.setTypeface(App.tf);
		rightBtn.setTypeface(App.tf);
		
	}
	
	/**
	 * The claim and delete buttons use comm, so initValue(comm) must have been called before they
	 * are clicked.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			MP3PlayerManager.playMusic(getContext(), false, 2);
			dismiss();
			break;
		case R.id.left_btn:
			MP3PlayerManager.playMusic(getContext(), false, 2);
			sendGetAllRequest(comm.getId());
			break;
		case R.id.right_btn:
			MP3PlayerManager.playMusic(getContext(), false, 2);
			sendDeleteAllRequest(comm.getId());
			break;
		default:
			break;
		}
	}
	
	private void releaseGoodsResource(){
		if(goodsList != null){
			for(CommunicationGoods comm:goodsList){
				comm.release();
			}
		}
		goodsList = null;
	}

	
	public void initValue(Communication comm){
		this.comm = comm;
		sendAttachmentListRequest(comm.getId());
	}
	
	/**
	 * Fills the four slots in list order and hides any slot with no entry or a null entry. For
	 * example, a two-item list shows the first two slots and hides the third and fourth. Entries
	 * past the fourth are not shown. If the list is null, all slots stay as laid out.
	 */
	private void initValue() {
		if (goodsList != null) {
			int size = goodsList.size();
			if (size > 0 && goodsList.get(0) != null ) {
				firstGoods.initValue(goodsList.get(0));
			} else {
				firstGoods.setVisibility(View.GONE);
			}
			if (size > 1 && goodsList.get(1) != null ) {
				secondGoods.initValue(goodsList.get(1));
			} else {
				secondGoods.setVisibility(View.GONE);
			}
			if (size > 2 && goodsList.get(2) != null) {
				thirdGoods.initValue(goodsList.get(2));
			} else {
				thirdGoods.setVisibility(View.GONE);
			}
			if (size > 3 && goodsList.get(3) != null) {
				forthGoods.initValue(goodsList.get(3));
			} else {
				forthGoods.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Returns true for 1048, 1049 and 1050. Other ids are passed to the base class.
	 */
	@Override
	public boolean handleCommand(ServerCommand sc) {
		boolean handled = true;
		final int cmd = sc.cmdId();
		switch (cmd) {
		case 1048: 
			handleAttachmentListData(sc);
			break;
		case 1049: 
			handleGetAllGoods(sc);
			break;
		case 1050: 
			handleDetletAllGoods(sc);
			break;	
		default:
			handled = super.handleCommand(sc);
		break;	
		}	
		return handled;
	}

	private void handleDetletAllGoods(ServerCommand sc) {
		int state = sc.readByte();
		if (state == 0) {
			deleteSuccess();
		} else {
			sc.readShort();
			String errorInfo = sc.readString();
			Toast.makeText(getContext(), errorInfo, Toast.LENGTH_SHORT).show();
			deleteFailed();
		}
	}



	/**
	 * Marks the caller's Communication object, which is the same reference passed to initValue,
	 * before showing a separate confirmation dialog and closing this one.
	 */
	private void deleteSuccess() {
		comm.setState("2");
		showDeleteDialog();
		dismiss();
	}

	private void showDeleteDialog() {
		final PersonalInfoDialog dialog = new PersonalInfoDialog(getContext());
		dialog.show();
		dialog.setContentText("成功删除物品！");
		dialog.setButtonTxt("确定");
		dialog.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private void deleteFailed() {
		Toast.makeText(getContext(), "删除物品失败！",
				Toast.LENGTH_SHORT).show();
		dismiss();
	}

	/**
	 * The failure reply carries a short code after the state byte. getAllFailed uses that code to
	 * choose between a dialog and a toast.
	 */
	private void handleGetAllGoods(ServerCommand sc) {
		int state = sc.readByte();
		if (state == 0) {
			getAllSuccess();
		} else {
			state = sc.readShort();
			String errorInfo = sc.readString();
			getAllFailed(state, errorInfo);
		}
	}

	/**
	 * onlyCoin stays true only if every attachment's trimmed type is "3", or if the list is null
	 * or empty. That case gets the plain success dialog. Any other type gets the dialog whose
	 * button opens the bag.
	 */
	private void getAllSuccess() {
		comm.setState("2");
		boolean onlyCoin = true;
		if(goodsList != null){
			for(CommunicationGoods goods : goodsList){
				if(!goods.getType().trim().equals("3")){
					onlyCoin = false;
					break;
				}
			}
		} 
		if(onlyCoin) {
			showGetGoldeDialog();
		} else {
			showGetDialog();
		}
		dismiss();
		
		
	}

	/**
	 * Code 1 gets a dialog the player must tap to close, while every other code only shows the
	 * server's text as a toast. This dialog closes in both cases.
	 */
	private void getAllFailed(int state, String errorInfo) {
		// 1：背包已满，无法领取
		if(state == 1) {
			showFullDialog("您的背包已满，无法接受物品，请先清理背包或进入扩充背包进行领取。");
		} else {
			Toast.makeText(getContext(), errorInfo, Toast.LENGTH_SHORT).show();
		}
		dismiss();
		
	}
	
	private void showFullDialog(String errorInfo) {
		final PersonalInfoDialog clearDialog = new PersonalInfoDialog(getContext());
		clearDialog.show();
		clearDialog.setContentText(errorInfo);
		clearDialog.setButtonTxt("确定");
		clearDialog.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearDialog.dismiss();
			}
		});
	
	}

	private void showGetGoldeDialog() {
		final PersonalInfoDialog dialog = new PersonalInfoDialog(getContext());
		dialog.show();
		dialog.setContentText("恭喜您物品领取成功！");
		dialog.setButtonTxt("确定");
		dialog.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * The button closes the dialog and starts the bag screen through an implicit intent action
	 * string.
	 */
	private void showGetDialog() {
		final PersonalInfoDialog dialog = new PersonalInfoDialog(getContext());
		dialog.show();
		dialog.setContentText("成功接受物品，物品已分配至您的背包，请查收！");
		dialog.setButtonTxt("进入背包");
		dialog.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				getContext().startActivity(new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.BAGACTIVITY"));
			}
		});
	}

	/**
	 * Each entry is read as name, count and icon URL, in that order. A fresh list replaces any
	 * earlier one. On failure, a short is skipped before the error text, the text is shown, and
	 * the dialog closes.
	 */
	private void handleAttachmentListData(ServerCommand sc) {
		int state = sc.readByte();
		if (state == 0) {
			goodsList = new ArrayList<CommunicationGoods>();
			int count = sc.readInt();
			for (int i = 0; i < count; i++) {
				CommunicationGoods slot = new CommunicationGoods();
				slot.setName(sc.readString());
				slot.setNum(sc.readInt());
				slot.setIconUrl(sc.readString());
				goodsList.add(slot);
			}
			getListSuccess();
		} else {
			sc.readShort();
			String errorInfo = sc.readString();
			Toast.makeText(getContext(), errorInfo, Toast.LENGTH_SHORT).show();
			getListFailed();
		}
	}

	/**
	 * Sends the attachment id first, then the player's id. The claim and delete requests below use
	 * the same layout with their own command ids.
	 */
	private void sendAttachmentListRequest(long attachmentId) {
		ClientCommand cc = new ClientCommand((short) 1048);
		cc.writeLong(attachmentId);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.submit(getContext(), true);
		
	}
	
	private void sendGetAllRequest(long attachmentId) {
		ClientCommand cc = new ClientCommand((short) 1049);
		cc.writeLong(attachmentId);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.submit(getContext(), true);
	}
	
	private void sendDeleteAllRequest(long attachmentId) {
		ClientCommand cc = new ClientCommand((short) 1050);
		cc.writeLong(attachmentId);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.submit(getContext(), true);
	}

	private void getListSuccess() {
		initValue();
	}
	
	private void getListFailed() {
		dismiss();
	}
}
