/*
 * Holds the extra fields of a push message, a type, a key and a user id, as plain strings set
 * through setters.
 */
package jz.yd.entity;

/**
 * 推送消息附加字段的实体
 */
public class JpushBean {
	private String type;
	private String key;
	private String userId;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
