/* Stand-in for the game engine's activity (the renderer is not rebuilt): engine view, GL thread, engine start. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Cocos2dxActivity extends Activity {
	private View mGLView;
	private RelativeLayout mLayout;
	private final ExecutorService mGLThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "GLThread");
			t.setDaemon(true);
			return t;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGLView = new View(this);
		mLayout = new RelativeLayout(this);
		mLayout.addView(mGLView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		// the surface is ready once the subclass's onCreate is done: the engine starts then
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				nativeStart();
			}
		});
	}

	@Override
	protected void onDestroy() {
		mGLThread.shutdown();
		super.onDestroy();
	}

	public View getGLSurfaceView() {
		return mGLView;
	}

	public RelativeLayout getRelativeLayout() {
		return mLayout;
	}

	public void runOnGLThread(Runnable r) {
		mGLThread.execute(r);
	}

	private native void nativeStart();
}
