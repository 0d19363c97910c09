/*
 * Stand-in for the image-cropper library's view options (the library isn't served): the guideline
 * and crop-shape choices that callers pass to CropImage.activity().
 */
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        OFF, ON
    }

    public enum CropShape {
        RECTANGLE, OVAL
    }
}
