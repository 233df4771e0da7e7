package engine;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the game's native renderer, which cannot be had: it draws nothing.
 */
public final class EngineRenderer implements GLSurfaceView.Renderer {
	@Override public void onSurfaceCreated(GL10 gl, EGLConfig config) {}
	@Override public void onSurfaceChanged(GL10 gl, int width, int height) {}
	@Override public void onDrawFrame(GL10 gl) {}
}
