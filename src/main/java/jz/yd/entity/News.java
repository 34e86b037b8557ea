/*
 * Plain data holder for one news record: private fields, each exposed through a getter and setter
 * that store and return the value unchanged, with no validation and with Java's zero or null until
 * set.
 */
package jz.yd.entity;

public class News {
	/**
	 * Capitalised unlike the other fields; the setter can assign it without this because the
	 * parameter newsId differs in case and does not shadow it.
	 */
	private int NewsId;
	private int memId;
	private String puhPerson;
	private String newsTitle;
	private String newsImage;
	private String newsType;
	/**
	 * Publish time is kept as a String, so no parsing or format check happens here, and callers
	 * must agree on its format.
	 */
	private String puhTime;
	private String puhAdress;
	/**
	 * An int counter that stays 0 until set; nothing in this class increments it.
	 */
	private int lookNum;
	private String newsState;
	private String newsTop;
	private String newsContent;
	private String sign;

	public int getNewsId() {
		return NewsId;
	}

	public void setNewsId(int newsId) {
		NewsId = newsId;
	}

	public int getMemId() {
		return memId;
	}

	public void setMemId(int memId) {
		this.memId = memId;
	}

	public String getPuhPerson() {
		return puhPerson;
	}

	public void setPuhPerson(String puhPerson) {
		this.puhPerson = puhPerson;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getNewsImage() {
		return newsImage;
	}

	public void setNewsImage(String newsImage) {
		this.newsImage = newsImage;
	}

	public String getNewsType() {
		return newsType;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}

	public String getPuhTime() {
		return puhTime;
	}

	public void setPuhTime(String puhTime) {
		this.puhTime = puhTime;
	}

	public String getPuhAdress() {
		return puhAdress;
	}

	public void setPuhAdress(String puhAdress) {
		this.puhAdress = puhAdress;
	}

	public int getLookNum() {
		return lookNum;
	}

	public void setLookNum(int lookNum) {
		this.lookNum = lookNum;
	}

	public String getNewsState() {
		return newsState;
	}

	public void setNewsState(String newsState) {
		this.newsState = newsState;
	}

	public String getNewsTop() {
		return newsTop;
	}

	public void setNewsTop(String newsTop) {
		this.newsTop = newsTop;
	}

	public String getNewsContent() {
		return newsContent;
	}

	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

}
