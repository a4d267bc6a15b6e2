// Stand-in for the social game SDK's gender: Female, which CMyMDKUser tests for, and Male for the
// users a test makes.
package com.immomo.gamesdk.util;

public enum MDKGender {
	Male, Female
}
