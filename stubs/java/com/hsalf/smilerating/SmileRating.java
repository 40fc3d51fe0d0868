// Stand-in for the SmileRating library's view, here because that library can't be had: a row of
// five labelled smileys, TERRIBLE..GREAT in order; a tap selects one and tells the listener.
package com.hsalf.smilerating;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SmileRating extends LinearLayout {
    public static final int NONE = -1;
    public static final int TERRIBLE = 0;
    public static final int BAD = 1;
    public static final int OKAY = 2;
    public static final int GOOD = 3;
    public static final int GREAT = 4;

    private static final String[] NAMES = {"Terrible", "Bad", "Okay", "Good", "Great"};

    private OnSmileySelectionListener listener;
    private int selected = NONE;

    public SmileRating(Context context) {
        this(context, null);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = TERRIBLE; i <= GREAT; i++) {
            final int smiley = i;
            // Each smiley is a plain TextView showing its name, while the library draws animated
            // faces itself.
            TextView view = new TextView(context);
            view.setText(NAMES[i]);
            view.setOnClickListener(v -> {
                boolean reselected = selected == smiley;
                selected = smiley;
                if (listener != null) listener.onSmileySelected(smiley, reselected);
            });
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        this.listener = listener;
    }

    public interface OnSmileySelectionListener {
        void onSmileySelected(int smiley, boolean reselected);
    }
}
