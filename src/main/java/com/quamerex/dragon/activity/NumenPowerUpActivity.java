/*
 * Shows the player's equipment in a horizontally paged strip and lets the player pick one item,
 * view its stats and required materials, top up missing materials, and send a power-up request.
 * Each request is a ClientCommand with a command id, and each server reply comes back through
 * handleCommand, which switches on the same ids. Selecting an item sets mCurEquipView and requests
 * its details. The detail reply fills the two stat rows and passes the rest of the stream to
 * setNeads, which sets the sufficiency flags and item counts and only then enables the two action
 * buttons. A power-up opens DiancishiHeGaojibaohuyaoDeShiyongDialog, and confirmItemChoice stores
 * the request values in fields that a later dismiss listener reads to send the final command.
 */
package com.quamerex.dragon.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceLisenter;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.DiancishiHeGaojibaohuyaoDeShiyongDialog;
import com.quamerex.dragon.dialog.GoodsDialog;
import com.quamerex.dragon.dialog.NumenPowerUpDialog;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.dialog.QianghuaHechengZuanshiBugouDialog;
import com.quamerex.dragon.gameguide.tools.GameGuideManager;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.listener.OnHorizontalStateChangedListener;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.view.MyHorizontalScrollView;

/**
 * 装备强化界面
 */
public class NumenPowerUpActivity extends DragonBaseActivity
{
	
	/**
	 * Type codes compared with each item's type byte in RequestDetails to choose which detail
	 * command to send; the same byte is written back into the supply and power-up commands.
	 */
	public static final int EQUIPMENT_TYPE_WEAPON	= 10;
	public static final int EQUIPMENT_TYPE_ARMOR		= 20;
	public static final int EQUIPMENT_TYPE_ORNAMENT	= 30;
	public static final int EQUIPMENT_TYPE_ARTIFACT	= 40;
	
	/**
	 * Passed as the last argument of every MP3PlayerManager.playMusic call in this screen, so
	 * button clicks and item selection all play the same sound.
	 */
	private static final byte PowerUp = 2;
	
	//每页数量
	private static final short mNumberPerPage = 30;
	//属性名称数组
	private static final String ATTRS_WEAPON[] =
	{ "攻击力：", "力量：", "伤害：", "幸运：", "生命：", "命中：", "敏捷：", "暴击率：", "连击率：", "暴击伤害：" };
	/**
	 * This and the other label arrays are walked by an attr index that restarts at 0 for each row
	 * in handleCommand, so one row reads exactly as many values as its array has labels: 10 for
	 * weapons, 5 for armor, 10 for ornaments and 7 for artifacts.
	 */
	private static final String ATTRS_ARMOR[] =
	{ "防御力：", "体质：", "伤害减免：", "幸运：", "闪避：" };
	private static final String ATTRS_ORNAMENT[] =
	{ "生命：", "攻击力：", "防御力：", "伤害：", "伤害减免：", "命中：", "连击率：", "暴击率：", "暴击伤害：", "闪避：" };
	
	/**
	 * In the artifact reply, the second and fifth values get an S suffix, and the last two are
	 * divided by 100 and shown with a percent sign.
	 */
	private static final String ATTRS_ARTIFACT[] =
			{"战斗力上限+","战斗力回复时间-","怒气值上限+","精灵灵力上限+","精灵灵气回复时间-","强化合成成功率+","探索物品获得率+"};
	
	
	//布局填充器
	private LayoutInflater mInflater;
	
	/**
	 * Both buttons start disabled in onCreate and are enabled only at the end of setNeads, so
	 * neither can act before a detail reply has filled the current item's cost and the sufficiency
	 * flags.
	 */
	private Button mSupply, mPowerUp;
	/**
	 * Holds one inflated row per item. Its parent is the MyHorizontalScrollView whose
	 * scroll-to-end callback loads the next page.
	 */
	private LinearLayout mHScrollframe;

	//各属性TextView
	private TextView mAttrTVArray[][];
	//当前的装备对象
	public NumenPowerupEquipmentView mCurEquipView;
	//强化需要对象图标
	private ImageView mNeedIconIVArray[];
	//强化需要对象提示
	private TextView mNeedTVArray[];
	//当前页数
	private int mCurrentPage, mMaxPage;

	/**
	 * Shows mCurSuccessRate divided by 100 with a percent sign.
	 */
	private TextView mSuperPowerUp_Value;
	
	/**
	 * Set by setNeads, and true only when spirit power, gold and every listed item meet the
	 * requirement; the power-up click checks it to choose between the normal path and the diamond
	 * offer.
	 */
	private boolean isEnough;
	/**
	 * Filled by setNeads from the detail reply; confirmItemChoice caps the requested item count at
	 * this value.
	 */
	public int diancishideshuliang;//电磁石的数量
	/**
	 * Filled by setNeads; confirmItemChoice sends a count of 1 only when this is at least 1.
	 */
	public int gaojibaohuyaodeshuliang;//高级保护药的数量
	public short diancishiketishengdegailv;
	public short gaojibaohuyaoketishengdegailv;
	
	/**
	 * A raw server value with two implied decimals. For example, 6550 shows as 65% after integer
	 * division by 100, and it is sent back unchanged in the power-up command when no item is used.
	 */
	public short mCurSuccessRate;//当前成功率
	/**
	 * One listener is shared by the supply, power-up and close buttons and by the two middle
	 * material icons, and it dispatches on the clicked view's id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		
		// Rebuilt on every power-up click and set to null first, so a dialog from an earlier click
		// is not kept.
		DiancishiHeGaojibaohuyaoDeShiyongDialog dhgdsd;
		
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.numen_powerup_btn_supply://补齐材料
				// Checks isEnough2, which covers only the listed items, so a gold or spirit-power
				// shortfall alone does not stop a supply query.
				if(isEnough2)
				{
					//如果材料充足
					PersonalInfoDialog pid = new PersonalInfoDialog(NumenPowerUpActivity.this);
					pid.show();
					pid.setContentText("材料充足，无需补充！");
					pid.setCloseBtnVisibilty(View.INVISIBLE);
					pid.setButtonTxt("确定");
					pid.setClickListener(pid);
					return;
				}
				// Sends the supply query with the item id, its type, the role id and mode 2. The
				// reply under the same id shows the cost, and confirming it sends the actual
				// supply command.
				ClientCommand cc_1 = new ClientCommand((short) 0x0c1c);
				cc_1.writeLong(mCurEquipView.id);
				cc_1.writeByte(mCurEquipView.type);
				cc_1.writeLong(RoleInf.getInstance().getId());
				cc_1.writeByte((byte)2);//1-自动补齐金币  2-自动补齐钻石
				cc_1.submit(NumenPowerUpActivity.this, true);
				break;
			case R.id.numen_powerup_btn_powerup://强化
				// The sound plays before any check, so it also plays when the shortage prompt
				// follows.
				MP3PlayerManager.playMusic(NumenPowerUpActivity.this, false, PowerUp);
				
				//材料不足时提示玩家可以选择钻石强化
				isUsezuanshiqianghua=false;//初始状态为不使用钻石强化
				dhgdsd = null;
				// When materials fall short, the player is offered diamond power-up instead, and
				// the break skips the normal path below.
				if(!isEnough)
				{
					PersonalInfoDialog pid = new PersonalInfoDialog(NumenPowerUpActivity.this);
					pid.show();
					pid.setContentText("对不起，强化失败，请检查是否满足强化条件。您也可以选择钻石强化");
					pid.setButtonTxt("钻石强化");
					pid.setClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							
						   pid.dismiss();
						   //钻石强化
						   if(RoleInf.getInstance().getDiamond()>=mCurEquipView.fennudezuanshi)
						   {
							  isUsezuanshiqianghua=true;//使用钻石强化
							  // The dialog gets this activity as its third argument.
							  // isUsezuanshiqianghua, already true here, is what confirmItemChoice
							  // reads to pick its diamond branch.
							  dhgdsd = new DiancishiHeGaojibaohuyaoDeShiyongDialog(NumenPowerUpActivity.this,null,NumenPowerUpActivity.this);
							  dhgdsd.show();
							  GameGuideManager.getInstance().move2NextStep();//显示下一步引导
						   }
						   else
						   {
							   //提示玩家充值
							   QianghuaHechengZuanshiBugouDialog qhhczsbg = new QianghuaHechengZuanshiBugouDialog(NumenPowerUpActivity.this);
							   qhhczsbg.show();
							   qhhczsbg.setInfoTxt("钻石x"+(mCurEquipView.fennudezuanshi-RoleInf.getInstance().getDiamond()));
						   }
						}
					});
					break;
				}
				isUsezuanshiqianghua=false;//不使用钻石强化
				// Normal path: materials suffice, so the same item-use dialog opens with the
				// diamond flag left false.
				dhgdsd = new DiancishiHeGaojibaohuyaoDeShiyongDialog(NumenPowerUpActivity.this,null,NumenPowerUpActivity.this);
				dhgdsd.show();
				GameGuideManager.getInstance().move2NextStep();//显示下一步
				break;
			case R.id.numen_powerup_btn_close:
				MP3PlayerManager.playMusic(NumenPowerUpActivity.this, false, PowerUp);
				finish();
				break;
			case R.id.numen_powerup_iv_need2://副材料图标 第一个
				
				// setNeads sets the tag to the server's byte value followed by the material name,
				// so byte 1 with name X gives "1X", and a negative byte makes the tag start with a
				// minus sign.
				Object needi1 = mNeedIconIVArray[1].getTag();
				String needs1 = needi1 + "";
				// Only a tag that is exactly "0" is ignored. Any other tag either reports that the
				// item cannot be bought or opens the goods dialog.
				if(needs1.equals("0"))
				{
					//标签为0时不处理
				}
				else if(needs1.charAt(0) == '-')
				{
					//不可购买的材料
					PersonalInfoDialog pid = new PersonalInfoDialog(NumenPowerUpActivity.this);
					pid.show();
					pid.setContentText("对不起，该材料不可购买！");
					pid.setButtonTxt("确定");
					pid.setCloseBtnVisibilty(View.INVISIBLE);
					pid.setClickListener(pid);
				}
				else
				{
					// The first character is parsed as a number and the rest is passed as the
					// name, so "1X" gives 1 and "X"; this holds only while the byte is a single
					// digit.
					GoodsDialog gd = new GoodsDialog(NumenPowerUpActivity.this, Integer.parseInt(needs1.charAt(0)+""), needs1.substring(1));
					gd.show();
				}
				break;
			case R.id.numen_powerup_iv_need3://副材料图标 第二个
				
				// Same handling as the first material icon, applied to slot 2's tag.
				Object need1 = mNeedIconIVArray[2].getTag();
				String needs = need1 + "";
				if(needs.equals("0"))
				{
					//标签为0时不处理
				}
				else if(needs.charAt(0) == '-')
				{
					//不可购买的材料
					PersonalInfoDialog pid = new PersonalInfoDialog(NumenPowerUpActivity.this);
					pid.show();
					pid.setContentText("对不起，该材料不可购买！");
					pid.setButtonTxt("确定");
					pid.setCloseBtnVisibilty(View.INVISIBLE);
					pid.setClickListener(pid);
				}
				else
				{
					GoodsDialog gd = new GoodsDialog(NumenPowerUpActivity.this, Integer.parseInt(needs.charAt(0)+""), needs.substring(1)+"");
					gd.show();
				}
				break;
			default:
				break;
			}

		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.numen_powerup);
		
		ImageView bg = (ImageView) findViewById(R.id.image_bg);
		// Loads the background art through ResourceManager, passing this activity's hashCode as
		// the second argument, as every bitmap request in this screen does.
		bg.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/jingling_xichang_bf.swf", hashCode()).getBitmapDrawable());
		
		mInflater = LayoutInflater.from(NumenPowerUpActivity.this);
		
		mHScrollframe = (LinearLayout) findViewById(R.id.numen_powerup_lyt_hscrollframe);
		
		mSuperPowerUp_Value = (TextView) findViewById(R.id.numen_powerup_tv_superpowerup);
		mSuperPowerUp_Value.setTypeface(App.tf);
		
		mSupply	= (Button) findViewById(R.id.numen_powerup_btn_supply);
		// Puts the button's id into Config.ClickAbleViewNames under its resource-name string; the
		// strip, the power-up button and the close button are registered the same way further
		// down.
		Config.ClickAbleViewNames.put("R.id.numen_powerup_btn_supply", R.id.numen_powerup_btn_supply);
		mSupply.setTypeface(App.tf);
		
		mPowerUp = (Button) findViewById(R.id.numen_powerup_btn_powerup);
		mPowerUp.setTypeface(App.tf);
		
		
		
		// Two rows of six cells. Row 0 takes the first block of values in a detail reply and row 1
		// the second, and setAttr never writes past column 5.
		mAttrTVArray = new TextView[2][6];
		//基础属性
		mAttrTVArray[0][0] = (TextView) findViewById(R.id.numen_powerup_tv_baseattr1);
		mAttrTVArray[0][1] = (TextView) findViewById(R.id.numen_powerup_tv_baseattr2);
		mAttrTVArray[0][2] = (TextView) findViewById(R.id.numen_powerup_tv_baseattr3);
		mAttrTVArray[0][3] = (TextView) findViewById(R.id.numen_powerup_tv_baseattr4);
		mAttrTVArray[0][4] = (TextView) findViewById(R.id.numen_powerup_tv_baseattr5);
		mAttrTVArray[0][5] = (TextView) findViewById(R.id.numen_powerup_tv_baseattr6);
		//附加属性
		mAttrTVArray[1][0] = (TextView) findViewById(R.id.numen_powerup_tv_powerupattr1);
		mAttrTVArray[1][1] = (TextView) findViewById(R.id.numen_powerup_tv_powerupattr2);
		mAttrTVArray[1][2] = (TextView) findViewById(R.id.numen_powerup_tv_powerupattr3);
		mAttrTVArray[1][3] = (TextView) findViewById(R.id.numen_powerup_tv_powerupattr4);
		mAttrTVArray[1][4] = (TextView) findViewById(R.id.numen_powerup_tv_powerupattr5);
		mAttrTVArray[1][5] = (TextView) findViewById(R.id.numen_powerup_tv_powerupattr6);
		for(int i = 0; i < mAttrTVArray.length; i++)
		{
			for(int j = 0; j < mAttrTVArray[i].length; j++)
			{
				mAttrTVArray[i][j].setTypeface(App.tf);
			}
		}
		
		// Slot 0 shows gold and slots 1 and 2 the item materials filled by setNeads. Slot 3's icon
		// is never made visible here; only its text is shown, and it carries spirit power.
		mNeedIconIVArray = new ImageView[4];
		//主材料图标
		mNeedIconIVArray[0] = (ImageView) findViewById(R.id.numen_powerup_iv_need1);
		//副材料图标
		mNeedIconIVArray[1] = (ImageView) findViewById(R.id.numen_powerup_iv_need2);
		mNeedIconIVArray[2] = (ImageView) findViewById(R.id.numen_powerup_iv_need3);
		mNeedIconIVArray[3] = (ImageView) findViewById(R.id.numen_powerup_iv_need4);
		
		mNeedTVArray = new TextView[4];
		//主材料提示
		mNeedTVArray[0] = (TextView) findViewById(R.id.numen_powerup_tv_need1);
		//副材料提示
		mNeedTVArray[1] = (TextView) findViewById(R.id.numen_powerup_tv_need2);
		mNeedTVArray[2] = (TextView) findViewById(R.id.numen_powerup_tv_need3);
		mNeedTVArray[3] = (TextView) findViewById(R.id.numen_powerup_tv_need4);
		for(int i = 0; i < mNeedTVArray.length; i++)
		{
			mNeedTVArray[i].setTypeface(App.tf);
		}
		
		//强化需要描述Labe
		((TextView) findViewById(R.id.numen_powerup_title)).setTypeface(App.tf);
		((TextView) findViewById(R.id.numen_powerup_tv_1)).setTypeface(App.tf);
		((TextView) findViewById(R.id.numen_powerup_tv_2)).setTypeface(App.tf);
		((TextView) findViewById(R.id.numen_powerup_tv_3)).setTypeface(App.tf);
		((TextView) findViewById(R.id.numen_powerup_tv_4)).setTypeface(App.tf);
		((TextView) findViewById(R.id.numen_powerup_tv_5)).setTypeface(App.tf);

		((MyHorizontalScrollView) mHScrollframe.getParent())
				.setOnHorizontalStateChangedListener(new OnHorizontalStateChangedListener()
				{

					@Override
					public void onScrollToEnd()
					{
						// Requests the next page only while pages remain. mMaxPage stays 0 until
						// the first list reply, so scrolling to the end before then does nothing.
						if (mCurrentPage < mMaxPage)
						{
							requestList();
						}
					}

					@Override
					public void onScrollToBegin()
					{

					}
				});
		mSupply.setOnClickListener(clickListener);
		mPowerUp.setOnClickListener(clickListener);
		mNeedIconIVArray[1].setOnClickListener(clickListener);
		mNeedIconIVArray[2].setOnClickListener(clickListener);
		findViewById(R.id.numen_powerup_btn_close).setOnClickListener(clickListener);
		// init runs before requestList, so every stat and material view starts empty and hidden.
		init();
		requestList();
		// Both action buttons stay disabled until setNeads runs for a selected item.
		mPowerUp.setEnabled(false);
		mSupply.setEnabled(false);
		
		Config.ClickAbleViewNames.put("R.id.numen_powerup_lyt_hscrollframe", R.id.numen_powerup_lyt_hscrollframe);
		Config.ClickAbleViewNames.put("R.id.numen_powerup_btn_powerup", R.id.numen_powerup_btn_powerup);
		Config.ClickAbleViewNames.put("R.id.numen_powerup_btn_close", R.id.numen_powerup_btn_close);
		
		
		
		
		
		// Frame art for two containers and one image, loaded the same way as the background.
		findViewById(R.id.numen_power_swf_ll1).setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/jingling_duancu_bf.swf", hashCode()).getBitmapDrawable());
		findViewById(R.id.numen_power_swf_ll2).setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/jingling_duancu_bf.swf", hashCode()).getBitmapDrawable());
		findViewById(R.id.numen_powerup_swf_iv1).setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/jingling_chang_bf.swf", hashCode()).getBitmapDrawable());
		
		findViewById(R.id.numen_powerup_rl_rrrrrr).setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/dragon_char_select_bg.swf", hashCode()).getBitmapDrawable());
		
		
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onRestart()
	{	
		super.onRestart();
	}

	@Override
	protected void onResume()
	{	
		super.onResume();
	}

	/**
	 * 请求下一页装备列表。
	 */
	private void requestList()
	{
		// Asks for page mCurrentPage + 1 with mNumberPerPage items. mCurrentPage advances only
		// when the reply arrives: starting at 0 it requests page 1, and after that reply it
		// requests page 2.
		ClientCommand cc = new ClientCommand((short) 0x0bf7);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.writeInt(mCurrentPage + 1);
		cc.writeShort(mNumberPerPage);
		cc.submit(NumenPowerUpActivity.this, true, "列表加载中");
	}

	private void init()
	{
		// Clears every stat text and hides every material icon and text. RequestDetails calls it
		// before each detail request and each detail reply calls it again, so old values never mix
		// with new ones.
		for(int i = 0; i < mAttrTVArray.length; i++)
		{
			for(int j = 0; j < mAttrTVArray[i].length; j++)
			{
				mAttrTVArray[i][j].setText("");
			}
		}
		
		for(int i = 0; i < mNeedIconIVArray.length; i++)
		{
			mNeedIconIVArray[i].setVisibility(View.INVISIBLE);
		}
		
		for(int i = 0; i < mNeedTVArray.length; i++)
		{
			mNeedTVArray[i].setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Sends command 0x0bf5 for the current item once the confirmation dialog is dismissed with
	 * beFinish true. If materials are short it only shows a toast, and with no selected item it
	 * does nothing.
	 */
	private void equipPowerUp()
	{
		if(mCurEquipView != null)
		{
			if(isEnough)
			{
				NumenPowerUpDialog dialog = new NumenPowerUpDialog(NumenPowerUpActivity.this);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					@Override
					public void onDismiss(DialogInterface dialog)
					{
						if (((NumenPowerUpDialog)dialog).beFinish())
						{
							ClientCommand cc_1 = new ClientCommand((short) 0x0bf5);
							cc_1.writeLong(mCurEquipView.id);
							cc_1.writeByte(mCurEquipView.type);
							cc_1.writeLong(RoleInf.getInstance().getId());
							cc_1.submit(NumenPowerUpActivity.this, true);
						}
					}
				});
				dialog.show();
			}
			else
			{
				Toast toast = Toast.makeText(NumenPowerUpActivity.this, "材料不足，不能强化", Toast.LENGTH_LONG);	
				toast.show();
			}
		}
	}

	/**
	 * Writes text into cell (i, j) only when isTrue holds and the cell exists, then returns the
	 * next free column: j + 1 after a write, j otherwise. Absent values leave no gaps; if the
	 * second of three values is -1, the first and third fill adjacent cells. Row 0 holds the name
	 * plus at most five values and row 1 at most six; later values are read but dropped.
	 */
	private int setAttr(boolean isTrue, int i, int j, String text)
	{
		if (isTrue && i < mAttrTVArray.length && j < mAttrTVArray[i].length)
		{
			mAttrTVArray[i][j++].setText(text);
		}
		return j;
	}

	/**
	 * One entry in the equipment strip. It wraps an inflated row, keeps the item's type, id, level
	 * and diamond cost, and becomes the selection when its icon is clicked.
	 */
	public class NumenPowerupEquipmentView extends View implements ResourceLisenter, View.OnClickListener
	{
		private byte type;
		private long id;
		private String iconUrl;
		private TextView name;
		private TextView puLevel;
		private ImageView icon, wear;
		
		private RelativeLayout	view;
		
		private int Level;
		private short surplusDurability;
		private int powerupLevel;
		/**
		 * Filled by setNeads from the detail reply. The power-up click compares it with the role's
		 * diamonds, and confirmItemChoice adds it to the diamond total it sends.
		 */
		public int fennudezuanshi;//本装备分怒所需的钻石
		
		/**
		 * The View itself is never added to a layout; only the passed row is, and that row's icon
		 * click is routed to this object.
		 */
		NumenPowerupEquipmentView(Context context, RelativeLayout view)
		{
			super(context);
			this.view	= view;
			icon = (ImageView) view.findViewById(R.id.numen_powerup_iv_equipment_icon);
			puLevel = (TextView) view.findViewById(R.id.numen_powerup_tv_equipment_level);
			puLevel.setTypeface(App.tf);
			wear = (ImageView) view.findViewById(R.id.numen_powerup_tv_equipment_wear);
			name = (TextView) view.findViewById(R.id.numen_powerup_tv_equipment_name);
			name.setTypeface(App.tf);
			icon.setOnClickListener(this);
		}

		/**
		 * Uses the cached bitmap at once if it has finished loading. Otherwise it shows the
		 * hourglass and registers this object, so httpResouseCompelte swaps in the real icon
		 * later. A null result leaves the hourglass with no listener.
		 */
		void getIcon()
		{
			IBitmap ibmp = ResourceManager.getInstance().getBitmap(iconUrl, NumenPowerUpActivity.this.hashCode());
			if (ibmp != null)
			{
				if (ibmp.isCompleted())
				{
					icon.setImageBitmap(ibmp.getBitmap());
				} else
				{
					ibmp.setListener(this);
					icon.setImageResource(R.drawable.hourglass);
				}
			} else
			{
				icon.setImageResource(R.drawable.hourglass);
			}
		}

		@Override
		public void httpResouseCompelte(String url, IBitmap bitmap)
		{
			icon.setImageBitmap(bitmap.getBitmap());
		}

		@Override
		public void onClick(View v)
		{
			// Clicking the item that is already selected does nothing, so no duplicate detail
			// request is sent.
			if(mCurEquipView == null || !mCurEquipView.equals(this))
			{
				MP3PlayerManager.playMusic(NumenPowerUpActivity.this, false, PowerUp);
				RequestDetails();
			}
		}

		/**
		 * Makes this item the selection and asks the server for its details. The reply handlers
		 * read mCurEquipView's name and Level, so mCurEquipView must be set before the request
		 * goes out, as it is here.
		 */
		public void RequestDetails()
		{
			init();
			if(mCurEquipView != null)
			{
				// Clears the previous selection's highlight before highlighting this icon.
				mCurEquipView.icon.setSelected(false);
			}
			icon.setSelected(true);
			mCurEquipView = this;
			ClientCommand cc = null;
			// Each type code maps to its own detail command, and the case with the same id in
			// handleCommand parses the reply. A type outside the four constants sends nothing,
			// though the item stays selected.
			switch (type)
			{
			case EQUIPMENT_TYPE_WEAPON:
				cc = new ClientCommand((short) 0x0bf2);
				break;
			case EQUIPMENT_TYPE_ARMOR:
				cc = new ClientCommand((short) 0x0bf3);
				break;
			case EQUIPMENT_TYPE_ORNAMENT:
				cc = new ClientCommand((short) 0x0bf4);
				break;
			case EQUIPMENT_TYPE_ARTIFACT:
				cc = new ClientCommand((short) 0x0bf6);
				break;
			}
			if(cc != null)
			{
				cc.writeLong(id);
				cc.writeLong(RoleInf.getInstance().getId());
				cc.submit(NumenPowerUpActivity.this, true);
			}
		}
	}

	/**
	 * 这里处理服务器发来的请求回复。
	 */
	@Override
	public boolean handleCommand(ServerCommand sc)
	{
		// Each case reads fields in the exact order the server wrote them, so every read must stay
		// even when its value is not shown. Unknown ids return false and handled ids return true.
		switch (sc.cmdId())
		{
		//武器
		case 0x0bf2:
			{
				// Status byte 0 means success. Any other value skips the rest and leaves the views
				// as RequestDetails cleared them.
				byte b = sc.readByte();
				//成功
				if (b == 0)
				{
					init();
					//col为显示位置，attr为属性名称下标
					int col = 0, row = 0, attr = 0;
					// Column 0 of row 0 always gets the name and level, for example
					// "name:(LV:30)", so stats start at column 1.
					col = setAttr(true, row, col, mCurEquipView.name.getText() + ":(LV:"+mCurEquipView.Level+")");
					int t0 = sc.readInt();
					int t1 = sc.readInt();
					// Attack arrives as two ints shown as a range, so 120 and 150 give
					// 攻击力：120-150; the cell is skipped if either value is -1.
					col = setAttr(t0 != -1 && t1 != -1, row, col, ATTRS_WEAPON[attr++] + (t0 + "-" + t1));
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_WEAPON[attr++] + t0);
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_WEAPON[attr++] + t0);
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_WEAPON[attr++] + t0);
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_WEAPON[attr++] + t0);
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_WEAPON[attr++] + t0);
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_WEAPON[attr++] + t0);
					t0 = sc.readShort();
					// Rates arrive scaled by 100 and are cut by integer division, so 1575 shows as
					// 15%.
					col = setAttr(t0 != -1, row, col, ATTRS_WEAPON[attr++] + (t0 / 100) + "%");
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_WEAPON[attr++] + (t0 / 100) + "%");
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_WEAPON[attr++] + t0);
					// Second block: the same layout, written to row 1 with the column and label
					// index reset.
					row++;
					col = 0;
					attr = 0;
					t0 = sc.readInt();
					t1 = sc.readInt();
					col = setAttr(t0 != -1 && t1 != -1, row, col, ATTRS_WEAPON[attr++] + (t0 + "-" + t1));
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_WEAPON[attr++] + t0);
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_WEAPON[attr++] + t0);
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_WEAPON[attr++] + t0);
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_WEAPON[attr++] + t0);
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_WEAPON[attr++] + t0);
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_WEAPON[attr++] + t0);
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_WEAPON[attr++] + (t0 / 100) + "%");
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_WEAPON[attr++] + (t0 / 100) + "%");
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_WEAPON[attr++] + t0);
					// The rest of the stream holds the material data, which setNeads consumes.
					setNeads(sc);
					
					// Only the weapon reply advances the game guide at this point.
					GameGuideManager.getInstance().move2NextStep();
					
				}
			}
			break;
		//防具
		case 0x0bf3:
			{
				byte b = sc.readByte();
				//成功
				if (b == 0)
				{
					init();
					int col = 0, row = 0, attr = 0;
					col = setAttr(true, row, col, mCurEquipView.name.getText() + ":(LV:"+mCurEquipView.Level+")");
					int t0 = sc.readInt();
					// For armor, the first value in each block is an int and the other four are
					// shorts.
					col = setAttr(t0 != -1, row, col, ATTRS_ARMOR[attr++] + t0);
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_ARMOR[attr++] + t0);
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_ARMOR[attr++] + t0);
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_ARMOR[attr++] + t0);
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_ARMOR[attr++] + t0);
					row++;
					col = 0;
					attr = 0;
					t0 = sc.readInt();
					col = setAttr(t0 != -1, row, col, ATTRS_ARMOR[attr++] + t0);
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_ARMOR[attr++] + t0);
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_ARMOR[attr++] + t0);
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_ARMOR[attr++] + t0);
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_ARMOR[attr++] + t0);
					setNeads(sc);
				}
			}
			break;
		//饰品
		case 0x0bf4:
			{
				byte b = sc.readByte();
				//成功
				if (b == 0)
				{
					init();
					int col = 0, row = 0, attr = 0;
					col = setAttr(true, row, col, mCurEquipView.name.getText() + ":(LV:"+mCurEquipView.Level+")");
					// For ornaments, the first value is a short and the second an int, and two
					// later values are scaled rates.
					int t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_ORNAMENT[attr++] + t0);
					t0 = sc.readInt();
					col = setAttr(t0 != -1, row, col, ATTRS_ORNAMENT[attr++] + t0);
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_ORNAMENT[attr++] + t0);
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_ORNAMENT[attr++] + t0);
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_ORNAMENT[attr++] + t0);
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_ORNAMENT[attr++] + t0);
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_ORNAMENT[attr++] + (t0 / 100) + "%");
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_ORNAMENT[attr++] + (t0 / 100) + "%");
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_ORNAMENT[attr++] + t0);
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_ORNAMENT[attr++] + t0);
					row++;
					col = 0;
					attr = 0;
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_ORNAMENT[attr++] + t0);
					t0 = sc.readInt();
					col = setAttr(t0 != -1, row, col, ATTRS_ORNAMENT[attr++] + t0);
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_ORNAMENT[attr++] + t0);
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_ORNAMENT[attr++] + t0);
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_ORNAMENT[attr++] + t0);
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_ORNAMENT[attr++] + t0);
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_ORNAMENT[attr++] + (t0 / 100) + "%");
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_ORNAMENT[attr++] + (t0 / 100) + "%");
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_ORNAMENT[attr++] + t0);
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_ORNAMENT[attr++] + t0);
					setNeads(sc);
				}
			}
			break;
		//神器
		case 0x0bf6:
			{
				byte b = sc.readByte();
				//成功
				if (b == 0)
				{
					init();
					int col = 0, row = 0, attr = 0;
					col = setAttr(true, row, col, mCurEquipView.name.getText() + ":(LV:"+mCurEquipView.Level+")");
					int t0 = sc.readInt();
					col = setAttr(t0 != -1, row, col, ATTRS_ARTIFACT[attr++] + t0);
					t0 = sc.readInt();
					// Time-like artifact values get an S suffix; the value is appended as-is.
					col = setAttr(t0 != -1, row, col, ATTRS_ARTIFACT[attr++] + t0 + "S");
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_ARTIFACT[attr++] + t0);
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_ARTIFACT[attr++] + t0);
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_ARTIFACT[attr++] + t0 + "S");
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_ARTIFACT[attr++] + (t0 / 100)+"%");
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_ARTIFACT[attr++] + (t0 / 100)+"%");
					
					row++;
					col = 0;
					attr = 0;
					t0 = sc.readInt();
					col = setAttr(t0 != -1, row, col, ATTRS_ARTIFACT[attr++] + t0);
					t0 = sc.readInt();
					col = setAttr(t0 != -1, row, col, ATTRS_ARTIFACT[attr++] + t0 +"S");
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_ARTIFACT[attr++] + t0);
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_ARTIFACT[attr++] + t0);
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_ARTIFACT[attr++] + t0 +"S");
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_ARTIFACT[attr++] + (t0 / 100)+"%");
					t0 = sc.readShort();
					col = setAttr(t0 != -1, row, col, ATTRS_ARTIFACT[attr++] + (t0 / 100)+"%");
					
					setNeads(sc);
				}
			}
			break;
		
				
		// Result of the actual supply command. On success the details are requested again, so the
		// material counts refresh.
		case 0x0c1d://自动补齐材料
		{
			byte b = sc.readByte();
			//成功
			if (b == 0)
			{
				PersonalInfoDialog pid = new PersonalInfoDialog(NumenPowerUpActivity.this);
				pid.show();
				//刷新引导
				GameGuideManager.getInstance().move2NextStep();
				pid.setContentText("补充成功。");
				pid.setCloseBtnVisibilty(View.INVISIBLE);
				pid.setButtonTxt("确定");
				pid.setClickListener(pid);
				mCurEquipView.RequestDetails();
			}
			else
			{
				PersonalInfoDialog pid = new PersonalInfoDialog(NumenPowerUpActivity.this);
				pid.show();
				pid.setContentText("金币/钻石不足，补充失败。");
				pid.setCloseBtnVisibilty(View.INVISIBLE);
				pid.setButtonTxt("确定");
				pid.setClickListener(pid);
			}
		}
		break;
		// Reply to the supply query. On success it reads the gold and diamond costs, skips two
		// ints, and asks for confirmation; confirming sends 0x0c1d with the same four fields.
		case 0x0c1c://自动补齐材料提示
		{
			byte b = sc.readByte();
			//成功
			if (b == 0)
			{
				int needMoney = sc.readShort();
				int needDiamond = sc.readShort();
				sc.readInt();
				sc.readInt();
				
				PersonalInfoDialog pid = new PersonalInfoDialog(NumenPowerUpActivity.this);
				pid.show();
				GameGuideManager.getInstance().move2NextStep();
				pid.setContentText("您确定要花费"+needMoney+"金币和"+needDiamond+"钻石补齐材料吗？");
				pid.setButtonTxt("确定");
				View.OnClickListener ocl = new View.OnClickListener()
				{
					@Override
					public void onClick(View v)	
					{
						pid.dismiss();
						ClientCommand cc = new ClientCommand((short) 0x0c1d);
						cc.writeLong(mCurEquipView.id);
						cc.writeByte(mCurEquipView.type);
						cc.writeLong(RoleInf.getInstance().getId());
						cc.writeByte((byte)2);//1-自动补齐金币  2-自动补齐钻石
						cc.submit(NumenPowerUpActivity.this, true);
					}
				};
				pid.setClickListener(ocl);
			}
			else
			{
				// A failure carries a code and a message. Codes 5 and 6 get fixed local text, and
				// any other code shows the server's message.
				int infoid = sc.readShort();
				String infoMsg = sc.readString();
				PersonalInfoDialog pid = new PersonalInfoDialog(NumenPowerUpActivity.this);
				pid.show();
				if (infoid == 5)
				{
					pid.setContentText("背包已满，无法补齐材料，请清理背包后再做尝试。");
				}
				else if (infoid == 6)
				{
					pid.setContentText("对不起，基础材料无法使用自动补齐功能，击败英雄副本Boss可获得基础材料。");
				}
				else
				{
					pid.setContentText(infoMsg);
				}
				
				pid.setCloseBtnVisibilty(View.INVISIBLE);
				pid.setButtonTxt("确定");
				pid.setClickListener(pid);
			}
		}
		break;
		
		// List page reply: a byte count of items, each inflated and appended to the strip,
		// followed by the total page count.
		case 0x0bf7:
		{
			if(sc.readByte() == 0)
			{
				//服务端返回的list
				int i = sc.readByte();
				// Each item's fields are read in order: type, id, name, power-up level, level,
				// worn flag, durability and icon URL.
				for(; i > 0; i--)
				{
					RelativeLayout view = (RelativeLayout) mInflater.inflate(R.layout.numen_powerup_equipment, null);
					NumenPowerupEquipmentView equipmentView = new NumenPowerupEquipmentView(NumenPowerUpActivity.this, view);
					equipmentView.type 		= sc.readByte();
					equipmentView.id 		= sc.readLong();
					equipmentView.name.setText(sc.readString());
					equipmentView.powerupLevel = sc.readByte();
					equipmentView.puLevel.setText("+" + equipmentView.powerupLevel);
					equipmentView.Level		= sc.readShort();
					// Only a flag of 1 shows the worn marker; otherwise the marker keeps whatever
					// visibility the layout gives it.
					if (sc.readByte() == 1)
					{
						equipmentView.wear.setVisibility(View.VISIBLE);
					}
					equipmentView.surplusDurability		= sc.readShort();
					equipmentView.iconUrl = sc.readString();
					equipmentView.getIcon();
					
					mHScrollframe.addView(view);
				}
				// The page counter advances only after a successful reply, so a failed load is
				// retried by scrolling to the end again.
				mCurrentPage++;
				mMaxPage = sc.readInt();
			}
		}
		break;
		// Both ids share one handler. On success it shows the server text, skips two bytes and
		// reloads details; on failure it skips a short and shows the server text.
		case 0x0fa3:
		case 0x0fac:

			{
				byte b = sc.readByte();
				//成功
				if (b == 0)
				{
					PersonalInfoDialog pid = new PersonalInfoDialog(NumenPowerUpActivity.this);
					pid.show();
					//刷新引导
					GameGuideManager.getInstance().move2NextStep();
					pid.setContentText(sc.readString());
					b = sc.readByte();
					b = sc.readByte();
					pid.setButtonTxt("确定");
					pid.setCloseBtnVisibilty(View.INVISIBLE);
					pid.setClickListener(pid);
					mCurEquipView.RequestDetails();
				}
				else
				{
					PersonalInfoDialog pid = new PersonalInfoDialog(NumenPowerUpActivity.this);
					pid.show();
					sc.readShort();
					//刷新引导
					GameGuideManager.getInstance().move2NextStep();
					
					pid.setContentText(sc.readString());
					pid.setButtonTxt("确定");
					pid.setCloseBtnVisibilty(View.INVISIBLE);
					pid.setClickListener(pid);
				}
			}
		break;
		// Result of the power-up command sent from confirmItemChoice's dismiss listener.
		case 0x0c4f:
		{
			byte b = sc.readByte();
			//成功
			if (b == 0)
			{
				PersonalInfoDialog pid2 = new PersonalInfoDialog(NumenPowerUpActivity.this);
				pid2.show();
				//刷新引导
				GameGuideManager.getInstance().move2NextStep();
				
				pid2.setContentText("恭喜您,强化成功");
				pid2.setCloseBtnVisibilty(View.INVISIBLE);
				pid2.setButtonTxt("确定");
				pid2.setClickListener(pid2);
				// On success the local level label goes up by one, for example +4 becomes +5,
				// before the details are requested again.
				if(mCurEquipView != null)
				{
					//强化成功
					mCurEquipView.puLevel.setText("+"+(++mCurEquipView.powerupLevel));
				}
				mCurEquipView.RequestDetails();
			}
			else
			{
				// The failure code picks the message, and each case still reads the server's
				// string. A code not listed here shows nothing.
				int infoId = sc.readShort();
				switch(infoId)
				{
				case 0:
				{
				   sc.readString();
				   PersonalInfoDialog pid0 = new PersonalInfoDialog(NumenPowerUpActivity.this);
				   pid0.show();
				   pid0.setContentText("很遗憾！强化失败！");
				   pid0.setCloseBtnVisibilty(View.INVISIBLE);
				   pid0.setButtonTxt("确定");
				   pid0.setClickListener(pid0);
				}
				break;
				case 1:
				{
					sc.readString();
					PersonalInfoDialog pid1 = new PersonalInfoDialog(NumenPowerUpActivity.this);
					pid1.show();
					pid1.setContentText("很遗憾！强化失败！条件不足");
					pid1.setCloseBtnVisibilty(View.INVISIBLE);
					pid1.setButtonTxt("确定");
					pid1.setClickListener(pid1);
					mCurEquipView.RequestDetails();
				}
				break;
				case 2:
				{
					//强化失败材料消失
					sc.readString();
					PersonalInfoDialog pid2 = new PersonalInfoDialog(NumenPowerUpActivity.this);
					pid2.show();
					pid2.setContentText("很遗憾，强化失败，材料消失");
					pid2.setCloseBtnVisibilty(View.INVISIBLE);
					pid2.setButtonTxt("确定");
					pid2.setClickListener(pid2);
					mCurEquipView.RequestDetails();
				}
				break;
				case 3:
				{
					//强化失败强化等级降1
					sc.readString();
					PersonalInfoDialog pid3 = new PersonalInfoDialog(NumenPowerUpActivity.this);
					pid3.show();
					pid3.setContentText("很遗憾，强化失败，强化等级降1。");
					pid3.setCloseBtnVisibilty(View.INVISIBLE);
					pid3.setButtonTxt("确定");
					pid3.setClickListener(pid3);
					// Code 3 lowers the local level label by one, for example +5 becomes +4.
					mCurEquipView.puLevel.setText("+"+(--mCurEquipView.powerupLevel));
					mCurEquipView.RequestDetails();
				}
				break;
				case 4:
				{
					//装备丢失
					sc.readString();
					PersonalInfoDialog pid4 = new PersonalInfoDialog(NumenPowerUpActivity.this);
					pid4.show();
					pid4.setContentText("很遗憾，精灵失手，装备丢失。\n提示：丢失装备将会进入武器库中，您可以进入武器库中重新购买装备。");
					pid4.setButtonTxt("确定");
					pid4.setCloseBtnVisibilty(View.INVISIBLE);
					pid4.setClickListener(pid4);
					// Codes 4 and 6 remove the item's row, clear the selection and disable both
					// buttons until another item is picked.
					if(mCurEquipView != null)
					{
						//从列表中移除丢失的装备
						mHScrollframe.removeView(mCurEquipView.view);
					}	
					init();
					mCurEquipView = null;
					mPowerUp.setEnabled(false);
					mSupply.setEnabled(false);
				}
				break;
				case 5:
				{
					sc.readString();
					PersonalInfoDialog pid5 = new PersonalInfoDialog(NumenPowerUpActivity.this);
					pid5.show();
					pid5.setContentText("强化等级已达上限，您当前无法强化！");
					pid5.setCloseBtnVisibilty(View.INVISIBLE);
					pid5.setButtonTxt("确定");
					pid5.setClickListener(pid5);
				}
				break;
				case 6:
				{
					sc.readString();
					PersonalInfoDialog pid6 = new PersonalInfoDialog(NumenPowerUpActivity.this);
					pid6.show();
					pid6.setContentText("强化失败，装备丢失！");
					pid6.setCloseBtnVisibilty(View.INVISIBLE);
					pid6.setButtonTxt("确定");
					pid6.setClickListener(pid6);
					if(mCurEquipView != null)
					{
						//从列表中移除丢失的装备
						mHScrollframe.removeView(mCurEquipView.view);
					}	
					init();
					mCurEquipView = null;
					mPowerUp.setEnabled(false);
					mSupply.setEnabled(false);
				}
				break;
				case 7:
				{
					sc.readString();
					PersonalInfoDialog pid7 = new PersonalInfoDialog(NumenPowerUpActivity.this);
					pid7.show();
					pid7.setContentText("强化失败，在保护药的作用下装备没有丢失！");
					pid7.setCloseBtnVisibilty(View.INVISIBLE);
					pid7.setButtonTxt("确定");
					pid7.setClickListener(pid7);
					mCurEquipView.RequestDetails();
					
				}
				break;
				case 13:
				{
					sc.readString();
					PersonalInfoDialog pid13 = new PersonalInfoDialog(NumenPowerUpActivity.this);
					pid13.show();
					pid13.setContentText("强化失败，钻石不足！");
					pid13.setCloseBtnVisibilty(View.INVISIBLE);
					pid13.setButtonTxt("确定");
					pid13.setClickListener(pid13);
					mCurEquipView.RequestDetails();
				}
				break;
				case 14:
				{
					sc.readString();
					PersonalInfoDialog pid14 = new PersonalInfoDialog(NumenPowerUpActivity.this);
					pid14.show();
					pid14.setContentText("强化失败，强化等级受限！");
					pid14.setCloseBtnVisibilty(View.INVISIBLE);
					pid14.setButtonTxt("确定");
					pid14.setClickListener(pid14);
					mCurEquipView.RequestDetails();
				}
				break;
				}
			}
		}
		break;
		default:
		         return false;
		}
		
		return true;
	}
	
	/**
	 * 设置强化所需材料的显示和状态
	 */
	private void setNeads(ServerCommand sc)
	{
		
		// Both flags start true and each shortfall clears one or both: isEnough covers spirit
		// power, gold and items, while isEnough2 covers only items.
		isEnough = true;
		isEnough2 = true;
		
		mCurSuccessRate = sc.readShort();//当前装备强化成功率
		mSuperPowerUp_Value.setText("当前成功率："+mCurSuccessRate/100+"%");
		
		// Spirit power goes in the last text slot as held/needed, compared with the value on the
		// role's numen.
		int t = sc.readShort();
		mNeedTVArray[mNeedTVArray.length - 1].setText("灵力" + RoleInf.getInstance().getNumen().mLingli+"/" + t);
		mNeedTVArray[mNeedTVArray.length - 1].setVisibility(View.VISIBLE);
		if (RoleInf.getInstance().getNumen().mLingli < t)
		{
			isEnough = false;
		}
		
		// The gold requirement is an int, shown in slot 0 against the role's gold.
		t = sc.readInt();
		mNeedTVArray[0].setText("金币" + RoleInf.getInstance().getGold() + "/"+ t);
		mNeedIconIVArray[0].setVisibility(View.VISIBLE);
		mNeedTVArray[0].setVisibility(View.VISIBLE);
		if (RoleInf.getInstance().getGold() < t)
		{
			isEnough = false;
		}
		
		int itemcount = sc.readByte();//物品数量
		String name;
		// Items fill only slots 1 and 2, so at most two item entries are read, whatever itemcount
		// says.
		for(int i = 0; i < itemcount && i + 2 < mNeedIconIVArray.length; i++ )
		{
			//设置材料
			sc.readLong();
			 name = sc.readString();//设置名字
			 IBitmap ibmp = ResourceManager.getInstance().getBitmap(sc.readString(), hashCode());
			 //如果材料图标已下载
			 if(ibmp.isCompleted())
			 {
				 // Clearing the slot's listener stops an earlier pending download for this slot
				 // from overwriting the icon set here.
				 mNeedIconListeners[i + 1] = null;
				 mNeedIconIVArray[i + 1].setImageBitmap(ibmp.getBitmap());
			 }
			 else
			 {
				 mNeedIconIVArray[i + 1].setImageResource(R.drawable.hourglass);
				 // Each request gets a new listener, and only the one currently stored for the
				 // slot may update the icon when its download completes.
				 mNeedIconListeners[i + 1] = new NeadIconResourceLisenter(i + 1);
				 ibmp.setListener(mNeedIconListeners[i + 1]);
			 }
			 mNeedIconIVArray[i + 1].setVisibility(View.VISIBLE);
			 mNeedTVArray[i + 1].setVisibility(View.VISIBLE);
			 sc.readString();
			 // The byte is prepended as text to the name to form the tag the icon click handler
			 // reads. For example, byte -1 gives "-1name", which that handler reports as not for
			 // sale.
			 name=sc.readByte()+name;
			 mNeedIconIVArray[i + 1].setTag(name);//添加标签,标签表示是否是可购买
			 System.out.println((i+1)+"settag:"+name);
			 t = sc.readShort();
			 // t is the required count and t1 the held count, and the text reads held/required.
			 // For example, 3 held of 5 needed shows "3/5" and clears both flags.
			 int t1 = sc.readShort();
			 if(t > t1)
			 {
				 isEnough = false;
				 isEnough2 = false;
			 }
			 mNeedTVArray[i + 1].setText(t1 + "/" + t);
		}
		
		
		//服务器发来的本装备分怒钻石
		this.mCurEquipView.fennudezuanshi = sc.readInt();
		//设置当前已有钻石数
	   RoleInf.getInstance().setDiamond(sc.readInt());
	 
	   //设置电磁石
	   diancishideshuliang=sc.readInt();
	   //设置高级保护药
	   gaojibaohuyaodeshuliang=sc.readInt();
	   //设置电磁石可提升的概率
	   diancishiketishengdegailv=sc.readShort();
	   //设置高级保护药可提升的概率
	   gaojibaohuyaoketishengdegailv=sc.readShort();
	   
	    // Enabling happens only after every field above has been read, so the buttons act on this
	    // reply's values.
	    mPowerUp.setEnabled(true);
	    mSupply.setEnabled(true);
	}
	
	private boolean isEnough2;
	
	//每个材料图标槽位当前有效的下载监听
	private NeadIconResourceLisenter mNeedIconListeners[] = new NeadIconResourceLisenter[4];
	
	/**
	 * Download listener tied to one material slot index.
	 */
	private class NeadIconResourceLisenter implements ResourceLisenter
	{
		int i;
		
		NeadIconResourceLisenter(int i)
		{
			this.i = i;
		}

		@Override
		public void httpResouseCompelte(String url, IBitmap bitmap)
		{
			// Ignores completions from listeners that were replaced or cleared. If slot 1 switches
			// from item A, still loading, to item B, A's late download is dropped.
			if (mNeedIconListeners[i] == this)
			{
				mNeedIconIVArray[i].setImageBitmap(bitmap.getBitmap());
			}
		}
	}

	//是否使用钻石强化
	public boolean isUsezuanshiqianghua=false;
	
	//发往服务器的
	private byte byteTemp1=0;//是否为分怒强化
	/**
	 * These fields carry the request values from confirmItemChoice to the dismiss listener that
	 * sends 0x0c4f, because that listener runs later.
	 */
	private byte byteTemp2=0;//是否使用电磁石/高级保护药
	private short shortTemp1=0;//使用电磁石/高级保护药的数量
	private short shortTemp2=0;//当前成功率
	private int intTemp1=0;//不足部分可以转换成的钻石
	private String message="";//确认提示语句
	/**
	 * Resets the request fields, fills them according to the diamond flag and whether either item
	 * is used, then either asks for confirmation or goes straight to the progress dialog.
	 */
	public void confirmItemChoice(final DiancishiHeGaojibaohuyaoDeShiyongDialog dhgdsd, int quickDiamondCost, int itemDiamondCost)
	{
		byteTemp1=0;
		byteTemp2=0;
		shortTemp1=0;
		shortTemp2=0;
		intTemp1=0;
		message="";
    
		// With no item used, a diamond power-up sends fennudezuanshi with flag 1 and asks for
		// confirmation. Otherwise only the success rate is set, the message stays empty and no
		// confirmation appears.
		if(dhgdsd.isUseDiancishi==false&&dhgdsd.isUseGaojibaohuyao==false)
		{
			if(isUsezuanshiqianghua)
			{
			   message="您确定花费钻石快捷合成：钻石*"+quickDiamondCost+"来进行合成吗？";
			   intTemp1=mCurEquipView.fennudezuanshi;
			   byteTemp1=(byte)1;
			   shortTemp2=mCurSuccessRate;//当前的成功率
			}
			else
			{
			   //不使用钻石强化
			   shortTemp2=mCurSuccessRate;//当前的成功率
			}
		}
		else 
		{
			if(isUsezuanshiqianghua)
			{
			   message="您确定花费钻石快捷合成：钻石*"+quickDiamondCost+",电磁石/保护药费用：钻石*"+itemDiamondCost+"来进行合成吗？";//如果使用了电磁石或高级保护药
			   // For example, fennudezuanshi 50, shiyongdediancishishuliang 3 with a
			   // diancishidedanjia of 10, and itemDiamondCost 20 give 50 + 30 + 20 = 100.
			   intTemp1=mCurEquipView.fennudezuanshi+dhgdsd.shiyongdediancishishuliang*NumenMainDialogActivity.diancishidedanjia+itemDiamondCost;
			   byteTemp1=(byte)1;
			}
			else
			{
			   message="您确定花费电磁石/保护药费用：钻石*"+itemDiamondCost+"来进行合成吗？";
			   intTemp1=dhgdsd.shiyongdediancishishuliang*NumenMainDialogActivity.diancishidedanjia+itemDiamondCost;
			}
			
			if(dhgdsd.isUseDiancishi==true)
			{
				//使用电磁石
				byteTemp2=(byte)1;
				
				// The count is capped at what the role holds, so choosing 5 while holding 3 sends
				// 3.
				if(dhgdsd.shiyongdediancishishuliang>=diancishideshuliang)
				{
				   shortTemp1=(short)diancishideshuliang;
				}
				else
				{
					shortTemp1=dhgdsd.shiyongdediancishishuliang;
				}
				// When an item is used, the dialog's dangqianzongdechenggonglv is sent instead of
				// mCurSuccessRate.
				shortTemp2=dhgdsd.dangqianzongdechenggonglv;
			}
			else
			{
				// Any item use without isUseDiancishi is sent as type 2.
				byteTemp2=(byte)2;
				//使用高级保护药
				if(gaojibaohuyaodeshuliang>=1)
				{
					shortTemp1=(byte)1;
				}
				shortTemp2=dhgdsd.dangqianzongdechenggonglv;
			}
		}
		// A non-empty message means a cost is involved, so the player confirms first. Both paths
		// then show NumenPowerUpDialog and send 0x0c4f only if beFinish returns true.
		if(message.length()>0)
		{
			PersonalInfoDialog pid = new PersonalInfoDialog(NumenPowerUpActivity.this);
			pid.show();
			pid.setContentText(message);
			pid.setButtonTxt("确定");
	        
			pid.setClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pid.dismiss();
					dhgdsd.dismiss();
					NumenPowerUpDialog dialog = new NumenPowerUpDialog(NumenPowerUpActivity.this);
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
						{
							@Override
							public void onDismiss(DialogInterface dialog)
							{
								if (((NumenPowerUpDialog)dialog).beFinish())
								{
									ClientCommand cc_4 = new ClientCommand((short) 0x0c4f);
									cc_4.writeLong(mCurEquipView.id);
									cc_4.writeByte(mCurEquipView.type);
									cc_4.writeLong(RoleInf.getInstance().getId());
									cc_4.writeByte(byteTemp1);//是否是分怒强化  1-分怒 0-普通
									cc_4.writeByte(byteTemp2);//是否使用道具  1-电磁石  2-高级保护药
									cc_4.writeShort(shortTemp1);//使用道具的数量
									cc_4.writeShort(shortTemp2);//当前成功率
									cc_4.writeInt(intTemp1);//不足部分转换成的钻石数
									cc_4.submit(NumenPowerUpActivity.this, true);
								}
							}
						});
						dialog.show();
						dialog.setTitle("温馨提示：强化失败后材料会消失。");
				}
			});
			}
		else
		{
			
			// No cost message: confirmation is skipped and the item dialog closes straight away.
			dhgdsd.dismiss();
			NumenPowerUpDialog dialog = new NumenPowerUpDialog(NumenPowerUpActivity.this);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					@Override
					public void onDismiss(DialogInterface dialog)
					{
						if (((NumenPowerUpDialog)dialog).beFinish())
						{
							ClientCommand cc_4 = new ClientCommand((short) 0x0c4f);
							cc_4.writeLong(mCurEquipView.id);
							cc_4.writeByte(mCurEquipView.type);
							cc_4.writeLong(RoleInf.getInstance().getId());
							cc_4.writeByte(byteTemp1);//是否是分怒强化  1-分怒 0-普通
							cc_4.writeByte(byteTemp2);//是否使用道具  1-电磁石  2-高级保护药
							cc_4.writeShort(shortTemp1);//使用道具的数量
							cc_4.writeShort(shortTemp2);//当前成功率
							cc_4.writeInt(intTemp1);//不足部分转换成的钻石数
							cc_4.submit(NumenPowerUpActivity.this, true);
						}
					}
				});
				dialog.show();
				dialog.setTitle("温馨提示：强化失败后材料会消失。");
		}
		
	}
}
