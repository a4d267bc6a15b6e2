/*
 * Checks how CMacAddr and CMacAddr2 derive a device id and keep it in two places. CMacAddr uses a
 * file in the app's files dir, CMacAddr2 a shared preference, and both also use a file on external
 * storage. The stored value is JSON holding dev-mac or dev-uuid, and the returned id is its MD5.
 * The private copy wins over the external one and is copied out to it. When the private copy is
 * absent, the external one is restored, and a new device uses its Wi-Fi MAC or, with none, a UUID.
 */
package com.alritra.gamecenter.android.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.net.wifi.*;
import android.os.Environment;

import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.MD5Util;
import com.alritra.jscall.SDKCopy;

import java.io.File;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class CMacAddrTest {
	/**
	 * STORED is the exact JSON that the id classes are expected to write for MAC.
	 */
	static final String MAC = "aa:bb:cc:dd:ee:ff", STORED = "{\"dev-mac\":\"" + MAC + "\"}";
	File data, sd;
	SharedPreferences prefs;

	@Before
	public void setUp() {
		// A fresh activity gives each test its own files dir, preferences and Wi-Fi service.
		AlriTra.CONTEXT = Robolectric.buildActivity(Activity.class).setup().get();
		data = new File(AlriTra.CONTEXT.getFilesDir(), "alritra.dev.json");
		sd = new File(Environment.getExternalStorageDirectory(), "alritra.dev.json");
		prefs = AlriTra.CONTEXT.getSharedPreferences("alritra.dev.json", Context.MODE_PRIVATE);
	}

	private void setMac(String mac) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress(mac);
		// The MAC reaches the id classes through the Wi-Fi connection info.
		shadowOf(AlriTra.CONTEXT.getSystemService(WifiManager.class)).setConnectionInfo(info);
	}

	@Test
	public void dataFileWinsAndIsCopiedElseExternalCopyIsRestored() throws Exception {
		SDKCopy.writeFile(data.getPath(), STORED);
		// The external copy holds a different id, so a result of MD5(MAC) shows the data file took
		// precedence.
		SDKCopy.writeFile(sd.getPath(), "{\"dev-uuid\":\"old\"}");
		assertEquals(MD5Util.MD5(MAC), new CMacAddr().getMd5MacAddress());
		assertEquals(STORED, SDKCopy.readFile(sd.getPath()));
		// No MAC is set in this test, so the next id can only come from the external copy written
		// above.
		data.delete();
		assertEquals(MD5Util.MD5(MAC), new CMacAddr().getMd5MacAddress());
		assertEquals(STORED, SDKCopy.readFile(data.getPath()));
	}

	@Test
	public void preferenceWinsAndIsCopiedElseExternalCopyIsRestored() {
		prefs.edit().putString("devid", STORED).commit();
		SDKCopy.writeFile(sd, "{\"dev-uuid\":\"old\"}");
		assertEquals(MD5Util.MD5(MAC), new CMacAddr2().getMd5MacAddress());
		assertEquals(STORED, SDKCopy.readFile(sd));
		prefs.edit().clear().commit();
		assertEquals(MD5Util.MD5(MAC), new CMacAddr2().getMd5MacAddress());
		assertEquals(STORED, prefs.getString("devid", null));
	}

	@Test
	public void newDeviceHashesItsMacIntoBoth() throws Exception {
		setMac(MAC);
		assertEquals(MD5Util.MD5(MAC), new CMacAddr().getMd5MacAddress());
		assertEquals(STORED, SDKCopy.readFile(data.getPath()));
		assertEquals(STORED, SDKCopy.readFile(sd.getPath()));
	}

	@Test
	public void newDeviceWithoutMacHashesAUuidIntoBoth() throws Exception {
		// With a null MAC, a UUID is generated, and its MD5 becomes the id.
		setMac(null);
		String id = new CMacAddr2().getMd5MacAddress(), saved = prefs.getString("devid", null);
		assertEquals(MD5Util.MD5(new JSONObject(saved).getString("dev-uuid")), id);
		assertEquals(saved, SDKCopy.readFile(sd));
	}
}
