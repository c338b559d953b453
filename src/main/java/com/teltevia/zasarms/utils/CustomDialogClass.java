/*
 * The message and both listeners are fixed at construction and bound when the dialog is first
 * created. The buttons only call the listeners, so dismissing the dialog is up to them.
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
 * A question with a reason field (et_dialog_reason) and accept and reject buttons, which call the
 * listeners given.
 */
public class CustomDialogClass extends Dialog {
    private final String message;
    private final View.OnClickListener onAccept;
    private final View.OnClickListener onReject;

    public CustomDialogClass(Activity activity, String message, View.OnClickListener onAccept, View.OnClickListener onReject) {
        super(activity);
        this.message = message;
        this.onAccept = onAccept;
        this.onReject = onReject;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView: Android rejects window features requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(message);
        // A null listener leaves that button doing nothing when tapped.
        findViewById(R.id.btn_dialog_accept).setOnClickListener(onAccept);
        findViewById(R.id.btn_dialog_reject).setOnClickListener(onReject);
    }
}
