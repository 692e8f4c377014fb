/*
 * Splits a millisecond duration into years, months, days, hours, minutes and seconds and formats
 * them as a Chinese string. Years are fixed at 365 days and months at 30 days. getTime extracts
 * one unit by modulo and division. getTimeString joins the enabled units and drops leading zero
 * units.
 */
package cn.quamerex.ui.util;

/**
 * 
 * @ClassName: ICalender
 * @Description: 时间统计的工具类
 *
 */
public class ICalender {

	//年
	public static final byte YEAR= 0x01;
	//月
	public static final byte MONTH= 0x02;
	//日
	public static final byte DAY= 0x04;
	//小时
	public static final byte HOUR= 0x08;
	//分钟
	public static final byte MINUTE= 0x10;
	//秒
	public static final byte SECOND= 0x20;
	
	//每年的时间  365*24*3600*1000
	public static final int UNIT_YEAR=365*24*3600*1000;
	//每个月的时间 30*24*3600*1000
	public static final int UNIT_MONTH=30*24*3600*1000;
	//每天的时间 24*3600*1000
	public static final int UNIT_DAY=24*3600*1000;
	//每个小时的时间 3600*1000
	public static final int UNIT_HOUR=3600*1000;
	//每分钟的时间 60*1000
	public static final int UNIT_MINUTE=60*1000;
	//每秒的时间 1000
	public static final int UNIT_SECOND=1000;
	
	//每年和每个月的毫秒数, 用long计算, int会溢出
	private static final long YEAR_MILLIS=365L*24*3600*1000;
	private static final long MONTH_MILLIS=30L*24*3600*1000;
	
	//最大的时间单位
	private int maxTimeUnit;
	private long timeMillis;
	
	/**
	 * 
	 * @param timeMillis 毫秒数
	 */
	public ICalender(long timeMillis) {
		setTimeMillis(timeMillis);
	}
	
	/**
	 * Unknown timeType values return 0. For 90061000 ms: day = 90061000 / 86400000 = 1, hour =
	 * 3661000 / 3600000 = 1, minute = 61000 / 60000 = 1, second = 1000 / 1000 = 1. Java division
	 * truncates toward zero, so negative input gives zero or negative parts.
	 */
	public int getTime(final int timeType){
		int time=0;
		switch (timeType) {
		case YEAR:
			time=(int) (timeMillis/YEAR_MILLIS);
			break;
		case MONTH:
			time=(int) ((timeMillis%YEAR_MILLIS)/MONTH_MILLIS);
			break;
		case DAY:
			time=(int) (((timeMillis%YEAR_MILLIS)%MONTH_MILLIS)/UNIT_DAY);
			break;
		case HOUR:
			time=(int) ((timeMillis%UNIT_DAY)/UNIT_HOUR);
			break;
		case MINUTE:
			time=(int) ((timeMillis%UNIT_HOUR)/UNIT_MINUTE);
			break;
		case SECOND:
			time=(int) ((timeMillis%UNIT_MINUTE)/UNIT_SECOND);
			break;
		}
		return time;
	}
	
	public String getTimeString(){
		// OR-ing all six UNIT_ values makes the mask test in each section pass, so every unit is a
		// candidate.
		int formatType=UNIT_YEAR|UNIT_MONTH|UNIT_DAY|UNIT_HOUR|UNIT_MINUTE|UNIT_SECOND;
		return getTimeString(formatType);
	}
	
	/**
	 * 
	 * @Title: getTimeString
	 * @param formatType 以UNIT_常量为掩码
	 * @return
	 * return: String
	 */
	public String getTimeString(int formatType){
		StringBuffer sb=new StringBuffer();
		// Once a unit is appended, every later enabled unit is appended even when it is zero. So
		// 3601000 ms gives "1时0分1秒", and 0 ms gives an empty string.
		boolean flag=false;
		
		if((formatType&UNIT_YEAR)!=0){
			int year=getTime(YEAR);
			if(year!=0){
				sb.append(year+"年");
				flag=true;
			}
		}
		
		if((formatType&UNIT_MONTH)!=0 ){
			int month=getTime(MONTH);
			if(month!=0||flag) {
				sb.append(month+"月");
				flag=true;
			}
		}
		
		if((formatType&UNIT_DAY)!=0){
			int day=getTime(DAY);
			if(day!=0||flag) {
				sb.append(day+"日");
				flag=true;
			}
		}
		
		if((formatType&UNIT_HOUR)==UNIT_HOUR ){
			int hour=getTime(HOUR);
			if(hour!=0||flag) {
				sb.append(hour+"时");
				flag=true;
			}
		}
		
		if((formatType&UNIT_MINUTE)==UNIT_MINUTE){
			int minute=getTime(MINUTE);
			if(minute!=0||flag) {
				sb.append(minute+"分");
				flag=true;
			}
		}
		
		if((formatType&1000)!=0){
			int second=getTime(SECOND);
			if(second!=0||flag) {
				sb.append(second+"秒");
			}
		}
		return sb.toString();
	}
	public long getTimeMillis() {
		return timeMillis;
	}

	public void setTimeMillis(long timeMillis) {
		this.timeMillis = timeMillis;
	}
	
	
}
