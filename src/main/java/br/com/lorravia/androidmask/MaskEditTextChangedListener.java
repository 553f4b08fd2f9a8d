/*
 * Reformats the bound EditText as text changes: when the Utils.unmask result grows, the text is
 * rebuilt with Utils.mask, otherwise it is kept as typed. The isUpdating flag makes the next
 * change event, raised by its own setText, only record the baseline.
 */
package br.com.lorravia.androidmask;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Máscara aplicada a um EditText por meio de um TextWatcher.
 */
public class MaskEditTextChangedListener implements TextWatcher {

    private String mMask;
    private EditText mEditText;
    private boolean isUpdating;
    /**
     * Utils.unmask result of the last text this listener set, compared to detect growth.
     */
    private String old = "";
    private static MaskEditTextChangedListener instance;

    public MaskEditTextChangedListener(String mask, EditText editText) {
        mMask = mask;
        mEditText = editText;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = Utils.unmask(s.toString());
        String mascara;
        if (isUpdating) {
            old = str;
            isUpdating = false;
            return;
        }

        // Deletions keep the raw text, so the mask is not reapplied while shrinking.
        if(str.length() > old.length()){
            mascara = Utils.mask(mMask, str);
        }else {
            mascara = s.toString();
        }
        isUpdating = true;
        mEditText.setText(mascara);
        // Cursor goes to the end after every rewrite.
        mEditText.setSelection(mascara.length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
