// Stand-in for the Xiaomi game center SDK's game type: the value third/Xiaomi.java uses.
package com.xiaomi.gamecenter.sdk.entry;

public enum MiGameType {
	online
}
