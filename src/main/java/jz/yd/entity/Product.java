/*
 * Data holder for one product row with underscore-style field names; each field has a plain getter
 * and setter.
 */
package jz.yd.entity;

public class Product {
	/**
	 * Only the id is numeric, a long; price and click count are held as Strings, so no arithmetic
	 * or format check happens here.
	 */
	private long P_ID;
	private String P_Title;
	private String P_ImgUrl;
	private String P_Explain;
	private String P_Price;
	private String P_Click;
	private String UB_TrueName;
	public long getP_ID() {
		return P_ID;
	}
	public void setP_ID(long p_ID) {
		P_ID = p_ID;
	}
	public String getP_Title() {
		return P_Title;
	}
	public void setP_Title(String p_Title) {
		P_Title = p_Title;
	}
	public String getP_ImgUrl() {
		return P_ImgUrl;
	}
	public void setP_ImgUrl(String p_ImgUrl) {
		P_ImgUrl = p_ImgUrl;
	}
	public String getP_Explain() {
		return P_Explain;
	}
	public void setP_Explain(String p_Explain) {
		P_Explain = p_Explain;
	}
	public String getP_Price() {
		return P_Price;
	}
	public void setP_Price(String p_Price) {
		P_Price = p_Price;
	}
	public String getP_Click() {
		return P_Click;
	}
	public void setP_Click(String p_Click) {
		P_Click = p_Click;
	}
	public String getUB_TrueName() {
		return UB_TrueName;
	}
	/**
	 * Setter parameters start with a lowercase letter, so they differ from the fields and the
	 * assignments need no this.
	 */
	public void setUB_TrueName(String uB_TrueName) {
		UB_TrueName = uB_TrueName;
	}
	
}
