/*
 * Carries one headline banner news item: its numeric id, its title and an array of image strings,
 * plus a sign string and an edit-time string, each set through its setter.
 */
package jz.yd.entity;

/**
 * 头条banner新闻的实体
 */
public class BannerNews {
	private String sign;
	private int newId;
	private String newTitle;
	private String[] newImg;
	private String editTime;

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getNewId() {
		return newId;
	}

	public void setNewId(int newId) {
		this.newId = newId;
	}

	public String getNewTitle() {
		return newTitle;
	}

	public void setNewTitle(String newTitle) {
		this.newTitle = newTitle;
	}

	public String[] getNewImg() {
		return newImg;
	}

	public void setNewImg(String[] newImg) {
		this.newImg = newImg;
	}

	public void setEditTime(String editTime) {
		this.editTime = editTime;
	}
}
