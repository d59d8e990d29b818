package com.dormevio.callfromthescarytalkingtom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The round accept, decline and hang-up buttons of the call screens. Its round look comes from the
 * drawable that the layout gives it.
 */
public class CircleButton extends ImageView {

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
