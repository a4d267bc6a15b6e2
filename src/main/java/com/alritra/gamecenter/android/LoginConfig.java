/*
 * Keeps the login mode, account fields and QQ token fields in memory, backed by the private
 * preferences file "login_config". The constructor loads them through get, so AlriTra.CONTEXT must
 * be set before construction. Setters change only the in-memory values until save writes every
 * field at once.
 */
package com.alritra.gamecenter.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class LoginConfig {
	private static final String FILE_NAME = "login_config";

	private SharedPreferences config = null;

	private int mode;

	private String snsid;
	private String account;
	private String md5pass;
	private String qq_openid;
	private String qq_token;
	private String qq_expires_in;
	private String nickname;

	public LoginConfig() {
		config = AlriTra.CONTEXT.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		get();
	}

	public void save() {
		SharedPreferences.Editor e = config.edit();
		e.putInt("mode", mode);
		e.putString("snsid", snsid);
		e.putString("account", account);
		e.putString("md5pass", md5pass);
		e.putString("qq_openid", qq_openid);
		e.putString("qq_token", qq_token);
		e.putString("qq_expires_in", qq_expires_in);
		e.putString("nickname", nickname);
		// commit writes synchronously; its boolean result is not checked.
		e.commit();
	}

	public void get() {
		List<String> arr = new ArrayList<String>();
		arr.add("momo");
		arr.add("xiaomi");
		arr.add("duoku");
		// Takes the channel suffix after the last underscore of CLIENT_ID, so "x_momo" gives
		// "momo". With no underscore, lastIndexOf gives -1 and s becomes 0, so the whole id is
		// used.
		int s = AlriTra.CLIENT_ID.lastIndexOf("_") + 1;
		int e = AlriTra.CLIENT_ID.length();
		String tuyooname = AlriTra.CLIENT_ID.substring(s, e);
		boolean isChannelSdk = false;
		for ( int i = 0; i < arr.size(); i++ ) {
			if ( tuyooname.equals(arr.get(i)) ) {
				isChannelSdk = true;
				break;
			}
		}
		// For the momo, xiaomi and duoku channels, mode ends up as 6 whatever is stored. Other
		// channels use the stored mode, or 1 when none is saved.
		if ( isChannelSdk ) {
			mode = config.getInt("mode", 6);
			mode = 6;
		} else {
			mode = config.getInt("mode", 1);
		}
		// Keys that were never saved read back as the empty string.
		snsid = config.getString("snsid", "");
		account = config.getString("account", "");
		md5pass = config.getString("md5pass", "");
		qq_openid = config.getString("qq_openid", "");
		qq_token = config.getString("qq_token", "");
		qq_expires_in = config.getString("qq_expires_in", "");
		nickname = config.getString("nickname", "");
	}

	public SharedPreferences getConfig() {
		return config;
	}

	/**
	 * Replaces the backing store. The next save writes to the new one, but the fields keep their
	 * old values until get is called again.
	 */
	public void setConfig(SharedPreferences config) {
		this.config = config;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public String getSnsid() {
		return snsid;
	}

	public void setSnsid(String snsid) {
		this.snsid = snsid;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getMd5pass() {
		return md5pass;
	}

	public void setMd5pass(String md5pass) {
		this.md5pass = md5pass;
	}

	public String getQq_openid() {
		return qq_openid;
	}

	public void setQq_openid(String qq_openid) {
		this.qq_openid = qq_openid;
	}

	public String getQq_token() {
		return qq_token;
	}

	public void setQq_token(String qq_token) {
		this.qq_token = qq_token;
	}

	public String getQq_expires_in() {
		return qq_expires_in;
	}

	public void setQq_expires_in(String qq_expires_in) {
		this.qq_expires_in = qq_expires_in;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
