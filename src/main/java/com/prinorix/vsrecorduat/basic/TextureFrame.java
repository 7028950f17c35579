/*
 * Mutable holder for a texture id, its width and height, a millisecond timestamp and an
 * EGLContext.
 */
package com.prinorix.vsrecorduat.basic;

import android.opengl.EGLContext;

public class TextureFrame {
    public int textureId;
    public int width;
    public int height;
    public long timestampMs;
    public EGLContext eglContext;
}
