/*
 * Builds a character panel where the player edits a mood line and spreads unspent attribute points
 * across strength, agility, physique and luck before saving them. initValue loads base values from
 * the RoleInf singleton, while pending additions live in the four *Increase fields and are shown
 * as base plus addition. Tapping an attribute button fills the shared PropertyPoints holder and
 * opens PropertyHandleDialog, and that dialog's dismiss listener copies the edited holder back
 * into this layout. The save, clear and mood buttons are disabled when tapped and enabled again by
 * the early-exit paths or by the matching public success and failure methods that follow the
 * ClientCommand requests.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hy.network.socket.ClientCommand;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.ConsumeGoodsDialog;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.dialog.PropertyHandleDialog;
import com.quamerex.dragon.gameguide.tools.GameGuideManager;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.HyTextWatcher;
import com.quamerex.dragon.util.Utils;

public class PersonalInfoPropertyLayout extends RelativeLayout implements View.OnClickListener {

	private Context mContext;
	
	private EditText moodEt;
	private Button moodBtn;
	
	private TextView remainPointsTv;
	private Button saveBtn;
	private Button clearBtn;
	
	private TextView strengthTv;
	private TextView strengthAdditionTv;
	private TextView agilityTv;
	private TextView agilityAdditionTv;
	private TextView physiqueTv;
	private TextView physiqueAdditionTv;
	private TextView luckTv;
	private TextView luckAdditionTv;
	
	/**
	 * Unspent points. They are replaced from RoleInf in initLeftValue, from the holder after a
	 * points dialog closes, and from the given value in clearPointsSuccessed.
	 */
	private int remainPoints = 9;
	/**
	 * Pending additions that are not yet saved. Each is added to its base value for display and
	 * for the save request, and is reset to zero by initValue and by the refresh methods.
	 */
	private int strengthIncrease = 0;
	private int agilityIncrease = 0;
	private int physiqueIncrease = 0;
	private int luckIncrease = 0;
	
	/**
	 * Saved base values. initLeftValue overwrites them from RoleInf, so these starting numbers
	 * only show until initValue runs.
	 */
	private int strength = 9999;
	private int agility = 9999;
	private int physique = 9999;
	private int luck = 9999;
	private String mood = "";
	
	private PersonalInfoHeadView headView;
	private PersonalPropertyRightView rightView;
	/**
	 * One holder is reused for every attribute dialog. The init*Points methods overwrite all four
	 * of its fields before each dialog opens, and its name later tells the dismiss listener which
	 * attribute was edited.
	 */
	private PropertyPoints points;
	
	public PersonalInfoPropertyLayout(Context context) {
		super(context);
		mContext = context;
		createLayout();
	}
	
	public PersonalInfoPropertyLayout(Context context,AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		createLayout();
	}
	
	public PersonalInfoPropertyLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		createLayout();
	}

	private void setTypeface(){
		moodEt.setTypeface(App.tf);
		moodBtn.setTypeface(App.tf);
		remainPointsTv.setTypeface(App.tf);
		saveBtn.setTypeface(App.tf);
		clearBtn.setTypeface(App.tf);
		
		strengthTv.setTypeface(App.tf);
		strengthAdditionTv.setTypeface(App.tf);
		agilityTv.setTypeface(App.tf);
		agilityAdditionTv.setTypeface(App.tf);
		physiqueTv.setTypeface(App.tf);
		physiqueAdditionTv.setTypeface(App.tf);
		luckTv.setTypeface(App.tf);
		luckAdditionTv.setTypeface(App.tf);
	}
	
	private void createLayout(){
		// The constructors call this, so every view field is set once construction ends. The
		// layout is inflated without a parent and attached last, after its children are looked up
		// and given App.tf.
		points = new PropertyPoints();
		
		View view = View.inflate(mContext, R.layout.personal_info_property_base, null);
		headView = (PersonalInfoHeadView) view.findViewById(R.id.head_view);
		view.findViewById(R.id.leftLayout).setBackgroundDrawable(Utils.getDrawable("shouye_zhuyaoxinxi_bg", hashCode()));
		
		initLeftUI(view);
		initRightUI(view);
		
		setTypeface();
		addView(view);
	}
	
	private void initRightUI(View view){
		rightView =(PersonalPropertyRightView) view.findViewById(R.id.right_view);
	}
	
	private void initLeftUI(View view){
		moodEt = (EditText) view.findViewById(R.id.mood_tv);
		// The mood watcher is given a maximum of 18 before it is attached to the EditText.
		HyTextWatcher watcher = new HyTextWatcher(mContext, moodEt, null);
		watcher.setMax(18);
		moodEt.addTextChangedListener(watcher);
		moodBtn = (Button) view.findViewById(R.id.mood_btn);
		moodBtn.setOnClickListener(this);
		
		remainPointsTv = (TextView) view.findViewById(R.id.remain_points_tv);
		saveBtn = (Button) view.findViewById(R.id.save_btn);
		clearBtn = (Button) view.findViewById(R.id.clear_btn);
		saveBtn.setOnClickListener(this);
		clearBtn.setOnClickListener(this);
		
		strengthTv = (TextView) view.findViewById(R.id.strength_tv);
		strengthAdditionTv = (TextView) view.findViewById(R.id.strength_addition_tv);
		agilityTv = (TextView) view.findViewById(R.id.agility_tv);
		agilityAdditionTv = (TextView) view.findViewById(R.id.agility_addition_tv);
		physiqueTv = (TextView) view.findViewById(R.id.physique_tv);
		physiqueAdditionTv = (TextView) view.findViewById(R.id.physique_addition_tv);
		luckTv = (TextView) view.findViewById(R.id.luck_tv);
		luckAdditionTv = (TextView) view.findViewById(R.id.luck_addition_tv);
	}

	public void initValue(){
		// Pending additions are reset before the left side is filled, so every attribute row
		// starts at "+0" and shows the RoleInf base. The guide step advances after all three areas
		// are filled.
		strengthIncrease = 0;
		agilityIncrease = 0;
		physiqueIncrease = 0;
		luckIncrease = 0;

		initHeadValue();
		initRightValue();
		initLeftValue();
		
		GameGuideManager.getInstance().move2NextStep();
	}
	
	private void initHeadValue(){
		headView.initValue();
	}
	
	public void clickPropertyBtn(View view){
		// Called with the tapped attribute button. An id outside the four cases skips the loading
		// step, so the dialog opens with whatever the holder kept from the previous attribute.
		switch(view.getId()){
		case R.id.strength_btn:
			MP3PlayerManager.playMusic(mContext, false, 2);
			initStrengthPoints();
			break;
		case R.id.agility_btn:
			MP3PlayerManager.playMusic(mContext, false, 2);
			initAgilityPoints();
			break;
		case R.id.physique_btn:
			MP3PlayerManager.playMusic(mContext, false, 2);
			initPhysiquePoints();
			break;
		case R.id.luck_btn:
			MP3PlayerManager.playMusic(mContext, false, 2);
			initLuckPoints();
			break;
		}
		
		showPointsDialog();
	}
	
	private void initStrengthPoints(){
		// Loads the holder with strength's pending addition, its base value, its label and the
		// panel's unspent total. The dismiss listener compares this label string exactly, so both
		// must stay identical.
		points.setAdditionPoints(strengthIncrease);
		points.setCurrentPoints(strength);
		points.setName("力量：");
		points.setRemainPoints(remainPoints);
	}
	
	private void initAgilityPoints(){
		points.setAdditionPoints(agilityIncrease);
		points.setCurrentPoints(agility);
		points.setName("敏捷：");
		points.setRemainPoints(remainPoints);
	}
	
	private void initPhysiquePoints(){
		points.setAdditionPoints(physiqueIncrease);
		points.setCurrentPoints(physique);
		points.setName("体质：");
		points.setRemainPoints(remainPoints);
	}
	
	private void initLuckPoints(){
		points.setAdditionPoints(luckIncrease);
		points.setCurrentPoints(luck);
		points.setName("幸运：");
		points.setRemainPoints(remainPoints);
	}
	
	/**
	 * Blocks a second points dialog from showing while one is visible. The dismiss listener clears
	 * it.
	 */
	private boolean pointsDialogShowing = false;
	private void showPointsDialog(){
		final PropertyHandleDialog dialog = new PropertyHandleDialog(mContext, points);
		if(!pointsDialogShowing){
			pointsDialogShowing = true;
			dialog.show();
			GameGuideManager.getInstance().move2NextStep();
		}
		
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
			@Override
			public void onDismiss(DialogInterface dialog) {
				pointsDialogShowing = false;
				// Changes are written back only when the unspent total changed. For example, if
				// the remaining count goes from 5 to 2 after adding 3 to strength,
				// strengthIncrease takes the holder's 3 and that row is redrawn. If the total is
				// unchanged, nothing is copied.
				if(remainPoints != points.getRemainPoints()){
					remainPoints = points.getRemainPoints();
					setRemainPoints();
					
					// The holder's label picks which attribute receives additionPoints. The four
					// labels must match the ones set in the init*Points methods.
					if(points.getName().equals("力量：")){
						strengthIncrease = points.additionPoints;
						setStrengthValue();						
					}else if(points.getName().equals("敏捷：")){
						agilityIncrease = points.additionPoints;
						setAgilityValue();
					}else if(points.getName().equals("体质：")){
						physiqueIncrease = points.additionPoints;
						setPhysiqueValue();					
					}else if(points.getName().equals("幸运：")){
						luckIncrease = points.additionPoints;
						setLuckValue();						
					}
				}
				
			}
		});
	}
	
	private void setSaveBtnClickable(){
		// Save is enabled only while remainPoints is above zero. At 0 or below it is disabled.
		if(remainPoints <= 0){
			Utils.setCommunicationSmallButtonClickable(saveBtn, false);	
		}else{
			Utils.setCommunicationSmallButtonClickable(saveBtn, true);	
		}
	}
	
	private void initLeftValue(){
		// A null or blank mood leaves the EditText as it is. Base values and unspent points are
		// read before the buttons are toggled and the labels drawn, because both depend on them.
		mood = RoleInf.getInstance().getMood();
		if(mood != null && !mood.trim().equals("")){
			moodEt.setText(mood);
		}
		
		remainPoints = RoleInf.getInstance().getRemainPoints();
		strength = RoleInf.getInstance().getStrength();
		agility =RoleInf.getInstance().getAgility();
		physique = RoleInf.getInstance().getPhysique();
		luck = RoleInf.getInstance().getLuck();
		
		setClearBtnClickalbe();
		setSaveBtnClickable();
		
		setRemainPoints();
		setStrengthValue();
		setAgilityValue();
		setPhysiqueValue();
		setLuckValue();
	}
	
	private void setClearBtnClickalbe(){
		// Clear is disabled when the four base values sum to zero or less, as after a successful
		// clear. Pending additions are not counted.
		if(strength + agility + physique + luck <= 0){
			Utils.setCommunicationSmallButtonClickable(clearBtn, false);	
		}else{
			Utils.setCommunicationSmallButtonClickable(clearBtn, true);	
		}		
	}
	
	private void setRemainPoints(){
		remainPointsTv.setText("剩余点数：" + remainPoints);
	}
	
	private void setLuckValue(){
		// Shows the total and the pending part. For example, luck 10 with luckIncrease 3 gives
		// "幸运：13" and "+3".
		luckTv.setText("幸运：" + (luck + luckIncrease));
		luckAdditionTv.setText("+" + luckIncrease);
	}
	
	private void setPhysiqueValue(){
		physiqueTv.setText("体质：" + (physique + physiqueIncrease));
		physiqueAdditionTv.setText("+" + physiqueIncrease);
	}
	
	private void setStrengthValue(){
		strengthTv.setText("力量：" + (strength + strengthIncrease));
		strengthAdditionTv.setText("+" + strengthIncrease);
	}
	
	private void setAgilityValue(){
		agilityTv.setText("敏捷：" + (agility + agilityIncrease));
		agilityAdditionTv.setText("+" + agilityIncrease);
	}
	
	private void initRightValue(){
		rightView.initValue();
	}
	
	/**
	 * Mutable holder handed to PropertyHandleDialog. The outer class reads additionPoints directly
	 * and the other fields through getters.
	 */
	public class PropertyPoints{
		private int remainPoints;//剩余点数
		private int currentPoints;//当前点数
		private int additionPoints;//增加点数
		private String name;//属性名字
		
		public int getRemainPoints() {
			return remainPoints;
		}
		public void setRemainPoints(int remainPoints) {
			this.remainPoints = remainPoints;
		}
		public int getCurrentPoints() {
			return currentPoints;
		}
		public void setCurrentPoints(int currentPoints) {
			this.currentPoints = currentPoints;
		}
		public int getAdditionPoints() {
			return additionPoints;
		}
		public void setAdditionPoints(int additionPoints) {
			this.additionPoints = additionPoints;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}		
	}

	
	/**
	 * Applies a successful clear. Unspent points take the given value, and all four bases and
	 * additions drop to zero. For example, a value of 40 shows "剩余点数：40" and every row reads "+0".
	 * The clear button's state is not recomputed here.
	 */
	private void clearPointsSuccessed(int max_remain_points){
		//剩余点数
		remainPoints = max_remain_points;
		setRemainPoints();
		//保存属性点
		setSaveBtnClickable();
		
		refreshStrength(0);
		refreshAgility(0);
		refreshPhysique(0);
		refreshLuck(0);		
	}


	private void refreshLuck(int max_luck){
		// Sets a new base and discards the pending addition. savePropertySuccessed passes base
		// plus addition, so the saved total becomes the new base.
		luck = max_luck;
		luckIncrease = 0;
		setLuckValue();
	}

	private void refreshPhysique(int max_physique){
		physique = max_physique;
		physiqueIncrease = 0;
		setPhysiqueValue();
	}


	private void refreshAgility(int max_agility){
		agility = max_agility;
		agilityIncrease = 0;
		setAgilityValue();
	}

	private void refreshStrength(int max_strength){
		strength = max_strength;
		strengthIncrease = 0;
		setStrengthValue();
	}
	
	/********************************************************
	 * 发送请求
	 ********************************************************/
	
	private void saveMood(long grate_id){
		// A mood that is blank after trimming, or equal to the default mood string, is rejected.
		// So is one whose trimmed text equals the stored mood. Both cases show the same failure
		// dialog and re-enable the button. Otherwise the untrimmed text is sent and kept in mood
		// for saveMoodSuccess.
		mood = moodEt.getText().toString();
		if(mood.trim().equals("") || mood.trim().equals(mContext.getResources().getString(R.string.personal_info_defaut_mood))){
			saveMoodFailedDialog_empty();
			Utils.setCommunicationSmallButtonClickable(moodBtn, true);
			return;
		}		
		String currentMood = RoleInf.getInstance().getMood();
		if(currentMood != null && mood.trim().equals(currentMood)){
			saveMoodFailedDialog_empty();
			Utils.setCommunicationSmallButtonClickable(moodBtn, true);
			return;
		}
		// The mood button stays disabled until saveMoodSuccess or saveMoodFailed enables it again.
		Utils.setCommunicationSmallButtonClickable(moodBtn, false);
		sendSaveMoodRequest(grate_id, mood);
	}
	
	
	private void showNeedConsumableDialog(){
		// No clear request is sent here. This only shows the consumable dialog, and closing it
		// re-enables the clear button whatever happened inside.
		ConsumeGoodsDialog consumeGoodsDialog = new ConsumeGoodsDialog(mContext, ConsumeGoodsDialog.ClearPoints);
		consumeGoodsDialog.show();
		
		consumeGoodsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				Utils.setCommunicationSmallButtonClickable(clearBtn, true);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Each button is disabled before its work starts, so repeated taps are ignored until an
		// early-exit path or a response method turns it back on.
		switch(v.getId()){
		case R.id.mood_btn:
			MP3PlayerManager.playMusic(mContext, false, 2);
			Utils.setCommunicationSmallButtonClickable(moodBtn, false);
			saveMood(RoleInf.getInstance().getId());
			break;
		case R.id.clear_btn:
			MP3PlayerManager.playMusic(mContext, false, 2);
			Utils.setCommunicationSmallButtonClickable(clearBtn, false);
			showNeedConsumableDialog();
			break;
		case R.id.save_btn:
			MP3PlayerManager.playMusic(mContext, false, 2);
			Utils.setCommunicationSmallButtonClickable(saveBtn, false);
			sendSavePropertyPoints(RoleInf.getInstance().getId());
			break;
		}
	}
	
	private void sendSaveMoodRequest(long role_id,String mood){
		// Packs the role id and then the mood text, and submits with the context and a true flag.
		ClientCommand cc = new ClientCommand((short) 1015);
		cc.writeLong(role_id);
		cc.writeString(mood);
		cc.submit(mContext, true);
	}
	
	private void sendSavePropertyPoints(long role_id){
		// Sends only when at least one addition is pending. The payload is the role id, then the
		// four totals of base plus addition in strength, agility, physique, luck order, then the
		// unspent count. For example, strength 10 plus 3 is sent as 13. With nothing pending, the
		// save button is re-enabled at once.
		if(strengthIncrease + agilityIncrease + physiqueIncrease + luckIncrease > 0){
			ClientCommand cc = new ClientCommand((short) 1013);
			cc.writeLong(role_id);
			cc.writeInt(strength + strengthIncrease);
			cc.writeInt(agility + agilityIncrease);
			cc.writeInt(physique + physiqueIncrease);
			cc.writeInt(luck + luckIncrease);
			cc.writeInt(remainPoints);//剩余点数
			cc.submit();
		}else{
			Utils.setCommunicationSmallButtonClickable(saveBtn, true);
		}
	}
	
	
	public void sendPropertyRequest(boolean isSync){
		// Requests property data for the current role id. The caller chooses the flag passed to
		// submit.
		ClientCommand cc = new ClientCommand((short) 1012);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.submit(mContext, isSync);
	}
	
	/********************************************************
	 * 处理返回，进行更新界面
	 ********************************************************/
	
	public void saveMoodSuccess(){
		saveMoodSuccessDialog();
		// Stores the mood that was sent into RoleInf, so the next saveMood compares against it.
		RoleInf.getInstance().setMood(mood);
		Utils.setCommunicationSmallButtonClickable(moodBtn, true);
	}
	
	public void saveMoodFailed(){
		Utils.setCommunicationSmallButtonClickable(moodBtn, true);
	}
	
	public void savePropertySuccessed(){
		// Folds each pending addition into its base, so a strength of 10 with 3 pending becomes
		// base 13 with "+0". Clear availability is then recomputed from the new bases.
		refreshStrength(strength + strengthIncrease);
		refreshAgility(agility + agilityIncrease);
		refreshPhysique(physique + physiqueIncrease);
		refreshLuck(luck + luckIncrease);
		Utils.setCommunicationSmallButtonClickable(saveBtn, true);	
		savePropertySuccessDialog();
		setClearBtnClickalbe();
	}
	
	public void savePropertyFailed(){
		Utils.setCommunicationSmallButtonClickable(saveBtn, true);	
		// Pending additions and unspent points are left untouched, so the player can retry the
		// save with the same distribution.
		savePropertyFailedDialog();
	}
	
	public void clearPointsSuccess(int max_remain_points){
		// Applies the returned unspent total and the zeroed attributes first, then confirms and
		// re-enables clear.
		clearPointsSuccessed(max_remain_points);
		clearPointsSuccessDialog();
		Utils.setCommunicationSmallButtonClickable(clearBtn, true);
	}
	
	public void clearPointsFailed(){
		Utils.setCommunicationSmallButtonClickable(clearBtn, true);
	}
	
	
	/********************************************************
	 * 界面提示
	 ********************************************************/
	
	private void clearPointsSuccessDialog(){
		// Every message dialog here follows one pattern. It is shown first, then given its text, a
		// confirm label and a listener that plays a sound and dismisses it.
		final PersonalInfoDialog clearDialog = new PersonalInfoDialog(mContext);
		clearDialog.show();
		clearDialog.setContentText(R.string.personal_info_dialog_clear_points_successed);
		clearDialog.setButtonTxt(R.string.confirm);
		clearDialog.setClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MP3PlayerManager.playMusic(mContext, false, 2);
				clearDialog.dismiss();
			}
		});
	}
	
	
	private void savePropertySuccessDialog(){
		final PersonalInfoDialog dialog = new PersonalInfoDialog(mContext);
		dialog.show();
		dialog.setContentText(R.string.personal_info_dialog_property_points_successed);
		dialog.setButtonTxt(R.string.confirm);
		dialog.setClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MP3PlayerManager.playMusic(mContext, false, 2);
				dialog.dismiss();
			}
		});
	}
	
	private void savePropertyFailedDialog(){
		final PersonalInfoDialog dialog = new PersonalInfoDialog(mContext);
		dialog.show();
		dialog.setContentText(R.string.personal_info_dialog_property_points_failed);
		dialog.setButtonTxt(R.string.confirm);
		dialog.setClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MP3PlayerManager.playMusic(mContext, false, 2);
				dialog.dismiss();
			}
		});
	}
	
	
	private void saveMoodSuccessDialog(){
		final PersonalInfoDialog dialog = new PersonalInfoDialog(mContext);
		dialog.show();
		dialog.setContentText(R.string.personal_info_dialog_mood_successed);
		dialog.setButtonTxt(R.string.confirm);
		dialog.setClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MP3PlayerManager.playMusic(mContext, false, 2);
				dialog.dismiss();
			}
		});
	}
	
	
	private void saveMoodFailedDialog_empty(){
		final PersonalInfoDialog dialog = new PersonalInfoDialog(mContext);
		dialog.show();
		// The same message appears for blank or default text and for text identical to the stored
		// mood.
		dialog.setContentText(R.string.personal_info_dialog_mood_failed);
		dialog.setButtonTxt(R.string.confirm);
		dialog.setClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MP3PlayerManager.playMusic(mContext, false, 2);
				dialog.dismiss();
			}
		});
	}
	
}
