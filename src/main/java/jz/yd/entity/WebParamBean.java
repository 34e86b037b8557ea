/*
 * Pairs a request path with its list of name-value parameters. Both are kept by reference as set,
 * so later edits to the passed list show through the getter.
 */
package jz.yd.entity;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * 联网请求的参数和地址
 */
public class WebParamBean {
	private ArrayList<NameValuePair> valuePair;
	private String path;

	public ArrayList<NameValuePair> getValuePair() {
		return valuePair;
	}

	public void setValuePair(ArrayList<NameValuePair> valuePair) {
		this.valuePair = valuePair;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
