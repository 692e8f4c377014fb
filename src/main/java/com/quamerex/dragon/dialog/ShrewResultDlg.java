/*
 * Shows the result of a mole-hitting round and reports it to the server. The constructor builds
 * the views and at once submits command 2621 with the role id, crusage id and the total and hit
 * counts. The reply, routed to handleCommand, fills in the hit rate, reward, rating and counts.
 * The lingqu button closes the dialog and finishes the host Activity.
 */
package com.quamerex.dragon.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.global.DeviceTools;

/**
 * 打地鼠结果对话框
 */
public class ShrewResultDlg extends DragonBaseDialog implements View.OnClickListener{
	
	private Context context;
	private RelativeLayout parentLayout;
	private ImageView zongshuIcon;
	private ImageView jipoIcon;
	private TextView zongshuTV;
	private TextView jipoTV;
	private TextView longbiTV;
	private TextView jipolvTV;
	private TextView pingdingTV;
	private Button lingquBtn;
	private int totalMouse;
	private int hitMouse;
	private long crusageId;
	
	/**
	 * The request goes out during construction, before show, so creating this dialog always
	 * reports the round.
	 */
	public ShrewResultDlg(Context context,int totalMouse,int hitMouse,long crusageId) {
		super(context,R.style.hydialog);
		this.context = context;
		this.totalMouse = totalMouse;
		this.hitMouse = hitMouse;
		this.crusageId = crusageId;
		setContentView(R.layout.mouse_result);
		initUI();
		sendCommand();
	}
	
	private void initUI(){
		parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
		parentLayout.setBackgroundDrawable(DeviceTools.getResDrawable("/swf/", "login_dialog_bg.swf", hashCode()));
		
		zongshuIcon = (ImageView) findViewById(R.id.zongshuIcon);
		zongshuIcon.setBackgroundDrawable(DeviceTools.getResDrawable("/swf/crusage/", "mouse_result_normal.swf", hashCode()));
		
		jipoIcon = (ImageView) findViewById(R.id.jipoIcon);
		jipoIcon.setBackgroundDrawable(DeviceTools.getResDrawable("/swf/crusage/", "mouse_result_hit.swf", hashCode()));
		
		zongshuTV = (TextView) findViewById(R.id.zongshu);
		jipoTV = (TextView) findViewById(R.id.jipo);
		longbiTV = (TextView) findViewById(R.id.longbi);
		jipolvTV = (TextView) findViewById(R.id.jipolv);
		pingdingTV = (TextView) findViewById(R.id.pingding);
		lingquBtn = (Button) findViewById(R.id.lingqu);
		lingquBtn.setOnClickListener(this);
	}
	
	private void sendCommand(){
		// Fields are written in a fixed order (role id, crusageId, total, hit) that the server
		// reads back in the same order.
		ClientCommand cc = new ClientCommand((short) 2621);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.writeLong(crusageId);
		cc.writeInt(totalMouse);
		cc.writeInt(hitMouse);
		cc.submit(context, true);
	}
	
	/**
	 * Command 2621 is reported as handled whatever its result byte; on a non-zero result the text
	 * views keep their layout values. Any other command id returns false.
	 */
	public boolean handleCommand(ServerCommand sc) {
		boolean handled = false;
		switch(sc.cmdId()){
			case 2621 : 
				byte result = sc.readByte();
				if(result==0)
				{
					short jipolv=sc.readShort();
					short longbi=sc.readShort();
					String pingding=sc.readString();
					longbiTV.setText(formatTextViewValue(R.string.battleGetGiftLongbi, longbi));
					// The short is divided by 100.0f, so a value of 4567 is shown as 45.67
					// followed by "%".
					jipolvTV.setText(context.getResources().getString(R.string.hitPercent)+(jipolv/100.0f)+"%");
					zongshuTV.setText(formatTextViewValue(R.string.totalMouse, totalMouse));
					jipoTV.setText(formatTextViewValue(R.string.hitMouse, hitMouse));
					pingdingTV.setText(pingding);
				}
				handled = true;
				break;
		}
		
		return handled;
	}
	
	/**
	 * Formats a string resource with a single int, so the resource must hold one placeholder that
	 * accepts an integer.
	 */
	private String formatTextViewValue(int StringId,int formatNum){
		String preFormat = context.getResources().getString(StringId);
		String afterFormat = String.format(preFormat, formatNum);
		return afterFormat;
	}

	public void onClick(View v) {
		switch(v.getId()){
			case R.id.lingqu:
				this.cancel();
				((Activity)context).finish();
				break;
		}
	}
}
