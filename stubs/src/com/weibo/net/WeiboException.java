package com.weibo.net;

/**
 * Stand-in for the Sina microblog SDK's WeiboException (com.weibo.net), which can't be had: a
 * failed call to the service, with the error code the service gave.
 */
public class WeiboException extends Exception {

	private final int statusCode;

	public WeiboException(String message, int statusCode) {
		super(message);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
