/*
 * xUtils database table row for one pending-approval item, mapped to columns through the @Table
 * and @Column annotations.
 */
package com.example.lei;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 待办企信业务
 */
@Table(name = "ShenpiBean")
public class ShenpiBean {
	/**
	 * A plain data holder: all fields are public, with no checks or defaults beyond Java's.
	 */
	@Column(name = "id", isId = true)
	public int id;
	/**
	 * Each name string is the stored column name, kept separate from the Java field name.
	 */
	@Column(name = "resId")
	public String resId;
	@Column(name = "totalCount")
	public int totalCount;//待办个数
	@Column(name = "title")
	public String title;
	@Column(name = "userName")
	public String userName;
	@Column(name = "displayNo")
	public int displayNo;
	@Column(name = "centerName")
	public String centerName;
	@Column(name = "createDate")
	public String createDate;
	
}
