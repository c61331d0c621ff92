package com.tencent.weibo.beans;

/**
 * Stand-in for the Tencent microblog SDK's account bean (com.tencent.weibo.beans.Account), which
 * can't be had: the fields com.tencent.weibo.xml.AuthAccountHandler fills.
 */
public class Account {

	private String name, nick, head, isvip, sex, fansnum, idolnum, tweetnum;

	public void setName(String name) {
		this.name = name;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public void setIsvip(String isvip) {
		this.isvip = isvip;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setFansnum(String fansnum) {
		this.fansnum = fansnum;
	}

	public void setIdolnum(String idolnum) {
		this.idolnum = idolnum;
	}

	public void setTweetnum(String tweetnum) {
		this.tweetnum = tweetnum;
	}
}
