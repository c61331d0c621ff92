/*
 * Error result holding a code, -1 until setCode, and a message, empty until setMessage; setCode
 * and the String constructor are package-private, so only this package sets the code.
 */
package com.beltevel.frameworks.xmldata;

public class XMLError extends XMLData {
	private static final long serialVersionUID = -4002254568006784197L;

	static final String LABEL = "msg";
	static final String ATTR_CODE = "code";

	public int mCode = -1;
	public String mMessage = "";
	
	public XMLError(long expires) {
		super(expires);
	}
	
	XMLError(String expires) {
		super(expires);
	}

	public int getCode() {
		return mCode;
	}

	public String getMessage() {
		return mMessage;
	}

	void setCode(int code) {
		mCode = code;
	}

	public void setMessage(String message) {
		mMessage = message;
	}
}
