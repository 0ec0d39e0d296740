/*
 * Builds a prompt from a layout holding a title, a message and an empty button row, and sets
 * whether it can be cancelled. The buttons are made only when show runs, pairing each label with
 * the listener at the same index. Calling setButtonCount before show limits how many of those
 * pairs are used.
 */
package com.dalnotra.kmtwo.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnotra.kmtwo.R;

/**
 * A dialog with a title, a message and a row of buttons: button i shows label i and runs
 * listener i.
 */
public class PromptDialog extends Dialog {
    private final View.OnClickListener[] listeners;
    private final String[] labels;
    /**
     * Starts at labels.length and must not exceed the length of either array, since show indexes
     * both up to it.
     */
    private int buttonCount;

    public PromptDialog(Context context, View.OnClickListener[] listeners, String[] labels,
                        String title, String message, boolean cancelable) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_prompt);
        setCancelable(cancelable);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(message);
        this.listeners = listeners;
        this.labels = labels;
        this.buttonCount = labels.length;
    }

    public void setButtonCount(int count) {
        buttonCount = count;
    }

    @Override
    public void show() {
        LinearLayout buttons = (LinearLayout) findViewById(R.id.ly_dialog_buttons);
        // Emptying the row first keeps a second show from adding a second set of buttons.
        buttons.removeAllViews();
        for (int i = 0; i < buttonCount; i++) {
            Button button = new Button(getContext());
            button.setText(labels[i]);
            button.setOnClickListener(listeners[i]);
            // Width 0 with weight 1 splits the row evenly: two buttons take half each, three a
            // third each.
            buttons.addView(button, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        super.show();
    }
}
