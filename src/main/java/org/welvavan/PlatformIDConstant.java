package org.welvavan;

/**
 *  定义支持的平台ID
 *
 */
class PlatformIDConstant {
	/**91**/
	public static final int PLATFORM_91 = 1;
	/**啪啪**/
	public static final int PLATFORM_PP = 2;
	
	/**joy7  添加平台 **/
	public static final int PLATFORM_JOY7 = 3;
	
	/**alritra  平台 **/
	public static final int PLATFORM_TOYOO = 4;
}
