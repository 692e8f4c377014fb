/*
 * Shows a character's equipment screen: a paged grid of owned items on the left and four equipped
 * slots (weapon, armour, decoration, artifact) on the right. Pages are requested by
 * sendEquipmentListRequest, which advances curPage, and each list handed to initValue is appended
 * to equipmentList before both sides are redrawn. Reaching the last grid item asks for the next
 * page at most once per delivered list, guarded by the refreshable flag. Clicking a grid item or a
 * filled slot opens an EquipmentCompareDialog, and selectedEquipment remembers that item so the
 * public equip, unequip and repair result methods know what changed. Those methods update the
 * shared RoleInf singleton and the use or durability fields of list entries, then reread the slots
 * from RoleInf and notify the adapter.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.adapter.EquipmentAdapter;
import com.quamerex.dragon.adapter.GridGalleryAdapter;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Equipment;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.EquipmentCompareDialog;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.gameguide.tools.GameGuideManager;
import com.quamerex.dragon.listener.ItemResourceListener;
import com.quamerex.dragon.listener.OnGridGalleryItemClickListener;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.Utils;

import java.util.List;

/**
 * Handles its own button and slot clicks through View.OnClickListener, and grid item clicks
 * through the adapter, which receives this view as its listener in setAdapter.
 */
public class PersonalInfoEquipmentLayout extends RelativeLayout implements View.OnClickListener, OnGridGalleryItemClickListener
{
	private Context mContext;
	/**
	 * Gap between grid cells, applied once in initLeftUI.
	 */
	private int spacing = 10;
	private GridGallery equipment_gg;
	private GridGalleryAdapter<Equipment> adapter;
	private Button leftBtn, rightBtn;
	private List<Equipment> equipmentList;
	/**
	 * Last page number requested; it is pre-incremented in sendEquipmentListRequest, so 0 means no
	 * page has been asked for yet and the first request asks for page 1.
	 */
	private int curPage = 0;
	/**
	 * Page size written into every list request as a short.
	 */
	private short itemsPerPage = 24;
	/**
	 * Set from outside and compared with curPage to decide whether more pages may be requested.
	 */
	private int maxPage;
	private PersonalInfoHeadView headView;
	private PersonalPropertyRightView rightView;
	/**
	 * True when one more page may be requested; cleared when a request is sent and set again by
	 * initValue when a list arrives.
	 */
	private boolean refreshable = true;
	/**
	 * Indexes understood only by setIvBackground to choose which slot image gets the selected
	 * frame.
	 */
	private final static int WEAPON = 0;
	private final static int ARMOUR = 1;
	private final static int DECORATION = 2;
	private final static int ARTIFACT = 3;
	private RelativeLayout weaponLayout, armourLayout, decorationLayout, artifactLayout;
	private ImageView weaponIv, armourIv, decorationIv, artifactIv;
	private ImageView weaponShadeIv, armourShadeIv, decorationShadeIv, artifactShadeIv;
	/**
	 * Cached copies of the RoleInf slots; they are released and reread on every initRightValue.
	 */
	private Equipment weapon, armour, decoration, artifact;
	/**
	 * Item the last compare dialog was opened for; the result callbacks act on it, and after an
	 * equip it is replaced by the item that was taken off.
	 */
	private Equipment selectedEquipment;
	private TextView titleTv;
	private Button repairAllBtn;
	/**
	 * Total repair cost known to this view; buttons and dialogs read it, and repairs lower it.
	 */
	private int repairAllNeed = 0;
	/**
	 * Only stores the value; the repair-all button is re-evaluated the next time
	 * setRepairAllBtnClickable runs, which happens when the adapter is first created or after a
	 * repair.
	 */
	public void setRepairAllNeed(int repairAllNeed)
	{
		this.repairAllNeed = repairAllNeed;
	}

	public PersonalInfoEquipmentLayout(Context context)
	{
		super(context);
		mContext = context;
		createLayout();
	}

	public PersonalInfoEquipmentLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		createLayout();
	}

	public PersonalInfoEquipmentLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mContext = context;
		createLayout();
	}

	private void setTypeface()
	{
		titleTv.setTypeface(App.tf);
		repairAllBtn.setTypeface(App.tf);
	}
	
	public void setMaxPage(int maxPage)
	{
		this.maxPage = maxPage;
	}

	private void createLayout()
	{
		// Inflated without a parent and attached with addView below, so the layout's root becomes
		// this layout's only child.
		View view = View.inflate(mContext, R.layout.personal_info_equipment_base, null);
		headView = (PersonalInfoHeadView) view.findViewById(R.id.head_view);
		// Backgrounds are loaded by name through Utils.getDrawable, passing this view's hashCode.
		view.findViewById(R.id.leftLayout).setBackgroundDrawable(Utils.getDrawable("shouye_zhuyaoxinxi_bg", hashCode()));
		initLeftUI(view);
		initRightUI(view);
		// Must follow initLeftUI, which assigns titleTv and repairAllBtn; otherwise they would
		// still be null here.
		setTypeface();
		view.findViewById(R.id.right_equipment_layout).setBackgroundDrawable(Utils.getDrawable(
				"zhuangbeibiaoqian_xichang_bg", hashCode()));
		addView(view);
	}

	private void initRightUI(View view)
	{
		weaponLayout = (RelativeLayout) view.findViewById(R.id.weaponLayout);
		armourLayout = (RelativeLayout) view.findViewById(R.id.armourLayout);
		decorationLayout = (RelativeLayout) view.findViewById(R.id.decorationLayout);
		artifactLayout = (RelativeLayout) view.findViewById(R.id.artifactLayout);

		weaponIv = (ImageView) weaponLayout.findViewById(R.id.content_iv);
		weaponShadeIv = (ImageView) weaponLayout.findViewById(R.id.shade_iv);
		armourIv = (ImageView) armourLayout.findViewById(R.id.content_iv);
		armourShadeIv = (ImageView) armourLayout.findViewById(R.id.shade_iv);
		decorationIv = (ImageView) decorationLayout.findViewById(R.id.content_iv);
		decorationShadeIv = (ImageView) decorationLayout.findViewById(R.id.shade_iv);

		artifactIv = (ImageView) artifactLayout.findViewById(R.id.content_iv);
		artifactShadeIv = (ImageView) artifactLayout.findViewById(R.id.shade_iv);

		weaponLayout.setOnClickListener(this);
		armourLayout.setOnClickListener(this);
		decorationLayout.setOnClickListener(this);
		artifactLayout.setOnClickListener(this);

		rightView = (PersonalPropertyRightView) view.findViewById(R.id.right_top_view);
	}

	private void initLeftUI(View view)
	{
		titleTv = (TextView) view.findViewById(R.id.all_equipment_tv);
		leftBtn = (Button) view.findViewById(R.id.left_btn);
		rightBtn = (Button) view.findViewById(R.id.right_btn);
		// Both paging buttons start hidden; the selection listener shows them as the user moves
		// through the grid.
		leftBtn.setVisibility(View.INVISIBLE);
		rightBtn.setVisibility(View.INVISIBLE);
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		equipment_gg = (GridGallery) view.findViewById(R.id.equipment_gg);
		
		equipment_gg.setSpacing(spacing);
		equipment_gg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				if (adapter != null)
				{
					// Index of the last item; for an adapter with 3 items this is 2, so selecting
					// position 2 counts as reaching the end.
					int count = adapter.getCount() - 1;
					if (position >= count)
					{
						// reaching the last item loads the next page once
						if (refreshable)
						{
							// Cleared before sending so that selecting the last item again does
							// not send a second request before initValue delivers the reply.
							refreshable = false;
							sendEquipmentListRequest(false);
							rightBtn.setVisibility(View.VISIBLE);
						}
						else
						{
							// With no request pending, the right button is hidden only when
							// curPage has reached maxPage, e.g. curPage 3 and maxPage 3.
							if (curPage >= maxPage)
							{
								rightBtn.setVisibility(View.INVISIBLE);
							}
						}
					}
					else
					{
						rightBtn.setVisibility(View.VISIBLE);
					}
					// The left button is hidden only on the first item, so there is nothing to
					// page back to.
					if (position == 0)
					{
						leftBtn.setVisibility(View.INVISIBLE);
					}
					else
					{
						leftBtn.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
		repairAllBtn = (Button) view.findViewById(R.id.repair_all_btn);
		repairAllBtn.setOnClickListener(this);
	}

	/**
	 * The first list is adopted by reference; later lists are appended to it, so pages accumulate
	 * until setEquipmentList replaces or clears the list.
	 */
	public void initValue(List<Equipment> list)
	{
		refreshable = true;
		if (this.equipmentList == null)
		{
			this.equipmentList = list;
		}
		else
		{
			this.equipmentList.addAll(list);
		}
		// Slots are refreshed before the grid, and the game guide is advanced once per delivered
		// list.
		initRightValue();
		initLeftValue();
		
		GameGuideManager.getInstance().move2NextStep();
	}
	
	public void initHeadValue()
	{
		headView.initValue();
	}

	private void initLeftValue()
	{
		// Keeps refreshable true only while pages remain; for maxPage 2 and curPage 2 it becomes
		// false, so no further page requests are sent.
		if (refreshable && curPage < maxPage)
		{
			refreshable = true;
		}
		else if (curPage >= maxPage)
		{
			refreshable = false;
		}
		// The adapter is built only once and afterwards just notified, which is also the only
		// place in this flow where the repair-all button state is set initially.
		if (adapter == null)
		{
			setAdapter();
			setRepairAllBtnClickable();
		}
		else
		{
			adapter.notifyDataSetChanged();
		}
	}

	private void setRepairAllBtnClickable()
	{
		// The button is enabled only when the list has entries and repairAllNeed is positive; an
		// empty or null list disables it.
		if(equipmentList != null && equipmentList.size() > 0)
		{
			if(repairAllNeed > 0)
			{
				Utils.setCommunicationButtonClickalbe(repairAllBtn, true);
			}
			else
			{
				Utils.setCommunicationButtonClickalbe(repairAllBtn, false);
			}
		}
		else
		{
			Utils.setCommunicationButtonClickalbe(repairAllBtn, false);
		}
	}

	private void setAdapter()
	{
		// The adapter wraps equipmentList itself, so later addAll or remove on that list shows up
		// after notifyDataSetChanged.
		adapter = new GridGalleryAdapter<Equipment>(mContext, equipmentList, new EquipmentAdapter());
		adapter.setListener(this);
		adapter.setSelectedPosition(-1, -1);
		adapter.setFillInPage(true);
		equipment_gg.setAdapter(adapter);
	}

	/**
	 * Old slot items are released before the slots are reread from RoleInf.
	 */
	private void initRightValue()
	{
		initRightTopValue();
		releaseEquiped();
		initRightBottomValue();
	}

	private void initRightBottomValue()
	{
		initWeaponValue();
		initArmourValue();
		initDecorationValue();
		initArtifactValue();
	}

	private void setIcon(ImageView iv, IBitmap icon)
	{
		// A null icon leaves the current image unchanged; an unfinished bitmap gets a listener
		// that sets the image when loading completes.
		if(icon != null)
		{
			if(icon.isCompleted())
			{
				iv.setImageBitmap(icon.getBitmap());
			}
			else
			{
				icon.setListener(new ItemResourceListener(iv, icon));
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	private void initWeaponValue()
	{
		// Reads the current weapon from RoleInf; a filled slot becomes clickable and shows the
		// shade when remaining durability is zero or below.
		weapon = RoleInf.getInstance().getWeapon();
		if (weapon != null)
		{
			setIcon(weaponIv, weapon.getIcon());
			weaponLayout.setClickable(true);
			if (weapon.getRemainDurability() <= 0)
			{
				weaponShadeIv.setVisibility(View.VISIBLE);
			}
			else
			{
				weaponShadeIv.setVisibility(View.INVISIBLE);
			}

		}
		else
		{
			// An empty slot hides the shade, is made unclickable and shows the default icon for
			// type code "10".
			weaponShadeIv.setVisibility(View.INVISIBLE);
			weaponIv.setClickable(false);
			weaponLayout.setClickable(false);
			weaponIv.setImageDrawable(Utils.getDefaultEquipmentIcon("10", hashCode()));
		}
	}

	@SuppressWarnings("deprecation")
	private void initArmourValue()
	{
		armour = RoleInf.getInstance().getArmour();
		if(armour != null)
		{
			setIcon(armourIv, armour.getIcon());
			armourLayout.setClickable(true);
			// The armour shade appears only when remaining durability is exactly zero.
			if(armour.getRemainDurability() == 0)
			{
				armourShadeIv.setVisibility(View.VISIBLE);
			}
			else
			{
				armourShadeIv.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			armourShadeIv.setVisibility(View.INVISIBLE);
			armourIv.setClickable(false);
			armourLayout.setClickable(false);
			armourIv.setImageDrawable(Utils.getDefaultEquipmentIcon("20", hashCode()));
		}
	}

	@SuppressWarnings("deprecation")
	private void initDecorationValue()
	{
		decoration = RoleInf.getInstance().getDecoration();
		if(decoration != null)
		{
			setIcon(decorationIv, decoration.getIcon());
			decorationLayout.setClickable(true);
			// Decoration never shows the shade, whatever its durability.
			decorationShadeIv.setVisibility(View.INVISIBLE);
		}
		else
		{
			decorationShadeIv.setVisibility(View.INVISIBLE);
			decorationIv.setClickable(false);
			decorationLayout.setClickable(false);
			decorationIv.setImageDrawable(Utils.getDefaultEquipmentIcon("30", hashCode()));
		}
	}
	
	@SuppressWarnings("deprecation")
	private void initArtifactValue()
	{
		artifact = RoleInf.getInstance().getArtifact();
		if(artifact != null)
		{
			setIcon(artifactIv, artifact.getIcon());
			artifactLayout.setClickable(true);
			if(artifact.getRemainDurability() == 0)
			{
				artifactShadeIv.setVisibility(View.VISIBLE);
			}
			else
			{
				artifactShadeIv.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			artifactShadeIv.setVisibility(View.INVISIBLE);
			artifactIv.setClickable(false);
			artifactLayout.setClickable(false);
			artifactIv.setImageDrawable(Utils.getDefaultEquipmentIcon("40", hashCode()));
		}
	}

	public void initRightTopValue()
	{
		rightView.initValue();
	}

	@Override
	public void onClick(View v)
	{
		// Each branch plays the same click sound before acting.
		switch (v.getId())
		{
			case R.id.left_btn:
			{
				MP3PlayerManager.playMusic(mContext, false, 2);
				//设置上一页
				int keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
				// Paging reuses the gallery's key handling by sending it a left key press with no
				// event object.
				equipment_gg.onKeyDown(keyCode, null);
				break;
			}
			case R.id.right_btn:
			{
				MP3PlayerManager.playMusic(mContext, false, 2);
				//设置下一页
				int keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
				equipment_gg.onKeyDown(keyCode, null);
				break;
			}
			case R.id.repair_all_btn:
			{
				MP3PlayerManager.playMusic(mContext, false, 2);
				//一键修理
				if(repairAllNeed > 0)
				{
					showRepairAllDialog(repairAllNeed);
				}
				break;
			}
			case R.id.weaponLayout:
			{
				// The slot is disabled until the compare dialog's dismiss listener enables it
				// again, so repeated taps do not open several dialogs.
				weaponLayout.setClickable(false);
				MP3PlayerManager.playMusic(mContext, false, 2);
				//武器详细
				selectedEquipment = weapon;
				setIvBackground(WEAPON);
				// -1 as the left id and the equipped item's id on the right open the dialog for
				// the equipped item alone.
				showEquipmentCompareDialog("10", -1, weapon.getId(), selectedEquipment);
				break;
			}
			case R.id.armourLayout:
			{
				armourLayout.setClickable(false);
				MP3PlayerManager.playMusic(mContext, false, 2);
				//铠甲详细
				selectedEquipment = armour;
				setIvBackground(ARMOUR);
				showEquipmentCompareDialog("20", -1, armour.getId(), selectedEquipment);
				break;
			}
			case R.id.decorationLayout:
			{
				decorationLayout.setClickable(false);
				MP3PlayerManager.playMusic(mContext, false, 2);
				//饰品详细
				selectedEquipment = decoration;
				setIvBackground(DECORATION);
				showEquipmentCompareDialog("30", -1, decoration.getId(), selectedEquipment);
				break;
			}
			case R.id.artifactLayout:
			{
				artifactLayout.setClickable(false);
				MP3PlayerManager.playMusic(mContext, false, 2);
				//明器详细
				selectedEquipment = artifact;
				setIvBackground(ARTIFACT);
				showEquipmentCompareDialog("40", -1, artifact.getId(), selectedEquipment);
				break;
			}
		}
	}

	private void setIvBackground(int selected)
	{
		// All four frames are reset first, so exactly one slot shows the selected frame when a
		// known index is passed.
		weaponIv.setBackgroundResource(R.drawable.grid_25);
		armourIv.setBackgroundResource(R.drawable.grid_25);
		decorationIv.setBackgroundResource(R.drawable.grid_25);
		artifactIv.setBackgroundResource(R.drawable.grid_25);
		switch(selected)
		{
			case WEAPON:
			{
				weaponIv.setBackgroundResource(R.drawable.grid_25_selected); 
				break;
			}
			case ARMOUR:
			{
				armourIv.setBackgroundResource(R.drawable.grid_25_selected);
				break;
			}
			case DECORATION:
			{
				decorationIv.setBackgroundResource(R.drawable.grid_25_selected);
				break;
			}
			case ARTIFACT:
			{
				artifactIv.setBackgroundResource(R.drawable.grid_25_selected);
				break;
			}
		}
	}

	@Override
	public void onItemClick(int tag, int page, int item, int position)
	{
		MP3PlayerManager.playMusic(mContext, false, 2);
		// position indexes equipmentList directly; positions past its end, such as empty fill
		// cells, are ignored.
		if(position < equipmentList.size())
		{
			selectedEquipment = equipmentList.get(position);
			if(selectedEquipment != null)
			{
				String type = selectedEquipment.getType();
				if(type != null )
				{
					// The clicked item is compared with the equipped item of the same type code;
					// an empty slot passes 0 as the right id.
					if(type.trim().equals("10"))
					{
						if(weapon != null)
						{
							showEquipmentCompareDialog(type, selectedEquipment.getId(), weapon.getId(), selectedEquipment);
						}
						else
						{
							showEquipmentCompareDialog(type, selectedEquipment.getId(), 0, selectedEquipment);
						}
					}
					else if(type.trim().equals("20"))
					{
						if(armour != null)
						{
							showEquipmentCompareDialog(type, selectedEquipment.getId(), armour.getId(), selectedEquipment);
						}
						else
						{
							showEquipmentCompareDialog(type, selectedEquipment.getId(), 0, selectedEquipment);
						}
					}
					else if(type.trim().equals("30"))
					{
						if(decoration != null)
						{
							showEquipmentCompareDialog(type, selectedEquipment.getId(), decoration.getId(), selectedEquipment);
						}
						else
						{
							showEquipmentCompareDialog(type, selectedEquipment.getId(), 0, selectedEquipment);
						}
					}
					else if(type.trim().equals("40"))
					{
						if(artifact != null)
						{
							showEquipmentCompareDialog(type, selectedEquipment.getId(), artifact.getId(), selectedEquipment);
						}
						else
						{
							showEquipmentCompareDialog(type, selectedEquipment.getId(), 0, selectedEquipment);
						}
					}
				}
			}
		}
	}

	/**
	 * Rereads only the slot matching the selected item's type; a null item or unknown type does
	 * nothing.
	 */
	private void refreshEquiped()
	{
		if (selectedEquipment != null)
		{
			String type = selectedEquipment.getType();
			if (type != null)
			{
				if (type.trim().equals("10"))
				{
					initWeaponValue();
				}
				else if (type.trim().equals("20"))
				{
					initArmourValue();
				}
				else if (type.trim().equals("30"))
				{
					initDecorationValue();
				}
				else if (type.trim().equals("40"))
				{
					initArtifactValue();
				}
			}
		}
	}

	private void sendRepairAllRequest(long userId)
	{
		// Command 3010 carries only the user id and is submitted with true as the second argument.
		ClientCommand cc = new ClientCommand((short) 3010);
		cc.writeLong(userId);
		cc.submit(mContext, true);
	}

	public void sendEquipmentListRequest(boolean isSync)
	{
		// Command 3004 carries the role id, the next page number and the page size; curPage is
		// advanced even before the reply arrives.
		ClientCommand cc = new ClientCommand((short) 3004);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.writeInt(++curPage);
		cc.writeShort(itemsPerPage);
		cc.submit(mContext, isSync);
	}

	/**
	 * Requires an adapter, which exists only after the first initValue.
	 */
	private void refresh()
	{
		adapter.notifyDataSetChanged();
		initRightBottomValue();
	}
	
	private void changeEquipment(Equipment temp)
	{
	}
	
	public Equipment getSelectedEquipment()
	{
		return selectedEquipment;
	}
	
	private void initRepairAllBtnAfterEquip(Equipment temp)
	{
		// Only types other than "30" and "40" affect the repair total; a damaged item's repair
		// price is subtracted and the button state is rechecked.
		if(temp != null && !temp.getType().trim().equals("30") && !temp.getType().trim().equals("40"))
		{
			if(temp.getRemainDurability() < temp.getDurability())
			{
				repairAllNeed -= Utils.getRepairprice(temp.getRemainDurability());
			}
			setRepairAllBtnClickable();
		}
	}
	
	public void equipEquipmentSuccess()
	{
		Toast.makeText(mContext, "装备成功!", Toast.LENGTH_SHORT).show();
		// Swaps the selected item into the RoleInf slot of its type, keeping the previous occupant
		// in temp and the new one in temp1.
		String type = selectedEquipment.getType();
		Equipment temp = null;
		Equipment temp1 = selectedEquipment;
		if (type.trim().equals("10"))
		{
			temp = RoleInf.getInstance().getWeapon();
			RoleInf.getInstance().setWeapon(selectedEquipment);
			changeEquipment(temp);
			// selectedEquipment now points to the removed item, or null when the slot was empty.
			selectedEquipment = temp;
		}
		else if (type.trim().equals("20"))
		{
			temp = RoleInf.getInstance().getArmour();
			RoleInf.getInstance().setArmour(selectedEquipment);
			changeEquipment(temp);
			selectedEquipment = temp;
		}
		else if (type.trim().equals("30"))
		{
			temp = RoleInf.getInstance().getDecoration();
			RoleInf.getInstance().setDecoration(selectedEquipment);
			changeEquipment(temp);
			selectedEquipment = temp;
		}
		else if (type.trim().equals("40"))
		{
			temp = RoleInf.getInstance().getArtifact();
			RoleInf.getInstance().setArtifact(selectedEquipment);
			changeEquipment(temp);
			selectedEquipment = temp;
		}

		if(temp != null)
		{	//以前带有装备 现在要装上新的装备 
			// Within one pass, any same-type entry marked in use is cleared and the entry matching
			// the new item's id and type is marked in use; the clear runs first, so the new item
			// ends up marked even if it was already in use.
			if(temp1.getUse()==0){//如果原来的装备未使用状态则把以前的装备更改为装备状态
				
				for(int i=0;i<equipmentList.size();i++){
					if(equipmentList.get(i).getUse()==1&&equipmentList.get(i).getType().equalsIgnoreCase(temp1.getType())){
						equipmentList.get(i).setUse((byte)0);
						
					}
					if(equipmentList.get(i).getId()==temp1.getId()&&equipmentList.get(i).getType().equalsIgnoreCase(temp1.getType())){
						equipmentList.get(i).setUse((byte)1);
						
					}
				}	
			}
		}else{
			// With no previous occupant, only the new item's entry is marked in use.
			for(int i=0;i<equipmentList.size();i++){
				if(equipmentList.get(i).getId()==temp1.getId()&&equipmentList.get(i).getType().equalsIgnoreCase(temp1.getType())){
					equipmentList.get(i).setUse((byte)1);
					
				}
			}
		}
		refresh();
	}
	
	public void equipEquipmentRemove()
	{
		// Removes by List.remove(Object), so the entry must be the same item or equal to it.
		equipmentList.remove(selectedEquipment);
		refresh();
	}
	
	public void equipEquipmentFailed(String errorInfo)
	{
		// Shows a one-button dialog with fixed level text that only dismisses itself.
		final PersonalInfoDialog dialog = new PersonalInfoDialog(getContext());
		dialog.show();
		dialog.setContentText("对不起，角色等级不满足穿戴此装备！");
		dialog.setButtonTxt("确定");
		dialog.setClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
	}
	
	public void unequipEquipmentSuccess()
	{
		// Clears the RoleInf slot matching the selected item's type; an unknown type clears
		// nothing.
		String type = selectedEquipment.getType();
		Equipment equip = selectedEquipment;
		if (type.trim().equals("10"))
		{
			RoleInf.getInstance().setWeapon(null);
		}
		else if (type.trim().equals("20"))
		{
			RoleInf.getInstance().setArmour(null);
		}
		else if (type.trim().equals("40"))
		{
			RoleInf.getInstance().setArtifact(null);
		}
		else if (type.trim().equals("30"))
		{
			RoleInf.getInstance().setDecoration(null);
		}
		// Only an item marked in use is reset, and entries are matched by id alone, so entries of
		// any type with that id are cleared.
		if(equip != null && equip.getUse()==1)
		{
				for(int i=0;i<equipmentList.size();i++){
					if(equipmentList.get(i).getId()==equip.getId()){
						equipmentList.get(i).setUse((byte)0);
					}
				}
		}
		
		refresh();
	}
	
	public void unequipEquipmentFailed()
	{
		Toast.makeText(mContext, "卸下失败", Toast.LENGTH_SHORT).show();
	}
	
	public void repairAllSuccess()
	{
		// The button is disabled first; every list entry's remaining durability is then set to 50
		// and the total cost to 0.
		Utils.setCommunicationButtonClickalbe(repairAllBtn, false);
		for(Equipment equipment:equipmentList)
		{
			equipment.setRemainDurability((short)50);
		}
		repairAllNeed = 0;
		Toast.makeText(mContext, "修理成功！", Toast.LENGTH_SHORT).show();
		// Slots are reread from RoleInf, so the equipped items reflect whatever durability RoleInf
		// holds.
		initRightBottomValue();
		adapter.notifyDataSetChanged();
	}
	
	public void repairAllFailed(int state)
	{
		// A failed repair-all re-enables the button; state 101 additionally shows the
		// insufficient-currency dialog.
		Utils.setCommunicationButtonClickalbe(repairAllBtn, true);
		if(state == 101)
		{
			showGoldNotEnougeDialog();
		}
	}
	
	public void repairSuccess()
	{
		Toast.makeText(getContext(), "成功!", Toast.LENGTH_SHORT).show();
		if(selectedEquipment != null)
		{
			if(!selectedEquipment.getType().equals("40"))
			{
				// The price is computed from the remaining durability before it is reset to 50, so
				// this line must stay above the reset; type "40" is not deducted.
				repairAllNeed -= Utils.getRepairprice(selectedEquipment.getRemainDurability());
			}
			selectedEquipment.setRemainDurability((short) 50);
		}
		// Recheck the button, redraw only the affected slot, then refresh the grid.
		setRepairAllBtnClickable();
		refreshEquiped();
		adapter.notifyDataSetChanged();
	}
	
	public void repairFailed(int state, String errorInf)
	{
		if(state == 101)
		{
			showGoldNotEnougeDialog();
		}
		else
		{
			Toast.makeText(mContext, errorInf, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * The confirm button closes the dialog and starts an activity by its intent action string.
	 */
	private void showRepairFailedDialog()
	{
		final PersonalInfoDialog dialog = new PersonalInfoDialog(getContext());
		dialog.show();
		dialog.setContentText(R.string.personal_info_dialog_repair_failed);
		dialog.setButtonTxt(R.string.enter_mall);
		dialog.setClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				MP3PlayerManager.playMusic(mContext, false, 2);
				dialog.dismiss();
				getContext().startActivity(new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.GOLDSHOPACTIVITY"));
			}
		});
	}
	
	private void showRepairAllDialog(int totalRepairCoin)
	{
		final PersonalInfoDialog dialog = new PersonalInfoDialog(mContext);
		dialog.show();
		dialog.setContentText(Utils.formatString(mContext, R.string.personal_info_dialog_repair_all, totalRepairCoin + ""));
		dialog.setButtonTxt(R.string.personal_info_dialog_repair_btn);
		dialog.setClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				MP3PlayerManager.playMusic(mContext, false, 2);
				// Checks gold against the current repairAllNeed rather than the amount shown in
				// the text, then closes the dialog on either path.
				if(RoleInf.getInstance().getGold() >= repairAllNeed)
				{
					sendRepairAllRequest(RoleInf.getInstance().getId());
				}
				else
				{
					showGoldNotEnougeDialog();
				}
				dialog.dismiss();
			}
		});
	}

	private void showGoldNotEnougeDialog()
	{
		final PersonalInfoDialog dialog = new PersonalInfoDialog(mContext);
		// Text is passed as HTML, so the <br> and <font> tags are rendered.
		String text = "您当前龙币不足，无法完成该操作！<br>" +
		"<font color = black>" +
		"注：精灵探索可获得龙币" +
		"</font> ";
		dialog.show();
		dialog.setContentTextHtml(text);
		dialog.setButtonTxt("确定");
		dialog.setClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
	}

	private void showEquipmentCompareDialog(final String type, long leftId, long rightId, Equipment selectedEquipment)
	{
		// Grid clicks stay disabled while the dialog is open; the dismiss listener turns them back
		// on.
		adapter.setClickable(false);
		EquipmentCompareDialog dialog = new EquipmentCompareDialog(mContext, 1);
		dialog.show();
		
		// The guide advances after the dialog is shown and before its values are filled in.
		GameGuideManager.getInstance().move2NextStep();
		
		dialog.setSelectedEquipment(selectedEquipment);
		dialog.initValue(type, leftId, rightId);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{

			@Override
			public void onDismiss(DialogInterface dialog)
			{
				// Re-enables only the slot for this type code; the other slots keep their state.
				if(type.trim().equals("20"))
				{
					armourLayout.setClickable(true);
				}
				else if(type.trim().equals("40"))
				{
					artifactLayout.setClickable(true);
				}
				else if(type.trim().equals("30"))
				{
					decorationLayout.setClickable(true);
				}
				else if(type.trim().equals("10"))
				{
					weaponLayout.setClickable(true);
				}
				adapter.setClickable(true);
			}
		});
	}

	public void setEquipmentList(List<Equipment> equipmentList)
	{
		this.equipmentList = equipmentList;
		if(equipmentList == null)
		{
			// Clearing the list resets paging so the next request asks for page 1 again.
			curPage = 0;
			if(adapter != null)
			{
				// A new adapter over the null list is set on the gallery, and then the field is
				// cleared so the next initLeftValue builds a fresh adapter around the newly
				// delivered list.
				setAdapter();
				adapter = null;
			}
		}
		else
		{
			if (adapter != null)
			{
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Each cached slot item is released and dropped, so only the rereads that follow can set them
	 * again.
	 */
	private void releaseEquiped()
	{//释放装备资源 
		if (weapon!= null)
		{
			weapon.release();
		}
		weapon = null;
		if (armour != null)
		{
			armour.release();
		}
		armour = null;
		if (decoration != null)
		{
			decoration.release();
		}
		decoration = null;
		if (artifact != null)
		{
			artifact.release();
		}
		artifact = null;
	}
}
