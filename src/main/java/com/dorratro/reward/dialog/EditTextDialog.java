/*
 * Single-line text input dialog with a title and two buttons. LYBaseDialog's constructor runs
 * initClickListener before initView, so mClickListener already exists when initView finds the
 * views and attaches it to both buttons. Either button hands the current text to the matching
 * LYDialogListener through onClick(String) and then dismisses through mDialog, which createDialog
 * sets. Setters such as setTitle, setNegativeButton and setMaxLength work on views found during
 * construction, so they can be called right after the constructor returns.
 */
package com.dorratro.reward.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dorratro.reward.R;

public class EditTextDialog extends LYBaseDialog {
    private View.OnClickListener mClickListener;
    private TextView mNegative;
    private TextView mPositive;
    private EditText mEditTextContent;
    private TextView mTitle;

    public EditTextDialog(Context context) {
        super(context);
    }

    @Override
    public void setTitle(int titleResId) {
        mTitle.setText(titleResId);
    }

    @Override
    public void initClickListener() {
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ids fall through to the dismiss below, even when no listener is set, so
                // every button tap closes the dialog.
                int id = v.getId();
                if (id == R.id.negative) {
                    if (mLYNegativeListener != null) {
                        // The text is read at click time, so edits the user makes after
                        // setEdittextContent are what the listener receives.
                        mLYNegativeListener.onClick(mEditTextContent.getText().toString());
                    }
                } else if (id == R.id.positive) {
                    if (mLYPositiveListener != null) {
                        mLYPositiveListener.onClick(mEditTextContent.getText().toString());
                    }
                }
                mDialog.dismiss();
            }
        };
    }

    @Override
    public void initView() {
        mTitle = (TextView) mContentView.findViewById(R.id.dialog_title);
        mEditTextContent = (EditText) mContentView.findViewById(R.id.new_folder_edit);
        mNegative = (TextView) mContentView.findViewById(R.id.negative);
        mPositive = (TextView) mContentView.findViewById(R.id.positive);
        mNegative.setOnClickListener(mClickListener);
        mPositive.setOnClickListener(mClickListener);
    }

    /**
     * Focus is enabled and requested first so the input method has a focused view to attach to;
     * flags 0 asks for no special show mode.
     */
    public void showKeyboard() {
        if (mEditTextContent != null) {
            mEditTextContent.setFocusable(true);
            mEditTextContent.setFocusableInTouchMode(true);
            mEditTextContent.requestFocus();

            InputMethodManager inputManager = (InputMethodManager) mEditTextContent.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(mEditTextContent, 0);
        }
    }

    @Override
    public int inflate() {
        return R.layout.dialog_edittext;
    }

    public void setNegativeButton(int txtResId, LYDialogListener listener) {
        mNegative.setText(txtResId);
        mLYNegativeListener = listener;
    }

    public void setPositiveButton(int txtResId, LYDialogListener listener) {
        mPositive.setText(txtResId);
        mLYPositiveListener = listener;
    }

    @Override
    public void setCursorEnd(EditText fileNmeEdit) {
        Editable etext = fileNmeEdit.getText();
        Selection.setSelection(etext, etext.length());
    }

    public void setEditTxtHint(int resId){
        mEditTextContent.setHint(resId);
    }

    public void setEdittextContent(String content) {
        // TextUtils.isEmpty is true for both null and "", so either value leaves the current text
        // and cursor untouched.
        if (!TextUtils.isEmpty(content)) {
            mEditTextContent.setText(content);
            // Moves the cursor after the inserted text, e.g. "notes" leaves it at index 5.
            setCursorEnd(mEditTextContent);
        }
    }

    public void setMaxLength(int length){
        if(mEditTextContent != null){
            // setFilters replaces every existing filter, so this method and setAgeMode overwrite
            // each other and the last call wins.
            InputFilter[] filters = {new  InputFilter.LengthFilter(length)};
            mEditTextContent.setFilters(filters);
        }
    }

    public void setAgeMode(){
        if(mEditTextContent != null){
            // The plain number class, with no signed or decimal flag, plus the 3 character limit
            // below allows values from 0 up to 999.
            mEditTextContent.setInputType(InputType.TYPE_CLASS_NUMBER);
            InputFilter[] filters = {new  InputFilter.LengthFilter(3)};
            mEditTextContent.setFilters(filters);
        }
    }

}
