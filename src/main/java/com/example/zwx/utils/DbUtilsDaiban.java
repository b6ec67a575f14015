/*
 * Keeps one xUtils database for ShenpiBean rows under external storage and offers bulk save,
 * read-all and delete-all on it. The first getinstance call creates the instance, which opens the
 * database. Every method prints and swallows DbException, so callers see a failure only as a null
 * list or an unchanged table.
 */
package com.example.zwx.utils;

import android.os.Environment;

import com.example.lei.ShenpiBean;

import java.io.File;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DbUtilsDaiban {
	public DbManager manager;
	public String cacheDir = "/Android/data/<com.example.kzgj>/cache/daiban";
	private  static DbUtilsDaiban instance =null;

	/**
	 * The database directory is the external storage root plus cacheDir; the upgrade listener is
	 * empty, so raising the version runs no migration code.
	 */
	private DbUtilsDaiban() {
		DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
				.setDbName("ShenpiBean")
				.setDbDir(
						new File(Environment.getExternalStorageDirectory().getPath() + cacheDir))
				.setDbVersion(1).setDbUpgradeListener(new DbManager.DbUpgradeListener() {
					@Override
					public void onUpgrade(DbManager db, int oldVersion,
						int newVersion) {
					}
				});
		manager = x.getDb(daoConfig);
	}

	public static DbUtilsDaiban getinstance() {
		if (instance == null) {
			instance = new DbUtilsDaiban();
		}
		return instance;
	}

	public void saveShenpiBeans(List<ShenpiBean> item) {
		try {
			manager.save(item);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns null, not an empty list, when the query throws.
	 */
	public List<ShenpiBean> getShenpiBeans() {
		List<ShenpiBean> list = null;
		try {
			list = manager.findAll(ShenpiBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public void deleteShenpiBeans() {
		try {
			manager.delete(ShenpiBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
