/*
 * Runs an achievement screen that drills down through four levels of server data using command ids
 * 15000 to 15004. onCreate sends 15000 with the role id, and the reply adds one type button per
 * entry to bottomLayout. Tapping a type button sends 15001, whose reply fills the left ListView.
 * Tapping a list row sends 15002, whose reply labels up to four sub tabs. Tapping a tab sends
 * 15003, whose reply shows the condition, progress and reward slots, and may reveal a claim button
 * that sends 15004. handleCommand reads every reply, and the steps share the list fields,
 * selectedAc and lastBtn.
 */
package com.quamerex.dragon.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.AchievementCatena;
import com.quamerex.dragon.bean.AchievementReward;
import com.quamerex.dragon.bean.AchievementType;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.AchievementDialog;
import com.quamerex.dragon.listener.PublicCommandListener;
import com.quamerex.dragon.util.DragonLog;
import com.quamerex.dragon.util.PublicCommandHandler;
import com.quamerex.dragon.util.Utils;
import com.quamerex.dragon.view.AchievementItemView;

import java.util.ArrayList;
import java.util.List;

public class AchievementTaskActivity extends DragonBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PublicCommandListener{

	/**
	 * Type button that is currently selected. TypeAdapter.getView sets it to the first button, and
	 * a type click moves it, so it is non-null before any other button can be clicked.
	 */
	private Button lastBtn;
	
	private Button backBtn;
	private TextView tagTv;
	
	private TextView leftTitleTv;
	
	private TextView firstSubTv, secondSubTv, thirdSubTv, forthSubTv;
	
	private LinearLayout secondSubLayout, thirdSubLayout, forthSubLayout;
	
	private TextView conditionTv, progressTv;
	
	/**
	 * One reward slot per id in resIds, filled index for index in initRightBottomUI, so there are
	 * six slots.
	 */
	private AchievementItemView[] itemViews;
	private int[] resIds = {R.id.first_item, R.id.second_item, R.id.third_item, R.id.forth_item,
			R.id.fifth_item, R.id.sixth_item};
	
	private ImageView completeIv;
	private Button getIv;
	private ListView achievementLv;
	
	private LinearLayout bottomLayout;
	
	private CatenaAdapter catenaAdapter;
	private TypeAdapter typeAdapter;
	
	private LayoutInflater mInflater;
	
	private List<AchievementType> type_list;
	private List<AchievementCatena> catena_list;
	/**
	 * Sub entries of the chosen list row from the 15002 reply. Tab index i maps to element i, and
	 * the tab click handlers read it.
	 */
	private List<AchievementCatena> catena_item_list;
	
	/**
	 * List row whose focus flag is 1. It carries over from an earlier list if a new 15001 reply
	 * has no focused row, which is why onItemClick checks it for null.
	 */
	private AchievementCatena selectedAc;
	
	private int lingquType = 0;
	/**
	 * Set from the 15004 reply. It gates the achievement dialog in handleAchievementUpdate.
	 */
	private boolean hasSub = false;
	
	/**
	 * Builds four placeholder types with ids 10000 to 10003, marks only i == 1 as focused, and
	 * adds one button per type to bottomLayout, as the 15000 reply does with server data.
	 * bottomLayout must already be assigned.
	 */
	private void initUtils(){
		type_list = new ArrayList<AchievementType>();
		for(int i= 0; i< 4; i++){
			AchievementType at = new AchievementType();
			at.setId(10000 + i);
			at.setName("按钮" + i);
			at.setFocus((i == 1) ? (byte)1 : 0);
			type_list.add(at);
		}
		typeAdapter = new TypeAdapter(type_list);
		for(int i=0; i < typeAdapter.getCount(); i++){
			// Passing a null convertView makes TypeAdapter inflate a fresh view for every
			// position, and each view goes straight into the layout rather than into an
			// AdapterView.
			View v = typeAdapter.getView(i, null, null);
			bottomLayout.addView(v);
		}
	}
	
	/**
	 * completeIv must be assigned here before setImg runs, because setImg sets its image.
	 */
	private void initRightBottomUI(){
		int count = resIds.length;
		itemViews = new AchievementItemView[count];
		for(int i=0; i<count; i++){
			itemViews[i] = (AchievementItemView) findViewById(resIds[i]);
		}
		completeIv = (ImageView) findViewById(R.id.achievement_complete_iv);
		getIv = (Button) findViewById(R.id.achievement_complete_get);
		
	}
	
	private void initRightMiddleUI(){
		conditionTv = (TextView) findViewById(R.id.condition_tv);
		progressTv = (TextView) findViewById(R.id.progress_tv);
	}
	
	/**
	 * The second to fourth tabs start hidden. The 15002 reply shows only as many as it has
	 * entries, and the first tab is never hidden.
	 */
	private void initRightTopUI(){
		firstSubTv = (TextView) findViewById(R.id.first);
		secondSubTv = (TextView) findViewById(R.id.second);
		thirdSubTv = (TextView) findViewById(R.id.third);
		forthSubTv = (TextView) findViewById(R.id.forth);
		
		secondSubLayout = (LinearLayout) findViewById(R.id.secondLayout);
		secondSubLayout.setVisibility(View.INVISIBLE);
		
		thirdSubLayout = (LinearLayout) findViewById(R.id.thirdLayout);
		thirdSubLayout.setVisibility(View.INVISIBLE);
		
		forthSubLayout = (LinearLayout) findViewById(R.id.forthLayout);
		forthSubLayout.setVisibility(View.INVISIBLE);
		
		firstSubTv.setOnClickListener(this);
		secondSubTv.setOnClickListener(this);
		thirdSubTv.setOnClickListener(this);
		forthSubTv.setOnClickListener(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: views are looked up in initUI before initValue asks for data, and setImg
		// needs completeIv from initUI.
		setContentView(R.layout.achievement);
		// Registered here and removed in onDestroy, so achievement notifications reach this screen
		// only while it exists.
		PublicCommandHandler.getInstance().registeListener(this);
		mInflater = LayoutInflater.from(this);
		initUI();
		initValue();
		setImg();
	}

	@Override
	protected void onDestroy() {
		PublicCommandHandler.getInstance().disregisteListener(this);
		super.onDestroy();
	}

	private void setImg(){
		// Each bitmap is requested with this activity's hashCode() as the second argument. The
		// same value goes to Utils.getDrawable.
		getWindow().setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/dragon_char_select_bg.swf", hashCode()).getBitmapDrawable());
		
		findViewById(R.id.reward_bg_iv).setBackgroundDrawable(Utils.getDrawable("grid_29", hashCode()));
		
		((ImageView)findViewById(R.id.left_bg)).setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/haoyouxinxizuobian_bg.swf", hashCode()).getBitmapDrawable());
		
		findViewById(R.id.conLayout).setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/communication_detail_default_bg.swf", hashCode()).getBitmapDrawable());
		
		findViewById(R.id.right_bg).setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/task_bg.swf", hashCode()).getBitmapDrawable());
		completeIv.setImageDrawable(ResourceManager.getInstance().getBitmap("/swf/achievement_finish_right.swf", hashCode()).getBitmapDrawable());
		
	}
	
	private void initUI(){
		tagTv = (TextView) findViewById(R.id.tag_tv);
		backBtn = (Button) findViewById(R.id.back_btn);
		leftTitleTv = (TextView) findViewById(R.id.left_title_tv);
		achievementLv = (ListView) findViewById(R.id.left_lv);
		
		bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
		
		initRightTopUI();
		initRightMiddleUI();
		initRightBottomUI();
		
		backBtn.setOnClickListener(this);
		
		achievementLv.setOnItemClickListener(this);
		
		setTypeface();
	}
	
	/**
	 * Runs last in initUI because every TextView it styles must already be found.
	 */
	private void setTypeface(){
		tagTv.setTypeface(App.tf);
		leftTitleTv.setTypeface(App.tf);
		firstSubTv.setTypeface(App.tf);
		secondSubTv.setTypeface(App.tf);
		thirdSubTv.setTypeface(App.tf);
		forthSubTv.setTypeface(App.tf);
		conditionTv.setTypeface(App.tf);
		progressTv.setTypeface(App.tf);
		((TextView)findViewById(R.id.reward_title_tv)).setTypeface(App.tf);
	}
	
	/**
	 * Sends command 15000 with only the role id. The reply case 15000 in handleCommand builds the
	 * type buttons.
	 */
	private void initValue(){
		ClientCommand enter_achievement = new ClientCommand((short)15000);
		enter_achievement.writeLong(RoleInf.getInstance().getId());
		enter_achievement.submit(this, true);
	}
	
	/**
	 * Resets all four tabs to grid_18, then marks the tab at index with grid_18_red. An index
	 * outside 0 to 3 leaves every tab plain.
	 */
	private void setSubTvBackgroud(int index){
		firstSubTv.setBackgroundDrawable(Utils.getDrawable("grid_18",hashCode()));
		secondSubTv.setBackgroundDrawable(Utils.getDrawable("grid_18",hashCode()));
		thirdSubTv.setBackgroundDrawable(Utils.getDrawable("grid_18",hashCode()));
		forthSubTv.setBackgroundDrawable(Utils.getDrawable("grid_18",hashCode()));
		
		switch (index){
		case 0:
			firstSubTv.setBackgroundDrawable(Utils.getDrawable("grid_18_red",hashCode()));
			break;
		case 1:
			secondSubTv.setBackgroundDrawable(Utils.getDrawable("grid_18_red",hashCode()));
			break;
		case 2:
			thirdSubTv.setBackgroundDrawable(Utils.getDrawable("grid_18_red",hashCode()));
			break;
		case 3:
			forthSubTv.setBackgroundDrawable(Utils.getDrawable("grid_18_red",hashCode()));
			break;
		}
	}
	

	
	@Override
	public boolean handleCommand(ServerCommand sc){
		switch (sc.cmdId()) {
		case 15000:
		{
			int result = sc.readByte();
			if(result == 0){
				int achievement_type_num = 0;
				// A count of zero or less skips the loop, so no buttons are added.
				achievement_type_num += sc.readByte();
				
				type_list = new ArrayList<AchievementType>();
				for(int i=0; i<achievement_type_num; i++){
					AchievementType at = new AchievementType();
					at.setId(sc.readLong());
					at.setName(sc.readString());
					at.setFocus(sc.readByte());
					type_list.add(at);
				}
				
				typeAdapter = new TypeAdapter(type_list);
				for(int i=0; i < typeAdapter.getCount(); i++){
					View v = typeAdapter.getView(i, null, null);
					// Buttons are appended, not replaced, so a second 15000 reply would add a
					// second set after the first.
					bottomLayout.addView(v);
				}
			}
		}
		return true;
		
		case 15001:{
			int result = sc.readByte();
			if(result == 0){
				int select = 0;
				int catena_num = 0;
				catena_num += sc.readByte();
				
				catena_list = new ArrayList<AchievementCatena>();
				for(int i=0; i<catena_num; i++){
					AchievementCatena ac = new AchievementCatena();
					ac.setId(sc.readLong());
					ac.setName(sc.readString());
					ac.setFoces(sc.readByte());
					ac.setFinish(sc.readByte());
					
					// If several rows are flagged, the last one wins both select and selectedAc.
					// With none flagged, select stays 0 and the list scrolls to the top.
					if(ac.getFoces() == 1){
						select = i;
						selectedAc = ac;
					}
					catena_list.add(ac);
				}
				
				catenaAdapter = new CatenaAdapter(catena_list);
				achievementLv.setAdapter(catenaAdapter);
				achievementLv.setSelection(select);
				
			}		
		}
		return true;
		
		case 15002:
			
			int result = sc.readByte();
			if(result == 0){
				int item_num = 0;
				item_num += sc.readByte();
				
				catena_item_list = new ArrayList<AchievementCatena>();
				for(int i=0; i<item_num; i++){
					AchievementCatena ac = new AchievementCatena();
					ac.setId(sc.readLong());
					ac.setName(sc.readString());
					ac.setFoces(sc.readByte());
					ac.setFinish(sc.readByte());
					
					catena_item_list.add(ac);
				}
				
				// Only sizes 1 to 4 update the tabs. A size of 0, or more than 4, skips every
				// branch and leaves the tabs as they were. For example, a size of 3 shows the
				// second and third layouts, hides the fourth and labels three tabs.
				if(catena_item_list.size() == 1){
					firstSubTv.setText(catena_item_list.get(0).getName());
					setTextColor(firstSubTv, catena_item_list.get(0).getFinish());
					
					secondSubLayout.setVisibility(View.INVISIBLE);
					thirdSubLayout.setVisibility(View.INVISIBLE);
					forthSubLayout.setVisibility(View.INVISIBLE);
					
				}else if(catena_item_list.size() == 2){
					
					secondSubLayout.setVisibility(View.VISIBLE);
					
					firstSubTv.setText(catena_item_list.get(0).getName());
					setTextColor(firstSubTv, catena_item_list.get(0).getFinish());
					
					secondSubTv.setText(catena_item_list.get(1).getName());
					setTextColor(secondSubTv, catena_item_list.get(1).getFinish());
					
					thirdSubLayout.setVisibility(View.INVISIBLE);
					forthSubLayout.setVisibility(View.INVISIBLE);
					
					
				}else if(catena_item_list.size() == 3){
					
					secondSubLayout.setVisibility(View.VISIBLE);
					thirdSubLayout.setVisibility(View.VISIBLE);
					
					firstSubTv.setText(catena_item_list.get(0).getName());
					setTextColor(firstSubTv, catena_item_list.get(0).getFinish());
					
					secondSubTv.setText(catena_item_list.get(1).getName());
					setTextColor(secondSubTv, catena_item_list.get(1).getFinish());
					
					thirdSubTv.setText(catena_item_list.get(2).getName());
					setTextColor(thirdSubTv, catena_item_list.get(2).getFinish());
					
					forthSubLayout.setVisibility(View.INVISIBLE);
					
				}else if(catena_item_list.size() == 4){

					secondSubLayout.setVisibility(View.VISIBLE);
					thirdSubLayout.setVisibility(View.VISIBLE);
					forthSubLayout.setVisibility(View.VISIBLE);
					
					firstSubTv.setText(catena_item_list.get(0).getName());
					setTextColor(firstSubTv, catena_item_list.get(0).getFinish());
					
					secondSubTv.setText(catena_item_list.get(1).getName());
					setTextColor(secondSubTv, catena_item_list.get(1).getFinish());
					
					thirdSubTv.setText(catena_item_list.get(2).getName());
					setTextColor(thirdSubTv, catena_item_list.get(2).getFinish());
					
					forthSubTv.setText(catena_item_list.get(3).getName());
					setTextColor(forthSubTv, catena_item_list.get(3).getFinish());
				}
				
				// Highlights only the first sub entry flagged as focused. If none is flagged, the
				// tab backgrounds are not touched.
				for(int i=0; i<catena_item_list.size(); i++){
					if(catena_item_list.get(i).getFoces() == 1){
						setSubTvBackgroud(i);
						break;
					}
				}
			}
		
			
			return true;
		
		case 15003:{
			DragonLog.e("receive cmd", "15003");
			// Reads, in order: id string, condition text, two ints shown as "a/b" progress, a
			// finish byte, a claim-type byte, a reward count, then the reward records.
			int result1 = sc.readByte();
			if(result1 == 0){
				String aId = sc.readString();
				String tiaojian = sc.readString();
				DragonLog.e("tiaojian", "" + tiaojian);
				conditionTv.setText("达成条件：" + tiaojian);
				int fenzi = sc.readInt();
				int fenmu = sc.readInt();
				DragonLog.e(fenzi + "", fenmu + "");
				progressTv.setText("当前进度：" + fenzi + "/" + fenmu);
				int beFinish = 0;
				beFinish += sc.readByte();
				
				DragonLog.e("beFinish", beFinish + "");
				
				// completeIv shows only for beFinish == 1. Any other value, including 2, hides it.
				completeIv.setVisibility((beFinish == 1) ? View.VISIBLE : View.GONE);
				
				// The claim button is hidden first so it stays hidden unless this reply allows it.
				// For example, lingType 1 with beFinish 2 shows it, but lingType 1 with beFinish 1
				// does not.
				getIv.setVisibility(View.GONE);
				
				int lingType = 0;
				lingType += sc.readByte();
				
				if(lingType == 1 && beFinish == 2){
					DragonLog.e("这个地方显示","Button  显示出来了！");
					getIv.setVisibility(View.VISIBLE);
					// A new listener is set on each qualifying reply, so a click sends 15004 with
					// the role id and the aId of the latest 15003 reply.
					getIv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ClientCommand c_get = new ClientCommand((short) 15004);
							c_get.writeLong(RoleInf.getInstance().getId());
							c_get.writeString(aId);
							c_get.submit(AchievementTaskActivity.this, true);
						}
					});
				}
				
				int num = 0;
				num += sc.readByte();
				
				DragonLog.e("num", num + "");
				
				// All slots are hidden first so that slots left over from a previous reply with
				// more rewards do not stay visible.
				for(int i=0; i<itemViews.length; i++){
					itemViews[i].setVisibility(View.INVISIBLE);
				}
				
				// Each reward fills slot i, so num must not exceed itemViews.length (six).
				for(int i=0; i<num; i++){
					
					int gType = 0;
					// gType and gId are read only to move past their bytes. Only imgUri and um
					// reach the slot.
					gType += sc.readByte();
					
					String gId = sc.readString();
					
					String imgUri = sc.readString();
					DragonLog.e("imgUri", imgUri + "");
					itemViews[i].setUrl(imgUri);
					itemViews[i].setVisibility(View.VISIBLE);
					int um = sc.readInt();
					DragonLog.e("um", um + "");
					itemViews[i].setNum(um);
				}
				
			}else{
				DragonLog.e("15003", "not 0");
			}
		}
		return true;
		
		case 15004:
			int result2 = sc.readByte();
			if(result2 == 0){
				// Any nonzero hasRemain sets hasSub. For example, 0 gives false, so
				// handleAchievementUpdate shows no dialog. On success the claim button is hidden
				// again.
				int hasRemain = sc.readByte();
				if(hasRemain == 0){
					hasSub = false;
				}else{
					hasSub = true;
				}
				getIv.setVisibility(View.GONE);
			}
			return true;
		default:
			return super.handleCommand(sc);
		}
	}
	
	/**
	 * Finish 0 gives gray text, and any other value gives light yellow.
	 */
	private void setTextColor(TextView tv, byte finish){
		if(finish == 0){
			tv.setTextColor(getResources().getColor(R.color.gray));
		}else{
			tv.setTextColor(getResources().getColor(R.color.light_yellow));
		}
	}
	
	private void changeTypeBtnState(Button cBtn){
		
	}
	
	/**
	 * Feeds the left ListView with AchievementCatena rows. A null list gives a count of zero.
	 */
	private class CatenaAdapter extends BaseAdapter{

		private List<AchievementCatena> mList;
		
		public CatenaAdapter(List<AchievementCatena> list){
			this.mList = list;
		}
		
		@Override
		public int getCount() {
			return mList != null ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mList != null ? mList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return mList != null ? position : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AchievementCatena ac = (AchievementCatena) getItem(position);
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.achievement_lv_item, null);
			}
			ViewHolder holder = new ViewHolder(convertView);
			holder.setHolder(ac);
			return convertView;
		}
		
		private class ViewHolder{
			private TextView name_tv;
			private ImageView complete_iv;
			
			private AchievementCatena mAc;
			
			public ViewHolder(View v){
				name_tv = (TextView)v.findViewById(R.id.name_tv);
				complete_iv = (ImageView) v.findViewById(R.id.complete_iv);
			}
			
			public void setHolder(AchievementCatena ac){
				this.mAc = ac;
				name_tv.setText(mAc.getName());
				complete_iv.setVisibility((mAc.getFinish() == 0) ? View.GONE : View.VISIBLE);
				if(mAc.getFoces() == 1){
					name_tv.setSelected(true);
				}else{
					name_tv.setSelected(false);
				}
			}
			
		}
		
	}
	
	/**
	 * Produces one button view per AchievementType. Its views are added directly to bottomLayout
	 * rather than shown through an AdapterView.
	 */
	private class TypeAdapter extends BaseAdapter{

		private List<AchievementType> mList;
		
		public TypeAdapter(List<AchievementType> list){
			this.mList = list;
		}
		
		@Override
		public int getCount() {
			return mList != null ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mList != null ? mList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return mList != null ? position : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AchievementType at = (AchievementType) getItem(position);
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.achievement_type, null);
				// The button at position 0 starts selected and becomes lastBtn, so the first type
				// is the initial selection.
				if(position == 0){
					lastBtn = (Button)convertView.findViewById(R.id.achievement_type_btn);
					lastBtn.setSelected(true);
				}
				convertView.setTag(at);
				new ViewHolder(convertView);
			}
			
			return convertView;
		}
		
		private class ViewHolder{
			private Button achievement_type_btn;
			
			private AchievementType mAt;
			
			public ViewHolder(View v){
				achievement_type_btn = (Button) v.findViewById(R.id.achievement_type_btn);
				mAt = (AchievementType) v.getTag();
				achievement_type_btn.setText(mAt.getName());
				
				achievement_type_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Clicking the already selected button only keeps it selected and sends
						// nothing. Clicking another button moves the selection and sends 15001
						// with the role id, then the type id.
						if(achievement_type_btn == lastBtn){
							achievement_type_btn.setSelected(true);
						}else{
							lastBtn.setSelected(false);
							achievement_type_btn.setSelected(true);
							lastBtn = achievement_type_btn;
						
							ClientCommand get_achievement_list = new ClientCommand((short)15001);
							get_achievement_list.writeLong(RoleInf.getInstance().getId());
							get_achievement_list.writeLong(mAt.getId());
							get_achievement_list.submit(AchievementTaskActivity.this, true);
						}
					}
				});
			}
		}	
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_btn:
			finish();
			break;
			
		// Each tab highlights its own index, even before any data arrives. It then sends 15003
		// with the role id and the id of sub entry 0 to 3. The request is skipped while
		// catena_item_list is still null, and the index must be within that list.
		case R.id.first:{
			setSubTvBackgroud(0);
			ClientCommand get_achievement_list_description = new ClientCommand((short)15003);
			get_achievement_list_description.writeLong(RoleInf.getInstance().getId());
			if(catena_item_list != null){
				get_achievement_list_description.writeLong(catena_item_list.get(0).getId());
				get_achievement_list_description.submit(this, true);
			}
			break;
		}
			
		case R.id.second:{
			setSubTvBackgroud(1);
			ClientCommand get_achievement_list_description = new ClientCommand((short)15003);
			get_achievement_list_description.writeLong(RoleInf.getInstance().getId());
			if(catena_item_list != null){
				get_achievement_list_description.writeLong(catena_item_list.get(1).getId());
				get_achievement_list_description.submit(this, true);
				
			}
			break;
		}
			
		case R.id.third:{
			setSubTvBackgroud(2);
			ClientCommand get_achievement_list_description = new ClientCommand((short)15003);
			get_achievement_list_description.writeLong(RoleInf.getInstance().getId());
			if(catena_item_list != null){
				get_achievement_list_description.writeLong(catena_item_list.get(2).getId());
				get_achievement_list_description.submit(this, true);
			}
			break;
		}
		case R.id.forth:{
			setSubTvBackgroud(3);
			ClientCommand get_achievement_list_description = new ClientCommand((short)15003);
			get_achievement_list_description.writeLong(RoleInf.getInstance().getId());
			if(catena_item_list != null){
				get_achievement_list_description.writeLong(catena_item_list.get(3).getId());
				get_achievement_list_description.submit(this, true);
			}
			break;
		}
		 
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clears the old row's focus, marks the tapped row, and refreshes the adapter so only the
		// tapped row's name shows as selected. It then sends 15002 with the role id and the row
		// id.
		if(catena_list != null){
			AchievementCatena ac = catena_list.get(position);
			// no entry may have been focused in the last list
			if(selectedAc != null){
				selectedAc.setFoces((byte)0);
			}
			ac.setFoces((byte)1);
			selectedAc = ac;
			catenaAdapter.notifyDataSetChanged();
			
			ClientCommand get_achievement_list = new ClientCommand((short)15002);
			get_achievement_list.writeLong(RoleInf.getInstance().getId());
			get_achievement_list.writeLong(ac.getId());
			
			get_achievement_list.submit(this, true);
		}
	}

	/**
	 * These PublicCommandListener callbacks have no body, so those notifications change nothing on
	 * this screen. handleAchievementUpdate is the only one that acts.
	 */
	@Override
	public void handleRoleDataUpdate(int cmd) {
		
	}

	@Override
	public void handleHyCoinUpdate(int cmd) {
		
	}

	@Override
	public void handleNumenDataUpdate(int cmd) {
		
	}

	@Override
	public void handleAchievementUpdate(int cmd) {
		// A dialog appears only after a 15004 reply reported remaining rewards and RoleInf reports
		// a pending reward. A null reward shows nothing.
		if(hasSub && RoleInf.getInstance().hasAchievementReward()){
			//弹出成就通知;
			AchievementReward reward = RoleInf.getInstance().getAchievementReward();
			if(reward != null){
				AchievementDialog dialog = new AchievementDialog(this, reward);
				dialog.show();
			}
		}					
	}
	
	@Override
	public void handleObject(int cmd, Object object){
	}

	@Override
	public void handleRoleUpgrade(int cmd) {
		
	}

	@Override
	public void handleDiamondUpdate(int cmd) {
		
	}
}
