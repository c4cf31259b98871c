package com.quamera.nofsdk.card;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamera.nofsdk.R;

/**
 * The SDK's busy dialog (registration page loads, PIN block generation, start-up scan): the
 * spinner_loading animation over "Loading...". With a cancel listener the user can cancel it
 * (back key) and the listener hears of it; without one it stays until dismissed.
 */
public final class ProgressDialogHelper extends android.app.Dialog {

    private ProgressDialogHelper(Context context) {
        super(context);
    }

    public static ProgressDialogHelper show(Context context, DialogInterface.OnCancelListener cancelListener) {
        ProgressDialogHelper dialog = new ProgressDialogHelper(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        ImageView spinner = new ImageView(context);
        spinner.setBackgroundResource(R.drawable.spinner_loading);
        content.addView(spinner);
        TextView message = new TextView(context);
        message.setText("Loading...");
        message.setTextColor(Color.WHITE);
        content.addView(message);
        dialog.setContentView(content);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(cancelListener != null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        Drawable background = spinner.getBackground();
        if (background instanceof AnimationDrawable) {
            ((AnimationDrawable) background).start();
        }
        return dialog;
    }
}
