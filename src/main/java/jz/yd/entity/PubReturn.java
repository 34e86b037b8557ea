/*
 * Carries one returned publish record; each field has a getter and setter that store and return
 * values as given, with no checks and no copies.
 */
package jz.yd.entity;

import java.util.ArrayList;

/**
 * 分页发布请求返回参数的实体
 */
public class PubReturn {
	private int newsId;
	private int pubPerson; 
	private String newsTitle;
	/**
	 * The ArrayList reference is stored and returned as is, so a caller that changes the list
	 * changes this object's images too; it is null until set.
	 */
	private ArrayList<String> newsImg;
	/**
	 * Type, publisher and click count are ints here, while News keeps its type as a String, so
	 * values must be converted when moving between the two classes.
	 */
	private int newsType;
	/**
	 * Publish time stays a String with no parsing.
	 */
	private String pubTime;
	private String mobileCard;
	private int newsClick;
	private String newState;
	private String newsDesc; 
	private String sign; 
	
	
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public int getNewsId() {
		return newsId;
	}
	public void setNewsId(int newsId) {
		this.newsId = newsId;
	}
	public int getPubPerson() {
		return pubPerson;
	}
	public void setPubPerson(int pubPerson) {
		this.pubPerson = pubPerson;
	}
	public String getNewsTitle() {
		return newsTitle;
	}
	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}
	public ArrayList<String> getNewsImg() {
		return newsImg;
	}
	public void setNewsImg(ArrayList<String> newsImg) {
		this.newsImg = newsImg;
	}
	public int getNewsType() {
		return newsType;
	}
	public void setNewsType(int newsType) {
		this.newsType = newsType;
	}
	public String getPubTime() {
		return pubTime;
	}
	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}
	public String getMobileCard() {
		return mobileCard;
	}
	public void setMobileCard(String mobileCard) {
		this.mobileCard = mobileCard;
	}
	public int getNewsClick() {
		return newsClick;
	}
	public void setNewsClick(int newsClick) {
		this.newsClick = newsClick;
	}
	public String getNewState() {
		return newState;
	}
	public void setNewState(String newState) {
		this.newState = newState;
	}
	public String getNewsDesc() {
		return newsDesc;
	}
	public void setNewsDesc(String newsDesc) {
		this.newsDesc = newsDesc;
	}
	
	
}
