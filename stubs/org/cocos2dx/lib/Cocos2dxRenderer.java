// Stand-in for Cocos2d-x's Cocos2dxRenderer (the game's renderer is not part of this project): it
// prints each key that reaches it, where the engine would hand the key to the game.
package org.cocos2dx.lib;

public class Cocos2dxRenderer {
	public void handleKeyDown(int keyCode) {
		System.out.println("Cocos2dxRenderer: handleKeyDown(" + keyCode + ")");
	}
}
