// Stand-in for Sceneform 1.x (com.google.ar.sceneform.rendering): an image drawn on a model; nothing here makes one.
package com.google.ar.sceneform.rendering;

public class Texture {
}
