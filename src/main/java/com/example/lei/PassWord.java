/*
 * An xUtils database entity: each row of table Holdwold stores a user and a pase string, keyed by
 * integer id.
 */
package com.example.lei;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 数据库--保存账号密码
 */
@Table(name = "Holdwold")
public class PassWord {
	@Column(name = "id", isId = true)
	public int id;
	@Column(name = "user")
	public String user;
	@Column(name = "pase")
	public String pase;
}
