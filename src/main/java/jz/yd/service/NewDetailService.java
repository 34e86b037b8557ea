/*
 * Holds one eagerly created instance behind a private constructor, returned by getInstance.
 */
package jz.yd.service;

/**
 * 展示新闻
 */
public class NewDetailService {
	static NewDetailService newsDetail = new NewDetailService();
	private NewDetailService() {
		
	}

	public static NewDetailService getInstance() {
		return newsDetail;
	}

	public void getDetailNews() {

	}
}
