/*
 * Composite single-line text field with an optional leading icon and a clear button. The
 * two-argument constructor inflates the layout and applies the styled attributes. onFinishInflate
 * then wires the clear button, the focus listener and a text watcher. The editable and focusable
 * flags decide whether the field gets the uneditable background and whether the clear button may
 * appear. They come from the attributes or from setEnable. Gaining focus shows the soft keyboard
 * and losing it hides the keyboard.
 */
package com.dorrilio.music.id3tag.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dorrilio.music.R;

public class IconEditTextView extends FrameLayout implements View.OnFocusChangeListener {
    private ImageView iconView;
    private EditText inputView;
    private ImageButton deleteButton;
    private View lineView;
    private boolean hideIcon;
    private boolean editable = true;
    private boolean focusable = true;
    private boolean isPhone;
    private boolean isNumber = false;
    private int maxLength;
    private Context context;
    private float textSize;
    private boolean noBorder;

    /**
     * Stores only the context and does not inflate the layout, so the child view fields stay null.
     */
    public IconEditTextView(Context context) {
        super(context);
        this.context = context;
    }

    public IconEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.widget_icon_edittext, this, true);
        iconView = (ImageView) findViewById(R.id.custom_widget_icon);
        inputView = (EditText) findViewById(R.id.custom_widget_input);
        deleteButton = (ImageButton) findViewById(R.id.custom_widget_delete);
        lineView = findViewById(R.id.V_line);
        deleteButton.setVisibility(View.GONE);
        // Attributes are read by their position in the IconEditTextView styleable, so each index
        // here must match the order in which those attributes are declared.
        TypedArray style = context.obtainStyledAttributes(attrs, R.styleable.IconEditTextView);
        final Drawable icon = style.getDrawable(1);
        final CharSequence hint = style.getText(0);
        final CharSequence inputText = style.getText(11);
        hideIcon = style.getBoolean(5, false);
        boolean gone = style.getBoolean(6, false);
        editable = style.getBoolean(2, true);
        focusable = style.getBoolean(3, true);
        // Defaults to 150 characters when the attribute is absent; the value is applied as a
        // length filter at the end of the constructor.
        maxLength = style.getInt(9, 150);
        isPhone = style.getBoolean(8, false);
        isNumber = style.getBoolean(7, false);
        // The value is used as a pixel size, and the default of 0 keeps the size set by the
        // layout.
        textSize = style.getFloat(4,0);
        noBorder = style.getBoolean(10,false);
        style.recycle();
        if (this.context != null && this.context.getResources() != null) {
            inputView.setTextColor(this.context.getResources().getColor(R.color.text_color));
            inputView.setHintTextColor(this.context.getResources().getColor(R.color.id3_edit_hint_text));
        }
        // A borderless field shows the separate line view instead of the input's own background.
        if (noBorder) {
            lineView.setVisibility(View.VISIBLE);
            inputView.setBackgroundDrawable(null);
        }
        if (textSize > 0) {
            inputView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (icon != null) {
            iconView.setImageDrawable(icon);
        }
        if (!TextUtils.isEmpty(hint)) {
            inputView.setHint(hint);
        }
        if (!TextUtils.isEmpty(inputText)) {
            inputView.setText(inputText);
            // The text watcher is not attached yet, so the clear button is shown here; the
            // read-only and unfocusable settings below hide it again.
            deleteButton.setVisibility(View.VISIBLE);
        }
        if (hideIcon) {
            iconView.setVisibility(View.INVISIBLE);
        }
        // This runs after the hideIcon check, so when both flags are set the icon ends up GONE
        // rather than INVISIBLE.
        if (gone) {
            iconView.setVisibility(View.GONE);
        }
        if (editable) {
            inputView.setEnabled(true);
            inputView.setFocusable(true);
        } else {
            inputView.setEnabled(false);
            deleteButton.setVisibility(View.GONE);
            inputView.setBackgroundResource(R.drawable.bg_edittext_uneditable);
        }
        // Because this comes after the editable block, a false focusable flag overrides the
        // setFocusable(true) applied there.
        if (focusable) {
            inputView.setFocusable(true);
        } else {
            inputView.setFocusable(false);
            deleteButton.setVisibility(View.GONE);
            inputView.setBackgroundResource(R.drawable.bg_edittext_uneditable);
        }
        // The phone type takes precedence when both phone and number are set.
        if (isPhone) {
            inputView.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (isNumber){
            inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        inputView.setMaxLines(1);
        // Replaces any filters the layout set, so this length limit is the only filter on the
        // field.
        inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
    }

    public IconEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher below, which hides the clear button again
                // while the field is editable.
                inputView.setText("");
            }
        });
        inputView.setOnFocusChangeListener(this);
        inputView.addTextChangedListener(new TextWatcher() {
            // The input method manager is looked up once, when the watcher is created, and reused
            // for every change.
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Every change, including programmatic setText calls, forces the soft keyboard to
                // show.
                inputMethodManager.showSoftInput(inputView, InputMethodManager.SHOW_FORCED);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // If the field is neither editable nor focusable, only the grey background is
                // reapplied. If it is not editable but focusable, neither branch runs and nothing
                // changes.
                if (!editable && !focusable) {
                    inputView.setBackgroundResource(R.drawable.bg_edittext_uneditable);
                } else if (editable) {
                    if (s.length() > 0) {
                        deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        deleteButton.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public String getInputText() {
        // Leading and trailing whitespace is removed, so "  abc " returns "abc".
        return inputView.getText().toString().trim();
    }

    public void setInputType(int type) {
        inputView.setInputType(type);
    }

    public void setText(String text) {
        inputView.setText(text);
    }

    /**
     * The method updates editable, which the text watcher reads. Enabling does not restore the
     * original background; the clear button only reappears on the next text change.
     */
    public void setEnable(boolean enable){
        this.editable = enable;
        if(enable){
            inputView.setFocusable(true);
            inputView.setEnabled(true);
        }else{
            inputView.setEnabled(false);
            inputView.setFocusable(false);
            deleteButton.setVisibility(View.GONE);
            inputView.setBackgroundResource(R.drawable.bg_edittext_uneditable);
        }
        this.invalidate();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hasFocus) {
            inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        } else {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Passing false makes the icon VISIBLE even if the gone attribute hid it in the constructor.
     */
    public void setIsHideIcon(boolean isHideIcon){
        this.hideIcon = isHideIcon;
        if(isHideIcon){
            iconView.setVisibility(View.INVISIBLE);
        }else{
            iconView.setVisibility(View.VISIBLE);
        }
        this.invalidate();
    }

    /**
     * This replaces the current filter; the null check skips views built by constructors that do
     * not inflate the layout.
     */
    public void setMaxLength(int lenth){
        if (inputView != null) {
            inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(lenth) });
        }
    }
}
