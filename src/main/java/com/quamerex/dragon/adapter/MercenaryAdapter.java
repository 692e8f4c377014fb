/*
 * Shows mercenary slots in a paged grid, with each cell styled by the slot's state and, for locked
 * slots, its unlock type. getView adds the page offset to the position, binds the slot to a reused
 * ViewHolder and passes that list index to initHolder. initHolder marks the selected cell and
 * sends each state to one of the *Default methods. Each of those methods sets the visibility of
 * all three child views, so a recycled cell keeps none from an earlier slot.
 */
package com.quamerex.dragon.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Mercenary;
import com.quamerex.dragon.bean.MercenarySlot;
import com.quamerex.dragon.util.BossUtil;
import com.quamerex.dragon.util.Utils;

public class MercenaryAdapter
        extends
            GridItemAdapter<MercenarySlot>
{
	
	private class ViewHolder
	{
		MercenarySlot	mercenarySlot;
		/**
		 * Root view is kept so initHolder can swap the selected and normal backgrounds.
		 */
		View			view;
		ImageView		mercenaryIv;
		ImageView		topIv;
		TextView		stateTv;
		
		public ViewHolder(View view)
		{
			this.view = view;
			mercenaryIv = (ImageView) view.findViewById(R.id.mercenary_iv);
			topIv = (ImageView) view.findViewById(R.id.top_iv);
			stateTv = (TextView) view.findViewById(R.id.state_tv);
			stateTv.setTypeface(App.tf);
		}
		
	}
	
	/**
	 * The init* wrappers ignore position and just call the matching *Default method.
	 */
	private void initAdd(int position , ViewHolder holder)
	{
		// 添加佣兵
		addDefault(holder);
	}
	
	private void mercenaryDefault(ViewHolder holder)
	{
		holder.mercenaryIv.setVisibility(View.GONE);
		Mercenary mer = holder.mercenarySlot.getMercenary();
		if(mer!=null)
		{
			// Vocation 30 uses a small boss head looked up by picture id; other vocations use the
			// vocation and sex icon. With no mercenary, the top image keeps its earlier picture
			// but is still shown.
			if (mer.getVocation() == 30)
			{
				holder.topIv.setImageDrawable(BossUtil.getBossImg(
						mer.getPicId() ,"_xiaotouxiang", hashCode()));
			} else
			{
				holder.topIv.setImageDrawable(Utils.get_zhandoutouxiangIcon(
						mer.getVocation() , mer.getSex(),hashCode()));
			}
		}
		
		holder.stateTv.setVisibility(View.INVISIBLE);
		holder.topIv.setVisibility(View.VISIBLE);
	}
	
	private void initMercenary(int position , ViewHolder holder)
	{
		mercenaryDefault(holder);
	}
	
	private void initVip(int position , ViewHolder holder)
	{
		vipDefault(holder);
	}
	
	private void initUnlockCoin(int position , ViewHolder holder)
	{
		unlockCoinDefault(holder);
	}
	
	private void initUnlockLevel(int position , ViewHolder holder)
	{
		unlockLevelDefault(holder);
	}
	
	private void initNone(int position , ViewHolder holder)
	{
		nullDefault(holder);
	}
	
	@Override
	public View getView(int position , View convertView , ViewGroup parent)
	{
		ViewHolder holder = null;
		
		if (convertView == null)
		{
			convertView = View.inflate(mContext , R.layout.mercenary_item ,
					null);
			
			holder = new ViewHolder(convertView);
			
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Added after the view is found, so both mList.get and the selection check use the list
		// index: start 4 with position 2 gives 6.
		position += start;
		
		holder.mercenarySlot = mList.get(position);
		
		initHolder(holder, position);
		
		return convertView;
	}
	
	private void initHolder(ViewHolder holder, int position)
	{
		MercenarySlot slot = holder.mercenarySlot;
		
		// A null slot leaves the cell exactly as its earlier binding left it.
		if (slot != null)
		{
			int state = slot.getState();
			
			if(selectedPosition == position)
			{
				holder.view.setBackgroundResource(R.drawable.grid_25_selected);
			}else{
				holder.view.setBackgroundResource(R.drawable.grid_25);
			}
			
			switch (state)
			{
				// State 10 is a locked slot styled by unlock type; a type other than 10, 20 or 30
				// changes nothing.
				case 10 :
				{
					switch (slot.getType())
					{
						case 10 :
						{
							initUnlockLevel(position , holder);
							break;
						}
						case 20 :
						{
							initUnlockCoin(position , holder);
							break;
						}
						case 30 :
						{
							initVip(position , holder);
							break;
						}
					}
					break;
				}
				case 20 :
				{
					initAdd(position , holder);
					break;
				}
				case 30 :
				{
					initMercenary(position , holder);
					break;
				}
				// Any unknown state is drawn as a locked slot with the 未解锁 text.
				default :
				{
					// 默认处理
					initNone(position , holder);
					break;
				}
			}
			
		}
	}
	
	private void vipDefault(ViewHolder holder)
	{
		holder.mercenaryIv.setImageResource(R.drawable.yongbing_heigade);
		holder.topIv.setImageResource(R.drawable.vip_mercenary);
		
		holder.stateTv.setVisibility(View.GONE);
		holder.mercenaryIv.setVisibility(View.VISIBLE);
		holder.topIv.setVisibility(View.VISIBLE);
	}
	
	private void unlockLevelDefault(ViewHolder holder)
	{
		
		holder.topIv.setImageResource(R.drawable.yongbing_heigade);
		// The tips value fills the level string resource; e.g. tips 25 passes "25".
		holder.stateTv.setText(Utils.formatString(mContext ,
				R.string.personal_info_mercenary_item_level ,
				holder.mercenarySlot.getTips() + ""));
		holder.mercenaryIv.setVisibility(View.GONE);
		holder.topIv.setVisibility(View.VISIBLE);
		holder.stateTv.setVisibility(View.VISIBLE);
	}
	
	private void unlockCoinDefault(ViewHolder holder)
	{
		holder.mercenaryIv.setImageResource(R.drawable.yongbing_heigade);
		holder.topIv.setImageResource(R.drawable.anlongbi);
		holder.stateTv.setVisibility(View.INVISIBLE);
		holder.mercenaryIv.setVisibility(View.VISIBLE);
		holder.topIv.setVisibility(View.VISIBLE);
	}
	
	private void addDefault(ViewHolder holder)
	{
		holder.mercenaryIv.setVisibility(View.VISIBLE);
		holder.mercenaryIv.setImageResource(R.drawable.jiahao_personal_info);
		holder.topIv.setVisibility(View.GONE);
		holder.stateTv.setVisibility(View.GONE);
	}
	
	private void nullDefault(ViewHolder holder)
	{
		holder.mercenaryIv.setVisibility(View.VISIBLE);
		holder.topIv.setVisibility(View.VISIBLE);
		holder.stateTv.setVisibility(View.VISIBLE);
		holder.mercenaryIv.setImageResource(R.drawable.yongbing_heigade);
		holder.topIv.setImageResource(R.drawable.xiaosuosuo);
		holder.stateTv.setText("未解锁");
	}
}
