/*
 * Lays out one check box per string as a flowing tag list inside a RelativeLayout, placing each
 * box by its left and top margins. The constructor reads text style, spacing, padding, justify and
 * per-line limit attributes plus the view's own layout width and margins; addItems then builds the
 * rows at once when that width is a fixed size, or after the first global layout otherwise. Taps
 * report the item's index to one listener, checked boxes turn the accent colour, and
 * getGenresChecked joins the checked labels.
 */
package com.dorrilio.music.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrilio.music.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultipleTextViewGroup extends RelativeLayout {

    /**
     * Every box created by layoutItems is kept here in creation order, for getGenresChecked.
     */
    private List<CheckBox> checkBoxes = new ArrayList<>();

    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    private int horizontalSpacing;
    private int verticalSpacing;

    private int textColor;
    private int marginLeft;
    private int marginRight;
    private int itemBackgroundRes;

    private boolean justify;
    /**
     * Width in pixels that the rows may fill; negative while the view's width is not yet known.
     */
    private int availableWidth;
    private int maxItemsPerLine;
    private float textSize;

    private Context context;

    private OnMultipleTVItemClickListener itemClickListener;

    public MultipleTextViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.MultipleTextViewGroup);


        textColor = typedArray.getColor(R.styleable.MultipleTextViewGroup_textColor, Color.GREEN);
        // Read as pixels (default 24) and converted to sp, because CheckBox.setTextSize(float)
        // takes sp.
        textSize = typedArray.getDimension(R.styleable.MultipleTextViewGroup_textSize, 24);
        textSize = pxToSp(context, textSize);
        horizontalSpacing = typedArray.getDimensionPixelSize(R.styleable.MultipleTextViewGroup_textWordMargin, 0);
        verticalSpacing = typedArray.getDimensionPixelSize(R.styleable.MultipleTextViewGroup_textLineMargin, 0);

        // -1 means no item background was given, and layoutItems then keeps the default one.
        itemBackgroundRes = typedArray.getResourceId(R.styleable.MultipleTextViewGroup_textBackground, -1);

        paddingLeft = typedArray.getDimensionPixelSize(R.styleable.MultipleTextViewGroup_textPaddingLeft, 0);
        paddingRight = typedArray.getDimensionPixelSize(R.styleable.MultipleTextViewGroup_textPaddingRight, 0);
        paddingTop = typedArray.getDimensionPixelSize(R.styleable.MultipleTextViewGroup_textPaddingTop, 0);
        paddingBottom = typedArray.getDimensionPixelSize(R.styleable.MultipleTextViewGroup_textPaddingBottom, 0);

        justify = typedArray.getBoolean(R.styleable.MultipleTextViewGroup_overspread, false);
        maxItemsPerLine = typedArray.getInteger(R.styleable.MultipleTextViewGroup_columnNum, 1000);

        typedArray.recycle();
        typedArray = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.id, android.R.attr.background, android.R.attr.layout_width,
                        android.R.attr.layout_height, android.R.attr.layout_marginLeft, android.R.attr.layout_marginRight});
        // Index 2 is layout_width in the array above. getLayoutDimension gives the pixel size for
        // a fixed width but -1 for match_parent and -2 for wrap_content, which leave
        // availableWidth negative so addItems waits for layout. Example: 300 px wide with 10 px
        // margins on each side gives 280.
        availableWidth = typedArray.getLayoutDimension(2, -1);
        marginLeft = typedArray.getDimensionPixelSize(4, 0);
        marginRight = typedArray.getDimensionPixelSize(5, 0);
        subtractMargins();
        typedArray.recycle();
    }

    public OnMultipleTVItemClickListener getOnMultipleTVItemClickListener() {
        return itemClickListener;
    }

    public void setOnMultipleTVItemClickListener(OnMultipleTVItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void subtractMargins() {
        availableWidth = availableWidth - marginLeft - marginRight;
    }

    /**
     * selected is matched by whole entries, in the comma format that getGenresChecked returns.
     */
    public void addItems(final List<String> items, final String selected) {
        // A fixed width of 0 still lays out at once, which puts every item on its own line.
        if (availableWidth >= 0) {
            layoutItems(items, selected);
        } else {
            ViewTreeObserver viewTreeObserver = getViewTreeObserver();
            // If the observer is no longer alive, no listener is added and nothing is laid out.
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first so the layout runs once, not on every later layout pass.
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // Takes the parent's width, then subtracts this view's margins as the
                        // constructor did.
                        availableWidth = ((ViewGroup) getParent()).getWidth();
                        subtractMargins();
                        layoutItems(items,selected);
                    }
                });
            }
        }
    }

    /**
     * Builds and measures each box, groups the boxes into rows in itemsMap keyed by row number,
     * then adds them row by row, widening each row's items when justify is set. Null or empty
     * items add nothing.
     */
    private void layoutItems(List<String> items, String selected) {

        int width = ((ViewGroup)this.getParent()).getWidth();
        if (items == null || items.size() == 0)
            return;

        Map<Integer, List<CheckBox>> itemsMap = new HashMap<>();

        int idx = 0;
        List<CheckBox> line = new ArrayList<>();
        itemsMap.put(idx, line);
        int x = 0;
        int y = 0;
        for (int i = 0; i < items.size(); i++) {
            CheckBox checkBox = new CheckBox(context);
            // A transparent drawable replaces the check mark, so only the text and background
            // show.
            checkBox.setButtonDrawable(new ColorDrawable(0));
            checkBox.setText(items.get(i));
            checkBox.setTextSize(textSize);

            if (itemBackgroundRes != -1)
                checkBox.setBackgroundResource(itemBackgroundRes);

            checkBox.setTextColor(textColor);
            checkBox.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            // The tag holds the item's index, which the click listener passes on as the position.
            checkBox.setTag(i);
            checkBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(v, (Integer) v.getTag());
                }
            });

            // Measured without limits to get the box's natural size before placing it.
            checkBox.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int measuredHeight = checkBox.getMeasuredHeight();
            int viewWidth = getViewWidth(checkBox);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // A new line starts when the item would pass the right edge of a line that holds items,
            // or the line already holds maxItemsPerLine items. y grows by this item's height plus
            // the spacing. An item wider than the width gets a line of its own.
            if (x + viewWidth > availableWidth && x > 0 || itemsMap.get(idx).size() >= maxItemsPerLine) {
                x = 0;
                y = y + measuredHeight + verticalSpacing;

                idx++;
                line = new ArrayList<>();
                itemsMap.put(idx, line);
            }
            // Example: width 300, spacing 10, three items each 120 px wide: the first sits at x 0
            // and the second at 130, and the third would end at 380, so it starts a new line at x
            // 0.
            layoutParams.leftMargin = x;
            layoutParams.topMargin = y;
            x = x + viewWidth + horizontalSpacing;

            checkBox.setLayoutParams(layoutParams);
            itemsMap.get(idx).add(checkBox);

            // Set before setChecked below, so preselected items also get the accent colour.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    if(isChecked){
                        button.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    else{
                        button.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            });

            // Whole-entry match: selected "Rock,Pop," checks both "Rock" and "Pop", and not "Po".
            if(selected != null && !TextUtils.isEmpty(selected) && ("," + selected).contains("," + items.get(i) + ",")){

                checkBox.setChecked(true);
            }
            checkBoxes.add(checkBox);
        }

        // idx is the last row number, so the loop covers every row from row 0.
        for (int i = 0; i <= idx; i++) {

            int itemSpacing = 0;
            if (justify) {
                int itemCount = itemsMap.get(i).size();
                TextView textView = itemsMap.get(i).get(itemCount - 1);
                LayoutParams textViewParams = ((LayoutParams) textView.getLayoutParams());
                // Spreads the space left after the row's last item over both sides of every item.
                // Example: width 300 with the last item at 130 and 120 wide leaves 50; with 2
                // items each side gets 50 / 4 = 12 px, and the 2 px remainder stays unused.
                itemSpacing = (availableWidth - (textViewParams.leftMargin + getViewWidth(textView))) / (itemCount * 2);
            }

            int startMargin = 0;
            for (int j = 0; j < itemsMap.get(i).size(); j++) {
                TextView textView = itemsMap.get(i).get(j);
                if (justify) {
                    LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
                    layoutParams.leftMargin = layoutParams.leftMargin + startMargin;
                    // Each earlier item grew by 2 * itemSpacing, so item j moves right by j times
                    // that; in the example the second item shifts 24 px.
                    startMargin = (j + 1) * 2 * itemSpacing;
                }
                // Without justify itemSpacing is 0 and the padding stays unchanged.
                textView.setPadding(textView.getPaddingLeft() + itemSpacing, textView.getPaddingTop(),
                        textView.getPaddingRight() + itemSpacing, textView.getPaddingBottom());
                addView(textView);
            }
        }

    }

    public static int pxToSp(Context context, float pxVal) {
        // Divides by scaledDensity and rounds to the nearest whole sp; example: 45 px at 2.0 gives
        // 22.5 + 0.5 = 23.
        return (int) (pxVal / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public int getViewWidth(View view) {
        // Returns the measured width, which is only set after the measure call in layoutItems.
        return view.getMeasuredWidth();
    }

    /**
     * Appends each checked box's text and a comma, in creation order; with none checked the result
     * is empty.
     */
    public String getGenresChecked(){
        StringBuilder genresChecked = new StringBuilder("");
        for(CheckBox checkBox:checkBoxes){
            if(checkBox.isChecked()){
                genresChecked.append(checkBox.getText()).append(",");
            }
        }
        return genresChecked.toString();
    }

    public static interface OnMultipleTVItemClickListener {
        public void onItemClick(View view, int position);
    }
}
