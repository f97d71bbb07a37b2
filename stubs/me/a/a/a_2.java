// Stand-in for MaterialDialog (me.a.a.a_2): a real AlertDialog with the given title, message and buttons;
// the buttons run the given View.OnClickListener and leave dismissing to it.
package me.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class a_2 {
    private final AlertDialog dialog;
    private View.OnClickListener positive, negative;

    public a_2(Context context) {
        dialog = new AlertDialog.Builder(context).create();
    }

    public a_2 a(String title) {
        dialog.setTitle(title);
        return this;
    }

    public a_2 b(String message) {
        dialog.setMessage(message);
        return this;
    }

    public a_2 a(String text, View.OnClickListener listener) {
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, text, (DialogInterface.OnClickListener) null);
        positive = listener;
        return this;
    }

    public a_2 b(String text, View.OnClickListener listener) {
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, text, (DialogInterface.OnClickListener) null);
        negative = listener;
        return this;
    }

    public void a(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void a() {
        dialog.show();
        if (positive != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(positive);
        }
        if (negative != null) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(negative);
        }
    }

    public void b() {
        dialog.dismiss();
    }
}
