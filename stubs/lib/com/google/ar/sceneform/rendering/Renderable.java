// Stand-in for Sceneform 1.x (com.google.ar.sceneform.rendering): something a node can draw; this stand-in keeps its settings and draws nothing.
package com.google.ar.sceneform.rendering;

public class Renderable {

    /** Drawn before everything else. */
    public static final int RENDER_PRIORITY_FIRST = 0;

    private boolean shadowCaster = true;
    private boolean shadowReceiver = true;

    public void setShadowCaster(boolean castsShadows) {
        shadowCaster = castsShadows;
    }

    public void setShadowReceiver(boolean receivesShadows) {
        shadowReceiver = receivesShadows;
    }
}
