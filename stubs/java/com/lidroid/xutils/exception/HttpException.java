/* Stand-in for xUtils 2's HttpException (see HttpUtils): a request that did not answer HTTP 200. */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	public HttpException(String message) {
		super(message);
	}
}
