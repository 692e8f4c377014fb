/*
 * Singleton holding package-private command-id fields for another player's page, next to request
 * methods that take a page number or no arguments.
 */
package com.quamerex.dragon.util;

public class DealCmd {
	private static DealCmd dealCmd;
	int OTHERPAGE_MAIN_CMD=1070;
	int OTHERPAGE_COMM_CMD=1073;
	int OTHERPAGE_COMM_NOTICE=1074;
	int OTHERPAGE_EUIPMENT=1071;
	int OTHERPAGE_SKILL=1072;
	int OTHERPAGE_HISRANK=1075;
	private DealCmd(){
		
	}
	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static DealCmd getInstance(){
		if(dealCmd==null){
			dealCmd=new DealCmd();
		}
		return dealCmd;
	}
	public void apply4OtherPageMain(){
		
	}
	public void apply4OtherPageComm(int currPage){
		
	}
	public void apply4OtherPageNotice(int currPage){
		
	}
	public void apply4OtherPageEquitment_Skill(){
		
	}
}
