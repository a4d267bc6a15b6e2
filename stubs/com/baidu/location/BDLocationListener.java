// Stand-in for the location SDK's listener, as BaiduLocator implements it.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
