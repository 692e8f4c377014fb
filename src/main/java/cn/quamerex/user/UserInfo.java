/*
 * Holds the single signed-in profile as static fields, so every part of the program reads and
 * writes the same values without an instance. It repeats the birthday helpers of the per-object
 * profile class. Here they are instance methods that still read the static Birthday, and a failed
 * parse is detected by a null date instead of an early return. The image loaders use the storage
 * helper to decide whether a string names a local file.
 */
package cn.quamerex.user;

import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UserInfo {
	public static String UserName ="";
	public static String Password= "";
	public static long UserToken=0;
	public static String LoginName="";
	public static String LoginTime="";
	public static long Cash = 0;
	public static long Poind = 0;
	public static String LV="1级";
	public static String HeadID="0";
	public static String HeadUrl="";
	public static String BackGroundUrl="";
	public static String userImageUrl="";
	public static Drawable userImageDrawable;
	public static Drawable imageHeadDrawable;
	public static Drawable backgroundDrawable;

	public static String Gender="未知";
	public static String Birthday="";
	public static String City="";
	public static String SignMsg="";
	public static String LoginAddCash="0";
	public static String ReserveParam;
	public static String Imei;//用户设备id
	public static long UserID;
	public static int saveable;
	public static String Mobile="";
	
	/**
	 * Evaluated once at class load. An unwritable storage at that moment leaves the path starting
	 * at "/quamerex".
	 */
	public static String peopleImagePath = getExternalStoragePath() + "/quamerex/peopleimage/";

	
	/**
	 * Queries the storage state again on every call, unlike the image folder path, so the two can
	 * differ if storage changes after class load.
	 */
	public static String getExternalStoragePath() { 
     boolean isExternalStorageExist = true; 
     String state = Environment.getExternalStorageState(); 
     if (!Environment.MEDIA_MOUNTED.equals(state)) { 
      //io设备不存在或者不可读写 
      isExternalStorageExist = false; 
     } else { 
      File path = Environment.getExternalStorageDirectory(); 
      if (!path.canWrite()) { 
       //不能写 
       isExternalStorageExist = false; 
      } 
     } 
     return isExternalStorageExist ? Environment 
       .getExternalStorageDirectory().getPath() : ""; 
    } 

	public String getBirthday()
	{
		String str="";
		if("".equals(Birthday))
		{
			str="";
		}
		else
		{
			Date date = null;
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd"); 
			// An unparsable or null Birthday leaves date null, and the null check below then
			// returns the empty string.
			try {
				date = sdf1.parse(Birthday);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			if(date!=null)
				str=sdf.format(date);
		}
		
		return str;
	}
	
	public String getAge()
	{
		String ageStr="未知";
		Calendar now = Calendar.getInstance();
		if("".equals(Birthday))
		{
			ageStr="未知";
		}
		else if(now.before(Birthday) )
		{
			ageStr="未知";
		}
		else
		{
		    //获取当前时间的年、月、日
			int yearNow=now.get(Calendar.YEAR);
			int monthNow=now.get(Calendar.MONTH);
			int dayNow=now.get(Calendar.DAY_OF_MONTH);
		    //获取出生时间的年、月、日
			Date date = null;
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd"); 
			try {
				date = sdf1.parse(Birthday);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Covers both a failed parse and a birth date in the future, and returns the unknown
			// marker for each.
			if(date==null || date.after(now.getTime()))
			{
				return "未知";
			}
			// Reading the birth fields overwrites the Calendar, which is why the current fields
			// were taken first.
			now.setTime(date);		    
			int yearBirth=now.get(Calendar.YEAR);
			int monthBirth=now.get(Calendar.MONTH);
			int dayBirth=now.get(Calendar.DAY_OF_MONTH);
		    //计算整岁数
			int age=yearNow-yearBirth;
		    if (monthNow <= monthBirth) {
		        if (monthNow == monthBirth) {
		            if (dayNow < dayBirth) {
		                age--;
		            }
		        }else{
		                age--;
		            }  
		        }
		    ageStr=String.valueOf(age);
		}
		return ageStr;
	}	
	
	public String getXZ()
	{
		String xzStr="";
		if(Birthday==null||"".equals(Birthday))
		{
			xzStr="未知";
		}
		else
		{
			Calendar cal= Calendar.getInstance();  
			Date date = null;
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd"); 
			try {
				date = sdf1.parse(Birthday);
			} catch (Exception e) {
			}
			// A null date here means the parse failed; the exception above is swallowed, so only
			// this check catches it.
			if(date==null)
			{
				return "未知";
			}
			cal.setTime(date);			
			int month=cal.get(Calendar.MONTH)+1;
			int day=cal.get(Calendar.DATE);			
			String Constellation="魔羯水瓶双鱼牡羊金牛双子巨蟹狮子处女天秤天蝎射手魔羯";
            Integer[] arry=new Integer[]{20,19,21,21,21,22,23,23,23,23,22,22};  
            // Month 1, day 5 gives 2-2=0, the first name. Month 2, day 19 is not below 19, so it
            // gives 4 and the third name.
            Integer start=month*2-(day<arry[month-1]?2:0);  
            xzStr=Constellation.substring(start,start+2);  
		}
		return xzStr;
	}

	
}
