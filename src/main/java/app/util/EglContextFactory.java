package app.util;

import android.opengl.GLSurfaceView;

/**
 * Creates and destroys the EGL context of a map surface.
 */
public interface EglContextFactory extends GLSurfaceView.EGLContextFactory {
}
