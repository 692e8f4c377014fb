/*
 * Lazily created singleton that counts traffic for the whole session: upload, download and their
 * sum, plus one DataStruct per command id that getDataStruce finds or creates. It also reports
 * elapsed play time from gameStartTime. The static clear drops the instance, so the next
 * getInstance starts with zero counters.
 */
package cn.hy.network.socket;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

public class DataCountManager {

	private static final String FLAG = "dataCount";

	private static DataCountManager instance;

	private int totalData;
	private int upData;
	private int downData;
	private Vector<DataStruct> cmds = new Vector<DataStruct>();
	private long gameStartTime;
	private int satrtLoacalHour = 0;

	private DataCountManager() {

	}

	public static DataCountManager getInstance() {
		if (instance == null) {
			instance = new DataCountManager();
		}
		return instance;
	}

	public void setGameStartTime(long gameStartTime) {
		this.gameStartTime = gameStartTime;
		Calendar calendar = GregorianCalendar.getInstance();
		calendar.setTime(new Date(new Date().getTime() - gameStartTime));
		// Takes the 12-hour HOUR field (0–11) of the instant now minus gameStartTime, in the
		// default time zone.
		this.satrtLoacalHour = calendar.get(Calendar.HOUR);
	}

	public long getGameUseTime() {
		return System.currentTimeMillis() - gameStartTime;
	}

	/**
	 * 获取当前游戏时间 HH:mm:ss
	 * 
	 * @return
	 */
	public String getCurrentGameTimeStr() {
		Date start = new Date(gameStartTime);
		Date end = new Date();
		Calendar calendar = GregorianCalendar.getInstance();
		calendar.setTime(new Date(end.getTime() - start.getTime()));
		// Whole hours of elapsed time. For example, an elapsed 1h30m gives 1, giving "01:30:00".
		int distanceHH = (int) ((end.getTime() - start.getTime()) / 3600000L);
		int distanceMM = calendar.get(Calendar.MINUTE);
		int distanceSS = calendar.get(Calendar.SECOND);

		String hh;
		if (distanceHH >= 10) {
			hh = String.valueOf(distanceHH);
		} else {
			hh = "0" + distanceHH;
		}

		String mm;
		if (distanceMM >= 10) {
			mm = String.valueOf(distanceMM);
		} else {
			mm = "0" + distanceMM;
		}

		String ss;
		if (distanceSS >= 10) {
			ss = String.valueOf(distanceSS);
		} else {
			ss = "0" + distanceSS;
		}

		return hh + ":" + mm + ":" + ss;
	}

	public void addTotalUpData(int cmd, int count) {
		// Updates the per-command record, the upload total and totalData together: up(5,100) then
		// down(5,40) gives up 100, down 40, total 140 both here and in record 5.
		DataStruct dataStruct = getDataStruce(cmd);
		dataStruct.addUpDataCount(count);
		upData += count;
		addTotalData(count);
	}

	public void addTotalDownData(int cmd, int count) {
		DataStruct dataStruct = getDataStruce(cmd);
		dataStruct.addDownCount(count);
		downData += count;
		addTotalData(count);
	}

	public void addTotalData(int count) {
		// Public, so direct calls can make totalData differ from upData plus downData.
		this.totalData += count;
	}

	public int getTotalUpDataCount() {
		return upData;
	}

	public int getTotalDownDataCount() {
		return downData;
	}

	public int getTotalData() {
		return totalData;
	}

	private DataStruct getDataStruce(int cmd) {
		DataStruct dataStruct = null;
		// Linear search by command id; a new record is appended on the first miss, so each id has
		// at most one record.
		for (int i = 0; i < cmds.size(); i++) {
			DataStruct item = cmds.elementAt(i);
			if (item.getCmd() == cmd) {
				dataStruct = item;
				break;
			}
		}

		if (dataStruct == null) {
			dataStruct = new DataStruct(cmd);
			cmds.addElement(dataStruct);
		}

		return dataStruct;
	}

	public void printLog() {
	}

	public static void clear() {
		instance = null;
	}

}
