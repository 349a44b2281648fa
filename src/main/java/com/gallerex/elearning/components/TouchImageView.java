/*
 * Plain ImageView subclass with only the layout-inflation constructor, so it can be declared in
 * XML but not built in code from a context alone.
 */
package com.gallerex.elearning.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view of the file viewer (layout id ivFile), which Picasso loads the image into.
 */
public class TouchImageView extends ImageView {

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
