/*
 * Draws one selectable gift card on a canvas and turns touches inside its bounds into card
 * actions, with its own state deciding what a touch does. State starts as SHOW and moves between
 * HEIGHT and DISSABLE through prepareRemove, setState and dealOnTouch. In HEIGHT a touch tries to
 * remove the card, in DISSABLE it either shows details or adds the card back, and in SHOW it shows
 * details. All cards share SelectGiftView's static touch time and detail flag, so one card's touch
 * can block another's for a second, and an open detail dialog blocks detail dialogs from every
 * card.
 */
package com.quamerex.dragon.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.Toast;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.bean.BattleGift;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.BattleDlg;
import com.quamerex.dragon.dialog.EquipmentCompareDialog;
import com.quamerex.dragon.dialog.GoodsDialog;
import com.quamerex.dragon.util.DragonLog;

public class GiftCard {

	public enum GiftCardState {
		SHOW,
		HEIGHT,
		DISSABLE,
	}
	
	private Bitmap cardIcon;
	private int cardId;
	private GiftCardState state;
	private Bitmap giftCard_h;
	private Bitmap giftCard_d;
	
	private Rect touchArea;
	private float locationX;
	private float locationY;
	
	private Context context;
	
	public GiftCard(Context context, float locationX, float locationY, Bitmap cardIcon, int cardId) {
		this.context = context;
		this.locationX = locationX;
		this.locationY = locationY;
		this.cardIcon = cardIcon;
		this.cardId = cardId;
		this.state = GiftCardState.SHOW;
		
		Resources ta = context.getResources();
		giftCard_d = BitmapFactory.decodeResource(ta, R.drawable.giftcard_d);
		giftCard_h = BitmapFactory.decodeResource(ta, R.drawable.giftcard_h);
		
		// The touch rectangle is fixed here from the starting position and the icon size, and
		// setLocationXY does not move it; for example location (10.7, 20) with an 80x100 icon
		// gives Rect(10, 20, 90, 120), since each cast truncates.
		int left, top, right, bottom;
		left = (int) locationX;
		top = (int) locationY;
		right = (int) (locationX + cardIcon.getWidth());
		bottom = (int) (locationY + cardIcon.getHeight());
		this.touchArea = new Rect(left, top, right, bottom);
	}
	
	public void drawSelf(Canvas canvas, Paint paint) {
		// The icon is always drawn first so the highlight or disabled overlay lands on top of it;
		// SHOW draws the icon alone.
		canvas.drawBitmap(cardIcon, locationX, locationY, paint);
		if (this.state == GiftCardState.HEIGHT) {
			canvas.drawBitmap(giftCard_h, locationX, locationY, paint);
		} else if (this.state == GiftCardState.DISSABLE) {
			canvas.drawBitmap(giftCard_d, locationX, locationY, paint);
		}
	}
	
	/**
	 * Returns true for any touch inside the rectangle, even one ignored by the one-second gate
	 * below, so the caller stops offering it to other cards.
	 */
	public boolean dealOnTouch(MotionEvent e) {
		
		boolean handled = false;
		
		int x = (int) e.getX();
		int y = (int) e.getY();
		
		if (this.touchArea.contains(x, y)) {
			
			handled = true;
			
			// The last-touch time lives on SelectGiftView and is shared by every card, so a touch
			// on any card within 1000 ms of the previous accepted one is swallowed.
			if (System.currentTimeMillis() - SelectGiftView.lastTouchTime > 1000) {
				DragonLog.i("gifttouch", "current "+System.currentTimeMillis()+" last "+SelectGiftView.lastTouchTime);
				SelectGiftView.lastTouchTime = System.currentTimeMillis();
				
				if (this.state == GiftCardState.HEIGHT) {
					// Removal needs diamonds at least equal to the sum of both BattleDlg coin
					// values, and the card only becomes DISSABLE if the removal request reports
					// success.
					if (RoleInf.getInstance().getDiamond() >= BattleDlg.removeCardCoin + BattleDlg.removeCardNeedTotalCoin) {
						boolean isSuccess = SelectGiftView.getInstance().apply4RemoveCard(this.cardId);
						if (isSuccess) {
							this.state = GiftCardState.DISSABLE;
							BattleDlg.dealMsg(1);
						}
					} else {
						Toast.makeText(context, "余额不足，无法去掉废牌！请充值！", 1).show();
					}
				} else if (this.state == GiftCardState.DISSABLE) {
					if (SelectGiftView.getInstance().getGameState() == SelectGiftView.GameState.SHOW) {
						showDetials();
					} else {
						SelectGiftView.getInstance().apply4AddBackCard(this.cardId);
						this.state = GiftCardState.HEIGHT;
						BattleDlg.dealMsg(2);
					}
				} else if (this.state == GiftCardState.SHOW) {
					showDetials();
				}
			}
		}
		
		return handled;
	}
	
	public void setLocationXY(float locationX, float locationY) {
		this.locationX = locationX;
		this.locationY = locationY;
	}
	
	/**
	 * Puts the card into HEIGHT, so its next accepted touch is a removal attempt.
	 */
	public void prepareRemove() {
		this.state = GiftCardState.HEIGHT;
	}
	
	public GiftCardState getState() {
		return this.state;
	}

	public void setState(GiftCardState state) {
		this.state = state;
	}

	public int getCardId() {
		return cardId;
	}

	public void setCardId(int cardId) {
		this.cardId = cardId;
	}
	
	private void showDetials() {
		// The shared flag is cleared here and not set again in this class, so no card opens
		// another detail dialog until it is reset.
		if (SelectGiftView.cardDitailCanBeTouch) {
			SelectGiftView.cardDitailCanBeTouch = false;
			BattleGift gift = SelectGiftView.getInstance().getGifts().get(cardId);
			// Gift types below 50 open the equipment comparison, which gets its values after
			// show(); any other type opens the goods dialog by serial number.
			if (gift.getGiftType() < 50) {
				EquipmentCompareDialog dialog = new EquipmentCompareDialog(context, 5);
				dialog.show();
				dialog.initValue("" + gift.getGiftType(), (int) gift.getGiftId());
			} else {
				Dialog dialog = new GoodsDialog(context, 9, gift.getGiftSerialNumber());
				dialog.show();
			}
		}
	}
}
