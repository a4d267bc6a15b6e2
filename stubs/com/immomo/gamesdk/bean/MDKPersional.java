// Stand-in for the social game SDK's person entry: the getters that CMyMDKUser calls, over the
// values a test gives the constructor.
package com.immomo.gamesdk.bean;

import com.immomo.gamesdk.util.MDKGender;

public class MDKPersional {
	private final String userId, displayName, avator;
	private final MDKGender gender;
	private final int distance;
	private final double score;

	public MDKPersional(String userId, String displayName, MDKGender gender, int distance,
			double score, String avator) {
		this.userId = userId;
		this.displayName = displayName;
		this.gender = gender;
		this.distance = distance;
		this.score = score;
		this.avator = avator;
	}

	public String getUserId() { return userId; }
	public String getDisplayName() { return displayName; }
	public MDKGender getGender() { return gender; }
	public int getDistance() { return distance; }
	public double getScore() { return score; }
	public String getAvator() { return avator; }
}
