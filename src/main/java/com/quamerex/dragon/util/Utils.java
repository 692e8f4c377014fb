/*
 * Static helpers for the game's Android screens, with no shared state inside the class. Most
 * methods pick a packed image path or a resource id from a role's vocation and sex, load it
 * through the ResourceManager singleton, and return it as a Drawable, IBitmap or Bitmap. Other
 * groups grey out or mirror images, scale bitmaps, format times, store boolean flags in the "data"
 * preferences, and debounce buttons. The anti-addiction pair works on one per-user preferences
 * file: init_FangWallow records the first work time, clears the kicked time and schedules the
 * reminder alarm, and canLogin later reads the kicked time to decide whether login is allowed.
 */
package com.quamerex.dragon.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;
import cn.hy.resource.constant.ResConstant;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.PersonalInfoDialog;

import dalvik.system.VMRuntime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * @Description: 集合的工具类
 */
public class Utils {
	
	/**
	 * Minimum heap size applied by setVmInf, 6 MiB (6 × 1024 × 1024 = 6291456 bytes).
	 */
	private static final int CWJ_HEAP_SIZE = 6 * 1024 * 1024;
	/**
	 * Target heap utilization applied by setVmInf.
	 */
	private static final float TARGET_HEAP_UTILIZATION = 0.75f;
	public static final String ACHIEVEMENT_FLAG = "achievementFalg";
	public static final String UPGRADE_FLAG = "upgradeFlag";
	
 	/**
 	 * Builds a StateListDrawable from three images and makes it the button background. States are
 	 * matched in the order they are added, so the pressed set is tried first, then the focused
 	 * set, and the empty state set goes last as the fallback that matches any state. Adding the
 	 * empty set earlier would hide the other two.
 	 */
 	public static void setBtnStateBackground(Button btn, Drawable normal, Drawable pressedD, Drawable focused){
 		StateListDrawable bg = new StateListDrawable();  
 		 
        int[][] states = {{16842919,16842910},{16842910},{16842908, 16842918}};
        bg.addState(states[0], pressedD);
        bg.addState(states[2], focused);
        bg.addState(new int[0], normal);
        btn.setBackgroundDrawable(bg); 
 	}
 	
 	/**
 	 * Uses the same drawable for both the pressed and the focused state.
 	 */
 	public static void setBtnStateBackground(Button btn, Drawable normal, Drawable selected){
 		setBtnStateBackground(btn, normal, selected, selected);
 	}
 	
 	/**
 	 * Turns a bare name into the "/swf/<name>.swf" path, so "abc" loads "/swf/abc.swf". hashCode
 	 * is passed on to ResourceManager with the path.
 	 */
 	public static Drawable getDrawable(String name, int hashCode){
 		return ResourceManager.getInstance().getBitmap(("/swf/" + name + ".swf"), hashCode).getBitmapDrawable();
 	}
 	
 	/**
 	 * Vocation 20 selects the cike images and any other vocation selects the zhanshi ones. Within
 	 * that, sex 1 selects the nan file and any other value selects the nv file.
 	 */
 	public static Drawable get_touxiang(int vocation, int sex, int hashCode){
		return vocation == 20 
		?
		(
			sex==1 
			? 
			ResourceManager.getInstance().getBitmap(("/swf/nancike_touxiang.swf"), hashCode).getBitmapDrawable() 
			: 
			ResourceManager.getInstance().getBitmap(("/swf/nvcike_touxiang.swf"), hashCode).getBitmapDrawable()
		)
		:
		(
			sex==1 
			? 
			ResourceManager.getInstance().getBitmap(("/swf/nanzhanshi_touxiang.swf"), hashCode).getBitmapDrawable() 
			:
			ResourceManager.getInstance().getBitmap(("/swf/nvzhanshi_touxiang.swf"), hashCode).getBitmapDrawable()
		);
 	}
 	
 	/**
 	 * Same four-way choice as get_touxiang, but returns the IBitmap itself instead of its
 	 * drawable.
 	 */
 	public static IBitmap get_touxiangBitmap(int vocation, int sex, int hashCode){
		return vocation == 20 
		?
		(
			sex==1
			? 
			ResourceManager.getInstance().getBitmap(("/swf/nancike_touxiang.swf"), hashCode) 
			: 
			ResourceManager.getInstance().getBitmap(("/swf/nvcike_touxiang.swf"), hashCode) 
		)
		:
		(
			sex==1
			? 
			ResourceManager.getInstance().getBitmap(("/swf/nanzhanshi_touxiang.swf"), hashCode)
			: 
			ResourceManager.getInstance().getBitmap(("/swf/nvzhanshi_touxiang.swf"), hashCode)
		);
 	}
 	
 	
 	/**
 	 * type must not be null, because trim() is called on it. After trimming, "10", "20" and "40"
 	 * pick the weapon, armor and artifact defaults, and any other value, for example "30" or "",
 	 * falls back to the decoration default.
 	 */
 	public static Drawable getDefaultEquipmentIcon(String type, int hasCode){
		 
		String path = "";
		if(type.trim().equals("10")){
			path = "/swf/weapon_default.swf";
		}else if(type.trim().equals("20")){
			path = "/swf/armor_default.swf";
		}else if(type.trim().equals("40")){
			path = "/swf/artifact_default.swf";
		}else{
			path = "/swf/decoration_default.swf";
		}
			
 		return ResourceManager.getInstance().getBitmap(path, hasCode).getBitmapDrawable();
			 
 	}
 	
 	/**
 	 * When the button is disabled it gets white text and a saturation-zero copy of da_btn_default,
 	 * made by huidu. When it is enabled, the light_yellow text and the original resource come
 	 * back, so calling this again with true undoes a false.
 	 */
 	public static void setCommunicationButtonClickalbe(Button btn, boolean clickable){
 		btn.setClickable(clickable);
 		if(!clickable){
 			btn.setTextColor(Color.WHITE);
 			btn.setBackgroundDrawable(Utils.huidu(btn.getContext(), R.drawable.da_btn_default));
 		}else{
 			btn.setTextColor(btn.getContext().getResources().getColor(R.color.light_yellow));
 			btn.setBackgroundResource(R.drawable.da_btn_default);
 		}
 	}
 	
 	/**
 	 * The disabled look greys xiao_btn_default, while the enabled look restores xiao_btn_bg, which
 	 * is a different resource.
 	 */
 	public static void setCommunicationSmallButtonClickable(Button btn, boolean clickable){
 		btn.setClickable(clickable);
 		if(!clickable){
 			btn.setTextColor(Color.WHITE);
 			btn.setBackgroundDrawable(Utils.huidu(btn.getContext(), R.drawable.xiao_btn_default));
 		}else{
 			btn.setTextColor(btn.getContext().getResources().getColor(R.color.light_yellow));
 			btn.setBackgroundResource(R.drawable.xiao_btn_bg);
 		}
 	}
 	
 	/**
 	 * The disabled look greys liaotianbiaoqian_btn_default, while the enabled look sets
 	 * zhong_btn_bg.
 	 */
 	public static void setCommunicationMiddleButtonClickable(Button btn, boolean clickable){
 		btn.setClickable(clickable);
 		if(!clickable){
 			btn.setTextColor(Color.WHITE);
 			btn.setBackgroundDrawable(Utils.huidu(btn.getContext(), R.drawable.liaotianbiaoqian_btn_default));
 		}else{
 			btn.setTextColor(btn.getContext().getResources().getColor(R.color.light_yellow));
 			btn.setBackgroundResource(R.drawable.zhong_btn_bg);
 		}
 	}
 	
 	/**
 	 * Returns four frames. Frame 1 is repeated at index 3, so stepping through the array in a loop
 	 * gives 0,1,2,1,0 and so on. Sex 1 selects role/ck_stand and any other sex selects
 	 * female_zs_stand/female_ck_stand. Vocation 10 selects the zs/role set and any other vocation
 	 * selects the ck set.
 	 */
 	public static Drawable[] getRoleAnim(int vocation, int sex, int hashCode){
 		
 		return 	sex == 1  
 				? 
 	 				( vocation == 10 
 	 				 ? 
 	 				 new Drawable[]{ 
 	 					ResourceManager.getInstance().getBitmap("/swf/role.swf", hashCode).getBitmapDrawable(),
 	 					ResourceManager.getInstance().getBitmap("/swf/role1.swf", hashCode).getBitmapDrawable(),
 	 					ResourceManager.getInstance().getBitmap("/swf/role2.swf", hashCode).getBitmapDrawable(),
 	 					ResourceManager.getInstance().getBitmap("/swf/role1.swf", hashCode).getBitmapDrawable()
 	 				} 
 	 				: 
 	 				new Drawable[]{ 
 	 					ResourceManager.getInstance().getBitmap("/swf/ck_stand.swf", hashCode).getBitmapDrawable(), 
 	 					ResourceManager.getInstance().getBitmap("/swf/ck_stand1.swf", hashCode).getBitmapDrawable(),
 	 					ResourceManager.getInstance().getBitmap("/swf/ck_stand2.swf", hashCode).getBitmapDrawable(),
 	 					ResourceManager.getInstance().getBitmap("/swf/ck_stand1.swf", hashCode).getBitmapDrawable()
 	 				}
 	 				)
 	 			: 
 	 			( vocation == 10 
		 		?
		 		new Drawable[]{
		 			ResourceManager.getInstance().getBitmap("/swf/female_zs_stand.swf", hashCode).getBitmapDrawable(),
		 			ResourceManager.getInstance().getBitmap("/swf/female_zs_stand1.swf", hashCode).getBitmapDrawable(),
		 			ResourceManager.getInstance().getBitmap("/swf/female_zs_stand2.swf", hashCode).getBitmapDrawable(),
		 			ResourceManager.getInstance().getBitmap("/swf/female_zs_stand1.swf", hashCode).getBitmapDrawable()
		 		}
		 		:
 	 			new Drawable[]{
 	 				ResourceManager.getInstance().getBitmap("/swf/female_ck_stand.swf", hashCode).getBitmapDrawable(),
 	 				ResourceManager.getInstance().getBitmap("/swf/female_ck_stand1.swf", hashCode).getBitmapDrawable(),
 	 				ResourceManager.getInstance().getBitmap("/swf/female_ck_stand2.swf", hashCode).getBitmapDrawable(),
 	 				ResourceManager.getInstance().getBitmap("/swf/female_ck_stand1.swf", hashCode).getBitmapDrawable()
 	 			}
 	 			);
 	}
 	
 	/**
 	 * Same sex and vocation choice as getRoleAnim, but returns a packaged R.drawable id instead of
 	 * loading a swf file.
 	 */
 	public static int getStandRoleIcon(int vocation, int sex){
 		return 	sex == 1 
 				?
	 			(
		 			vocation == 10 ? R.drawable.role:R.drawable.ck_stand
	 			) 
	 			: 
	 			(
	 				vocation == 10 ? R.drawable.female_zs_stand:R.drawable.female_ck_stand
	 			);
 	}
 	
 	/**
 	 * Loads the first frame of the getRoleAnim set for this role through ResourceManager.
 	 */
 	public static Drawable getStandRoleIcon(int vocation, int sex, int hasCode){
 		return 	sex == 1 
 				?
	 			(
		 			vocation == 10 ? ResourceManager.getInstance().getBitmap("/swf/role.swf", hasCode).getBitmapDrawable():
		 				ResourceManager.getInstance().getBitmap("/swf/ck_stand.swf", hasCode).getBitmapDrawable()
	 			) 
	 			: 
	 			(
	 				vocation == 10 ? ResourceManager.getInstance().getBitmap("/swf/female_zs_stand.swf", hasCode).getBitmapDrawable():
	 					ResourceManager.getInstance().getBitmap("/swf/female_ck_stand.swf", hasCode).getBitmapDrawable()
	 			);
 	}
 	
 	/**
 	 * 获得角色的默认（待机）状态的静态图
 	 */
 	public static Bitmap getStandRoleBitmap(int vocation, int sex, int hasCode){
 		// Same choice as the overload above, but returns the raw Bitmap from the IBitmap instead
 		// of a drawable.
 		return 	sex == 1 
 				?
	 			(
		 			vocation == 10 ? ResourceManager.getInstance().getBitmap("/swf/role.swf", hasCode).getRawBitmap():
		 				ResourceManager.getInstance().getBitmap("/swf/ck_stand.swf", hasCode).getRawBitmap()
	 			) 
	 			: 
	 			(
	 				vocation == 10 ? ResourceManager.getInstance().getBitmap("/swf/female_zs_stand.swf", hasCode).getRawBitmap():
	 					ResourceManager.getInstance().getBitmap("/swf/female_ck_stand.swf", hasCode).getRawBitmap()
	 			);
 	}
 	
 	/**
 	 * Sex 1 with vocation 10 gives flash_male_fighter. Sex 1 with any other vocation gives
 	 * flash_male_ck, and the female ids follow the same pattern.
 	 */
 	public static int getStandRoleFlashIcon(int vocation, int sex){
 		return 	sex == 1 
 				?
	 			(
		 			vocation == 10 ? R.drawable.flash_male_fighter:R.drawable.flash_male_ck
	 			) 
	 			: 
	 			(
	 				vocation == 10 ? R.drawable.flash_female_fighter:R.drawable.flash_female_ck
	 			);
 	}
 	
 	/**
 	 * Works out the comm_ path first, using sex 1 for the nan files and vocation 10 for the
 	 * zhanshi files, and then loads it with a single call.
 	 */
 	public static Drawable getComm_RoleIcon(int vocation, int sex, int hasCode) {
		String path = 	sex == 1 
						?
	 					(
	 						vocation == 10 ? "/swf/comm_nanzhanshi.swf":"/swf/comm_nancike.swf"
	 					) 
	 					: 
	 					(
 							vocation == 10 ? "/swf/comm_nvzhanshi.swf":"/swf/comm_nvcike.swf"
	 					);	
		
		return 	ResourceManager.getInstance().getBitmap(path, hasCode).getBitmapDrawable();
		
		
	}
 	
 	/**
 	 * Same path choice as getComm_RoleIcon, using the zhandoutouxiang_ files.
 	 */
 	public static Drawable get_zhandoutouxiangIcon(int vocation, int sex, int hasCode) {
		String path = 	sex == 1 
						?
	 					(
	 						vocation == 10 ? "/swf/zhandoutouxiang_nanzhan.swf":"/swf/zhandoutouxiang_nancike.swf"
	 					) 
	 					: 
	 					(
 							vocation == 10 ? "/swf/zhandoutouxiang_nvzhan.swf":"/swf/zhandoutouxiang_nvcike.swf"
	 					);	
		
		return 	ResourceManager.getInstance().getBitmap(path, hasCode).getBitmapDrawable();
		
		
	}
 	
 	
 	
 	/**
 	 * Maps a 1-based step onto the 30 ids and clamps out-of-range values. For example, step 5
 	 * gives athletics_4, step 0 or less gives athletics_0, and step 31 or more gives athletics_29.
 	 * Step 30 reaches res[29] through the normal step-1 branch.
 	 */
 	public static int getBigAthleticsResId(int step){
 		int res[] = new int[]{
 				R.drawable.athletics_0,
 				R.drawable.athletics_1,
 				R.drawable.athletics_2,
 				R.drawable.athletics_3,
 				R.drawable.athletics_4,
 				R.drawable.athletics_5,
 				R.drawable.athletics_6,
 				R.drawable.athletics_7,
 				R.drawable.athletics_8,
 				R.drawable.athletics_9,
 				R.drawable.athletics_10,
 				R.drawable.athletics_11,
 				R.drawable.athletics_12,
 				R.drawable.athletics_13,
 				R.drawable.athletics_14,
 				R.drawable.athletics_15,
 				R.drawable.athletics_16,
 				R.drawable.athletics_17,
 				R.drawable.athletics_18,
 				R.drawable.athletics_19,
 				R.drawable.athletics_20,
 				R.drawable.athletics_21,
 				R.drawable.athletics_22,
 				R.drawable.athletics_23,
 				R.drawable.athletics_24,
 				R.drawable.athletics_25,
 				R.drawable.athletics_26,
 				R.drawable.athletics_27,
 				R.drawable.athletics_28,
 				R.drawable.athletics_29,
 		};
 		// The check against res.length is done before the check against 1, so a very large step
 		// never reaches the res[step-1] index.
 		return step > res.length ? res[29] : step<1 ? res[0] : res[step-1];
 	}
 	
 	/**
 	 * Same 1-based clamping as getBigAthleticsResId, over the _s ids.
 	 */
 	public static int getSmallAthleticsResId(int step){
 		int res[] = new int[]{
 				R.drawable.athletics_0_s,
 				R.drawable.athletics_1_s,
 				R.drawable.athletics_2_s,
 				R.drawable.athletics_3_s,
 				R.drawable.athletics_4_s,
 				R.drawable.athletics_5_s,
 				R.drawable.athletics_6_s,
 				R.drawable.athletics_7_s,
 				R.drawable.athletics_8_s,
 				R.drawable.athletics_9_s,
 				R.drawable.athletics_10_s,
 				R.drawable.athletics_11_s,
 				R.drawable.athletics_12_s,
 				R.drawable.athletics_13_s,
 				R.drawable.athletics_14_s,
 				R.drawable.athletics_15_s,
 				R.drawable.athletics_16_s,
 				R.drawable.athletics_17_s,
 				R.drawable.athletics_18_s,
 				R.drawable.athletics_19_s,
 				R.drawable.athletics_20_s,
 				R.drawable.athletics_21_s,
 				R.drawable.athletics_22_s,
 				R.drawable.athletics_23_s,
 				R.drawable.athletics_24_s,
 				R.drawable.athletics_25_s,
 				R.drawable.athletics_26_s,
 				R.drawable.athletics_27_s,
 				R.drawable.athletics_28_s,
 				R.drawable.athletics_29_s,
 		};
 		return step > res.length ? res[29] : step<1 ? res[0] : res[step-1];
 	}
	
	
	/**
	 * 装备充能价格
	 * @param puredurabilityvalue
	 * @return
	 */
	public static long getEnergizedprice(long puredurabilityvalue){
		// Price is (100 − value) × 10, so a value of 40 gives 600 and a value of 100 gives 0.
		double _v = (100.0 - puredurabilityvalue) * 10.0;
		return (long)_v;
	}
	
	/**
	 * 装备修理价格
	 * @param puredurabilityvalue
	 * @return
	 */
	public static long getRepairprice(long puredurabilityvalue){
		// Price is (50 − value) × 0.8, and the long cast truncates toward zero. For example, 30
		// gives 16 and 49 gives 0.8, which becomes 0.
		double _v = (50.0 - puredurabilityvalue) * 0.8;
		return (long)_v;
	}
	
	
	/**
	 * Every argument is a String, so the resource text should use %s placeholders. A numeric
	 * conversion such as %d would make String.format throw IllegalFormatConversionException.
	 */
	public static String formatString(Context context, int resId, String ...args){
		String format = context.getResources().getString(resId);
		return String.format(format, args);
	}
	
	/**
	 * Turns a "yyyy-MM-dd HH:mm:ss" time into a relative Chinese label, choosing the largest unit
	 * that is at least 1. For example, a gap of 7200 s gives 0 days, then 2 hours, which is
	 * "2小时前". A gap of 40 days gives 40/30, which is "1月前".
	 */
	public static String getTime(String timeStr){
		String s;
		Date time = getDate(timeStr);
		if(time!=null){
			Date current = new Date();
			
			// diff is in whole seconds.
			long diff = (current.getTime()-time.getTime())/1000;
			
			// Whole days elapsed. Integer division floors, so 86399 s still counts as 0 days.
			long a = diff/3600/24;
			
			
			// A time equal to now or in the future also counts as "刚刚".
			if(diff <= 0)
				s = "刚刚";
			else if(a<=0){
				a=diff/3600;
				
				if(a<=0){
					a=diff/60;
					if(a<=0){
						s = diff + "秒前";
					}else{
						s = a + "分钟前";
					}
				}else{
					s = a + "小时前";
				}
				
			}else{
				// Thirty days or more switches to months (a/30), and 365 days or more switches to
				// years (a/365). For example, 400 days gives "1年前".
				if(a>=30){
					if(a>=365){
						s = a/365 + "年前";
					}else{
						s = a/30 + "月前";
					}
				}else{
					s = a + "天前";
				}
			}
		}else{
			// A null, empty or unparseable time always shows the fixed text 1分钟前.
			s="1分钟前";
		}
		return s;
		
	}
	
	/**
	 * Returns null for a null or blank string, or for text that SimpleDateFormat cannot parse, and
	 * in the parse case the stack trace is printed. A new formatter is made on each call, so no
	 * formatter instance is shared between calls.
	 */
	public static Date getDate(String timeStr){
		Date date = null;
		if(timeStr != null && !timeStr.trim().equals("")){
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			try {
				date = sdf.parse(timeStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}
	
	/**获取灰色的图片*/
	public static Drawable huidu(Context context, int id){
		
		// Loads the drawable by resource id, then applies the same grey filter as the overload
		// below.
		Drawable drawable = context.getResources().getDrawable(id);
		      // 复制原图Drawable,以免影响到原view的Drawable显示效果
		drawable.mutate();
		  	  // 创建颜色的ColorMatrix
		ColorMatrix cMatrix = new ColorMatrix();
		// Saturation 0 removes all colour, so the drawable is drawn in greyscale.
		cMatrix.setSaturation(0);
		// 创建颜色过滤器的ColorMatrixColorFilte
	    ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(cMatrix);
	    drawable.setColorFilter(colorFilter);
	     
	    return drawable;

	}
	/**获取灰色的图片*/
	public static Drawable huidu(Context context, Drawable drawable){
		      // 复制原图Drawable,以免影响到原view的Drawable显示效果
		drawable.mutate();
		  	  // 创建颜色的ColorMatrix
		ColorMatrix cMatrix = new ColorMatrix();
		cMatrix.setSaturation(0);
		// 创建颜色过滤器的ColorMatrixColorFilte
	    ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(cMatrix);
	    drawable.setColorFilter(colorFilter);
	     
	    return drawable;

	}
	
	/**
	 * A horizontal scale of −1 mirrors the image left to right. createBitmap with filter set to
	 * true returns a new bitmap of the same width and height.
	 */
	public static Bitmap fanzhuan(Bitmap bmpOrg){
		
		int width = bmpOrg.getWidth();
		int height = bmpOrg.getHeight();
		
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		
		matrix.postScale(-1, 1);
		// CREATE THE HORIZONTALLY MIRRORED BITMAP
		Bitmap resizeBitmap = Bitmap.createBitmap(bmpOrg, 0, 0,
				width, height, matrix, true);
		// Only this overload stamps the result with density 160. The resource overload keeps the
		// density that createBitmap gives it.
		resizeBitmap.setDensity(160);
		
		return resizeBitmap;
	}
	
	/**
	 * Decodes the resource at full size first and then mirrors it the same way as the Bitmap
	 * overload.
	 */
	public static Bitmap fanzhuan(Context context, int resId){
		
		Bitmap bmpOrg = BitmapFactory.decodeResource(
				context.getResources(), resId);
		
		int width = bmpOrg.getWidth();
		int height = bmpOrg.getHeight();
		
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		
		matrix.postScale(-1, 1);
		// CREATE THE HORIZONTALLY MIRRORED BITMAP
		Bitmap resizeBitmap = Bitmap.createBitmap(bmpOrg, 0, 0,
				width, height, matrix, true);
		
		return resizeBitmap;
	}
	
	/**
	 * Applies the two heap constants through the platform's VMRuntime class.
	 */
	public static void setVmInf(){
		VMRuntime.getRuntime().setTargetHeapUtilization(TARGET_HEAP_UTILIZATION);
		VMRuntime.getRuntime().setMinimumHeapSize(CWJ_HEAP_SIZE);	
	}
	
	/**
	 * Toast提示
	 */
	public static void showTaost(Context context, ServerCommand sc){
		// Reads a short value and ignores it before reading the string that the toast shows. The
		// two reads happen in this order.
		sc.readShort();
		Toast toast_reg = Toast.makeText(context, sc.readString(), Toast.LENGTH_LONG);
		toast_reg.show();
	}
	
	/**
	 * 启动升级图文动画Activity
	 * 1.判断是否要升级，从RoleInf类里判断
	 */
	public static void startUpgradeAnimationActivity(Context context) {
	   // Starts the upgrade animation through its action string only when the RoleInf singleton
	   // has upgradeIdentify set. Otherwise the method does nothing.
	   RoleInf roleInf = RoleInf.getInstance(); 
       if(roleInf.upgradeIdentify){
		    Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.UPGRADEANIMATIONACTIVITY");
			context.startActivity(intent);	
       }
	}
	
	 /**
	    * 当防沉迷开启时,判断玩家是否能够登录游戏
	    */
	 public static boolean canLogin(Context context, String userId){
	    	// Returns true immediately when anti-addiction is off.
	    	if(!App.fang_wallow){
	    		return !App.fang_wallow;
	    	}else{
	    		//如果玩家在线已达3小时，根据被踢时间判断能否重新登录
	    		if(App.OnLine_Length >= 3*60*60){
	    			//获取玩家被踢时间，根据其判断玩家是否要被踢下线，是否能够重新上线
	    			SharedPreferences setting = context.getSharedPreferences(App.WALLOW + userId,Context.MODE_PRIVATE);
	    			// The kicked time is stored as "yyyy-MM-dd HH:mm:ss", which is 19 characters.
	    			// Any other length, including the "" default, skips the check below and ends
	    			// in return false with no dialog.
	    			String be_kicked_time = setting.getString(App.BE_KICKED_TIME, "");
	    			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
	    			String now = sDateFormat.format(new Date());
			
					if(be_kicked_time.length() == 19){
						int nowHH = Integer.parseInt(now.substring(11, 13));
						int nowMM = Integer.parseInt(now.substring(14, 16));
						int kickHH = Integer.parseInt(be_kicked_time.substring(11, 13));
						int kickMM = Integer.parseInt(be_kicked_time.substring(14, 16));
						// This first estimate compares only hours and minutes and is replaced by
						// the full-date difference whenever getDate parses the stored text. For
						// example, kicked at 22:30 and now 01:10 on the next day gives (1−22)×60 +
						// (10−30) = −1280 from clock fields, but 160 minutes from full dates.
						int number = (nowHH - kickHH) * 60 + (nowMM - kickMM);
						//按完整日期计算被踢后经过的分钟数，跨天时也能正确累计
						Date kickDate = getDate(be_kicked_time);
						if(kickDate != null){
							number = (int)((System.currentTimeMillis() - kickDate.getTime()) / 60000);
						}
						//如果被踢超过5小时，消除被踢时间，返回可登录
						if(number >= 5*60){
							Editor e = context.getSharedPreferences(App.WALLOW + userId,Context.MODE_PRIVATE).edit();
							e.putString(App.BE_KICKED_TIME, "");
							e.commit();
							return true;
						}
						//如果被踢未超过5小时，弹窗显示应达到5小时，当前已达到的小时数
						else{
							// The minutes are split into hours and minutes for the message. For
							// example, 160 gives "2小时40分钟". The dialog's button calls
							// App.beKicked, and the method still returns false.
							String info = "累积下线时间不足5小时,您当前累积下线时间为" + (number / 60) + "小时" + (number % 60) + "分钟，还无法登录游戏。";
							final PersonalInfoDialog dialog = new PersonalInfoDialog(context);
							dialog.show();
							dialog.setContentText(info);
							dialog.setButtonTxt("确定");
							dialog.setClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									App.beKicked(context,false);
								}
							});
						}
					}
					
	    			return false;
	    		}
	    		else{
	    			// Online for less than 3 hours (10800 s) means any stale kicked time is
	    			// cleared and login is allowed.
	    			Editor e = context.getSharedPreferences(App.WALLOW + userId,Context.MODE_PRIVATE).edit();
					e.putString(App.BE_KICKED_TIME, "");
					e.commit();
					return true;
	    		}
	    	}
	    }
	 
	 /**
	    * 防沉迷开启时,初始化防沉迷设置类
	    */
	 
	 public static void init_FangWallow(Context context, String userId) {
		 
        // now has the same 19-character layout as the stored times, so the substrings below can
        // read the date (0–10), the hour (11–13) and the minute (14–16).
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		String now = sDateFormat.format(new Date());
		SharedPreferences setting = context.getSharedPreferences(App.WALLOW + userId,Context.MODE_PRIVATE);
		Editor editor = context.getSharedPreferences(App.WALLOW + userId,Context.MODE_PRIVATE).edit();
		String first_work_time = setting.getString(App.FIRST_WORK_TIME, "");
		// The first work time is set when it is missing, or when its date part is not today. A
		// stored value that is not 19 characters is left unchanged.
		if(first_work_time.equals("")){
			editor.putString(App.FIRST_WORK_TIME, now);
		}else{
			if(first_work_time.length() == 19)
					if(!first_work_time.substring(0,10).equals(now.substring(0,10)))	
						editor.putString(App.FIRST_WORK_TIME, now);
			
		}
		// Starting a session always clears the kicked time, and both changes are written by one
		// commit.
		editor.putString(App.BE_KICKED_TIME, "");
		editor.commit();
		
		//获取系统当前时分
		int HH = Integer.parseInt(now.substring(11, 13));
		int mm = Integer.parseInt(now.substring(14, 16));
		
		
		//设置通知的闹钟时间,第H_TIME个小时整点
		int time = (int)(App.OnLine_Length / (60*60)) + 1;
		int temp = (int)((App.OnLine_Length / 60 ) % 60);
		temp = 60-temp;
		DragonLog.e("App.OnLine_Length", App.OnLine_Length + "");
		// When the sum is exactly 60, mm stays 60 and HH may reach 24. The default lenient
		// Calendar rolls these over to the next hour or day when the time is computed.
		if(mm + temp > 60){
			HH++;
			mm = mm+temp-60;
		}else{
			mm = mm+temp;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, HH);
		calendar.set(Calendar.MINUTE, mm);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// The calendar, intent, PendingIntent and AlarmManager are all kept on the RoleInf
		// singleton, so other code can read them later through its getters.
		RoleInf.getInstance().setwCalendar(calendar);
		//设置要执行的动作，这里是启动广播接收类
		Intent intent = new Intent("com.quamerex.dragon.app.DragonReceiver");
		// The broadcast carries the hour number as "TIME", and App.H_TIME holds the same value.
		intent.putExtra("TIME", time);
		App.H_TIME = time;
		DragonLog.e("time", App.H_TIME+"");
		RoleInf.getInstance().setwIntent(intent);
		//设置延迟意图
		PendingIntent pending = PendingIntent.getBroadcast(context, 0, RoleInf.getInstance().getwIntent(), 0);
		RoleInf.getInstance().setWpIntent(pending);
		//设置定时管理器
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP fires at that wall-clock time even if the device is asleep, and sends the
		// stored broadcast PendingIntent.
		am.set(AlarmManager.RTC_WAKEUP, RoleInf.getInstance().getwCalendar().getTimeInMillis(), RoleInf.getInstance().getWpIntent());
		RoleInf.getInstance().setwAlarmManager(am);
		
		
	 }
	 /**按百分比缩放图片
	  * 
	  * @param context
	  * @param resId 要缩放的源图资源
	  * @param ratio 缩放百分比
	  * @return
	  */
	 public static Drawable zoom(Context context, int resId, int ratio){
		 	
		 	// density is the resource config's default density × 100, for example 1.5 × 100 = 150.
		 	// It is applied to the source bitmap and to the result drawable, so both are measured
		 	// against the same density.
		 	int density = (int) (100 * ResConstant.resourceConfig.getDefaultDensity());
		 	
			Bitmap bitmapOrg = BitmapFactory.decodeResource(
					context.getResources(), resId);
			bitmapOrg.setDensity(density);
			int width = bitmapOrg.getWidth();
			int height = bitmapOrg.getHeight();
			
			// CREATE A MATRIX FOR THE MANIPULATION
			Matrix matrix = new Matrix();
			
			// RESIZE THE BIT MAP
			matrix.postScale((float)ratio / 100, (float)ratio / 100);
			
			// "RECREATE" THE NEW BITMAP
			BitmapDrawable bd = new BitmapDrawable(Bitmap.createBitmap(
					bitmapOrg, 0, 0, width, height, matrix, true));
			
			bd.setTargetDensity(density);
			
			return bd;
	 }
	 /**
	  * Same scaling as the resource overload, but ratio is already a float. The passed bitmap's
	  * density is changed in place.
	  */
	 public static Drawable zoom(Context context, Bitmap bitmapOrg, float ratio){
		 	
		 	int density = (int) (100 * ResConstant.resourceConfig.getDefaultDensity());
			bitmapOrg.setDensity(density);
			int width = bitmapOrg.getWidth();
			int height = bitmapOrg.getHeight();
			
			// CREATE A MATRIX FOR THE MANIPULATION
			Matrix matrix = new Matrix();
			
			// RESIZE THE BIT MAP
			matrix.postScale(ratio / 100, ratio / 100);
			
			// "RECREATE" THE NEW BITMAP
			BitmapDrawable bd = new BitmapDrawable(Bitmap.createBitmap(
					bitmapOrg, 0, 0, width, height, matrix, true));
			
			bd.setTargetDensity(density);
			
			return bd;
	 }
	/**保存一个常量boolean值
	 * 
	 * @param context
	 * @param name
	 * @param value
	 */
	public static void saveBooleanConstant(Context context, String name, boolean value){
		// Flags live in the private "data" preferences file and are written with a synchronous
		// commit.
		SharedPreferences.Editor sharedata = context.getSharedPreferences("data",
				Context.MODE_PRIVATE).edit();
		sharedata.putBoolean(name, value);
		sharedata.commit();
	}
	
	/**获取一个常量boolean值
	 * 
	 * @param context
	 * @param name
	 */
	public static boolean getBooleanConteant(Context context, String name){
		SharedPreferences sharedata = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		// A name that has never been saved reads as false.
		return sharedata.getBoolean(name, false);
	}
	
	/**
	 * 显示提示信息
	 * @param context
	 * @param content
	 */
	public static void showDialog(Context context, String content){
		// The text and button label are set after show(), and the button only dismisses the
		// dialog.
		final PersonalInfoDialog dialog = new PersonalInfoDialog(context);
		dialog.show();
		dialog.setContentText(content);
		dialog.setButtonTxt("确定");
		dialog.setClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
	}
	/**
	 * 按钮防重复点击：禁用按钮，1秒后恢复
	 * @param button
	 */
	public static void limitButton(final View button){
		// Disables the view at once and re-enables it about 1000 ms later. The Timer runs its task
		// on its own thread, so the task only sends message 0 to a Handler created on the calling
		// thread, and setEnabled(true) runs on that thread. The calling thread therefore needs a
		// Looper.
		final Timer time = new Timer();
		button.setEnabled(false);
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(msg.what==0){
					button.setEnabled(true);
				}
				super.handleMessage(msg);
			}
		};
		time.schedule(new TimerTask() {
			
			@Override
			public void run() {
				handler.sendMessage(handler.obtainMessage(0));
				// Cancelling after the single run ends this Timer's background thread.
				time.cancel();
			}
		}, 1000);
	
	}
}
