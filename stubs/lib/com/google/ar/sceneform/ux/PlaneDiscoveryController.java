// Stand-in for Sceneform 1.x (com.google.ar.sceneform.ux): shows or hides the hint that asks the user to move the phone; the stand-in has no hint of its own.
package com.google.ar.sceneform.ux;

import android.view.View;

public class PlaneDiscoveryController {

    private View instructionView;

    PlaneDiscoveryController(View instructionView) {
        this.instructionView = instructionView;
    }

    public void hide() {
        if (instructionView != null) {
            instructionView.setVisibility(View.GONE);
        }
    }

    public void setInstructionView(View view) {
        instructionView = view;
    }
}
