/*
 * Data holder for one entry of a news list, with a getter and setter per field and no logic
 * between them.
 */
package jz.yd.entity;

/**
 * 新闻的实体
 */
public class NewsForList {
	private int newId;
	private String editUser;
	private String newTitle;
	/**
	 * The getter returns and the setter stores the same array reference, so changes a caller makes
	 * to the array show up in this object.
	 */
	private  String[] newImg;
	private String editTime;
	private String newClick;
	private String sign;
	
	
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public int getNewId() {
		return newId;
	}
	public void setNewId(int newId) {
		this.newId = newId;
	}
	public String getEditUser() {
		return editUser;
	}
	public void setEditUser(String editUser) {
		this.editUser = editUser;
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
	public String getEditTime() {
		return editTime;
	}
	public void setEditTime(String editTime) {
		this.editTime = editTime;
	}
	public String getNewClick() {
		return newClick;
	}
	public void setNewClick(String newClick) {
		this.newClick = newClick;
	}
	
}
