/*
 * Holds one shared, lazily created account record whose public name, balance and unit text fields
 * callers read and write directly.
 */
package com.veltatec.other;

public class AccountInfo{
	public String name;
	public String balance;
	public String countUnit = "个";
	public String currencyUnit = "M币";
	private static AccountInfo instance;
	
	private AccountInfo(){}
	
	/**
	 * @return the instance
	 */
	public static AccountInfo getInstance(){
		if(null == instance){
			instance = new AccountInfo();
		}
		return instance;
	}
}
