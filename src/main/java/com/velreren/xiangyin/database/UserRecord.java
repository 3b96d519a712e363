/*
 * Holds one cached user's id, nickname and avatar as plain strings, the shape UserDao reads from
 * and writes to the local user table.
 */
package com.velreren.xiangyin.database;

/**
 * @类说明: 本地数据库缓存用户实体类
 */
public class UserRecord {

	private String userId;//注册ID
	private String nickName;//用户昵称
	private String headImage;//用户头像
	
	public String getUserId() {
		return userId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getNickName() {
		return nickName;
	}
	
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
	public String getHeadImage() {
		return headImage;
	}
	
	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}
	
}
