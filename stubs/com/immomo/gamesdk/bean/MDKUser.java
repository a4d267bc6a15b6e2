// Stand-in for the social game SDK's user: the getters that CMyMDKUser calls, over the values a
// test gives the constructor. Distance -2 hidden, -1 unknown.
package com.immomo.gamesdk.bean;

import com.immomo.gamesdk.util.MDKGender;

public class MDKUser {
	private final String userId, displayName, avator;
	private final MDKGender gender;
	private final int age, distance;
	private final double score;

	public MDKUser(String userId, String displayName, MDKGender gender, int age, int distance,
			double score, String avator) {
		this.userId = userId;
		this.displayName = displayName;
		this.gender = gender;
		this.age = age;
		this.distance = distance;
		this.score = score;
		this.avator = avator;
	}

	public String getUserId() { return userId; }
	public String getDisplayName() { return displayName; }
	public MDKGender getGender() { return gender; }
	public int getAge() { return age; }
	public int getDistance() { return distance; }
	public double getScore() { return score; }
	public String getAvator() { return avator; }
}
