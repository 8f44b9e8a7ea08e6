// Stand-in for Sceneform 1.x (com.google.ar.sceneform): something placed in a Scene; this stand-in draws nothing.
package com.google.ar.sceneform;

public class Node {

    private Scene parent;

    /** Moves the node into this scene, or out of its scene with null. */
    public void setParent(Scene parent) {
        if (this.parent != null) {
            this.parent.children.remove(this);
        }
        this.parent = parent;
        if (parent != null) {
            parent.children.add(this);
        }
    }
}
