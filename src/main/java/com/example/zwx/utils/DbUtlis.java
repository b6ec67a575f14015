/*
 * Keeps one xUtils database of PassWord rows in the app's internal files directory, with save,
 * read-all and delete-by-user. getinstance builds it on first use, so MyApplication.context must
 * already be set by then. Each operation prints and swallows DbException, leaving callers with a
 * null list or no change.
 */
package com.example.zwx.utils;

import com.example.lei.PassWord;
import com.example.zwx.MyApplication;

import java.io.File;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DbUtlis {
	public DbManager manager;
	public String cacheDir = "/Android/data/<com.example.kzgj>/cache/cade";
	private  static DbUtlis instance =null;

	/**
	 * getFilesDir is app-private internal storage, unlike the external directory that
	 * DbUtilsDaiban uses; the empty upgrade listener means a version bump runs no migration.
	 */
	private DbUtlis() {
		DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
				.setDbName("PaseWord")
				.setDbDir(
						new File(MyApplication.context.getFilesDir()
								.getPath() + cacheDir))
				.setDbVersion(1).setDbUpgradeListener(new DbManager.DbUpgradeListener() {
					@Override
					public void onUpgrade(DbManager db, int oldVersion,
						int newVersion) {
					}
				});
		manager = x.getDb(daoConfig);
	}

	public static DbUtlis getinstance() {
		if (instance == null) {
			instance = new DbUtlis();
		}
		return instance;
	}

	public void savePassWord(PassWord item) {
		try {
			manager.save(item);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	public List<PassWord> getPassWords() {
		List<PassWord> list = null;
		try {
			list = manager.findAll(PassWord.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Raw SQL on the table named in the string. The user value is bound as a parameter, so it is
	 * sent as data and is never spliced into the statement text; every row whose user column
	 * matches is removed.
	 */
	public void deletePassWord(String user) {
		try {
			SqlInfo sql = new SqlInfo("DELETE FROM Holdwold WHERE user = ?");
			sql.addBindArg(new KeyValue("user", user));
			manager.executeUpdateDelete(sql);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
