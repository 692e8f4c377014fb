/*
 * Runs a daily login lottery over a 3x3 grid of covered prize tiles and shows the
 * consecutive-login days and the remaining draws. Tapping a tile locks the grid, starts a looping
 * animation on it, lowers the draw count, and one second later a Timer sends command 10004 with
 * the role id and the tile index. The server's 10004 reply reaches handleCommand, which uncovers
 * every tile, copies the won prize into the next of three result slots and enables Reset. Reset
 * unlocks the grid only while draws remain. The constructor sets RoleInf.loginAwardIdentify and
 * the close button clears it.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceLisenter;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.mp3.MP3PlayerManager;

import java.util.Vector;

/**
 * 
 * 登陆奖励窗口
 * 
 *
 */
public class LoginAwardDialog extends DragonBaseDialog implements android.view.View.OnClickListener 
{
	private ImageView[] mIVArrayAwards;
	private ImageView[] mIVArrayAllAwards;
	private TextView[] mTVArrayAwards;
	
	private TextView mTVLoginNumberOfTimes;
	private TextView mTVAwardNumberOfTimes;
	
	private Button mBtnReset;
	
	/**
	 * Both counts come from the caller; mAwardNumberOfTimes goes down by one for each tile tap and
	 * is shown through updateToView.
	 */
	private int mLoginNumberOfTimes;
	private int mAwardNumberOfTimes;
	/**
	 * Next result slot (0 to 2) to be filled by a server reply; it sticks at 2 once the three
	 * slots are used.
	 */
	private int mIndexTemp;
	
	private Context mContext;
	
	Vector<LoginAwardDialogResourceLisenter> mVectorLisenter;
	AnimationDrawable mAnmDrawable;
	
	Handler handler ;
	
	public LoginAwardDialog(Context context,int loginNumberOfTimes,int awardNumberOfTimes) 
	{
		 
		super(context);
		mContext=context;
		
		RoleInf.getInstance();
		//登陆奖励窗口标记：false表示不是登录奖励状态，true表示是登录奖励状态
		RoleInf.loginAwardIdentify=true;
		
		mLoginNumberOfTimes=loginNumberOfTimes;
		mAwardNumberOfTimes=awardNumberOfTimes;
		
		//抽奖次数最多3次
		if(mAwardNumberOfTimes>3){mAwardNumberOfTimes=3;}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setBackgroundDrawable(ResourceManager
		.getInstance().getBitmap(
				"/swf/dialog_bg_700.swf",
				hashCode()).getBitmapDrawable());
		
		getWindow().setContentView(R.layout.login_award_dialog);
		findViewById(R.id.login_award_dialog_btn_close).setOnClickListener(this);//关闭
		
		mBtnReset=(Button)findViewById(R.id.login_award_dialog_btn_reset);
		mBtnReset.setOnClickListener(this);//重置
		
		mTVLoginNumberOfTimes=(TextView)findViewById(R.id.login_award_dialog_tv_loginnumberoftime);//登陆连续N天
		mTVLoginNumberOfTimes.setTypeface(App.tf);
		
		mTVAwardNumberOfTimes=(TextView)findViewById(R.id.login_award_dialog_tv_awardnumberoftime);//剩余抽奖次数
		mTVAwardNumberOfTimes.setTypeface(App.tf);
		
		((TextView)findViewById(R.id.login_award_dialog_tv_award)).setTypeface(App.tf);
		((TextView)findViewById(R.id.login_award_dialog_tv_title)).setTypeface(App.tf);
		((TextView)findViewById(R.id.login_award_dialog_tv_tips)).setTypeface(App.tf);

		
		mTVArrayAwards=new TextView[3];
		mTVArrayAwards[0]=(TextView)findViewById(R.id.login_award_dialog_tv_1);//award1
		mTVArrayAwards[0].setTypeface(App.tf);
		mTVArrayAwards[1]=(TextView)findViewById(R.id.login_award_dialog_tv_2);//award2
		mTVArrayAwards[1].setTypeface(App.tf);
		mTVArrayAwards[2]=(TextView)findViewById(R.id.login_award_dialog_tv_3);//award3
		mTVArrayAwards[2].setTypeface(App.tf);
		
		mIVArrayAwards=new ImageView[3];
		mIVArrayAwards[0]=(ImageView)findViewById(R.id.login_award_dialog_iv_1);//award item1
		mIVArrayAwards[1]=(ImageView)findViewById(R.id.login_award_dialog_iv_2);//award item2
		mIVArrayAwards[2]=(ImageView)findViewById(R.id.login_award_dialog_iv_3);//award item3
		
		mIVArrayAllAwards=new ImageView[9];
		mIVArrayAllAwards[0]=(ImageView)findViewById(R.id.login_award_dialog_iv_11);//第1行
		mIVArrayAllAwards[1]=(ImageView)findViewById(R.id.login_award_dialog_iv_12);
		mIVArrayAllAwards[2]=(ImageView)findViewById(R.id.login_award_dialog_iv_13);
		
		mIVArrayAllAwards[3]=(ImageView)findViewById(R.id.login_award_dialog_iv_21);//第2行
		mIVArrayAllAwards[4]=(ImageView)findViewById(R.id.login_award_dialog_iv_22);
		mIVArrayAllAwards[5]=(ImageView)findViewById(R.id.login_award_dialog_iv_23);
		
		mIVArrayAllAwards[6]=(ImageView)findViewById(R.id.login_award_dialog_iv_31);//第3行
		mIVArrayAllAwards[7]=(ImageView)findViewById(R.id.login_award_dialog_iv_32);
		mIVArrayAllAwards[8]=(ImageView)findViewById(R.id.login_award_dialog_iv_33);
		
		// Each tile's tag is its row-major index as a string (iv_11 is 0, iv_23 is 5, iv_33 is 8);
		// onClick parses it back into the byte sent to the server.
		for(int i=0;i<mIVArrayAllAwards.length;i++)
		{
			mIVArrayAllAwards[i].setTag(""+i);
			mIVArrayAllAwards[i].setOnClickListener(this);
		}
		
		// One looping animation is shared by all tiles and shown on whichever tile was tapped,
		// until the server reply replaces that tile's image.
		mAnmDrawable=(AnimationDrawable)mContext.getResources().getDrawable(R.anim.login_award_item);
		mAnmDrawable.setOneShot(false);
		
		mVectorLisenter = new Vector<LoginAwardDialogResourceLisenter>();
		handler=new Handler();

		updateToView();//画面更新
		// Reset starts disabled and is only enabled after a successful 10004 reply.
		mBtnReset.setEnabled(false);//默认，没有中奖时，这个按钮不能点击

	}
	
	
	public boolean handleCommand(ServerCommand sc) 
	{
		boolean isHandle = true;

		switch (sc.cmdId()) 
		{
		case 10004://具体奖励信息： 	
		{
			byte result=sc.readByte();
			
			// Only a result byte of 0 changes the view; any other value leaves the grid as it is
			// and the command still counts as handled.
			if(result==0)
			{
				 
				
				//中奖的位置：0~8
				byte awardIndex=sc.readByte();
				// Clamps the winning index into the grid, so a value of 12 becomes 8.
				if(awardIndex>=mIVArrayAllAwards.length)
				{
					awardIndex=(byte)(mIVArrayAllAwards.length-1);
				}
				
				// This byte is read only to keep the stream aligned with the fields that follow.
				sc.readByte();

				byte totalAwardsNum=sc.readByte();
				// At most nine prize records are read; a count of 12 becomes 9.
				if(totalAwardsNum>mIVArrayAllAwards.length)
				{
					totalAwardsNum=(byte)mIVArrayAllAwards.length;
				}
				
				for(int i=0;i<mIVArrayAllAwards.length;i++)
				{
					
					// Tiles past the record count are blanked and read nothing from the stream.
					// With a count of 6, tiles 6 to 8 are cleared.
					if(i>=totalAwardsNum)
					{
						mIVArrayAllAwards[i].setImageDrawable(null);
						continue;
					}
					
					//物品类型: 50=暗龙币 60=海游贝
					byte kindsOfObjects=sc.readByte();
					String objectName="";
					//物品图标url
					String pic=sc.readString();
				
					
					//单项物品数量
					int awardNum=sc.readInt();
					
					//物品名称
					objectName=sc.readString();
					final IBitmap ibmp;
					
					//暗龙币和海游贝，使用本地资源
					if(kindsOfObjects==50)
					{
						mIVArrayAllAwards[i].setImageResource(R.drawable.anlongbi);
						if(i==awardIndex)
						{
							mIVArrayAwards[mIndexTemp].setImageResource(R.drawable.anlongbi);
						}
						objectName="暗龙币";
					}
					else if(kindsOfObjects==60)
					{
						mIVArrayAllAwards[i].setImageResource(R.drawable.haiyoubei);
						if(i==awardIndex)
						{
							mIVArrayAwards[mIndexTemp].setImageResource(R.drawable.haiyoubei);
						}
						objectName="海游贝";
					}
					else
					{
						// Other item types load their icon by URL from ResourceManager, keyed by
						// the context's hash code.
						ibmp=ResourceManager.getInstance().getBitmap(pic, mContext.hashCode());
						
						if(ibmp!=null)
						{
							if(ibmp.isCompleted())
							{	
								mIVArrayAllAwards[i].setImageBitmap(ibmp.getBitmap());
								if(i==awardIndex)
								{
									mIVArrayAwards[mIndexTemp].setImageBitmap(ibmp.getBitmap());
								}
							}
							else
							{
								// While the bitmap is still loading the tile shows an hourglass,
								// and a listener swaps in the real image when the download
								// completes.
								mIVArrayAllAwards[i].setImageResource(R.drawable.hourglass);
								ibmp.setListener(new LoginAwardDialogResourceLisenter(mIVArrayAllAwards[i]));
								if(i==awardIndex)
								{
									mIVArrayAwards[mIndexTemp].setImageResource(R.drawable.hourglass);
									ibmp.setListener(new LoginAwardDialogResourceLisenter(mIVArrayAwards[mIndexTemp]));
								}
							}
						}
						else
						{
							
							mIVArrayAllAwards[i].setImageResource(R.drawable.hourglass);
							if(i==awardIndex)
							{
								mIVArrayAwards[mIndexTemp].setImageResource(R.drawable.hourglass);
								
							}
						}	
					}
					if(i==awardIndex)
					{
						// The won prize's text is "name" + "X" + count, e.g. 海游贝X100, written to
						// the current slot before the slot index moves on.
						mTVArrayAwards[mIndexTemp++].setText(objectName+"X"+awardNum);
						// Stops the index at the last slot, so after three wins a fourth win
						// overwrites slot 2 and not beyond the array.
						if(mIndexTemp>=mTVArrayAwards.length)
						{
							//超出时固定写入最后一栏
							mIndexTemp=mTVArrayAwards.length-1;
						}
					}
				}//end for i
				
				//已经抽了一次，可以允许重置
				mBtnReset.setEnabled(true);
			}//end result==0

		}
		break;
		default:
		{
			// Commands other than 10004 go to the base dialog, and its return value is passed on.
			isHandle = super.handleCommand(sc);
		}
		break;
		}

		return isHandle;
	}


	public void onClick(View view) 
	{
		int id=view.getId();		
		switch(id)
		{
		
		case R.id.login_award_dialog_iv_11://奖励格子
		case R.id.login_award_dialog_iv_21:
		case R.id.login_award_dialog_iv_31:
		case R.id.login_award_dialog_iv_12:
		case R.id.login_award_dialog_iv_22:
		case R.id.login_award_dialog_iv_32:
		case R.id.login_award_dialog_iv_13:
		case R.id.login_award_dialog_iv_23:
		case R.id.login_award_dialog_iv_33:
		{
			
			// Locks every tile, so only one pick can be made until Reset unlocks the grid again.
			for(int i=0;i<mIVArrayAllAwards.length;i++)
			{				
				mIVArrayAllAwards[i].setClickable(false);
			}
			
			
			view.setSelected(true);

			// The draw is counted as soon as the tile is tapped, before any server reply arrives.
			mAwardNumberOfTimes--;
			updateToView();
			
			((ImageView)(view)).setImageDrawable(mAnmDrawable);
			mAnmDrawable.stop();
			mAnmDrawable.start();
			
			Timer timer = new Timer(Byte.parseByte(view.getTag().toString()));
			// Sends the request one second after the tap, which leaves the animation running on
			// the tile for that time.
			handler.postDelayed(timer, 1000);
			
			
		}
		break;
		case R.id.login_award_dialog_btn_reset://重置
		{
			
			// With no draws left, Reset shows a notice instead and the grid stays locked.
			if(mAwardNumberOfTimes<=0)
			{
				PersonalInfoDialog pid=new PersonalInfoDialog(mContext);
				pid.show();
				pid.setContentText("今日奖品已抽完，请明天再试。");
				pid.setButtonTxt("确定");
				pid.setClickListener(pid);
				return;
			}

			for(int i=0;i<mIVArrayAllAwards.length;i++)
			{
				mIVArrayAllAwards[i].setClickable(true);
				mIVArrayAllAwards[i].setSelected(false);
				// Restores the cover image on every tile and clears the selected state left by the
				// last pick.
				mIVArrayAllAwards[i].setImageResource(R.drawable.rewards_perday_btn);
			}
			// Reset is disabled again until the next successful draw reply.
			mBtnReset.setEnabled(false);
		}
		break;
		case R.id.login_award_dialog_btn_close://关闭
		{
			MP3PlayerManager.playMusic(App.application, false, 2);
			// Closing clears the first-login flag and the login-award mark, so both stay set only
			// while the dialog is open.
			RoleInf.getInstance().setFirstLogin(false);
		
			//将登陆奖励窗口标记设置回非登录奖励状态：false表示不是登录奖励状态，true表示是登录奖励状态
			RoleInf.getInstance();
			RoleInf.loginAwardIdentify=false;
			
			dismiss();
		}
		break;
		}
		
	}
	
	
	public void dismiss()
	{
		super.dismiss();
		
		// Stops the shared animation and drops the listener list and the handler when the dialog
		// closes.
		mAnmDrawable.stop();
		mAnmDrawable=null;
		
		for(int i=0;i<mVectorLisenter.size();i++)
		{
			mVectorLisenter.elementAt(i).release();
		}
		mVectorLisenter.removeAllElements();
		mVectorLisenter=null;
		
		handler=null;
	}
	
	
	/**
	 * Runnable posted by onClick that sends the draw request for one tile.
	 */
	class Timer implements Runnable 
	{
		byte index;

		Timer(byte id) 
		{
			this.index = id;
			
		}

		public void run() 
		{
			
			// The request holds the role id as a long and then the tile index byte (0 to 8).
			ClientCommand cc = new ClientCommand((short) 10004);
			cc.writeLong(RoleInf.getInstance().getId());
			cc.writeByte(index);
			cc.submit(mContext, true);

		}

	}
	
	
	/**
	 * Rewrites the two counter labels from the current fields; it is called from onCreate and
	 * after each tap.
	 */
	private void updateToView()
	{
		mTVLoginNumberOfTimes.setText("连续登录"+ mLoginNumberOfTimes+"天");
		mTVAwardNumberOfTimes.setText("剩余抽奖次数："+mAwardNumberOfTimes);
	}
	
	/**
	 * Download callback bound to one ImageView, which puts the finished bitmap into that view.
	 */
	class LoginAwardDialogResourceLisenter implements ResourceLisenter
	{

		ImageView IV;
		LoginAwardDialogResourceLisenter(ImageView iv)
		{
			
			IV=iv;
			
		}
		@Override
		public void httpResouseCompelte(String arg0, IBitmap ibmp) 
		{
		
			
			// release() clears the view reference, and a callback that arrives after that only
			// skips the update.
			if(IV!=null)
			{
				IV.setImageBitmap(ibmp.getBitmap());
				
			}
		}
		
		void release()
		{
	
			IV=null;
		}
		
		
	}

}
