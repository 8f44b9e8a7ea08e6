// Stand-in for Sceneform 1.x (com.google.ar.sceneform): the time of one frame, handed to Scene update listeners.
package com.google.ar.sceneform;

public class FrameTime {
}
