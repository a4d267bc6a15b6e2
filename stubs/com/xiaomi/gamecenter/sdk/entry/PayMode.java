// Stand-in for the Xiaomi game center SDK's pay mode: the value third/Xiaomi.java uses.
package com.xiaomi.gamecenter.sdk.entry;

public enum PayMode {
	custom
}
