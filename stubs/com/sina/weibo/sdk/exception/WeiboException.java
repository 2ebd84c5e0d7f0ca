// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which can't be had: a sign-in error.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
	public WeiboException(String message) {
		super(message);
	}
}
