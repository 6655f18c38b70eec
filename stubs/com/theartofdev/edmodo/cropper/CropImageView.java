/*
 * Stand-in for the Android Image Cropper library, of which no version is served here: the crop
 * activity shows nothing and at once crops the largest centred area of the asked aspect ratio.
 */
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines {
        ON
    }
}
