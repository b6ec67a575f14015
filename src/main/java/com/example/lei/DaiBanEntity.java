package com.example.lei;

/**
 * 待办企信业务
 */
public class DaiBanEntity {
	/**
	 * A plain data holder: all fields are public, with no checks or defaults beyond Java's.
	 */
	public String resId;
	public int totalCount;//待办个数
	public String title;
	public String userName;
	public int displayNo;
	public String centerName;
	public String createDate;
	
}
