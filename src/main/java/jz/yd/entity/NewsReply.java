/*
 * Data holder for one reply record; each field has a getter and setter that store and return the
 * value as given, with no checks.
 */
package jz.yd.entity;

public class NewsReply {
	/**
	 * Int fields such as this default to 0 until set, so an unset reply number cannot be told
	 * apart from a real 0.
	 */
	private int replyNum;
	private int newsId;
	private int memId;
	private String replyMem;
	private String replyTime;
	/**
	 * The accessors getReplyMianID and setReplyMianID follow this spelling, so code reading the
	 * property by name must use it too.
	 */
	private int replyMianID;
	private String pushAdress;
	private String replyContent;
	private String sign;

	public int getReplyNum() {
		return replyNum;
	}

	public void setReplyNum(int replyNum) {
		this.replyNum = replyNum;
	}

	public int getNewsId() {
		return newsId;
	}

	public void setNewsId(int newsId) {
		this.newsId = newsId;
	}

	public int getMemId() {
		return memId;
	}

	public void setMemId(int memId) {
		this.memId = memId;
	}

	public String getReplyMem() {
		return replyMem;
	}

	public void setReplyMem(String replyMem) {
		this.replyMem = replyMem;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}

	public int getReplyMianID() {
		return replyMianID;
	}

	public void setReplyMianID(int replyMianID) {
		this.replyMianID = replyMianID;
	}

	public String getPushAdress() {
		return pushAdress;
	}

	public void setPushAdress(String pushAdress) {
		this.pushAdress = pushAdress;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

}
