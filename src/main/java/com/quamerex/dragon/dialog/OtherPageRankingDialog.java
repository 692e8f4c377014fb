/*
 * Shows another player's ranking entries in a list inside a dialog. onCreate inflates the layout,
 * then submits a request carrying playerId. The reply arrives through handleCommand, which sends
 * command 1075 to handleHisRanking. That method reads a status byte and then does one of two
 * things: it fills rankingList and binds it to the list view through a new adapter, or it shows
 * the server's error text as a toast. The close button plays a sound and dismisses the dialog.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.adapter.OtherRankingAdapter;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.OtherRankingInf;
import com.quamerex.dragon.mp3.MP3PlayerManager;

import java.util.ArrayList;
import java.util.List;

public class OtherPageRankingDialog extends DragonBaseDialog implements View.OnClickListener{
	public static final int DLG_SKILL_EQUPTMENT_TYPE=1;
	public static final int DLG_ATHLETICS_TYPE=2;
	public static final int DLG_HISRANK_TYPE=3;
	public static final int FRIEND_TYPE=4;
	private List<OtherRankingInf> rankingList;
	private Context context;
	private ListView rankingLv;
	private Button otherpage_dlg_close_btn;
	private long playerId;
	private TextView titleTv,rankingDataTv,rankingNameTv,rankingRankTv;
	/**
	 * playerId is kept so the request sent from onCreate can name whose ranking to fetch.
	 */
	public OtherPageRankingDialog(Context context,long playerId) {
		super(context, R.style.GlobalDialog);
		this.context=context;
		this.playerId=playerId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be built before the request goes out, because the reply handler writes
		// into rankingLv, which is only looked up in initHisRankDlg.
		initHisRankDlg();
		sendHisRankingRequest();
	}
	private void sendHisRankingRequest() {
		// This command id matches the case in handleCommand, so the reply to this request is
		// routed to handleHisRanking.
		ClientCommand clientCommand=new ClientCommand((short) 1075);
		clientCommand.writeLong(playerId);
		clientCommand.submit(this.getContext(),true);
	}

	private void initHisRankDlg() {
		getWindow().setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/dialog_bg_400.swf", hashCode()).getBitmapDrawable());
		setContentView(R.layout.otherpage_dlg_hisrank);
		rankingLv=(ListView) findViewById(R.id.rankging_lv);
		otherpage_dlg_close_btn=(Button) findViewById(R.id.otherpage_dlg_close_btn);
		otherpage_dlg_close_btn.setOnClickListener(this);
		titleTv=(TextView) findViewById(R.id.his_ranking_title);
		rankingDataTv=(TextView) findViewById(R.id.ranking_data_tv);
		rankingRankTv=(TextView) findViewById(R.id.ranking_rank_tv);
		rankingNameTv=(TextView) findViewById(R.id.ranking_name_tv);
		findViewById(R.id.layout).setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/his_ranking_grid_top.swf", hashCode()).getBitmapDrawable());
		setTypeface();
	}
	private void setTypeface(){
		titleTv.setTypeface(App.tf);
		rankingNameTv.setTypeface(App.tf);
		rankingDataTv.setTypeface(App.tf);
		rankingRankTv.setTypeface(App.tf);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.otherpage_dlg_close_btn:
			MP3PlayerManager.playMusic(getContext(), false, 2);
			this.dismiss();
			break;
		}
	}

	@Override
	public void connectionBroken() {
		
	}

	@Override
	public void connectionTimeout() {
		
	}


	/**
	 * Returns true only for command 1075, marking it as consumed; for any other id nothing is read
	 * and false is returned.
	 */
	@Override
	public boolean handleCommand(ServerCommand serverCommand) {
		boolean isHandled=false;
		int cmdId=serverCommand.cmdId();
		switch(cmdId){
		case 1075:
			handleHisRanking(serverCommand);
			isHandled=true;
			break;
		}
		return isHandled;
	}
	
	/**
	 * Reads must follow the server's field order. On success that is a count, then count records
	 * of short type, string value and int ranking; otherwise a short code and a message string.
	 * Reading a field out of order would misalign every field after it. A count of zero or less
	 * leaves the list empty, so the list view shows no rows.
	 */
	private void handleHisRanking(ServerCommand serverCommand) {
		int state=serverCommand.readByte();
		if(state==0){
			rankingList=new ArrayList<OtherRankingInf>();
			int cnt=serverCommand.readByte();
			for(int i=0;i<cnt;i++){
				OtherRankingInf otherRankingInf=new OtherRankingInf();
				otherRankingInf.setType(serverCommand.readShort());
				otherRankingInf.setValue(serverCommand.readString());
				otherRankingInf.setRanking(serverCommand.readInt());
				rankingList.add(otherRankingInf);
			}
			initRankingValue();
		}else{
			// error code, not used
			serverCommand.readShort();
			String errorInfo=serverCommand.readString();
			Toast.makeText(getContext(), errorInfo, Toast.LENGTH_SHORT).show();
		}
		
	}

	private void initRankingValue() {
		// A fresh adapter is built for each successful reply, so the list shows only the latest
		// data.
		rankingLv.setAdapter(new OtherRankingAdapter(getContext(), rankingList));
	}

}
