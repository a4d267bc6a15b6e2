package com.alritra.jscall;

import org.welvavan.CValid;

/**
 * The SDK's name for the platform layer's checks: one class, CValid, serves both.
 */
public class SDKValid extends CValid {
}
