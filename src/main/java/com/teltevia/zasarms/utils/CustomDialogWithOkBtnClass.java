/*
 * Keeps the message and listener from the constructor and binds them in onCreate, after dropping
 * the title bar. Tapping Ok only runs the listener, which has to dismiss the dialog itself if it
 * should close.
 */
package com.teltevia.zasarms.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.teltevia.zasarms.R;

/**
 * A message with an Ok button, which calls the listener given.
 */
public class CustomDialogWithOkBtnClass extends Dialog {
    private final String message;
    private final View.OnClickListener onOk;

    public CustomDialogWithOkBtnClass(Activity activity, String message, View.OnClickListener onOk) {
        super(activity);
        this.message = message;
        this.onOk = onOk;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_ok);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(message);
        findViewById(R.id.btn_dialog_ok).setOnClickListener(onOk);
    }
}
