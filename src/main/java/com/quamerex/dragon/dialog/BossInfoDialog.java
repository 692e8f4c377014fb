/*
 * Shows a boss's combat stats in a dialog. Building the layout in onCreate ends by sending command
 * 1072 with the boss id. The reply arrives through handleCommand, which routes 1072 to
 * handleAttrData and passes every other command to the base dialog. handleAttrData reads the reply
 * fields strictly in order, skipping the ones it does not show. A nonzero status shows the
 * server's code and message in a toast instead. Both buttons just dismiss.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Role;
import com.quamerex.dragon.util.Utils;

/**
 * 查看boss信息对话框
 */
public class BossInfoDialog extends DragonBaseDialog implements View.OnClickListener {

	private TextView blood;
	private TextView attack;
	private TextView recovery;
	private TextView quickAttackPercent;
	private TextView sequenceAttack;
	private TextView firstHandPercent;
	private TextView duck;
	private TextView hitPercent;
	private TextView nameTv;
	private Button okBtn;
	private Button backBtn;
	private long bossId;
	public BossInfoDialog(Context context, long bossId) {
		super(context);
		this.bossId = bossId;
	}
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createLayout();
    }
    
    private void sendAttrRequest() {
    	// The request is opcode 1072 followed by the boss id as a long.
    	ClientCommand clientCommand=new ClientCommand((short) 1072);
		clientCommand.writeLong(bossId);
		clientCommand.submit();	
    }
    
    public boolean handleCommand(ServerCommand sc) {
		// Returns true only when the command was consumed here.
		boolean handle = false;
		int id = sc.cmdId();
		switch (id) {
		case 1072://查看boss信息
			handleAttrData(sc);
			handle = true;
			break;
		default:
			handle = super.handleCommand(sc);
		}
		return handle;
	}
    
    private void createLayout() {
    	getWindow().setContentView(R.layout.boss_inf_dialog);
    	nameTv = (TextView)findViewById(R.id.name_tv);
    	backBtn = (Button)findViewById(R.id.back_btn);
		blood = (TextView)findViewById(R.id.hp_tv);
		attack = (TextView)findViewById(R.id.attack_tv);
		recovery = (TextView)findViewById(R.id.defense_tv);
		quickAttackPercent = (TextView)findViewById(R.id.crit_tv);
		sequenceAttack = (TextView)findViewById(R.id.attack_s_tv);
		firstHandPercent = (TextView)findViewById(R.id.defense_s_tv);
		duck = (TextView)findViewById(R.id.duck_tv);
		hitPercent = (TextView)findViewById(R.id.hit_tv);
    	okBtn = (Button)findViewById(R.id.ok_btn);
    	backBtn.setOnClickListener(this);
    	okBtn.setOnClickListener(this);
    	setTypeface();
    	findViewById(R.id.bg).setBackgroundDrawable(Utils.getDrawable("shouye_zhuyaoxinxi_bg",hashCode()));
    	// Sent only after all views are bound, since the reply writes straight into them.
    	sendAttrRequest();
    }
	private void setTypeface() {
		nameTv.setTypeface(App.tf);
		((TextView)findViewById(R.id.tip_tv)).setTypeface(App.tf);
		blood.setTypeface(App.tf);
		attack.setTypeface(App.tf);
		recovery.setTypeface(App.tf);
		quickAttackPercent.setTypeface(App.tf);
		sequenceAttack.setTypeface(App.tf);
		firstHandPercent.setTypeface(App.tf);
		duck.setTypeface(App.tf);
		hitPercent.setTypeface(App.tf);
	}
    private void handleAttrData(ServerCommand sc) {
		int state = sc.readByte();
		// Status byte 0 means success; otherwise the payload holds an error code and message
		// instead of stats.
		if(state == 0) {
			Role boss = new Role();
			boss.setFightValue(sc.readInt());  // 战力
			boss.setMercenaryNum((short)sc.readByte());  // 雇佣兵人数
			// Unshown fields are still read at their exact widths so that later fields land at the
			// right offsets; removing or reordering any read shifts every field after it.
			sc.readInt();
			sc.readInt();
			sc.readShort();
			sc.readShort();
			sc.readShort();
			blood.setText("生命：" + sc.readShort()); // 生命
			recovery.setText("防御力：" + sc.readInt()); // 防御力
			short q = sc.readShort(); // 暴击率
			// Rates arrive scaled by 100 and are cut down by integer division, so 1250 shows as
			// 12%; zero is shown as a bare 0 with no percent sign.
			if(q == 0) {
				quickAttackPercent.setText("暴击率：" + q);
			} else {
				quickAttackPercent.setText("暴击率：" + q / 100 + "%");
			}
			short d = sc.readShort(); // 闪避
			if(d == 0) {
				duck.setText("闪避：" + d);
			} else {
				duck.setText("闪避：" + d / 100 + "%");
			}
			sc.readShort();
			sc.readShort();
			sc.readInt();

			int minAttack = sc.readInt();
			int maxAttack = sc.readInt();
			attack.setText("攻击力：" + minAttack +"~" +maxAttack); // 攻击力
			
			// Hit rate uses the same scaling but is shown without a percent sign: 9550 shows as
			// 95.
			int hitP = sc.readShort(); // 命中率
			hitPercent.setText("命中：" + hitP / 100);
			
			int doubleHit = sc.readShort();
			if(doubleHit == 0) {
				sequenceAttack.setText("攻击意识：" + doubleHit);
			} else {
				sequenceAttack.setText("攻击意识：" + doubleHit / 100 + "%");
			}
			sc.readInt();
			int firstHand = sc.readShort(); // 防守意识
			if(firstHand == 0) {
				firstHandPercent.setText("防守意识：" + firstHand);
			} else {
				firstHandPercent.setText("防守意识：" + firstHand / 100 + "%");
			}
			sc.readInt();
			sc.readByte();
			sc.readShort();
			// The name is the last field in the reply.
			nameTv.setText(sc.readString()); // 名称
		} else {
			// A failure is shown as the code and message joined by a colon.
			int code = sc.readShort();
			String msg = sc.readString();
			Toast.makeText(getContext(), code + ":" + msg, Toast.LENGTH_SHORT).show();
		}
	}
    
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		// Back and OK both just close the dialog.
		case R.id.back_btn:
		case R.id.ok_btn:
			dismiss();
			break;
		default:
			break;
		}
    }
}
