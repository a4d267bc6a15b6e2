// Stand-in for the Xiaomi game center SDK's pay callback, as third/Xiaomi.java implements it.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
	void finishPayProcess(int code);
}
