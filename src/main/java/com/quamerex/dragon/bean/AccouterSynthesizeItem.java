package com.quamerex.dragon.bean;

import java.util.List;

/**
 * 配件合成材料或是合成条件
 * */
public class AccouterSynthesizeItem {
	/**
	 * 配件材料地址
	 * */
	private String itemAddress="";
	/**
	 * 配件材料数量最低限制
	 * */
	private int minNumber=0;
	/**
	 * 配件材料数量上限
	 * */
	private int maxNumber=0;
	/**
	 * 配合成件属性名称1
	 * */
	private String accouterProperty_1="";
	/**
	 * 配件属性1 最小取值
	 * */
	private int accouterProperty_1_min=0;
	/**
	 * 配件属性1 最大取值
	 * */
	private int accouterProperty_1_max=0;
	/**
	 * 配合成件属性名称2
	 * */
	private String accouterProperty_2="";
	/**
	 * 配件属性2 最小取值
	 * */
	private int accouterProperty_2_min=0;
	/**
	 * 配件属性2 最大取值
	 * */
	private int accouterProperty_2_max=0;
	/**
	 * 配合成件属性名称3
	 * */
	private String accouterProperty_3="";
	/**
	 * 配件属性3 取值
	 * */
	private int accouterProperty_3_velue=0;
	/**
	 * 配合成件属性名称4
	 * */
	private String accouterProperty_4="";
	/**
	 * 配件属性4 取值
	 * */
	private int accouterProperty_4_velue=0;
	/**
	 * 配合成件属性名称5
	 * */
	private String accouterProperty_5="";
	/**
	 * 配件属性5 取值
	 * */
	private int accouterProperty_5_velue=0;
	/**
	 * 配合成件属性名称6
	 * */
	private String accouterProperty_6="";
	/**
	 * 配件属性6 取值
	 * */
	private int accouterProperty_6_velue=0;
	/**
	 * 配合成件属性名称7
	 * */
	private String accouterProperty_7="";
	/**
	 * 配件属性7 取值
	 * */
	private int  accouterProperty_7_velue=0;
	/**
	 * 合成结果props
	 * */
    private List<AccouterSynthesizeItem> item;
    /**
     * Only the address and the two count limits have accessors. The property fields keep "" and 0,
     * and the nested item list stays null.
     */
    public String getItemAddress() {
		return itemAddress;
	}
    /**
	 * @param itemAddress 图标地址
	 */  
	public void setItemAddress(String itemAddress) {
		this.itemAddress = itemAddress;
	}
	public int getMinNumber() {
		return minNumber;
	}
	 /**
	 * @param minNumber 最小数量
	 */ 
	public void setMinNumber(int minNumber) {
		// Neither setter checks that minNumber stays at or below maxNumber; both start at 0.
		this.minNumber = minNumber;
	}
	public int getMaxNumber() {
		return maxNumber;
	}
	/**
	 * @param maxNumber 最大数量
	 */ 
	public void setMaxNumber(int maxNumber) {
		this.maxNumber = maxNumber;
	}
}
