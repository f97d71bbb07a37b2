// Stand-in for ActionProcessButton (com.dd.processbutton): a plain Button, no progress drawn.
package com.dd.processbutton.iml;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ActionProcessButton extends Button {

    public ActionProcessButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
