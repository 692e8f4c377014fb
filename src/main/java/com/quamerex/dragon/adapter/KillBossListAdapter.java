/*
 * Shows boss entries in a paged grid, each drawn as a gate button with the boss's level range,
 * nest name and head image. The four gate bitmaps are loaded once in the constructor and shared by
 * all rows. getView turns the page-relative position into a list index and binds through a reused
 * ViewHolder. initHolder picks the gate style from the entry's lock value.
 */
package com.quamerex.dragon.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.activity.KillBossListActivity;
import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.global.DeviceTools;
import com.quamerex.dragon.ui.FlashButton;
import com.quamerex.dragon.util.BossUtil;
import com.quamerex.dragon.util.Utils;

public class KillBossListAdapter extends GridItemAdapter<KillBossListActivity.BossListData>{
	
	private IBitmap normalGate_n;
	
	private IBitmap normalGate_h;
	
	private IBitmap normalGate_x;
	
	private IBitmap normalGate_red;
	
	/**
	 * Resource key passed to every bitmap load in this adapter, both gate and boss images.
	 */
	private int hashCode;
	
	private float scale = .85F;
	
	public KillBossListAdapter(int hashCode){
		this.hashCode = hashCode;
		loadRes();
	}
	
	private void loadRes()
	{
		normalGate_h = DeviceTools.getResIBitmap("/swf/crusage/", "normal_gate_h.swf", hashCode);
		normalGate_n = DeviceTools.getResIBitmap("/swf/crusage/", "normal_gate_n.swf", hashCode);
		normalGate_x = DeviceTools.getResIBitmap("/swf/crusage/", "normal_gate_x.swf", hashCode);
		normalGate_red = DeviceTools.getResIBitmap("/swf/crusage/", "normal_gate_red.swf", hashCode);
	}
	
	@Override
	public View getView(int position , View convertView , ViewGroup parent)
	{
		// Must come before mList.get: with start 6, grid position 1 reads entry 7.
		position += start;
		ViewHolder holder = null;
		if (convertView == null)
		{
			convertView = View.inflate(mContext, R.layout.kill_boss_list_item, null);
			
			holder = new ViewHolder(convertView);
			
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.data = mList.get(position);
		
		initHolder(holder);
		return convertView;
	}
	
	private void initHolder(final ViewHolder holder){
		
		// Lock values 1 and 3 stop any flashing left from a reused row, then set a fixed
		// normal/pressed pair.
		if((holder.data.getIsLock() == 1)||(holder.data.getIsLock() == 3)){
			holder.itemBtn.stopFlash();
			
			Utils.setBtnStateBackground(holder.itemBtn, normalGate_n.getBitmapDrawable(),
					normalGate_h.getBitmapDrawable());
			
		}else if(holder.data.getIsLock() == 2){

			// Lock value 2 flashes between the normal and red gates.
			holder.itemBtn.initFlashBtn(this.normalGate_n.getBitmapDrawable(),
					this.normalGate_red.getBitmapDrawable(),
					this.normalGate_h.getBitmapDrawable(), true);
			
			holder.itemBtn.startFlash();
			
		}else{
			// Any other lock value uses the same gate image for every state, with flashing off.
			holder.itemBtn.initFlashBtn(this.normalGate_x.getBitmapDrawable(),
					this.normalGate_x.getBitmapDrawable(),
					this.normalGate_x.getBitmapDrawable(), true);
			
			holder.itemBtn.stopFlash();
			holder.itemBtn.setBackgroundDrawable(this.normalGate_x.getBitmapDrawable());
		}
		
		// Adding "" makes the text call take the value as a string.
		holder.bossLevelTv.setText(holder.data.getLevelInterval()+"");
		
		holder.bossNameTv.setText(holder.data.getNest());
		
		// Boss head looked up per row by picture id plus the "_touxiang" suffix.
		IBitmap ib = BossUtil.getBossIbitmap(holder.data.getPicId() ,"_touxiang", hashCode);
		
		holder.bossIv.setImageDrawable(ib.getBitmapDrawable());
	}
	
	private class ViewHolder
	{
		KillBossListActivity.BossListData data;
		FlashButton itemBtn;
		ImageView bossIv;
		TextView bossLevelTv;
		TextView bossNameTv;
		
		public ViewHolder(View view){
			
			itemBtn = (FlashButton)view.findViewById(R.id.boss_item_btn);
			bossIv = (ImageView)view.findViewById(R.id.boss_iv);
			bossLevelTv = (TextView)view.findViewById(R.id.boss_level_tv);
			bossNameTv = (TextView)view.findViewById(R.id.boss_name_tv);
			
			bossLevelTv.setTypeface(App.tf);
			bossNameTv.setTypeface(App.tf);
		}
	}
}
