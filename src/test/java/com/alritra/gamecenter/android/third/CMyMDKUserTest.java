/*
 * Checks CMyMDKUser's conversion of SDK users: Female maps to 1 and Male to 0, and a score of 0.5
 * becomes 50. A distance of -2 becomes 隐身, -1 becomes 未知, and 120 becomes 120米.
 */
package com.alritra.gamecenter.android.third;

import static org.junit.Assert.assertEquals;

import com.immomo.gamesdk.bean.MDKPersional;
import com.immomo.gamesdk.bean.MDKUser;
import com.immomo.gamesdk.util.MDKGender;

import org.junit.Test;

public class CMyMDKUserTest {

	@Test
	public void convertsGenderDistanceAndScore() {
		CMyMDKUser hidden = new CMyMDKUser(new MDKUser("1", "A", MDKGender.Female, 20, -2, 0.5, "a"));
		assertEquals(1, hidden.gender);
		assertEquals("隐身", hidden.distance);
		assertEquals(50, hidden.score);
		CMyMDKUser unknown = new CMyMDKUser(new MDKPersional("2", "B", MDKGender.Male, -1, 0.25, "b"));
		assertEquals(0, unknown.gender);
		assertEquals("未知", unknown.distance);
		assertEquals(25, unknown.score);
		assertEquals("120米", new CMyMDKUser(new MDKUser("3", "C", MDKGender.Male, 30, 120, 0, "c")).distance);
	}
}
