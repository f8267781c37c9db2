package com.cy.lorry.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * On/off switch; the framework Switch draws the track and thumb and toggles on tap.
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reads isChecked, so it follows every framework toggle.
     */
    public boolean isOn() {
        return isChecked();
    }
}
