package com.beltevel.radio.xmlhandler;

import com.beltevel.frameworks.utility.SingleResultXmlHandler;

/**
 * The text of the element given, e.g. "result" of the login, register and favourite replies.
 */
public class LoginOrRegisterXmlHandler extends SingleResultXmlHandler {

	public LoginOrRegisterXmlHandler(String tag) {
		super(tag);
	}
}
