/*
 * Shows a message with animated trailing dots while a network operation runs. setMessage can be
 * called before or after onCreate: the text is stored and applied to the view once the view
 * exists. The dots are built in onCreate, rebuilt on each later show, and stopped on dismiss and
 * onStop.
 */
package com.welnera.healtheveryone.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.welnera.healtheveryone.R;
import com.welnera.library.animation.JumpingBeans;

public class NetworkDialog extends Dialog {
    private String message;

    private TextView textView;
    private JumpingBeans jumpingBeans;

    public NetworkDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_network);

        textView = (TextView) findViewById(R.id.dialog_network_text);
        textView.setText(message);

        jumpingBeans = JumpingBeans.with(textView)
                .appendJumpingDots()
                .build();
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
        if (textView != null) textView.setText(message);
    }

    public void show() {
        // This is skipped on the very first show, because onCreate has not run yet and builds the
        // dots itself.
        if (jumpingBeans != null) jumpingBeans = JumpingBeans.with(textView)
                .appendJumpingDots()
                .build();
        super.show();
    }

    public void dismiss() {
        if (jumpingBeans != null) jumpingBeans.stopJumping();
        super.dismiss();
    }

    @Override
    protected void onStop() {
        jumpingBeans.stopJumping();
        super.onStop();
    }
}
