/*
 * Runs the character creation screen: the player picks a soldier or assassin figure and its sex,
 * fills in or requests a name, and submits creation to the server. On start it asks the server for
 * a name with command 1600 and shows the soldier as selected. onClick updates the shared vocation
 * and per-vocation sex fields, then redraws both figures and all four sex buttons. handleCommand
 * takes replies. A successful 1001 stores the new role in the RoleInf singleton and requests its
 * details through LoginHandler. The 1002 reply is passed to that handler.
 */
package com.quamerex.dragon.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Role;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.util.DragonLog;
import com.quamerex.dragon.util.LoginHandler;
import com.quamerex.dragon.util.Utils;

public class CharCreateActivity extends DragonBaseActivity implements
		OnClickListener {
	
	private EditText nameEt;
	private Button selectNameBtn, startBtn,soldierMaleBtn,soldierFemaleBtn,assassinMaleBtn,assassinFemaleBtn;
	private ImageView soldierIv, assassinIv;
	private LinearLayout soldierLayout,assassinLayout;
	// 10 = soldier, 20 = assassin
	private int vocation = 10;
	// 1 = male, 0 = female
	private int soldierSex = 1;
	/**
	 * Each vocation keeps its own sex, so switching figures and back restores the sex chosen
	 * earlier for that figure.
	 */
	private int assassinSex = 1;
	private LoginHandler handler;
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back exits the whole app through App.exit and consumes the key instead of returning to
		// an earlier screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			App.exit(this);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.character_create_layout);
		RelativeLayout layout_bg = (RelativeLayout) findViewById(R.id.layout_bg);
		layout_bg.setBackgroundDrawable(ResourceManager.getInstance().getBitmap(
				"/swf/dragon_char_select_bg.swf", hashCode()).getBitmapDrawable());
		
		// The handler must exist and initUI must have bound nameEt before getNickname runs,
		// because the 1600 reply writes the received name into nameEt.
		initUtils();
		initUI();
		setTypeface();

		getNickname();
		// vocation starts at 10, so the first draw selects the soldier and greys the assassin.
		initDefaultValue();
	}

	private void initDefaultValue() {
		selectSoldier();
	}

	// 初始化工具类
	private void initUtils() {
		handler = new LoginHandler(this);

	}

	// 初始化UI
	private void initUI() {
		nameEt = (EditText) findViewById(R.id.char_et_creation_name);
		selectNameBtn = (Button) findViewById(R.id.char_btn_select_name);
		startBtn = (Button) findViewById(R.id.start_btn);
		soldierMaleBtn = (Button) findViewById(R.id.soldier_male_btn);
		soldierFemaleBtn = (Button) findViewById(R.id.soldier_female_btn);
		soldierLayout = (LinearLayout) findViewById(R.id.soldier_layout);
		soldierIv = (ImageView) findViewById(R.id.soldier_figure_iv);
		assassinMaleBtn = (Button) findViewById(R.id.assassin_male_btn);
		assassinFemaleBtn = (Button) findViewById(R.id.assassin_female_btn);
		assassinLayout = (LinearLayout) findViewById(R.id.assassin_layout);
		assassinIv = (ImageView) findViewById(R.id.assassin_figure_iv);
		
		selectNameBtn.setOnClickListener(this);
		startBtn.setOnClickListener(this);
		soldierMaleBtn.setOnClickListener(this);
		soldierFemaleBtn.setOnClickListener(this);
		soldierLayout.setOnClickListener(this);
		assassinMaleBtn.setOnClickListener(this);
		assassinFemaleBtn.setOnClickListener(this);
		assassinLayout.setOnClickListener(this);
		
		// These backgrounds are redrawn straight away by initDefaultValue's selectSoldier, which
		// also greys the unselected layout.
		setImg();	
	}
	
	private void setImg(){
		soldierLayout.setBackgroundDrawable(ResourceManager
				.getInstance().getBitmap("/swf/gerenxinxi_bg.swf", hashCode())
				.getBitmapDrawable());
		assassinLayout.setBackgroundDrawable(ResourceManager
				.getInstance().getBitmap("/swf/gerenxinxi_bg.swf", hashCode())
				.getBitmapDrawable());
	}

	// 设置字体
	private void setTypeface() {
		((TextView) findViewById(R.id.tag_tv)).setTypeface(App.tf);
		((TextView) findViewById(R.id.char_tv_name_tip)).setTypeface(App.tf);
		((TextView) findViewById(R.id.assassin_vocation_tv)).setTypeface(App.tf);
		((TextView) findViewById(R.id.soldier_vocation_tv)).setTypeface(App.tf);
		nameEt.setTypeface(App.tf);
		selectNameBtn.setTypeface(App.tf);
		startBtn.setTypeface(App.tf);
	}

	@Override
	public void onClick(View v) {
		// Layout taps change only the vocation and keep that figure's remembered sex. Sex buttons
		// set both vocation and sex.
		switch (v.getId()) {
		case R.id.char_btn_select_name:
			getNickname();
			break;
		case R.id.start_btn:
			login(nameEt.getText().toString());
			break;
		case R.id.soldier_male_btn:
			vocation = 10;
			soldierSex = 1;
			selectSoldier();
			break;
		case R.id.soldier_female_btn:
			vocation = 10;
			soldierSex = 0;
			selectSoldier();
			break;
		case R.id.soldier_layout:
			vocation = 10;
			selectSoldier();
			break;
			
		case R.id.assassin_layout:
			vocation = 20;
			selectAssassin();
			break;
		case R.id.assassin_male_btn:
			vocation = 20;
			assassinSex = 1;
			selectAssassin();
			break;
		case R.id.assassin_female_btn:
			vocation = 20;
			assassinSex = 0;
			selectAssassin();
			break;

		default:
			break;
		}
	}
	
	/**
	 * All four buttons are first reset to huidu versions of their default drawables. Then only the
	 * button matching the current vocation and that vocation's sex gets its highlighted drawable.
	 * Example: vocation 20 with assassinSex 0 highlights only assassinFemaleBtn.
	 */
	private void setBtnSelected(){
		assassinFemaleBtn.setBackgroundDrawable(Utils.huidu(this, R.drawable.female_default));
		assassinMaleBtn.setBackgroundDrawable(Utils.huidu(this, R.drawable.male_default));
		soldierFemaleBtn.setBackgroundDrawable(Utils.huidu(this, R.drawable.female_default));
		soldierMaleBtn.setBackgroundDrawable(Utils.huidu(this, R.drawable.male_default));
		if(vocation == 20){
			if(assassinSex == 0)
				assassinFemaleBtn.setBackgroundResource(R.drawable.female_button);
			else
				assassinMaleBtn.setBackgroundResource(R.drawable.male_button);
		}else{
			if(soldierSex == 0)
				soldierFemaleBtn.setBackgroundResource(R.drawable.female_button);
			else
				soldierMaleBtn.setBackgroundResource(R.drawable.male_button);
		}
		
	}
	

	/**
	 * Both figures are rebuilt on every selection, so the other figure is drawn through
	 * Utils.huidu.
	 */
	private void selectAssassin(){
		initAssassinIv(true,Utils.getStandRoleBitmap(20, assassinSex, hashCode())); // 刺客
		initSoldierIV(false,Utils.getStandRoleBitmap(10, soldierSex, hashCode()));
		setBtnSelected();
	}
	
	private void selectSoldier(){
		initAssassinIv(false, Utils.getStandRoleBitmap(20, assassinSex, hashCode())); // 刺客
		initSoldierIV(true,Utils.getStandRoleBitmap(10, soldierSex, hashCode()));
		setBtnSelected();
	}
	
	/**
	 * The soldier image is zoomed with ratio 80 and the assassin image with 75. Unselected, the
	 * layout background and the image both go through Utils.huidu.
	 */
	private void initSoldierIV(boolean isSelected, Bitmap resId){
		int ratio = 80;
		if (isSelected) {
			soldierLayout.setBackgroundDrawable(ResourceManager
					.getInstance().getBitmap("/swf/gerenxinxi_bg.swf", hashCode())
					.getBitmapDrawable());
			soldierIv.setImageDrawable(Utils.zoom(this, resId, ratio));
		} else {
			soldierLayout.setBackgroundDrawable(Utils.huidu(this, ResourceManager
					.getInstance().getBitmap("/swf/gerenxinxi_bg.swf", hashCode())
					.getBitmapDrawable()));
			soldierIv.setImageDrawable(Utils.huidu(this, Utils.zoom(this, resId, ratio)));
		}
	}
	
	private void initAssassinIv(boolean isSelected, Bitmap drawable){
		int ratio = 75;
		if (isSelected) {
			assassinLayout.setBackgroundDrawable(ResourceManager
					.getInstance().getBitmap("/swf/gerenxinxi_bg.swf", hashCode())
					.getBitmapDrawable());
			assassinIv.setImageDrawable(Utils.zoom(this, drawable, ratio));
		} else {
			assassinLayout.setBackgroundDrawable(Utils.huidu(this, ResourceManager
					.getInstance().getBitmap("/swf/gerenxinxi_bg.swf", hashCode())
					.getBitmapDrawable()));
			assassinIv.setImageDrawable(Utils.huidu(this, Utils.zoom(this, drawable, ratio)));
		}
	}
	


	@Override
	public boolean handleCommand(ServerCommand sc) {
		boolean isHandled = true;
		// Ids not listed here return false, so the command is reported as not handled here.
		switch (sc.cmdId()) {
		case 1001:
			// Fields are read in the order the reply lays them out. A 0 byte is followed by the
			// new role id, and any other byte by an error string shown in the toast.
			if (sc.readByte() == 0) {
				long roleId = sc.readLong();
				processCreation(roleId);
			} else {
				Toast.makeText(this, "角色创建失败," + sc.readString(),
						Toast.LENGTH_LONG).show();
			}
			break;

		case 1002:
			DragonLog.e("Loging", "this");
			handler.handleRoleDetail(sc);
			break;
			
		case 1600:
			handleNickname(sc);
			break;
			
		default:
			isHandled = false;
			break;
		}
		
		return isHandled;
	}
	
	//处理获得昵称
		private void handleNickname(ServerCommand sc){
	    	// On a non-zero state a short is read and dropped only to reach the error string after
	    	// it.
	    	byte state = sc.readByte();
	    	if(state == 0){
	    		String tempNickname = sc.readString();
	    		nameEt.setText(tempNickname);
	    	}else{
	    		sc.readShort();
	    		String errorInf = sc.readString();
	    		Toast.makeText(this, errorInf, Toast.LENGTH_SHORT).show();
	    	}		
		}

	/**
	 * The name is read from nameEt when the reply arrives, not when start was pressed. The sex
	 * saved is the one stored for the chosen vocation.
	 */
	private void processCreation(long roleId) {
		RoleInf r = RoleInf.getInstance();
		String name = nameEt.getText().toString();
		r.setId(roleId);
		DragonLog.e("create", "roleId : " + roleId);
		r.setVocation((short)vocation);
		if(vocation == 20){
			r.setSex((byte)assassinSex);
		}else{
			r.setSex((byte)soldierSex);
		}
		r.setName(name);
		// The role is added to the shared role list before its details are requested.
		Role.cAllRoles.add(r);
		handler.reqRole(r.getUserId(), r.getId(), this);
	}

	/**
	 * Accepts 1 to 12 UTF-16 chars by String.length(). For example "" and a 13-char name are both
	 * rejected.
	 */
	private boolean checkName(String string) {
		return string.length() <= 12 && !string.equals("");
	}

	private void login(String name) {
		if (checkName(name)) {
			ClientCommand cc_create = new ClientCommand(
					(short) 1001);
			cc_create.writeString(RoleInf.getInstance().getUserId());
			short profession;
			// Vocation and sex map to one profession short: soldier male 1, soldier female 2,
			// assassin male 3, assassin female 4.
			if(vocation == 20){
				if(assassinSex == 0)
					profession = 4;
				else
					profession = 3;
			}else{
				if(soldierSex == 0)
					profession = 2;
				else
					profession = 1;
			}
			// The write order of user id, profession and name is the layout of command 1001.
			cc_create.writeShort(profession);
			cc_create.writeString(name);
			cc_create.submit(this, true);
		} else {
			Toast.makeText(CharCreateActivity.this, "请输入正确角色名", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	private void getNickname(){
    	// Sends only the user id. The reply arrives as command 1600 and is handled by
    	// handleNickname.
    	ClientCommand cc = new ClientCommand((short) 1600);
    	cc.writeString(RoleInf.getInstance().getUserId());
    	cc.submit(this, true);
    }


}
