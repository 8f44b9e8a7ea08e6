package com.zy.glb.bean;

import java.io.Serializable;

/**
 * Data of a shared media item. No screen reads a field of it yet.
 */
public class ShareDetailBean implements Serializable {
}
