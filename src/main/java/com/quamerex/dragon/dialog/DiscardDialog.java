/*
 * Lets the player choose how many of one bag item to discard, between minNum and maxNum, and sends
 * the discard request to the server. The count box can be typed into or stepped with the minus and
 * plus buttons. Typed text is checked when the back key is pressed in the box or when the
 * keyboard's action key fires; an out-of-range value is reset to the nearest bound with a toast.
 * setMaxNum must be called after the dialog is shown, because numberText exists only once onCreate
 * has run. setBagId must be called before confirm is pressed, because sendRequestDiscard writes
 * bagId into the request.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.mp3.MP3PlayerManager;

import java.util.regex.Pattern;

/**
 * 
 * 丢弃数量选择窗口
 * 
 */
public class DiscardDialog extends DragonBaseDialog {

	/**
	 * Holds the last count accepted by the key, editor or step handlers; the confirm path reads
	 * the text box again instead of this field.
	 */
	private int number;// 丢弃数量
	private Context mContext;
	private Button exitBtn;// 退出
	private EditText numberText;// 数量显示
	private Button decreaseBtn;// 数量减按钮
	private Button increaseBtn;// 数量加按钮
	private Button discardBtn;// 丢弃按钮
	private  RoleInf inf = RoleInf.getInstance();
	private LinearLayout bgLl;

	/**
	 * Upper bound for the count; setMaxNum replaces it and also writes it into the box, so the
	 * dialog opens showing the full amount.
	 */
	private int maxNum = 50;// 最大丢弃数量
	private int minNum = 1;// 最小丢弃数量
	private long bagId;// 背包物品id

	public DiscardDialog(Context ctx) {
		super(ctx);
		mContext = ctx;
	}

	/**
	 * 告诉窗口最大能丢弃的数量
	 * 
	 * @param max
	 */
	public void setMaxNum(int max) {
		maxNum = max;
		numberText.setText("" + maxNum);
	}

	/**
	 * 设置背包中物品id
	 * 
	 * @param bagId
	 *            物品id
	 */
	public void setBagId(long bagId) {
		this.bagId = bagId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setContentView(R.layout.bag_discard_dialog);
		bgLl = (LinearLayout) findViewById(R.id.bag_discard_dialog_bg);
		bgLl.setBackgroundDrawable(ResourceManager.getInstance().getBitmap(
				"/swf/dialog_bg_410.swf", hashCode()).getBitmapDrawable());

		exitBtn = (Button) findViewById(R.id.bag_discard_dialog_back_btn);
		numberText = (EditText) findViewById(R.id.bag_discard_dialog_number);
		decreaseBtn = (Button) findViewById(R.id.bag_discard_dialog_btn_decrease);
		increaseBtn = (Button) findViewById(R.id.bag_discard_dialog_btn_increase);
		discardBtn = (Button) findViewById(R.id.bag_discard_dialog_discard_btn);
		discardBtn.setText(R.string.confirm);

		numberText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the back key triggers the check, and false is returned in every case, so
				// the key event is never consumed here.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					String et = numberText.getText().toString();
					// isNumeric accepts digits only, so minus signs, inner spaces or decimal
					// points land here and reset the box to minNum.
					if (et.trim().equals("") || !isNumeric(et)) {
						numberText.setText("" + minNum);
						Toast.makeText(getContext(), "丢弃数量不可为空",
								Toast.LENGTH_SHORT).show();
					} else {
						int num;
						// Digit strings too long for an int, for example "99999999999", throw
						// here; treating them as Integer.MAX_VALUE sends them to the over-maximum
						// branch, which resets the box to maxNum.
						try {
							num = Integer.parseInt(et);
						} catch (NumberFormatException e) {
							num = Integer.MAX_VALUE;
						}
						if (num > 0 && num < maxNum) {
							number = num;
						} else {
							if (num > maxNum) {
								numberText.setText("" + maxNum);
								Toast.makeText(getContext(), "丢弃数量不超过当前数量",
										Toast.LENGTH_SHORT).show();
							} else if (num < 1) {
								// Reached only by zero input such as "0" or "000", because text
								// with a minus sign never passes isNumeric.
								numberText.setText("" + minNum);
								Toast.makeText(getContext(), "丢弃数量不可为0",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
				return false;
			}
		});

		numberText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				String et = numberText.getText().toString();
				// Runs the same checks as the back-key path, triggered by the keyboard's action
				// key.
				if (et.trim().equals("") || !isNumeric(et)) {
					numberText.setText("" + minNum);
					Toast.makeText(getContext(), "丢弃数量不可为空",
							Toast.LENGTH_SHORT).show();
				} else {
					int num;
					try {
						num = Integer.parseInt(et);
					} catch (NumberFormatException e) {
						num = Integer.MAX_VALUE;
					}
					if (num > 0 && num < maxNum) {
						number = num;
					} else {
						if (num > maxNum) {
							numberText.setText("" + maxNum);
							Toast.makeText(getContext(), "丢弃数量不超过当前数量",
									Toast.LENGTH_SHORT).show();
						} else if (num < minNum) {
							numberText.setText("" + minNum);
							Toast.makeText(getContext(), "丢弃数量不可为0",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
				return false;
			}
		});

		decreaseBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MP3PlayerManager.playMusic(mContext, false, 2);
				// Text that won't parse counts as minNum, so pressing minus then just shows the
				// lower-bound toast; for example "5" becomes 4, while "1" stays 1 with a toast.
				try {
					number = Integer.parseInt(numberText.getText().toString());
				} catch (NumberFormatException e) {
					number = minNum;
				}
				if (number <= minNum) {
					Toast.makeText(mContext, "丢弃数量最少为1", Toast.LENGTH_SHORT)
							.show();
					number = minNum;
					numberText.setText("" + number);
				} else {
					number -= 1;
					numberText.setText("" + number);
				}
			}
		});
		increaseBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MP3PlayerManager.playMusic(mContext, false, 2);
				try {
					// Parses the same way as the minus button; with maxNum 50, "49" becomes 50,
					// and "50" stays 50 with a toast.
					number = Integer.parseInt(numberText.getText().toString());
				} catch (NumberFormatException e) {
					number = minNum;
				}
				if (number >= maxNum) {
					Toast.makeText(mContext, "丢弃数量不超过当前数量",
							Toast.LENGTH_SHORT).show();
					number = maxNum;
					numberText.setText("" + number);
				} else {
					number += 1;
					numberText.setText("" + number);
				}
			}
		});

		discardBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MP3PlayerManager.playMusic(mContext, false, 2);
				String et = numberText.getText().toString();
				// Empty or non-digit text is refused without changing the box, unlike the key and
				// editor paths, which reset it.
				if (et.trim().equals("") || !isNumeric(et) || et == null) {
					Toast.makeText(getContext(), "请输入正确数量",
							Toast.LENGTH_SHORT).show();
				} else {
					int num;
					try {
						num = Integer.parseInt(et);
					} catch (NumberFormatException e) {
						num = Integer.MAX_VALUE;
					}
					// Both bounds are inclusive here, so minNum and maxNum themselves are accepted
					// and sent.
					if (num < minNum || num > maxNum) {
						if (num > maxNum) {
							Toast.makeText(getContext(), "丢弃数量不能大于物品数量",
									Toast.LENGTH_SHORT).show();
							return;
						} else if (num < minNum) {
							Toast.makeText(getContext(), "至少丢弃一个物品",
									Toast.LENGTH_SHORT).show();
							return;
						} else {
							Toast.makeText(getContext(), "请输入正确数量",
									Toast.LENGTH_SHORT).show();
							return;
						}
					} else {
						// The request goes out before the dialog closes, and it re-reads the text
						// box, so the box must still hold the validated count at this point.
						sendRequestDiscard();
						DiscardDialog.this.dismiss();// 关闭窗口
					}
				}

			}
		});
		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MP3PlayerManager.playMusic(mContext, false, 2);
				DiscardDialog.this.dismiss();
			}
		});
	}

	/*** 正则匹配判断是否为整数 *******/
	public static boolean isNumeric(String str) {
		// The pattern allows zero or more digits, so an empty string counts as numeric; every
		// caller rules out blank text before calling this.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	/***
	 * 请求丢弃
	 */
	private void sendRequestDiscard() {
		// Request 4019 writes the player id, the bag item id, an operation byte of 1 and then the
		// count as a single byte, in that order.
		ClientCommand cc = new ClientCommand((short) 4019);
		cc.writeLong(inf.getId()); // 玩家ID
		cc.writeLong(bagId); // 背包物品id
		cc.writeByte((byte) 1); // 操作类型字节
		cc.writeByte((byte) Integer.parseInt(numberText.getText().toString())); // 丢弃物品数量
		cc.submit(mContext, true);
	}
}
