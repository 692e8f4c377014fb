/*
 * Holds the byte counters for one command id; each upload or download addition also adds to
 * totalData, which stays their sum unless addTotalData is called directly.
 */
package cn.hy.network.socket;

class DataStruct {

	private int cmd;
	private int upData;
	private int downData;
	private int totalData;

	public DataStruct(int cmd) {
		this.cmd = cmd;
	}

	
	public void addUpDataCount(int count) {
		upData += count;
		addTotalData(count);
	}
	public void addDownCount(int count) {
		downData += count;
		addTotalData(count);
	}
	
	public void addTotalData(int count) {
		totalData += count;
	}

	public int getCmd() {
		return cmd;
	}

	public int getUpDataCount() {
		return upData;
	}

	public int getDownDataCount() {
		return downData;
	}

	public int getTotalData() {
		return totalData;
	}
}
