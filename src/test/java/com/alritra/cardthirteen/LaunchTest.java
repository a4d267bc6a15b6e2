package com.alritra.cardthirteen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.welvavan.PlatformSDKManager;

public class LaunchTest extends GameTest {
	@Test
	public void guestLogin() throws Exception {
		launch();
		assertEquals(4, PlatformSDKManager.callGetPlatformId());
		assertEquals(0, PlatformSDKManager.callGuestLogin());
		awaitOut("notifyEventByJNI(1,0)");
		assertTrue(PlatformSDKManager.callGetUsername().matches("\\d+"));
	}
}
