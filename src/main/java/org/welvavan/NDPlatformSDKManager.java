/*
 * Declares an empty public class with no fields or methods.
 */
package org.welvavan;

public class NDPlatformSDKManager {

}
