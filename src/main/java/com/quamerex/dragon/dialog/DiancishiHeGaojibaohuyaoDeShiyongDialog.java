/*
 * Runs a choice between two toggled options before an equipment action, for whichever of the two
 * host activities was passed in non-null, with hecheng always checked first. onCreate binds the
 * views and copies the host's current success rate and per-stone rate into the dialog. The
 * decrease and increase buttons then step a stone count, move the running rate by one per-stone
 * step each time, and show a diamond price for stones beyond those owned. On OK the dialog totals
 * the diamonds needed, then either opens a shortfall dialog or hands itself and the two cost parts
 * to the host's confirmItemChoice.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.activity.AccouterSynthesizeActivity;
import com.quamerex.dragon.activity.NumenMainDialogActivity;
import com.quamerex.dragon.activity.NumenPowerUpActivity;
import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.mp3.MP3PlayerManager;

/**
 * 电磁石和高级保护药使用对话界面
 */
public class DiancishiHeGaojibaohuyaoDeShiyongDialog extends DragonBaseDialog implements
		android.view.View.OnClickListener{
	
	/**
	 * Set only by the two toggle buttons in onClick and never both true at once; the OK step reads
	 * them to decide which costs apply.
	 */
	public boolean isUseDiancishi;
	public boolean isUseGaojibaohuyao;
		
	/**
	 * Rate added or removed per stone step, in hundredths of a percent, so 10000 means 100%; it is
	 * copied from the host in onCreate.
	 */
	public int diancishidedangechenggonglv;
	/**
	 * Running total in the same hundredths units, shown as a whole percent.
	 */
	public short dangqianzongdechenggonglv;
	/**
	 * Stone count the player has chosen; it starts at 0 and the parse block at the top of each
	 * count-changing click keeps it in step with the text field.
	 */
	public short shiyongdediancishishuliang;
	
	EditText etDcsshiyongshuliang;
	TextView tvDcsChiyoushuliang;
	TextView tvDcsDangqianzongdechenggonglv;
	TextView tvDcsJiage;//电磁石价格
	TextView tvGaojibaohuyaoChiyoushuliang;
	TextView tvGjbhyJiage;//高级保护药价格
	
	Button hechengqianghua;
	Button btdiancishi;
	Button btGaojibaohuyao;
	
	
	/**
	 * Exactly one of these hosts sets the dialog's mode, because every branch tests hecheng first;
	 * if both are null, the layout keeps its defaults and OK only plays the sound.
	 */
	AccouterSynthesizeActivity hecheng;
	NumenPowerUpActivity qianghua;
	
	/**
	 * Panels for no option, the stone option and the potion option; each toggle click leaves
	 * exactly one of them visible.
	 */
	RelativeLayout rl1;
	RelativeLayout rl2;
	RelativeLayout rl3;

	TextView title;
	TextView tvDiancishi;
	TextView tvGaojibaohuyao;

	/**
	 * The constructor only stores the two host references; they are read in onCreate and onClick.
	 */
	public DiancishiHeGaojibaohuyaoDeShiyongDialog(Context context,AccouterSynthesizeActivity hecheng,NumenPowerUpActivity qianghua) {
		super(context);
		//装备合成
		this.hecheng = hecheng;
		//装备强化
		this.qianghua = qianghua;
	}

	public void setOKListener(android.view.View.OnClickListener l) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before the content view is set below, or Android throws.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);	
		// The background bitmap is requested under this dialog's hash code, while the two icons
		// below use the context's hash code.
		this.getWindow().setBackgroundDrawable(ResourceManager.getInstance().getBitmap(
				"/swf/dialog_bg_590.swf", this.hashCode()).getBitmapDrawable());
		this.getWindow().setContentView(R.layout.diancishihegaojibaohuyao);
		
		((TextView)this.findViewById(R.id.diancishihegaojibaohuyao_tv_1)).setTypeface(App.tf);
		((TextView)this.findViewById(R.id.diancishihegaojibaohuyao_tv_2)).setTypeface(App.tf);
		((TextView)this.findViewById(R.id.diancishihegaojibaohuyao_tv_3)).setTypeface(App.tf);
		((TextView)this.findViewById(R.id.diancishihegaojibaohuyao_tv_4)).setTypeface(App.tf);
		
		tvGaojibaohuyaoChiyoushuliang = ((TextView)this.findViewById(R.id.diancishihegaojibaohuyao_tv_gaojibaohuyaoshuliang));
		tvGaojibaohuyaoChiyoushuliang.setTypeface(App.tf);
		
		etDcsshiyongshuliang = ((EditText)this.findViewById(R.id.diancishihegaojibaohuyao_et_number));
		etDcsshiyongshuliang.setTypeface(App.tf);
		
		tvDcsDangqianzongdechenggonglv = ((TextView)this.findViewById(R.id.diancishihegaojibaohuyao_tv_chenggonglv));
		tvDcsDangqianzongdechenggonglv.setTypeface(App.tf);
		
		tvDcsChiyoushuliang = ((TextView)this.findViewById(R.id.diancishihegaojibaohuyao_tv_diancishishuliang));
		tvDcsChiyoushuliang.setTypeface(App.tf);
		
		tvDcsJiage = ((TextView)this.findViewById(R.id.diancishihegaojibaohuyao_tv_diancishijiage));
		tvDcsJiage.setTypeface(App.tf);
		tvGjbhyJiage = ((TextView)this.findViewById(R.id.diancishihegaojibaohuyao_tv_gaojibaohuyaojiage));
		tvGjbhyJiage.setTypeface(App.tf);
		
		rl1 = (RelativeLayout)this.findViewById(R.id.diancishihegaojibaohuyao_al_none);
		rl2 = (RelativeLayout)this.findViewById(R.id.diancishihegaojibaohuyao_al_diancishi);
		rl3 = (RelativeLayout)this.findViewById(R.id.diancishihegaojibaohuyao_al_baohuyao);
		
		this.findViewById(R.id.diancishihegaojibaohuyao_btn_close).setOnClickListener(this);
		
		hechengqianghua=((Button)this.findViewById(R.id.diancishihegaojibaohuyao_btn_ok));
		// Records the OK button's id in a shared map under its resource name string.
		Config.ClickAbleViewNames.put("R.id.diancishihegaojibaohuyao_btn_ok", R.id.diancishihegaojibaohuyao_btn_ok);
		hechengqianghua.setOnClickListener(this);
		hechengqianghua.setTypeface(App.tf);

		title = ((TextView)this.findViewById(R.id.diancishihegaojibaohuyao_tv_title));
		title.setTypeface(App.tf);
		btGaojibaohuyao = ((Button)this.findViewById(R.id.diancishihegaojibaohuyao_bt_gjbhy));
		btdiancishi = ((Button)this.findViewById(R.id.diancishihegaojibaohuyao_bt_dcs));
		btGaojibaohuyao.setOnClickListener(this);
		btdiancishi.setOnClickListener(this);
		
		tvGaojibaohuyao = (TextView)this.findViewById(R.id.diancishihegaojibaohuyao_tv_gaojibaohuyao);
		tvGaojibaohuyao.setTypeface(App.tf);
		
		tvDiancishi = (TextView)this.findViewById(R.id.diancishihegaojibaohuyao_tv_diancishi);
		tvDiancishi.setTypeface(App.tf);
		
		// A missing or not-yet-loaded icon falls back to the hourglass drawable, and nothing in
		// this class swaps in the real icon later.
		IBitmap ibmp = ResourceManager.getInstance().getBitmap(
				NumenMainDialogActivity.diancishidetubiao, getContext().hashCode());

		if (ibmp != null && ibmp.isCompleted()) {	
			((ImageView) this.findViewById(R.id.diancishihegaojibaohuyao_iv_diancishi)).setImageBitmap(ibmp.getBitmap());
		} else {
			((ImageView) this.findViewById(R.id.diancishihegaojibaohuyao_iv_diancishi)).setImageResource(R.drawable.hourglass);
		}	
		
		IBitmap ibm = ResourceManager.getInstance().getBitmap(
				NumenMainDialogActivity.gaojibaohuyaodetubiao, getContext().hashCode());
		if (ibm != null && ibm.isCompleted()) {	
			(((ImageView)this.findViewById(R.id.diancishihegaojibaohuyao_iv_gaojibaohuyao))).setImageBitmap(ibm.getBitmap());;
		} else {
			(((ImageView)this.findViewById(R.id.diancishihegaojibaohuyao_iv_gaojibaohuyao))).setImageResource(R.drawable.hourglass);
		}
		
		this.findViewById(R.id.diancishihegaojibaohuyao_btn_decrease).setOnClickListener(this);
		this.findViewById(R.id.diancishihegaojibaohuyao_btn_increase).setOnClickListener(this);
		
		// Synthesis mode hides the potion toggle and its label, so the potion flag can't be
		// switched on, and this mode's OK branch never reads it; the OK text and title keep their
		// layout values.
		if(hecheng!=null){
			btGaojibaohuyao.setVisibility(View.INVISIBLE);
			tvGaojibaohuyao.setVisibility(View.INVISIBLE);
			//当前总成功率
			dangqianzongdechenggonglv = hecheng.mCurSuccessRate;
			//电磁石提升的成功率
			diancishidedangechenggonglv = hecheng.diancishiketishengdegailv;
			
			tvDcsChiyoushuliang.setText("电磁石X"+hecheng.diancishideshuliang);
			// Integer division drops the fraction, so 4550 shows as 45%.
			tvDcsDangqianzongdechenggonglv.setText("当前成功率："+dangqianzongdechenggonglv/100+"%");
			// No stones are chosen yet, so no stone price applies.
			tvDcsJiage.setVisibility(View.INVISIBLE);

		}else if(qianghua!=null){
			//当前总成功率
			dangqianzongdechenggonglv = qianghua.mCurSuccessRate;
			
			//电磁石提升的成功率
			diancishidedangechenggonglv = qianghua.diancishiketishengdegailv;
			
			tvDcsChiyoushuliang.setText("电磁石X"+qianghua.diancishideshuliang);
			tvDcsDangqianzongdechenggonglv.setText("当前成功率："+dangqianzongdechenggonglv/100+"%");
			tvDcsJiage.setVisibility(View.INVISIBLE);
			
			// The potion price shows only when none are owned, which matches the OK step that
			// charges one potion's price in that case.
			if(qianghua.gaojibaohuyaodeshuliang>0){
				tvGjbhyJiage.setVisibility(View.INVISIBLE);
			}else{
				tvGjbhyJiage.setVisibility(View.VISIBLE);
				tvGjbhyJiage.setText("价格：钻石X"+(int)NumenMainDialogActivity.gaojibaohuyaodedanjia);
			}
			tvGaojibaohuyaoChiyoushuliang.setText("高级保护药X"+qianghua.gaojibaohuyaodeshuliang);
			
			this.hechengqianghua.setText("强化");
			
			((TextView)this.findViewById(R.id.diancishihegaojibaohuyao_tv_1)).setText("使用“电磁石”和“高级保护药”强化装备可以避免装备丢失！");
			title.setText("强化");
		}

	}
	@Override
	protected void onStart() {
		super.onStart();	
		
	}
	@Override
	public void onClick(View v) {
		// Each listed branch first plays sound 2 through MP3PlayerManager.
		int vid = v.getId();
		switch(vid){
		case R.id.diancishihegaojibaohuyao_btn_decrease://减少电磁石
			
			MP3PlayerManager.playMusic(getContext(),false,2);
			
			// A count typed into the field counts as if stepped to, so the rate moves with it.
			// Short.parseShort throws NumberFormatException when the field is empty, not a number,
			// or outside short range, and the last stepped count is then kept.
			try {
				short typed = Short.parseShort(etDcsshiyongshuliang.getText().toString());
				// For example, with 2 stones stored, 5 typed and 500 per stone, the rate rises by
				// 1500 before the step below.
				dangqianzongdechenggonglv += (typed - shiyongdediancishishuliang) * diancishidedangechenggonglv;
				shiyongdediancishishuliang = typed;
			} catch (NumberFormatException e) {
			}
			// At 0 the click changes nothing beyond the sync above; the rate has no separate lower
			// bound here.
			if(shiyongdediancishishuliang>0){
				shiyongdediancishishuliang--;
				//更新界面
				etDcsshiyongshuliang.setText(""+(int)shiyongdediancishishuliang);	
				
				dangqianzongdechenggonglv -= diancishidedangechenggonglv;
				tvDcsDangqianzongdechenggonglv.setText("当前成功率："+dangqianzongdechenggonglv/100+"%");
				
				if(hecheng!=null){
					// Only stones beyond the owned count are priced: owning 2 with 5 chosen at a
					// unit price of 10 shows 30 diamonds.
					if(shiyongdediancishishuliang>hecheng.diancishideshuliang){
						tvDcsJiage.setText("价格：钻石X"+(shiyongdediancishishuliang-hecheng.diancishideshuliang)*(NumenMainDialogActivity.diancishidedanjia));
						tvDcsJiage.setVisibility(View.VISIBLE);
					}else{
						tvDcsJiage.setVisibility(View.INVISIBLE);
					}					
				}else if(qianghua!=null){
					if(shiyongdediancishishuliang>qianghua.diancishideshuliang){
						tvDcsJiage.setText("价格：钻石X"+(shiyongdediancishishuliang-qianghua.diancishideshuliang)*(NumenMainDialogActivity.diancishidedanjia));
						tvDcsJiage.setVisibility(View.VISIBLE);
					}else{
						tvDcsJiage.setVisibility(View.INVISIBLE);
					}
				}
			}
			break;
		case R.id.diancishihegaojibaohuyao_btn_increase://增加电磁石
		
			MP3PlayerManager.playMusic(getContext(),false,2);
				
			try {
				short typed = Short.parseShort(etDcsshiyongshuliang.getText().toString());
				dangqianzongdechenggonglv += (typed - shiyongdediancishishuliang) * diancishidedangechenggonglv;
				shiyongdediancishishuliang = typed;
			} catch (NumberFormatException e) {
			}
			//成功率不能超过100%
			if(dangqianzongdechenggonglv+diancishidedangechenggonglv<=10000){
				// Reached only while the stepped rate stays within 10000; at 9500 with 1000 per
				// stone, 10500 fails and both the count and the rate stay as they are.
				shiyongdediancishishuliang++;
				etDcsshiyongshuliang.setText(""+(int)shiyongdediancishishuliang);	
				
				dangqianzongdechenggonglv += diancishidedangechenggonglv;
				tvDcsDangqianzongdechenggonglv.setText("当前成功率："+dangqianzongdechenggonglv/100+"%");
				
				// Uses the same price rule as the decrease case.
				if(hecheng!=null){
					if(shiyongdediancishishuliang>hecheng.diancishideshuliang){
						tvDcsJiage.setText("价格：钻石X"+(shiyongdediancishishuliang-hecheng.diancishideshuliang)*(NumenMainDialogActivity.diancishidedanjia));
						tvDcsJiage.setVisibility(View.VISIBLE);
					}else{
						tvDcsJiage.setVisibility(View.INVISIBLE);
					}					
				}else if(qianghua!=null){
					if(shiyongdediancishishuliang>qianghua.diancishideshuliang){
						tvDcsJiage.setText("价格：钻石X"+(shiyongdediancishishuliang-qianghua.diancishideshuliang)*(NumenMainDialogActivity.diancishidedanjia));
						tvDcsJiage.setVisibility(View.VISIBLE);
					}else{
						tvDcsJiage.setVisibility(View.INVISIBLE);
					}
				}

			}
			break;
		case R.id.diancishihegaojibaohuyao_btn_ok://强化,合成
			
			MP3PlayerManager.playMusic(getContext(),false,2);
			
			// Syncs a typed count first, so the costs below use the number the field shows.
			try {
				short typed = Short.parseShort(etDcsshiyongshuliang.getText().toString());
				dangqianzongdechenggonglv += (typed - shiyongdediancishishuliang) * diancishidedangechenggonglv;
				shiyongdediancishishuliang = typed;
			} catch (NumberFormatException e) {
			}
			
			if(hecheng!=null){
					
				// num1 and num2 go to confirmItemChoice separately, and their sum is the total
				// checked against the role's diamond balance.
				int xuyaodezuanshishuliang = 0;
				
				int num1 = 0;
				int num2 = 0;
				
				// num1 is charged only when the host's isUsezuanshihecheng flag is set, taking
				// fennudezuanshi from its current equipment view.
				if (hecheng.isUsezuanshihecheng) {
					num1 = hecheng.mCurEquipView.fennudezuanshi;
					xuyaodezuanshishuliang+=num1;
				}
				
				//如果使用了电磁石，就需要判断钻石
				if(isUseDiancishi){
					//电磁石不足需要使用钻石的总金额
					System.out.println("使用了"+(int)shiyongdediancishishuliang+"个电磁石，自己有"+hecheng.diancishideshuliang+"个电磁石");
					
					// Only stones beyond those owned cost diamonds, and a count chosen while the
					// stone option is off costs nothing.
					if(shiyongdediancishishuliang>hecheng.diancishideshuliang){
						num2 = (shiyongdediancishishuliang-hecheng.diancishideshuliang)*(NumenMainDialogActivity.diancishidedanjia);
						xuyaodezuanshishuliang += num2;
					}
				}
				
				System.out.println("===num1 = "+num1+",num2 = "+num2+"===");
				
				
				// When the balance is short, the shortfall dialog shows the difference, so needing
				// 50 with 30 held shows 20, and the host is not called.
				if (xuyaodezuanshishuliang > RoleInf.getInstance().getDiamond()) {
					//弹出钻石不足对话框
					QianghuaHechengZuanshiBugouDialog qhhczsbg = new QianghuaHechengZuanshiBugouDialog(hecheng);
					qhhczsbg.show();

					qhhczsbg.setInfoTxt("钻石x"
							+ (xuyaodezuanshishuliang - RoleInf.getInstance().getDiamond()));
				}else{
					hecheng.confirmItemChoice(this,  num1, num2);
				}
				
					
			}else if(qianghua!=null){
				
				int xuyaodezuanshishuliang = 0;
				
				int num1 = 0;
				int num2 = 0;
				
				// Same num1 rule as the synthesis branch, driven by isUsezuanshiqianghua.
				if (qianghua.isUsezuanshiqianghua) {
					num1 = qianghua.mCurEquipView.fennudezuanshi;
					xuyaodezuanshishuliang+=num1;
				}
				
				//如果使用了电磁石，就需要判断钻石
				if(isUseDiancishi){
					//电磁石不足需要使用钻石的总金额
					if(shiyongdediancishishuliang>qianghua.diancishideshuliang){
						num2 = (shiyongdediancishishuliang-qianghua.diancishideshuliang)*(NumenMainDialogActivity.diancishidedanjia);
						xuyaodezuanshishuliang += num2;
					}
				}else{
					//不使用电磁石，则判断装备高级保护药
					if(isUseGaojibaohuyao && qianghua.gaojibaohuyaodeshuliang==0){
						//马上购买1个高级保护药
						num2 = NumenMainDialogActivity.gaojibaohuyaodedanjia;
						// One potion at its unit price is charged only when the option is on and
						// none are owned; because the flags are exclusive, stones and potion never
						// both add to num2.
						xuyaodezuanshishuliang += num2;
					}
				}
				// Same balance check as the synthesis branch, with the shortfall dialog built on
				// the enhancement host.
				if (xuyaodezuanshishuliang > RoleInf.getInstance().getDiamond()) {
					//弹出钻石不足对话框
					QianghuaHechengZuanshiBugouDialog qhhczsbg = new QianghuaHechengZuanshiBugouDialog(qianghua);
					qhhczsbg.show();

					qhhczsbg.setInfoTxt("钻石x"+ (xuyaodezuanshishuliang - RoleInf.getInstance().getDiamond()));
				}else{
					qianghua.confirmItemChoice(this,  num1, num2);
				}
			}
			break;
		case R.id.diancishihegaojibaohuyao_btn_close://关闭，取消
			MP3PlayerManager.playMusic(getContext(),false,2);
			// Closing only dismisses the dialog: nothing is charged and no host method runs.
			this.dismiss();
			break;
		case R.id.diancishihegaojibaohuyao_bt_dcs:
			MP3PlayerManager.playMusic(getContext(),false,2);
			// The potion flag is cleared on every click here, whichever way the stone toggle
			// flips.
			isUseGaojibaohuyao = false;
			if(this.btdiancishi.isSelected()){
				isUseDiancishi = false;
				this.btdiancishi.setSelected(false);
				
				rl1.setVisibility(View.VISIBLE);
				rl2.setVisibility(View.INVISIBLE);
				rl3.setVisibility(View.INVISIBLE);
			}else{
				// Selecting the stone option also deselects the potion button, so at most one
				// button shows as selected.
				isUseDiancishi = true;
				this.btdiancishi.setSelected(true);
				this.btGaojibaohuyao.setSelected(false);
				
				rl1.setVisibility(View.INVISIBLE);
				rl2.setVisibility(View.VISIBLE);
				rl3.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.diancishihegaojibaohuyao_bt_gjbhy:
			MP3PlayerManager.playMusic(getContext(),false,2);
			// Mirrors the stone toggle with the roles swapped: the stone flag is always cleared
			// and the potion panel is shown when the potion option is selected.
			isUseDiancishi = false;
			if(this.btGaojibaohuyao.isSelected()){
				isUseGaojibaohuyao = false;
				this.btGaojibaohuyao.setSelected(false);
				
				rl1.setVisibility(View.VISIBLE);
				rl2.setVisibility(View.INVISIBLE);
				rl3.setVisibility(View.INVISIBLE);
			}else{
				isUseGaojibaohuyao = true;
				this.btGaojibaohuyao.setSelected(true);
				this.btdiancishi.setSelected(false);
				
				rl1.setVisibility(View.INVISIBLE);
				rl2.setVisibility(View.INVISIBLE);
				rl3.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
		

}
