// Stand-in for the cocos2d-x engine's activity, which is not in this repo: it only shows the view
// that onCreateView() gives; the engine's renderer and native game are not here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view becomes the content directly, unlike the engine, which wraps it in a layout.
		setContentView(onCreateView());
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();
}
