/* Stand-in for the Egame web fee SDK's fee channel, a value that third.Egame only receives. */
package com.egame.webfee;

public class EgameFeeChannel {
}
