/*
 * Holds one profile as public per-object fields, plus static helpers for the storage root and for
 * the image folder under it. Birthday is kept as a string and read by three methods. Each of them
 * parses it with the pattern yyyy-MM-dd: one normalizes it, one turns it into whole years, and one
 * maps it to a two-character sign name. Each returns a fallback string instead of throwing when
 * Birthday is empty or cannot be parsed.
 */
package cn.quamerex.user;

import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OtherUserInfo {
	public String UserName ="";
	public String Password= "";
	public long UserToken=0;
	public String LoginName="";
	public String LoginTime="";
	public long Cash = 0;
	public long Poind = 0;
	public String LV="1级";
	public String HeadID="0";
	public String HeadUrl="";
	public String BackGroundUrl="";
	public String userImageUrl="";
	public Drawable userImageDrawable;
	public Drawable imageHeadDrawable;
	public Drawable backgroundDrawable;

	public String Gender="未知";
	public String Birthday="";
	public String City="";
	public String SignMsg="";
	public String LoginAddCash="0";
	public String ReserveParam;
	/**
	 * Static, so every instance shares one value, unlike the other profile fields.
	 */
	public static String Imei;//用户设备id
	public long UserID;
	public int saveable;
	
	/**
	 * Computed once, when the class loads. If storage was not writable then, the prefix is "" and
	 * the path begins at "/quamerex".
	 */
	public static String peopleImagePath = getExternalStoragePath() + "/quamerex/peopleimage/";

	
	/**
	 * Returns the external storage root only when the state is mounted and the directory is
	 * writable; every other case gives an empty string.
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
			// Parsing and then formatting with the same pattern gives zero-padded output. A parse
			// error returns the empty string, and so does a null Birthday, since the
			// NullPointerException is caught here too.
			try {
				date = sdf1.parse(Birthday);
			} catch (Exception e) {
				e.printStackTrace();
				return str;
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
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
				return ageStr;
			}
			// A birth date later than now gives the unknown marker rather than a negative age.
			if (date.after(now.getTime())) {
				return ageStr;
			}
			// The same Calendar is reused for the birth date, so the current year, month and day
			// must be read before this call, as they are above.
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
				return "未知";
			}
			cal.setTime(date);			
			int month=cal.get(Calendar.MONTH)+1;
			int day=cal.get(Calendar.DATE);			
			// Twelve two-character names, with the first repeated at the end, so that an index of
			// up to 24 still finds a name late in December.
			String Constellation="魔羯水瓶双鱼牡羊金牛双子巨蟹狮子处女天秤天蝎射手魔羯";
            Integer[] arry=new Integer[]{20,19,21,21,21,22,23,23,23,23,22,22};  
            // Each array entry is the day from which a month's later name applies. Month 3, day 10
            // gives 6-2=4, the third name. Day 25 of that month gives 6, the fourth. Month 12, day
            // 25 gives 24, the repeated first name.
            Integer start=month*2-(day<arry[month-1]?2:0);  
            xzStr=Constellation.substring(start,start+2);  
		}
		return xzStr;
	}

	
}
