/*
 * Reads and writes user rows in the eaesusers table through static methods that take an already
 * opened SQLiteDatabase, mapping columns to and from UserRecord. Saving updates the row for a user
 * id and inserts a new one only when no row matched.
 */
package com.velreren.xiangyin.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * @类说明: 操作本地缓存数据库
 */
public class UserDao {
	
	/**
	 * 查询用户信息
	 */
	public static UserRecord queryUser(SQLiteDatabase db, String userId) {
		
		if (userId == null || ("").equals(userId))
			return null;
		
		// A null or empty id returns null before any query. Otherwise a non-null cursor always
		// yields a UserRecord, even with no matching row, and then all its fields stay null.
		UserRecord user = null;
		Cursor cursor = db.query("eaesusers", null, "user_id=?", new String[] { userId }, null, null, null);
		if (cursor == null) {
			return user;
		} else {
			user = new UserRecord();
		}

		if (cursor.moveToFirst()) {
			user.setUserId(userId);
			int nickColumnIndex = cursor.getColumnIndex("nick_name");
			if (nickColumnIndex != -1) {
				String nickName = cursor.getString(nickColumnIndex);
				if (nickName != null) {
					user.setNickName(nickName);
				}
			}

			int headColumnIndex = cursor.getColumnIndex("head_image");
			if (headColumnIndex != -1) {
				String headImage = cursor.getString(headColumnIndex);
				if (headImage != null) {
					user.setHeadImage(headImage);
				}
			}
		}
		cursor.close();
		
		return user;

	}

	/**
	 * 保存User信息
	 */
	public static boolean saveUser(SQLiteDatabase db, UserRecord user) {
		
		// The result is true whenever the user id is non-empty, whatever the update or insert
		// returns.
		boolean isSave = false;

		ContentValues values = new ContentValues();
		
		String userId = user.getUserId();
		if (userId != null && !("").equals(userId)) {
			values.put("user_id", userId);
			isSave = true;
		} else {
			return isSave;
		}

		String nickName = user.getNickName();
		if (nickName != null) {
			values.put("nick_name", nickName);
		}
		
		String headImage = user.getHeadImage();
		if (headImage != null && !("").equals(headImage)) {
			values.put("head_image", headImage);
		}
		
		// update returns the number of changed rows, so 0 means no row exists for this id yet and
		// an insert follows. For example, saving "u1" twice inserts once and then updates. An
		// empty head image is left out of values, so an update keeps the stored head_image.
		if (db.update("eaesusers", values, "user_id=?", new String[] { userId }) == 0) {
			db.insert("eaesusers", null, values);
		}

		return isSave;
	}
	
}
