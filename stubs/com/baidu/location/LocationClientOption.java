// Stand-in for the location SDK's request options: the setters BaiduLocator calls. The stand-in
// client reports the fixes a test sets whatever they say.
package com.baidu.location;

public class LocationClientOption {
	public void setOpenGps(boolean open) {}
	public void setCoorType(String type) {}
	public void setPriority(int priority) {}
	public void setScanSpan(int millis) {}
	public void disableCache(boolean disable) {}
}
