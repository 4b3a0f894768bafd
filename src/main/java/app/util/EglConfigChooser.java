package app.util;

import android.opengl.GLSurfaceView;

/**
 * Picks the EGL configuration of a map surface.
 */
public interface EglConfigChooser extends GLSurfaceView.EGLConfigChooser {
}
