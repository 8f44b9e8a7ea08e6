// Stand-in for Sceneform 1.x (com.google.ar.sceneform): the scene of an ArSceneView; holds its nodes and calls its update listeners once a frame.
package com.google.ar.sceneform;

import java.util.ArrayList;
import java.util.List;

public class Scene {

    public interface OnUpdateListener {
        void onUpdate(FrameTime frameTime);
    }

    private final List<OnUpdateListener> onUpdateListeners = new ArrayList<>();
    final List<Node> children = new ArrayList<>();

    Scene() {
    }

    public void addOnUpdateListener(OnUpdateListener onUpdateListener) {
        onUpdateListeners.add(onUpdateListener);
    }

    /**
     * Only the listeners are called; Sceneform also passes the update to every node in the scene.
     */
    void dispatchUpdate(FrameTime frameTime) {
        for (OnUpdateListener listener : new ArrayList<>(onUpdateListeners)) {
            listener.onUpdate(frameTime);
        }
    }
}
