/*
 * Binds each Communication record to an interaction row that shows the action icon, the summary
 * text and an action button, plus the sender's level, name, head, friend mark and VIP tag. getView
 * reuses one ViewHolder per row view and hands the current record to initHolder. initHolder first
 * lets initInteractionValue choose the icon and button behaviour from the record's sub type, then
 * fills the sender fields. Button and head clicks send a fight request, open another screen, send
 * a server command or open the sender's info dialog.
 */
package com.quamerex.dragon.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hy.network.socket.ClientCommand;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Communication;
import com.quamerex.dragon.bean.Role;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.OtherPageInfDialog;
import com.quamerex.dragon.util.FightHandler;
import com.quamerex.dragon.util.Utils;
import com.quamerex.dragon.view.TextFrame;

import java.util.List;

/**
 * 互动界面适配器
 */
public class InteractionAdapter
        extends BaseAdapter
{
	/**
	 * Used for inflating rows, fight requests, dialogs and starting activities; goToContest casts
	 * it to Activity.
	 */
	private Context				mContext;
	private List<Communication>	mList;

	public InteractionAdapter(Context context , List<Communication> list)
	{
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount()
	{
		// A null list counts as zero rows, so getView is not reached for it.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself, not the Communication, so code that needs the record must
		// index mList.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position , View convertView , ViewGroup parent)
	{
		ViewHolder holder;
		// Inflate and look up child views only for a new row; a recycled row brings its holder
		// back through the view tag.
		if (convertView == null)
		{
			convertView = View.inflate(mContext , R.layout.interaction_item ,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);

		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// Rebound on every call, and the click listeners read holder.communication when clicked,
		// so they act on the record the holder shows at that moment.
		holder.communication = mList.get(position);
		initHolder(holder);

		return convertView;
	}

	private class ViewHolder
	{
		private TextView		  nameTv;
		private TextView		  lvTv;
		private ImageView		  headIv;
		private TextView		  timeTv;
		private ImageView		  envelopIv;
		private ImageView		  friendIv;
		private TextFrame		  outlineTv;
		private TextView		  vipTv;
		private Button			  rightBtn;
		private Communication	  communication;

		public ViewHolder(View view)
		{
			// These drawables use the holder's own hashCode as the key, while the binding methods
			// below pass the adapter's hashCode.
			view.setBackgroundDrawable(Utils.getDrawable("jioaliubianxinxi_bg" , hashCode()));
			headIv = (ImageView) view.findViewById(R.id.head_iv);
			friendIv = (ImageView) view.findViewById(R.id.friend_iv);
			lvTv = (TextView) view.findViewById(R.id.lv_in);

			nameTv = (TextView) view.findViewById(R.id.name_tv);
			timeTv = (TextView) view.findViewById(R.id.time_tv);
			envelopIv = (ImageView) view.findViewById(R.id.envelop_iv);
			envelopIv.setBackgroundDrawable(Utils.getDrawable("grid_1" , hashCode()));
			outlineTv = (TextFrame) view.findViewById(R.id.outline_tv);
			rightBtn = (Button) view.findViewById(R.id.right_btn);
			vipTv = (TextView) view.findViewById(R.id.vip_tv);
			setTypeface();

		}

		private void setTypeface()
		{
			nameTv.setTypeface(App.tf);
			timeTv.setTypeface(App.tf);
			outlineTv.setTypeface(App.tf);
			rightBtn.setTypeface(App.tf);
			lvTv.setTypeface(App.tf);
			vipTv.setTypeface(App.tf);
		}
	}

	/**
	 * The sender fields are set only when getFromRole() is non-null; otherwise they keep what the
	 * recycled row showed before.
	 */
	private void initHolder(final ViewHolder holder)
	{
		if (holder.communication != null)
		{
			initInteractionValue(holder);
			if(holder.communication.getFromRole()!=null)
			{
				holder.lvTv.setText("Lv"
						+ holder.communication.getFromRole().getLevel());

				// A friend flag of 0 hides the mark but keeps its space (INVISIBLE); any other
				// value shows it.
				if (holder.communication.getFromRole().getIsFriend() == 0)
				{
					holder.friendIv.setVisibility(View.INVISIBLE);
				} else
				{
					holder.friendIv.setVisibility(View.VISIBLE);
				}
				holder.nameTv.setText(holder.communication.getFromRole().getName());
				holder.timeTv.setText(holder.communication.getPastTimeStr());
				int vocation = holder.communication.getFromRole().getVocation();
				int sex = holder.communication.getFromRole().getSex();
				
				holder.headIv.setImageDrawable(Utils.getComm_RoleIcon(vocation, sex,hashCode()));
				
				holder.headIv.setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						showTaInfoDialog(holder.communication.getFromRole());
					}
				});
				
				// A VIP value of 0 removes the tag from the layout; otherwise it reads "V" plus
				// the value, e.g. 3 gives "V3".
				byte vip =  holder.communication.getFromRole().getIsVip();
				if ( vip== 0)
				{
					holder.vipTv.setVisibility(View.GONE);
				} else
				{
					holder.vipTv.setVisibility(View.VISIBLE);
					holder.vipTv.setText("V" + vip);
				}
				
			}
			

		}
	}

	/**
	 * <b>方法描述：</b><br/>
	 * 再战方法
	 * @param tip
	 * @param holder
	 *            void
	 */
	private void zaiZhan(String tip , final ViewHolder holder)
	{
		// Used for both the rematch and revenge labels; only the text differs between callers.
		holder.rightBtn.setText(tip);
		holder.rightBtn.setVisibility(View.INVISIBLE);
		holder.rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The opponent id is read when the button is clicked, and the fight returns with
				// type 7.
				FightHandler handler = new FightHandler(mContext ,holder.communication.getFromRole().getId() , 1 , (byte)0);
				handler.setBattleReturnType(7);
				handler.submit();
			}
		});

	}

	/**
	 * <b>方法描述：</b><br/>
	 * 去抢夺
	 * @param holder
	 *            void
	 */
	private void goToTrophy(final ViewHolder holder)
	{
		holder.rightBtn.setText("去抢夺");
		holder.rightBtn.setVisibility(View.VISIBLE);
		holder.rightBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				// The record's content code travels to the plunder screen as the TROPHY_INFO extra
				// of an action intent.
				String code = holder.communication.getContentCode();
				Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.PLUNDERACTIVITY");
				intent.putExtra("TROPHY_INFO" , code);
				mContext.startActivity(intent);
				
			}
		});
	}

	/**
	 * <b>方法描述：</b><br/>
	 * 去攻擂
	 * @param holder
	 *            void
	 */
	private void goToContest(ViewHolder holder)
	{
		holder.rightBtn.setText("攻擂");
		holder.rightBtn.setVisibility(View.VISIBLE);
		holder.rightBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				// The screen is opened by action name only, and the cast below needs mContext to
				// be an Activity.
				Intent intent = new Intent();
				intent.setAction("COM.QUAMEREX.DRAGON.ACTIVITY.CONTESTACTIVITY");
				((Activity) mContext).startActivity(intent);
				
			}
		});
	}

	/**
	 * <b>方法描述：</b><br/>
	 * 掠夺
	 * @param holder
	 *            void
	 */
	private void lueDuo(ViewHolder holder)
	{
		holder.rightBtn.setText("掠夺");
		holder.rightBtn.setVisibility(View.VISIBLE);
		holder.rightBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// This button opens no screen directly; it sends a server request instead.
				requestNumenInfo();
			}
		});
	}

	/**
	 * <b>方法描述：</b><br/>
	 * 请求更新精灵数据
	 * void
	 */
	private void requestNumenInfo()
	{
		// Command 3040 carries the current player's id written twice, then goes out through
		// mContext with a status label.
		ClientCommand cc = new ClientCommand((short) 3040);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.writeLong(RoleInf.getInstance().getId());
		cc.submit(mContext ,true ,"更新精灵数据" );
	}

	private void initInteractionValue(ViewHolder holder)
	{
		// Sub types come in pairs sharing an icon: 10/20 and 50/60 set up the fight button, 30/80
		// hide the button, 40 opens plunder, 70 opens contest and 90 sends the request. Any other
		// value leaves the icon and button as they were.
		switch (holder.communication.getSubType())
		{
			case 10 :
				zaiZhan("再战" , holder);
				holder.envelopIv.setImageDrawable(Utils.getDrawable(
						"jingjizhandou" , hashCode()));
				break;
			case 20 :
				zaiZhan("复仇" , holder);
				holder.envelopIv.setImageDrawable(Utils.getDrawable(
						"jingjizhandou" , hashCode()));
				break;
			case 30 :
				holder.envelopIv.setImageDrawable(Utils.getDrawable(
						"qiangduoshoucangpin" , hashCode()));
				// Hiding the button does not clear the listener an earlier binding attached.
				holder.rightBtn.setVisibility(View.INVISIBLE);
				break;
			case 40 :
				goToTrophy(holder);
				holder.envelopIv.setImageDrawable(Utils.getDrawable(
						"qiangduoshoucangpin" , hashCode()));
				break;
			case 50 :
				zaiZhan("复仇" , holder);
				holder.envelopIv.setImageDrawable(Utils.getDrawable(
						"jingjichangyongbing" , hashCode()));
				break;
			case 60 :
				zaiZhan("再战" , holder);
				holder.envelopIv.setImageDrawable(Utils.getDrawable(
						"jingjichangyongbing" , hashCode()));
				break;
			case 70 :
				goToContest(holder);
				holder.envelopIv.setImageDrawable(Utils.getDrawable(
						"leitai" , hashCode()));
				break;
			case 80 :
				holder.envelopIv.setImageDrawable(Utils.getDrawable(
						"leitai" , hashCode()));
				holder.rightBtn.setVisibility(View.INVISIBLE);
				break;
			case 90 :
				lueDuo(holder);
				holder.envelopIv.setImageDrawable(Utils.getDrawable(
						"tansuo" , hashCode()));
				break;
		}
		// The summary text is set for every sub type, including ones the switch ignores.
		String content = holder.communication.getContent();

		holder.outlineTv.setText(content);
	}

	private Communication	checkComm;

	/**
	 * @return 返回 checkComm.
	 */
	public Communication getCheckComm()
	{
		return checkComm;
	}
	
	/**
	 * <b>方法描述：</b><br/>
	 * 显示详细信息弹出框
	 * 
	 * @param mRole
	 *            void
	 */
	private void showTaInfoDialog(Role mRole)
	{
		// The dialog receives mode 4 and the sender's id; it opens on each head click.
		OtherPageInfDialog otherDlg = new OtherPageInfDialog(mContext , 4 , mRole.getId());
		otherDlg.show();
	}

}
