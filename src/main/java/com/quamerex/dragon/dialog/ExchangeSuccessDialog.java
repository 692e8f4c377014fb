/*
 * Announces a reward from a task exchange or a gem and shows its first goods entry. The button
 * claims the reward through AgreementUtil.sendAwardInf, using the section and order held by
 * TreasureCache. Content must be set with setTaskExchangeContent or setTaskGemContent before
 * show(), because onCreate reads it once. If both are set, the exchange wins; if neither is set,
 * the views keep their layout defaults. The byte given to the constructor decides whether the
 * award is sent at once or only after a full-bag notice dialog is closed.
 */
package com.quamerex.dragon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.TaskAwardGoods;
import com.quamerex.dragon.bean.TaskExchange;
import com.quamerex.dragon.bean.TaskGem;
import com.quamerex.dragon.bean.TaskGemGoods;
import com.quamerex.dragon.bean.TreasureCache;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.AgreementUtil;
import com.quamerex.dragon.util.DragonLog;

/**
 * Extends Dialog directly, so DragonBaseDialog's close listeners and command registration do not
 * happen here; dismiss releases the resources loaded under its hashCode itself.
 */
public class ExchangeSuccessDialog extends Dialog implements View.OnClickListener {

	private TaskExchange exchange;
	private TaskGem gem;
	private RelativeLayout layout;
	private TextView title;
	private ImageView goodsIcon;
	private TextView goodsName;
	private Button okBtn;
	private ImageView closeBtn;
	private byte isIntoBox;// 0代表 放入背包 1,代表提示背包是否满了,背包满了发放邮件
	private Context mContext;

	public ExchangeSuccessDialog(Context context, byte index) {
		super(context, R.style.GlobalDialog);
		mContext = context;
		isIntoBox = index;
		DragonLog.e("", "背包是否已满" + isIntoBox);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The close icon is hidden in initUi, so in practice only the OK button reaches
		// buttonClick; both cases do the same thing.
		case R.id.exchange_delete_but:
			buttonClick();
			break;
		case R.id.exchange_ok:
			buttonClick();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		initUi();
		initValue();
	}

	private void initUi() {
		setContentView(R.layout.exchange_success_dialog);
		layout = (RelativeLayout) findViewById(R.id.layout);
		// Loaded under this dialog's hashCode, which the dismiss override releases.
		layout.setBackgroundDrawable(ResourceManager.getInstance().getBitmap(
				"/swf/dialog_bg_410.swf", hashCode()).getBitmapDrawable());
		title = (TextView) findViewById(R.id.exchange_title);
		goodsName = (TextView) findViewById(R.id.exchange_goods_name);
		closeBtn = (ImageView) findViewById(R.id.exchange_delete_but);
		closeBtn.setVisibility(View.GONE);
		goodsIcon = (ImageView) findViewById(R.id.exchange_goods_image);
		okBtn = (Button) findViewById(R.id.exchange_ok);
		setTypeface();
		closeBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
	}

	private void initValue() {
		if (exchange != null) {
			// Only the first acquired goods entry is shown, so the list must hold at least one
			// entry.
			goodsIcon.setBackgroundDrawable(exchange.getAcquireGoodsList()
					.get(0).getBitmap().getBitmapDrawable());
			goodsName.setText("*"
					+ exchange.getAcquireGoodsList().get(0).getGoodsCount());
		} else if (gem != null) {
			// Goods types "50" and "60" use built-in drawables with fixed labels; any other type
			// uses the goods' own bitmap and name.
			if (gem.getGemGoods().get(0).getGoodsType().equals("50")) {
				goodsIcon.setBackgroundResource(R.drawable.task_big_gold);
				goodsName.setText("龙币  * "
						+ gem.getGemGoods().get(0).getGoodsCount());
			} else if (gem.getGemGoods().get(0).getGoodsType().equals("60")) {
				goodsIcon.setBackgroundResource(R.drawable.task_big_exp);
				goodsName.setText("经验  * "
						+ gem.getGemGoods().get(0).getGoodsCount());
			} else {
				goodsIcon.setBackgroundDrawable(gem.getGemGoods().get(0)
						.getBitmap().getBitmapDrawable());
				goodsName.setText(gem.getGemGoods().get(0).getGoodsName() + "*"
						+ gem.getGemGoods().get(0).getGoodsCount());
			}
			// Only the gem path relabels the button; the exchange path keeps the layout's text.
			okBtn.setText("领取奖励");
		}

	}

	public void setTaskExchangeContent(TaskExchange exchange) {
		this.exchange = exchange;
	}

	public void setTaskGemContent(TaskGem gem) {
		this.gem = gem;
	}

	private void setTypeface() {
		title.setTypeface(App.tf);
		goodsName.setTypeface(App.tf);
		okBtn.setTypeface(App.tf);
	}

	/***
	 * 按钮点击事件
	 */
	private void buttonClick() {
		// A value of 0 sends the award claim now; any other value first shows a notice, and either
		// of that notice's buttons sends the claim.
		if (isIntoBox == 0) {
			AgreementUtil.sendAwardInf(TreasureCache.getInstance().getSection(), TreasureCache
					.getInstance().getOrder());
		} else {
			// The notice is shown before this dialog is dismissed below, so it stays on screen
			// after this one closes.
			final PersonalInfoDialog personalDialog = new PersonalInfoDialog(
					mContext);
			personalDialog.show();
			personalDialog.setButtonTxt("确定");
			personalDialog
					.setContentText("恭喜您，商品购买成功，由于您当前背包已满，物品将以邮件形式发送，请及时查收！");
			personalDialog.setClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AgreementUtil.sendAwardInf(TreasureCache.getInstance().getSection(),
							TreasureCache.getInstance().getOrder());
					MP3PlayerManager.playMusic(mContext, false, 2);
					personalDialog.dismiss();
				}
			});
			personalDialog.setCloseClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AgreementUtil.sendAwardInf(TreasureCache.getInstance().getSection(),
							TreasureCache.getInstance().getOrder());
					MP3PlayerManager.playMusic(mContext, false, 2);
					personalDialog.dismiss();
				}
			});
		}
		// Runs on both paths, so this dialog always closes on the first press, whatever isIntoBox
		// holds.
		MP3PlayerManager.playMusic(App.application, false, 2);
		dismiss();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// The release comes after super.dismiss and frees the background bitmap loaded in initUi.
		ResourceManager.getInstance().releaseResource(hashCode());
	}

}
