/*
 * Holds one display line for an equipment stat: a numeric type code, the label text, the raw
 * numbers behind it, an optional addition string, and a trend that selects the DEFAULT, UP or DOWN
 * arrow. values is created on the first addValue, so getValues returns null for an attribute that
 * never had a value added.
 */
package com.quamerex.dragon.bean;

import java.util.ArrayList;
import java.util.List;

public class EquipmentAttr {
	public static final int DEFAULT = 0;
	public static final int UP = 1;
	public static final int DOWN = 2;
	private String key;
	private int type;
	private String addition;
	public String getAddition() {
		return addition;
	}
	public void setAddition(String addition) {
		this.addition = addition;
	}
	private int trend;//0:默认 1:上箭头 2:下箭头
	public int getTrend() {
		return trend;
	}
	public void setTrend(int trend) {
		this.trend = trend;
	}
	public EquipmentAttr(int type,String key){
		this.type = type;
		this.key = key;
	}
	private List<Integer> values;
	public void addValue(int val){
		if(values == null){
			values = new ArrayList<Integer>();
		}
		values.add(val);
	}
	public String getKey() {
		return key;
	}
	public List<Integer> getValues() {
		return values;
	}
	public void setValues(List<Integer> values) {
		this.values = values;
	}
	public int getType() {
		return type;
	}
}
