// Stand-in for the ImagePicker library (com.github.dhaval2404): where a picture comes from.
package com.github.dhaval2404.imagepicker.constant;

public enum ImageProvider {
    /**
     * The library also has GALLERY and BOTH.
     */
    CAMERA
}
