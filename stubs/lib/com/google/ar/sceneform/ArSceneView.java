// Stand-in for Sceneform 1.x (com.google.ar.sceneform): the view an ArFragment shows; holds the ARCore Session and the Scene, and runs the scene's frame updates while resumed (it renders nothing).
package com.google.ar.sceneform;

import android.content.Context;
import android.view.Choreographer;
import android.view.SurfaceView;

import com.google.ar.core.Session;

public class ArSceneView extends SurfaceView implements Choreographer.FrameCallback {

    private final Scene scene = new Scene();
    private Session session;
    private int cameraStreamRenderPriority;
    private boolean resumed;

    public ArSceneView(Context context) {
        super(context);
    }

    public void setupSession(Session session) {
        this.session = session;
    }

    public Session getSession() {
        return session;
    }

    public Scene getScene() {
        return scene;
    }

    /** Where the camera image comes in the drawing order (Renderable.RENDER_PRIORITY_*). */
    public void setCameraStreamRenderPriority(int priority) {
        cameraStreamRenderPriority = priority;
    }

    /** Starts the frame updates once a session is set up. */
    public void resume() {
        if (session != null && !resumed) {
            resumed = true;
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    public void pause() {
        resumed = false;
        Choreographer.getInstance().removeFrameCallback(this);
    }

    public void destroy() {
        pause();
        if (session != null) {
            session.close();
            session = null;
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!resumed) {
            return;
        }
        scene.dispatchUpdate(new FrameTime());
        Choreographer.getInstance().postFrameCallback(this);
    }
}
