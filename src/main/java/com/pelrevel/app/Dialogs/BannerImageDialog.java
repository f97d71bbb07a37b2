/*
 * Shows one image in a full-window dialog with a close button and an optional send button. The
 * constructor that takes an OnSendListener stores it. The boolean constructor leaves callback
 * null, and onCreate reads that to hide the send button. The boolean also decides which
 * placeholder resource goes with the image. Tapping send runs the listener's onSend before the
 * dialog closes, and tapping close only dismisses.
 */
package com.pelrevel.app.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.d.a.r;
import com.pelrevel.app.R;

public class BannerImageDialog extends Dialog {

    Context context;
    OnSendListener callback=null;
    String imageUrl;
    /**
     * Picks the placeholder in onCreate: true uses the large default profile picture and false
     * uses the generic placeholder.
     */
    boolean useDefaultProfilePic=false;

    ImageView imageView;
    TextView sendButton;
    ImageButton closeButton;

    public BannerImageDialog(Context context,String imageUrl, OnSendListener callback) {
        super(context,R.style.startdialog);
        this.context = context;
        this.callback=callback;
        this.imageUrl=imageUrl;
        useDefaultProfilePic=false;
    }

    public BannerImageDialog(Context context,String imageUrl,boolean useDefaultProfilePic) {
        super(context,R.style.startdialog);
        this.context = context;
        this.imageUrl=imageUrl;
        this.useDefaultProfilePic=useDefaultProfilePic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bannerimg);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getWindow().getAttributes().width= ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height=ViewGroup.LayoutParams.MATCH_PARENT;

        //initiate objects of UI
        sendButton=(TextView)findViewById(R.id.SendButton);
        imageView=(ImageView)findViewById(R.id.imageview);
        closeButton=(ImageButton)findViewById(R.id.closebtn);


        // Visibility depends only on whether a listener was supplied, so a dialog built with the
        // boolean constructor never shows the send button.
        if(callback==null){
            //hide send button
            sendButton.setVisibility(View.GONE);
        }
        else{
            //visible send button
            sendButton.setVisibility(View.VISIBLE);
        }

        int placeHolderId;
        if(useDefaultProfilePic){
            placeHolderId=R.mipmap.ic_profile_pic_defualt_big;
        }else {
            placeHolderId=R.drawable.placeholder;
        }

        // An empty imageUrl passes placeHolderId as the first argument in place of the URL.
        // imageUrl must be non-null here, because equalsIgnoreCase is called on it.
        if(!imageUrl.equalsIgnoreCase("")){
            r.a(context).a(imageUrl).a(placeHolderId).b(placeHolderId).a(imageView);
        }
        else{
            r.a(context).a(placeHolderId).a(placeHolderId).b(placeHolderId).a(imageView);
        }

        //click on close
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //dismiss
                dismiss();
            }
        });

        //click send
        sendButton.setOnClickListener(new View.OnClickListener() {
            // The null check sits on the shared click path even though the button is hidden
            // whenever callback is null; dismiss runs after onSend either way.
            @Override
            public void onClick(View v) {
                //close dialog after send
                if(callback!=null){callback.onSend();}
                dismiss();
            }
        });
    }

    /**
     * Implemented by callers that want the send button; onSend is called from the button's click
     * handler before the dialog is dismissed.
     */
    public interface OnSendListener{
        void onSend();
    }
}
