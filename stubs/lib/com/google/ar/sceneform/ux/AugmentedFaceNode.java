// Stand-in for Sceneform 1.x (com.google.ar.sceneform.ux): the node that would draw a model and a mesh texture on a tracked ARCore face; it keeps them and draws nothing.
package com.google.ar.sceneform.ux;

import com.google.ar.core.AugmentedFace;
import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.rendering.ModelRenderable;
import com.google.ar.sceneform.rendering.Texture;

public class AugmentedFaceNode extends Node {

    private final AugmentedFace augmentedFace;
    private ModelRenderable faceRegionsRenderable;
    private Texture faceMeshTexture;

    /**
     * Unlike Sceneform's node, this one never follows the face's pose or mesh as the face moves.
     */
    public AugmentedFaceNode(AugmentedFace augmentedFace) {
        this.augmentedFace = augmentedFace;
    }

    public void setFaceRegionsRenderable(ModelRenderable renderable) {
        faceRegionsRenderable = renderable;
    }

    public void setFaceMeshTexture(Texture texture) {
        faceMeshTexture = texture;
    }
}
