/*
 * Cocos2d-x GL view that intercepts two keys: Back asks in a dialog whether to quit, and Menu is
 * forwarded to the renderer on the GL thread. It keeps its own reference to the renderer because
 * the Menu handler needs it, so setCocos2dxRenderer must run before a Menu key arrives. Every
 * other key goes to the base view unchanged.
 */
package org.welvavan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class CustomCocos2dxGLSurfaceView extends Cocos2dxGLSurfaceView {

	private Cocos2dxRenderer mCocos2dxRenderer;
	public CustomCocos2dxGLSurfaceView(Context context) {
		super(context);
	}
	@Override
	public void setCocos2dxRenderer(final Cocos2dxRenderer renderer) {
		super.setCocos2dxRenderer(renderer);
		// Stored here as well as passed to the parent, so the Menu handler can reach the renderer.
		mCocos2dxRenderer = renderer;
	}
	 @Override
	 public boolean onKeyDown(final int pKeyCode, KeyEvent pKeyEvent) {
		        switch (pKeyCode) {
		        case KeyEvent.KEYCODE_BACK:
		            /*
		             * 返回时弹出对话框，确定后退出
		             */  
		            handleBackPressed();
		        	// Returning true marks Back as consumed, so the base view does not also act on
		        	// it.
		        	return true;

		        case KeyEvent.KEYCODE_MENU:
		            // queueEvent runs the renderer call on the GL rendering thread rather than the
		            // UI thread.
		            this.queueEvent(new Runnable()
		            {
		                @Override
		                public void run()
		                {
		                    CustomCocos2dxGLSurfaceView.this
		                            .mCocos2dxRenderer
		                            .handleKeyDown(pKeyCode);
		                }
		            });
		            return true;
		            
		        default:
		            return super.onKeyDown(pKeyCode, pKeyEvent);
		        }
		   
	    }  
	 
	 private void handleBackPressed()  
	    {  
	        // The view's context is cast to Activity, so this view has to be created with an
	        // Activity.
	        final Activity context = (Activity) this.getContext();  
	          
	        new AlertDialog.Builder(this.getContext())  
	                .setTitle("提示")  
	                .setMessage("确定要退出游戏吗?")  
	                .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
	                    @Override
	                    public void onClick(DialogInterface dialog, int whichButton) {  
	                        Log.i("", "退出游戏");  
	                        // finish closes the activity, and System.exit then ends the whole
	                        // process.
	                        context.finish();  
	                        System.exit(0);  
	                    }  
	                })  
	                .setNegativeButton("取消",  
	                        new DialogInterface.OnClickListener() {  
	                          
	                            // Cancel does nothing beyond closing the dialog.
	                            @Override  
	                            public void onClick(DialogInterface dialog, int which) {  
	                            }  
	                        }).show();  
	    } 

}
