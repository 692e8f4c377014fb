/*
 * Shows one skill's details for a given user. onCreate builds the layout, then sends command 1019
 * with the user id and skill code. handleCommand routes the reply to handleSkillDetail, which
 * reads the fields in a fixed order into a Skill. The views are filled only if the returned code
 * matches the requested one. On failure the server's code and message are shown in a toast and the
 * dialog closes. Both buttons simply dismiss it.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Skill;
import com.quamerex.dragon.listener.ItemResourceListener;
import com.quamerex.dragon.util.Utils;
import com.quamerex.dragon.view.TextFrame;

/**
 * 
 *	查看技能信息
 *
 */
public class SkillInfoDialog extends DragonBaseDialog implements View.OnClickListener {
	private Context mContext;
	private Button closeBtn, middleBtn;
	private ImageView skillIv;
	private TextView professionTv, categoryTv, nameTv, levelTv, detailTv;
	private String skillCode;
	private long userId;
	
	public SkillInfoDialog(Context context, String skillCode, long userId) {
		super(context,R.style.GlobalDialog);
		mContext = context;
		this.skillCode = skillCode;
		this.userId = userId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		sendGetSkillDetailRequest(userId, skillCode);
	}
	
	private void init(){
		// requestFeature must come before setContentView; Android throws if a window feature is
		// requested after content is added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setContentView(R.layout.skill_info_dialog);
		closeBtn = (Button) findViewById(R.id.back_btn);
		closeBtn.setOnClickListener(this);
		middleBtn = (Button) findViewById(R.id.middle_btn);
		middleBtn.setOnClickListener(this);
		skillIv = (ImageView)findViewById(R.id.skill_iv);
		professionTv = (TextView)findViewById(R.id.profession_tv);
		categoryTv = (TextView)findViewById(R.id.category_tv);
		nameTv = (TextView)findViewById(R.id.name_tv);
		levelTv = (TextView)findViewById(R.id.level_tv);
		detailTv = (TextView)findViewById(R.id.detail_tv);
		setTypeface();
        setImg();
	}
    private void setImg() {
        // This local shadows the detailTv field but finds the same view; the cast means detail_tv
        // in the layout must be a TextFrame.
        TextFrame detailTv = (TextFrame) findViewById(R.id.detail_tv);
        Drawable detailTvBG = ResourceManager.getInstance().getBitmap("/swf/grid_3.swf", hashCode()).getBitmapDrawable();
        detailTv.setBackgroundDrawable(detailTvBG);
        findViewById(R.id.bg_iv).setBackgroundDrawable(Utils.getDrawable("shouye_zhuyaoxinxi_bg", hashCode()));
    }
	private void setTypeface(){
		middleBtn.setTypeface(App.tf);
		professionTv.setTypeface(App.tf);
		categoryTv.setTypeface(App.tf);
		nameTv.setTypeface(App.tf);
		levelTv.setTypeface(App.tf);
		detailTv.setTypeface(App.tf);
	}
	/**
	 * A null icon leaves the image unchanged. A loaded icon is shown now; otherwise skillIv and
	 * the icon are handed to an ItemResourceListener registered on the icon.
	 */
	private void setIcon(IBitmap icon){
    	if(icon!=null){
    		if(icon.isCompleted()){
        		skillIv.setImageBitmap(icon.getBitmap());
        	}else{
        		icon.setListener(new ItemResourceListener(skillIv, icon));	
			}
        } 
	}
	private void setProfession(String profession){
		if(profession!=null){
			// Both codes map to one label, e.g. " 2 " trims to "2" and shows 刺客. Any other
			// non-null value shows 所有, and null leaves the text unchanged.
			if(profession.trim().equals("10")||profession.trim().equals("1")){
				professionTv.setText(Utils.formatString(mContext, R.string.personal_info_skill_profession, "战士"));
			}else if(profession.trim().equals("20")||profession.trim().equals("2")){
				professionTv.setText(Utils.formatString(mContext, R.string.personal_info_skill_profession, "刺客"));
			}else{
				professionTv.setText(Utils.formatString(mContext, R.string.personal_info_skill_profession, "所有"));
			}
		}
	}	
	private void setCategory(String category){
		if(category!=null){
			// 10 or 0, 20 or 1, and 30 or 2 map to the three kinds; with no else branch, any other
			// value or null leaves the text unchanged.
			if(category.trim().equals("10")||category.trim().equals("0")){
				categoryTv.setText(Utils.formatString(mContext, R.string.personal_info_skill_category, "攻击"));
			}else if(category.trim().equals("20")||category.trim().equals("1")){
				categoryTv.setText(Utils.formatString(mContext, R.string.personal_info_skill_category, "Buff"));
			}else if(category.trim().equals("30")||category.trim().equals("2")){
				categoryTv.setText(Utils.formatString(mContext, R.string.personal_info_skill_category, "Debuff"));
			}
		}
	}	
	private void initValue(Skill skill){
		//填充内容
        nameTv.setText(skill.getName());
        levelTv.setText("技能等级：" + skill.getLevel());
        setIcon(skill.getIcon());
        setProfession(skill.getProfession());
        setCategory(skill.getSkillKindStr());
        detailTv.setText("描述:/N"+skill.getDetail());
	}
	/**
	 * Every registered button, including middleBtn, only dismisses the dialog.
	 */
	public void onClick(View view){
		dismiss();
	}
	/**
	 * Writes the user id and then the skill code, matching the order the server reads them.
	 */
	private void sendGetSkillDetailRequest(long userId, String skillCode){
		ClientCommand cc = new ClientCommand((short) 1019);
		cc.writeLong(userId);
		cc.writeString(skillCode);
		cc.submit(mContext, true);
	}
	/**
	 * Only 1019 is handled here; every other command falls through to DragonBaseDialog.
	 */
	public boolean handleCommand(ServerCommand sc) {
		int cmd = sc.cmdId();
		boolean handled = false;
		switch(cmd){
		case 1019:
			handleSkillDetail(sc);
			handled = true;
			break;
		default:
			handled = super.handleCommand(sc);
			break;
		}

		return handled;
	}
	private void handleSkillDetail(ServerCommand sc){
		// A state of 0 means success; any other value is followed by an error code and message.
		int state = sc.readByte();
		if(state==0){
			Skill skill = new Skill();
			// Reads must follow the server's exact field order; skipping one would shift every
			// later field. The returned code is kept only for the match check below.
			skill.setRefid(sc.readLong());
			skill.setId(sc.readLong());
			String code = sc.readString();
			skill.setName(sc.readString());
			skill.setIconUrl(sc.readString());
			skill.setLevel(sc.readShort());			
			skill.setConsume(sc.readInt());
			skill.setProfession(sc.readString());
			String skillType = sc.readString();
			// An empty or null type string leaves the skill type unset; a non-numeric value makes
			// Byte.parseByte throw NumberFormatException.
			if(skillType!=null&&!skillType.trim().equals("")){
				skill.setSkillType(Byte.parseByte(skillType));
			}
			skill.setSkillKind(sc.readByte());
			skill.setDetail(sc.readString());
			// The returned code is trimmed but skillCode is not, so a reply for another skill is
			// read in full and then ignored.
			if(code.trim().equals(skillCode)){
				initValue(skill);
			}
		}else{
			// The error toast reads as "code:msg", e.g. "3:" followed by the message, and the
			// dialog closes afterwards.
			short code = sc.readShort();
			String msg = sc.readString();
			Toast.makeText(getContext(), code + ":" + msg, Toast.LENGTH_SHORT).show();
			this.dismiss();
		}
	}
}
