// Stand-in for Cocos2d-x's Cocos2dxGLSurfaceView: it keeps the renderer and, having no GL thread,
// runs each queued event at once.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private Cocos2dxRenderer mRenderer;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}

	public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
		mRenderer = renderer;
	}

	@Override
	public void queueEvent(Runnable r) {
		r.run();
	}
}
