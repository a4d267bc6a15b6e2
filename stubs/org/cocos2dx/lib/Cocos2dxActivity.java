// Stand-in for Cocos2d-x's Cocos2dxActivity (the engine is not part of this project): it builds the
// game's view from onCreateView(), hands it a renderer and shows it, focused for keys.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
	private Cocos2dxGLSurfaceView mGLSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGLSurfaceView = onCreateView();
		mGLSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
		setContentView(mGLSurfaceView);
		mGLSurfaceView.setFocusableInTouchMode(true);
		mGLSurfaceView.requestFocus();
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}
}
