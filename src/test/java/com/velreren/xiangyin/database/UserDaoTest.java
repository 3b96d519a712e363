package com.velreren.xiangyin.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.velreren.xiangyin.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class UserDaoTest {

    @Test
    public void savedProfileIsFoundAndUnknownIdIsNot() {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        UserRecord user = new UserRecord();
        user.setUserId("u1");
        user.setNickName("阿明");
        user.setHeadImage("http://img/u1.jpg");
        UserDao.saveUser(db, user);

        UserRecord found = UserDao.queryUser(db, "u1");
        assertEquals("u1", found.getUserId());
        assertEquals("阿明", found.getNickName());
        assertEquals("http://img/u1.jpg", found.getHeadImage());

        // the user changes the nickname and the profile is cached again
        user.setNickName("阿明哥");
        // Saving the same id a second time must make the query return the new nickname, not the
        // one cached first.
        UserDao.saveUser(db, user);
        assertEquals("阿明哥", UserDao.queryUser(db, "u1").getNickName());

        // ChatHelper treats a record without an id as "not cached" and asks the server
        assertNull(UserDao.queryUser(db, "nobody").getUserId());
        // An empty id returns no record at all, while an unknown id returns a record whose id is
        // null.
        assertNull(UserDao.queryUser(db, ""));
    }
}
