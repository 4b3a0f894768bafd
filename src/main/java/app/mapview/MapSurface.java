/*
 * Abstracts the drawing surface the map renders on, with calls shaped like GLSurfaceView's:
 * queueing events, setting the renderer and render mode, and EGL setup through the app's own
 * chooser and factory types. Size, visibility and enabled state are also exposed.
 */
package app.mapview;

import android.opengl.GLSurfaceView;

import app.util.EglConfigChooser;
import app.util.EglContextFactory;

public interface MapSurface
{
    void queueEvent(Runnable runnable);

    void setVisibility(int visibility);

    void requestRender();

    void release();

    void setRenderer(GLSurfaceView.Renderer renderer);

    void setRenderMode(int mode);

    int getRenderMode();

    void setEGLConfigChooser(EglConfigChooser chooser);

    void setEGLContextFactory(EglContextFactory factory);

    int getWidth();

    int getHeight();

    boolean isEnabled();
}
