package com.example.lei;

/**
 * 未读邮件，数据bean
 */
public class Bean {
	/**
	 * A plain public field with no range check; it defaults to zero.
	 */
	public int noReadMailCount;//未读邮件数
}
