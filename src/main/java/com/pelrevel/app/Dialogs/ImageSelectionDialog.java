/*
 * Full-window chooser that reports whether the user picked the camera or the gallery as an image
 * source. The caller's OnImageSourceListener receives a numeric code, and the dialog dismisses
 * itself after either choice. A tap on the surrounding screen layout only dismisses, so the
 * listener hears nothing in that case.
 */
package com.pelrevel.app.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelrevel.app.R;

public class ImageSelectionDialog extends Dialog {

    Context context;

    /**
     * Required whenever camera or gallery is tapped, since it is called without a null check.
     */
    OnImageSourceListener listener;
    RelativeLayout screenLayout;
    LinearLayout cameraLayout,galleryLayout;

    //constructor
    public ImageSelectionDialog(Context context, OnImageSourceListener listener) {
        super(context, R.style.startdialog);
        this.context = context;
        this.listener=listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_imageselection);

        // full screen dialog
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getWindow().getAttributes().width= ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height=ViewGroup.LayoutParams.MATCH_PARENT;


        cameraLayout=(LinearLayout)findViewById(R.id.cameralayout);
        galleryLayout=(LinearLayout)findViewById(R.id.gallerylayout);
        // The outer layout fills the window, so a tap outside the two option rows acts as a
        // cancel.
        screenLayout=(RelativeLayout)findViewById(R.id.screenlayout);



        //click on screen
        screenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //click on camera layout
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            // The listener is called before dismiss, so its handler runs while the dialog is still
            // showing.
            @Override
            public void onClick(View v) {
                //camera selected
                listener.onImageSourceSelected(0);
                dismiss();
            }
        });

        //click on gallery layout
        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //gallery selected
                listener.onImageSourceSelected(1);
                dismiss();
            }
        });
    }

    //interface
    public interface OnImageSourceListener{
        /**
         * source is 0 for the camera row and 1 for the gallery row; no other values are sent.
         */
        void onImageSourceSelected(int source);
    }
}
