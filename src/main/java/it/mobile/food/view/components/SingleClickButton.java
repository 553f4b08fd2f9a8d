/*
 * Button that lets a click go through only while it is enabled. performClick hands off to the
 * standard handling when isEnabled is true and otherwise returns false, so a programmatic click on
 * a disabled button fires nothing.
 */
package it.mobile.food.view.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Botão Único
 */
public class SingleClickButton extends androidx.appcompat.widget.AppCompatButton {

    public SingleClickButton(Context context) {
        super(context);
    }

    public SingleClickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleClickButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean performClick() {
        if (isEnabled()) {
            return super.performClick();
        }
        return false;
    }
}
