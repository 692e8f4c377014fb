/*
 * Lets the player enter an ID number, sends it with the user id to the server as command 8012, and
 * on a success reply works out from the entered digits whether the player is at least 18. The
 * result sets the visibility of an image view owned by the caller. A failure reply only shows the
 * server's message as a toast, and the dialog stays open.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Fang_Id_BindDialog extends DragonBaseDialog implements View.OnClickListener{
	private Button dentifying_cancel;
	private Context mContext;
	private TextView bind_title;
	private TextView bind_shenfenzheng;
	private Button bind_ensure;
	private Button bind_cancel;
	private EditText bind_edit;
	private TextView bind_clew;
	/**
	 * Supplied by the caller; this dialog only toggles its visibility after a successful bind.
	 */
	private ImageView iView;
	public Fang_Id_BindDialog(Context context,ImageView iVs) {
		super(context, R.style.GlobalDialog);
		this.mContext = context;
		this.iView = iVs;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fang_id_bind_layer);
		bind_title = (TextView) findViewById(R.id.bind_title);
		RelativeLayout box_icon_dialog_layer_bg = (RelativeLayout) this.findViewById(R.id.box_icon_dialog_layer_bg);
		// The background bitmap is requested with this dialog's hashCode as the key.
		box_icon_dialog_layer_bg.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/dialog_bg_410.swf", hashCode()).getBitmapDrawable());
		bind_shenfenzheng = (TextView) findViewById(R.id.bind_shenfenzheng);
		bind_clew = (TextView) findViewById(R.id.bind_clew);
		// The hint text starts hidden, and nothing in this class shows it again.
		bind_clew.setVisibility(View.INVISIBLE);
		bind_title.setTypeface(App.tf);
		bind_shenfenzheng.setTypeface(App.tf);
		bind_edit = (EditText) findViewById(R.id.bind_edit);
		bind_ensure = (Button) findViewById(R.id.bind_ensure);
		bind_cancel = (Button) findViewById(R.id.bind_cancel);
		bind_ensure.setOnClickListener(this);
		bind_cancel.setOnClickListener(this);
		dentifying_cancel = (Button) findViewById(R.id.dentifying_cancel);
		dentifying_cancel.setOnClickListener(this);
		bind_ensure.setTypeface(App.tf);
		bind_cancel.setTypeface(App.tf);
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.bind_cancel:
		// Both cancel buttons close the dialog without sending anything.
		case R.id.dentifying_cancel:
			dismiss();
			break;
		case R.id.bind_ensure:
					ClientCommand cc_register = new ClientCommand((short)8012);
					//把身份证号和玩家id报上
					cc_register.writeString(RoleInf.getInstance().getUserId());
					// Lower-cased so any letters in the ID are sent in one case.
					cc_register.writeString(bind_edit.getText().toString().toLowerCase());
					
					// The reply arrives later through handleCommand under the same id, 8012.
					cc_register.submit(mContext, true);
			
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean handleCommand(ServerCommand sc) {
		boolean rc = false;
		
		switch(sc.cmdId()) {
		case 8012:
			int temp1 = sc.readByte();
			// A non-zero status is followed by a short and then a message string, so the short
			// must be read before the string.
			if (temp1 != 0){
				sc.readShort();
				Toast.makeText(mContext, sc.readString(), Toast.LENGTH_LONG).show();
			}else{
				dismiss();
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String now = sDateFormat.format(new Date());
				int Y = Integer.parseInt(now.substring(0, 4));
				// Month and day are joined as MMdd and parsed as one number, so month 3 day 9
				// gives "0309", which is 309; a later day in the year always gives a larger
				// number.
				int D = Integer.parseInt(now.substring(5, 7)+now.substring(8, 10));
				
				//身份证第7-10位为出生年份，第11-14位为出生月日
				int bYear = Integer.parseInt(bind_edit.getText().toString().substring(6, 10));
				int bDay = Integer.parseInt(bind_edit.getText().toString().substring(10, 14));
				// Adult if the year gap is over 18, or exactly 18 and today's MMdd has reached the
				// birth MMdd; with a gap of 18, D = 309 and bDay = 310, the test fails and the
				// image is shown.
				if ((Y-bYear > 18) || ((Y-bYear == 18)&&(D >= bDay)) )
				{
					iView.setVisibility(View.INVISIBLE);
					// The global flag is cleared only for adults; the minor branch leaves it
					// unchanged.
					App.fang_wallow = false;
				}else 
					{
					iView.setVisibility(View.VISIBLE);
				}

			}
			rc = true;
			break;
		default :
			// Any other command id goes to the base dialog.
			rc = super.handleCommand(sc);
			break;
		}
		
		return rc;
	}
	
	
}
