/*
 * Screen that resolves (分解) equipment into numen power. It loads the player's resolvable equipment
 * page by page with command 3064 and puts each item into a horizontal strip, one
 * ResolveEquipmentView per item. Tapping an item's icon makes it mCurEquipView and sends a
 * type-specific info request (3065–3068). The reply fills the attribute text views and, through
 * setNeads, the cost and isEnough. The resolve button sends 3057 for the selected item, and a
 * successful reply removes that item from the strip. The button stays disabled until an info reply
 * has been handled, so a selection must come before a resolve.
 */
package com.quamerex.dragon.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.NumenResolveSucceedDialog;
import com.quamerex.dragon.gameguide.tools.GameGuideManager;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.listener.OnHorizontalStateChangedListener;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.view.MyHorizontalScrollView;

/**灵分解
 * @ClassName: NumenResolveActivity
 * @Description:点击分解按钮后，接受服务器返回，后删除list中对应的物品，并且显示一个对话框。
 * 点击装备项，获得装备属性
 */
public class NumenResolveActivity extends DragonBaseActivity 
{
    private LinearLayout mHScrollframe;//装备列表（进行分解的装备）
	private LinearLayout mInfoFrame;//读取的信息的框架
	private LinearLayout mAttrFrame;//属性框架
	
	private TextView mResolveEquimentName;//右边显示的分解物品的名字（灵分解点击item后出现）
	private ImageView mResolveEquimentIcon;//右边显示的分解物品的icon
	private TextView mResolveNead;//右边显示的分解需要的消费
	private Button mResolveBtn;//灵分解按钮
	
	private ResolveEquipmentView mCurEquipView;//当前选中的装备
	private LayoutInflater mInflater;
	/**
	 * Page size sent as a short in every 3064 request.
	 */
	private final static short mNumberPerPage = 30*1;//每页数量
	private TextView[] mAttrTVArray;//文本框数组  属性项
	/**
	 * Total page count from the last successful 3064 reply; it is 0 until the first reply, so
	 * scrolling to the end requests nothing before then.
	 */
	private int mMaxPage;
	/**
	 * Incremented only on a successful 3064 reply; requestList asks for mCurrentPage+1, so the
	 * first request asks for page 1.
	 */
	private int mCurrentPage;//当前已加载的页数
	
	/**
	 * Each label array is consumed in order by its info handler, so its order must match the order
	 * of fields in the server reply.
	 */
	private static final String[] ATTRS_WEAPON = {"攻击力：","力量：","伤害：","幸运：","生命：","命中：","敏捷：","暴击率：","连击率：","暴击伤害："}; 
	private static final String[] ATTRS_ARMOR = {"防御力：","体质：","伤害减免：","幸运：","闪避："};
	private static final String[] ATTRS_ORNAMENT = {"生命：","攻击力：","防御力：","伤害：","伤害减免：","命中：","连击率：","暴击率：","暴击伤害：","闪避："};
	private static final String[] ATTRS_ARTIFACT = {"战斗力上限+","战斗力回复时间-","怒气值上限+","精灵灵力上限+","精灵灵气回复时间-","强化合成成功率+","探索物品获得率+"};
	/**
	 * Set only in setNeads and cleared when a new item is selected; it gates sending 3057.
	 */
	private boolean isEnough;//灵力是否足够
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.numen_resolve);
		
		// Used in the 3064 handler to inflate one item layout per equipment entry.
		mInflater = LayoutInflater.from(this);
		
		mHScrollframe = (LinearLayout)findViewById(R.id.numen_resolve_lyt_hscrollframe);
		
		mAttrFrame = (LinearLayout)findViewById(R.id.numen_resolve_ll_attrframe);
		mInfoFrame = (LinearLayout)findViewById(R.id.numen_resolve_ll_infoframe);
		
		// Ten display slots; slot 0 always takes the item name and level, and the attribute values
		// fill the slots after it.
		mAttrTVArray = new TextView[10];
		mAttrTVArray[0] = (TextView) findViewById(R.id.numen_resolve_tv_attr0);
		mAttrTVArray[1] = (TextView) findViewById(R.id.numen_resolve_tv_attr1);
		mAttrTVArray[2] = (TextView) findViewById(R.id.numen_resolve_tv_attr2);
		mAttrTVArray[3] = (TextView) findViewById(R.id.numen_resolve_tv_attr3);
		mAttrTVArray[4] = (TextView) findViewById(R.id.numen_resolve_tv_attr4);
		mAttrTVArray[5] = (TextView) findViewById(R.id.numen_resolve_tv_attr5);
		mAttrTVArray[6] = (TextView) findViewById(R.id.numen_resolve_tv_attr6);
		mAttrTVArray[7] = (TextView) findViewById(R.id.numen_resolve_tv_attr7);
		mAttrTVArray[8] = (TextView) findViewById(R.id.numen_resolve_tv_attr8);
		mAttrTVArray[9] = (TextView) findViewById(R.id.numen_resolve_tv_attr9);
		for(int i = 0; i < mAttrTVArray.length; i++)
		{
			mAttrTVArray[i].setTypeface(App.tf);
		}
		
		((TextView)findViewById(R.id.numen_resolve_tv_1)).setTypeface(App.tf);
		
		((TextView)findViewById(R.id.numen_resolve_title)).setTypeface(App.tf);
		
		mResolveEquimentName = (TextView)findViewById(R.id.resolve_target_name);
		mResolveEquimentName.setTypeface(App.tf);
		mResolveEquimentIcon = (ImageView)findViewById(R.id.resolve_target_icon);
		
		mResolveNead = (TextView)findViewById(R.id.resolve_need_mana);
		mResolveNead.setTypeface(App.tf);
		
		mResolveBtn = (Button)findViewById(R.id.numen_resolve_btn_resolve);
		mResolveBtn.setOnClickListener(clickListener);
		
		findViewById(R.id.numen_resolve_btn_close).setOnClickListener(clickListener);
		
		// The cast assumes the strip's direct parent in the layout is a MyHorizontalScrollView.
		MyHorizontalScrollView scrollView = (MyHorizontalScrollView)mHScrollframe.getParent();
		scrollView.setOnHorizontalStateChangedListener(new OnHorizontalStateChangedListener() {
			
			@Override
			public void onScrollToEnd() {
				//请求加载下一页装备列表
				if(mCurrentPage < mMaxPage)
				{
					// Requests the next page only while pages remain; the bound comes from the
					// last reply.
					requestList();
				}
			}
			
			@Override
			public void onScrollToBegin() {
			}
		});
		
		// init clears the right-hand panel before any item is chosen, then the first page is
		// requested.
		init();
		requestList();
		
		// Registers these view ids in the shared Config.ClickAbleViewNames map, keyed by their
		// resource-name strings.
		Config.ClickAbleViewNames.put("R.id.numen_resolve_lyt_hscrollframe", R.id.numen_resolve_lyt_hscrollframe);
		Config.ClickAbleViewNames.put("R.id.numen_resolve_btn_resolve", R.id.numen_resolve_btn_resolve);
		Config.ClickAbleViewNames.put("R.id.numen_resolve_btn_close", R.id.numen_resolve_btn_close);
		// Backgrounds are fetched through ResourceManager under this activity's hashCode as the
		// owner key.
		mInfoFrame.setBackgroundDrawable(
        		ResourceManager.getInstance().getBitmap("/swf/jiaosishuxing_xiaode_bg.swf", hashCode()).getBitmapDrawable());
		findViewById(R.id.numen_resolve_swf_iv1).setBackgroundDrawable(
		        ResourceManager.getInstance().getBitmap("/swf/jingling_chang_bf.swf", hashCode()).getBitmapDrawable());
		findViewById(R.id.numen_resolve_rl_rrrrrr).setBackgroundDrawable(
		        ResourceManager.getInstance().getBitmap("/swf/dragon_char_select_bg.swf", hashCode()).getBitmapDrawable());
	}
	
	/**
	 * Returns the detail panel to its empty state: disabled button, hidden frames, cleared texts
	 * and icon. It runs at start, on each new selection, before each info reply is shown, and
	 * after a successful resolve.
	 */
	private void init()
	{
		mResolveBtn.setEnabled(false);
		mAttrFrame.setVisibility(View.INVISIBLE);//隐藏属性框
		mInfoFrame.setVisibility(View.INVISIBLE);
		for(int i = 0; i < mAttrTVArray.length; i++)
		{
			mAttrTVArray[i].setText("");
		}
		
		mResolveEquimentName.setText("");
		mResolveNead.setText("");
		mResolveEquimentIcon.setImageBitmap(null);
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			switch (v.getId()) 
			{
			case R.id.numen_resolve_btn_close://关闭按钮
				MP3PlayerManager.playMusic(NumenResolveActivity.this, false,2);
				finish();
				break;
			case R.id.numen_resolve_btn_resolve:
				MP3PlayerManager.playMusic(NumenResolveActivity.this, false,2);
				// isEnough can only be true after setNeads has run for the current selection, so
				// mCurEquipView is set whenever this branch runs.
				if(isEnough)
				{
					// Payload is the item id (long), its type byte, then the role id (long); the
					// reply is handled in the 3057 case of handleCommand.
					ClientCommand cc = new ClientCommand((short) 3057);
					cc.writeLong(mCurEquipView.id);
					cc.writeByte(mCurEquipView.type);
					cc.writeLong(RoleInf.getInstance().getId());
					cc.submit(NumenResolveActivity.this, true, "分解中");
				}
				else
				{
					Toast toast = Toast.makeText(NumenResolveActivity.this, "灵力不足，不能分解", Toast.LENGTH_LONG);
					toast.show();
				}
				break;
			}
		}
	};
	
	/**
	 * 真正设置各项属性的函数
	 * @param isTrue 是否显示
	 * @param index 第几个项
	 * @param content 显示的内容
	 * @return 返回下一个索引
	 */
	private int setAttr(boolean isTrue,int index,String content)
	{
		// Writes only when the flag is true and a slot remains, returning index+1 after a write
		// and the same index otherwise. Hidden values therefore leave no gaps: if the first
		// attribute is -1, the next one goes to slot 1. Values beyond the tenth slot are dropped.
		if(isTrue && index < mAttrTVArray.length)
		{
			mAttrTVArray[index++].setText(content);
		}
		return index;
	}
	
	/**
	 * 设置分解所需要的灵力数量和其他相关项
	 */
	private void setNeads(ServerCommand sc)
	{
		// Reads the short that follows the attribute fields as the numen cost, so it must be
		// called after every attribute of the reply has been read. Example: with mLingli 120 and a
		// cost of 150, isEnough is false and the text shows "灵力120/150".
		mResolveBtn.setEnabled(true);
		mResolveEquimentName.setText(mCurEquipView.name.getText());
		mResolveEquimentIcon.setImageBitmap(mCurEquipView.bmp);
		int intTemp1 = sc.readShort();
		isEnough = intTemp1 <= RoleInf.getInstance().getNumen().mLingli;
		mResolveNead.setText("灵力"+RoleInf.getInstance().getNumen().mLingli+"/"+intTemp1);
		mAttrFrame.setVisibility(View.VISIBLE);
		mInfoFrame.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean handleCommand(ServerCommand sc) 
	{
		// Returns false for command ids this screen does not handle.
		boolean ret = true;
		switch (sc.cmdId()) 
		{
		case 3057://分解回应
			// The first byte is a status; 0 means success.
			if (sc.readByte() == 0) 
			{
				NumenResolveSucceedDialog disintegrateSucceedDialog = new NumenResolveSucceedDialog(this);
				disintegrateSucceedDialog.show();
				//新手引导进入下一步
				GameGuideManager.getInstance().move2NextStep();
				// The dialog reads the rest of the 3057 reply itself.
				disintegrateSucceedDialog.setContent(sc);
				// Clears the panel, drops the resolved item's view from the strip and clears the
				// selection, so the next icon tap counts as a new choice.
				init();
				mHScrollframe.removeView(mCurEquipView.view);
				mCurEquipView = null;
			}
			else
			{
				Toast.makeText(this, "分解失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case 3064://分解列表分页回应
			if (sc.readByte() == 0) 
			{
				// The page counter advances before the items are read. The reply is a count byte,
				// then each item's fields as getAttr reads them, then an int total page count.
				mCurrentPage++;
				int temp = sc.readByte();
				for (int i = 0; i < temp; i++) 
				{
					RelativeLayout view = (RelativeLayout)mInflater.inflate(
							R.layout.numen_powerup_equipment, null);
					ResolveEquipmentView equipmentView = new ResolveEquipmentView(this,view);
					// getAttr must consume exactly one item's fields, or the following items and
					// mMaxPage are read from the wrong offsets.
					equipmentView.getAttr(sc);
					mHScrollframe.addView(view);
				}
				mMaxPage = sc.readInt();
			}
			break;
		// Weapon reply: a min and a max int, shown as a range and hidden if either is -1, then
		// nine shorts, then the cost short read by setNeads.
		case 3065://武器分解信息回应
			if (sc.readByte() == 0) 
			{
				init();
				int index = 0;
				int attrIndex = 0;//属性名称的索引，与文本框索引分开计数
				index = setAttr(true,index,mCurEquipView.name.getText()+"(lv:"+mCurEquipView.equipLevel+")");
				int tempMin = sc.readInt();
				int tempMax = sc.readInt();
				index = setAttr(tempMin != -1 && tempMax != -1,index,ATTRS_WEAPON[attrIndex++] + tempMin + "-" + tempMax);
				
				tempMin = sc.readShort();
				index = setAttr(tempMin != -1,index,ATTRS_WEAPON[attrIndex++] + tempMin);
				
				tempMin = sc.readShort();
				index = setAttr(tempMin != -1,index,ATTRS_WEAPON[attrIndex++] + tempMin);
				
				tempMin = sc.readShort();
				index = setAttr(tempMin != -1,index,ATTRS_WEAPON[attrIndex++] + tempMin);
				
				tempMin = sc.readShort();
				index = setAttr(tempMin != -1,index,ATTRS_WEAPON[attrIndex++] + tempMin);
				
				tempMin = sc.readShort();
				index = setAttr(tempMin != -1,index,ATTRS_WEAPON[attrIndex++] + tempMin);
				
				tempMin = sc.readShort();
				index = setAttr(tempMin != -1,index,ATTRS_WEAPON[attrIndex++] + tempMin);
				
				tempMin = sc.readShort();
				// Rates arrive scaled by 100 and use integer division, so 1550 displays as "15%"
				// and the fraction is lost.
				index = setAttr(tempMin != -1,index,ATTRS_WEAPON[attrIndex++] + tempMin/100 + "%");
				
				tempMin = sc.readShort();
				index = setAttr(tempMin != -1,index,ATTRS_WEAPON[attrIndex++] + tempMin/100 + "%");
				
				tempMin = sc.readShort();
				index = setAttr(tempMin != -1,index,ATTRS_WEAPON[attrIndex++] + tempMin);
				
				setNeads(sc);
				//新手引导进入下一步
				GameGuideManager.getInstance().move2NextStep();
			}
			break;
		case 3066://防具分解信息
			if (sc.readByte() == 0) 
			{
				init();
				int index = 0;
				int attrIndex = 0;//属性名称的索引，与文本框索引分开计数
				index = setAttr(true,index,mCurEquipView.name.getText()+"(lv:"+mCurEquipView.equipLevel+")");
				// Armor reply: one int, then four shorts, then the cost short.
				int temp = sc.readInt();
				index = setAttr(temp != -1,index,ATTRS_ARMOR[attrIndex++] + temp);
				
				temp = sc.readShort();
				index = setAttr(temp != -1,index,ATTRS_ARMOR[attrIndex++] + temp);
				
				temp = sc.readShort();
				index = setAttr(temp != -1,index,ATTRS_ARMOR[attrIndex++] + temp);
				
				temp = sc.readShort();
				index = setAttr(temp != -1,index,ATTRS_ARMOR[attrIndex++] + temp);
				
				temp = sc.readShort();
				index = setAttr(temp != -1,index,ATTRS_ARMOR[attrIndex++] + temp);
				setNeads(sc);
			}
			break;
		case 3067://饰品分解信息
			if (sc.readByte() == 0) 
			{
				init();
				int index = 0;
				int attrIndex = 0;//属性名称的索引，与文本框索引分开计数
				index = setAttr(true,index,mCurEquipView.name.getText()+"(lv:"+mCurEquipView.equipLevel+")");
				// Ornament reply: a short, then an int for the second label, then eight shorts,
				// then the cost. With the name and all ten values present, the last value finds no
				// free slot.
				int temp = sc.readShort();
				index = setAttr(temp != -1,index,ATTRS_ORNAMENT[attrIndex++] + temp);
				
				temp = sc.readInt();
				index = setAttr(temp != -1,index,ATTRS_ORNAMENT[attrIndex++] + temp);
				
				temp = sc.readShort();
				index = setAttr(temp != -1,index,ATTRS_ORNAMENT[attrIndex++] + temp);
				
				temp = sc.readShort();
				index = setAttr(temp != -1,index,ATTRS_ORNAMENT[attrIndex++] + temp);
				
				temp = sc.readShort();
				index = setAttr(temp != -1,index,ATTRS_ORNAMENT[attrIndex++] + temp);
				
				temp = sc.readShort();
				index = setAttr(temp != -1,index,ATTRS_ORNAMENT[attrIndex++] + temp);
				
				temp = sc.readShort();
				index = setAttr(temp != -1,index,ATTRS_ORNAMENT[attrIndex++] + temp/100 + "%");
				
				temp = sc.readShort();
				index = setAttr(temp != -1,index,ATTRS_ORNAMENT[attrIndex++] + temp/100 + "%");
				
				temp = sc.readShort();
				index = setAttr(temp != -1,index,ATTRS_ORNAMENT[attrIndex++] + temp);
				
				temp = sc.readShort();
				index = setAttr(temp != -1,index,ATTRS_ORNAMENT[attrIndex++] + temp);
				setNeads(sc);
			}
			break;
		case 3068://神器分解信息
			if (sc.readByte() == 0) 
			{
				init();
				int index = 0;
				int attrIndex = 0;//属性名称的索引，与文本框索引分开计数
				index = setAttr(true,index,mCurEquipView.name.getText()+"(lv:"+mCurEquipView.equipLevel+")");
				// Artifact reply: two ints, then five shorts, then the cost. Values labelled as
				// times get an "S" suffix, and the last two are scaled percentages.
				int tempMin = sc.readInt();
				index = setAttr(tempMin != -1,index,ATTRS_ARTIFACT[attrIndex++] + tempMin);
				
				tempMin = sc.readInt();
				index = setAttr(tempMin != -1,index,ATTRS_ARTIFACT[attrIndex++] + tempMin+"S");
				
				tempMin = sc.readShort();
				index = setAttr(tempMin != -1,index,ATTRS_ARTIFACT[attrIndex++] + tempMin);
				
				tempMin = sc.readShort();
				index = setAttr(tempMin != -1,index,ATTRS_ARTIFACT[attrIndex++] + tempMin);
				
				tempMin = sc.readShort();
				index = setAttr(tempMin != -1,index,ATTRS_ARTIFACT[attrIndex++] + tempMin+"S");
				
				tempMin = sc.readShort();
				index = setAttr(tempMin != -1,index,ATTRS_ARTIFACT[attrIndex++] + tempMin/100 + "%");
				
				tempMin = sc.readShort();
				index = setAttr(tempMin != -1,index,ATTRS_ARTIFACT[attrIndex++] + tempMin/100 + "%");
				setNeads(sc);
			}
			break;
		default:
			ret = false;
			break;
		}
		return ret;
	}
	
	private void requestList()
	{
		// Payload is the role id (long), the requested page (int, one past the pages already
		// loaded) and the page size (short).
		ClientCommand cc = new ClientCommand((short) 3064);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.writeInt(mCurrentPage+1);
		cc.writeShort(mNumberPerPage);
		cc.submit(this, true, "列表加载中");
	}
	
	/**
	 * Wrapper around one inflated list item. It is never added to the view hierarchy itself: it
	 * holds the item's server fields and listens for the icon download and icon clicks. Its view
	 * field is what the strip contains.
	 */
	private class ResolveEquipmentView extends View implements ResourceLisenter,View.OnClickListener
	{
		private ImageView icon;//物品图标
		private TextView level;//强化等级
		private TextView name;//装备名字
		private ImageView wear;//装备佩戴
		private long id;
		private byte type;
		private short surplusDurability;//剩余耐久度
		private int equipLevel;//装备等级
		private int powerupLevel;//强化等级
		private int fennudezuanshi;
		private Bitmap bmp;
		private RelativeLayout view;
		private String iconUrl;
		
		ResolveEquipmentView(Context context,RelativeLayout view) {
			super(context);
			this.view = view;
			icon = (ImageView) view
					.findViewById(R.id.numen_powerup_iv_equipment_icon);
			level = (TextView) view
					.findViewById(R.id.numen_powerup_tv_equipment_level);
			level.setTypeface(App.tf);
			wear = (ImageView) view
					.findViewById(R.id.numen_powerup_tv_equipment_wear);

			name = (TextView) view
					.findViewById(R.id.numen_powerup_tv_equipment_name);
			name.setTypeface(App.tf);
			

			// Only a tap on the icon selects an item.
			icon.setOnClickListener(this);
		}

		/**
		 * Read order must match the per-item layout of the 3064 reply: type byte, id long, name
		 * string, powerup byte, level short, worn flag byte (1 shows the marker), durability
		 * short, icon URL string.
		 */
		void getAttr(ServerCommand sc)
		{
			type = sc.readByte();
			id = sc.readLong();
			name.setText(sc.readString());
			powerupLevel = sc.readByte();
			level.setText("+"+powerupLevel);
			equipLevel = sc.readShort();
			if(sc.readByte() == 1)
			{
				wear.setVisibility(View.VISIBLE);
			}
			surplusDurability = sc.readShort();
			iconUrl = sc.readString();
			getIcon();
		}
		
		/**
		 * If the bitmap has already loaded, it is shown at once. If it is still loading, an
		 * hourglass placeholder is shown and this object becomes the listener. If there is no
		 * handle, the placeholder simply stays.
		 */
		void getIcon()
		{
			IBitmap ibmp = ResourceManager.getInstance().getBitmap(iconUrl, hashCode());
			if (ibmp != null) {
				if (ibmp.isCompleted()) {
					bmp = ibmp.getBitmap();
					icon.setImageBitmap(bmp);
				} else {
					ibmp.setListener(this);
					bmp = BitmapFactory.decodeResource(NumenResolveActivity.this.getResources(), R.drawable.hourglass);
					icon.setImageBitmap(bmp);
				}
			} else {
				bmp = BitmapFactory.decodeResource(NumenResolveActivity.this.getResources(), R.drawable.hourglass);
				icon.setImageBitmap(bmp);
			}
		}

		@Override
		public void httpResouseCompelte(String url, IBitmap iBitmap) {

			// Updating bmp as well as the icon means a later setNeads shows the loaded image in
			// the detail panel rather than the placeholder.
			bmp = iBitmap.getBitmap();
			icon.setImageBitmap(bmp);
		}

		@Override
		public void onClick(View v)
		{
			// Tapping the already-selected item does nothing, so no repeated info request is sent.
			if(mCurEquipView == null || !mCurEquipView.equals(this))//判断点击的是否不是当前项
			{
				MP3PlayerManager.playMusic(NumenResolveActivity.this, false,2);
				init();
				if(mCurEquipView != null)
				{
					mCurEquipView.icon.setSelected(false);
				}
				// Cleared so resolving stays blocked until the new item's cost has arrived.
				isEnough = false;
				icon.setSelected(true);
				mCurEquipView = this;
				
				ClientCommand cc = null;
				// Types 10, 20, 30 and 40 map to requests 3065 to 3068. Any other type sends
				// nothing, leaving the item selected with an empty, disabled panel.
				switch (type)
				{
				case 10://武器
					cc = new ClientCommand((short) 3065);
					break;
				case 20://防具
					cc = new ClientCommand((short) 3066);
					break;
				case 30://饰品
					cc = new ClientCommand((short) 3067);
					break;
				case 40://神器
					cc = new ClientCommand((short) 3068);
					break;
				default:
					break;
				}
				
				if(cc != null)
				{
					// Payload is the item id, then the role id; the reply is dispatched to the
					// matching case of handleCommand.
					cc.writeLong(id);
					cc.writeLong(RoleInf.getInstance().getId());
					cc.submit(NumenResolveActivity.this, true);
				}
			}
		}
	}
}
