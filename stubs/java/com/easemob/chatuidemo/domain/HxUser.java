// Stand-in for com.easemob.chatuidemo.domain.HxUser of the chat SDK's demo UI: a chat contact.
// Without a chat server no nick is known, so a contact's nick is its user name (LoginActivity keys
// the contacts by getNick).
package com.easemob.chatuidemo.domain;

public class HxUser {

	private String username;
	private String header;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return username;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}
}
