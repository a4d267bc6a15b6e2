// Stand-in for the Xiaomi game center SDK's screen orientation: the value third/Xiaomi.java uses.
package com.xiaomi.gamecenter.sdk.entry;

public enum ScreenOrientation {
	horizontal
}
