/*
 * Copies an SDK user profile into public fields. A female gender maps to 1 and any other to 0.
 * Distance -2 becomes "隐身" (hidden) and -1 becomes "未知" (unknown); any other value gets the "米"
 * suffix, so 350 gives "350米". Score is multiplied by 100 and truncated, so 0.876 gives 87.
 */
package com.alritra.gamecenter.android.third;

import com.immomo.gamesdk.bean.MDKPersional;
import com.immomo.gamesdk.bean.MDKUser;
import com.immomo.gamesdk.util.MDKGender;

public class CMyMDKUser {
	public String userName;
	public String id;
	public int gender;
	public int age;
	public String distance;
	public int score;
	public String image;
	/**
	 * This constructor reads no age, so age stays 0.
	 */
	public CMyMDKUser(MDKPersional user) {
		userName = user.getDisplayName();
		id = user.getUserId();
		gender = user.getGender()==MDKGender.Female?1:0;
		if(user.getDistance()==-2)
			distance = "隐身";
		else if(user.getDistance()==-1)
			distance = "未知";
		else
			distance = user.getDistance() + "米";
		score = (int)(user.getScore()*100);
		image = user.getAvator();
	}
	public CMyMDKUser(MDKUser user) {
		userName = user.getDisplayName();
		id = user.getUserId();
		gender = user.getGender()==MDKGender.Female?1:0;
		age = user.getAge();
		if(user.getDistance()==-2)
			distance = "隐身";
		else if(user.getDistance()==-1)
			distance = "未知";
		else
			distance = user.getDistance() + "米";
		score = (int)(user.getScore()*100);
		image = user.getAvator();
	}
}
