/*
 * Full-window prompt that shows a message and sends the user to a URL to update the app.
 * ButterKnife wires the four views, and routes both buttons to onViewClicked, through
 * UpdateDialog_ViewBinding. When forceUpdate is set, the later option is hidden and the dialog
 * can't be cancelled, which leaves the update button as the only way out.
 */
package com.pelrevel.app.Dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelrevel.app.R;

public class UpdateDialog extends Dialog {

    @BindView(R.id.message)
    TextView messagebox;
    @BindView(R.id.updatebn)
    TextView updatebn;
    @BindView(R.id.laterdivider)
    View laterdivider;
    @BindView(R.id.remindmelaterbtn)
    TextView remindmelaterbtn;

    Context context;
    String message="";
    String url="";
    /**
     * When true, onCreate removes the remind-later button and its divider and blocks cancelling by
     * back press or outside touch.
     */
    boolean forceUpdate=false;

    public UpdateDialog(Context _context, String _message, String _url, boolean _forceUpdate) {
        super(_context, R.style.startdialog);
        this.context = _context;
        this.url = _url;
        this.forceUpdate=_forceUpdate;
        this.message=_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_updateapp);
        // Binding must come after setContentView, because the views are looked up in the content
        // just set; messagebox stays null until this call.
        ButterKnife.bind(this);
        messagebox.setText(message);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getWindow().getAttributes().width= ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height=ViewGroup.LayoutParams.MATCH_PARENT;

        if(forceUpdate){
            this.laterdivider.setVisibility(View.GONE);
            this.remindmelaterbtn.setVisibility(View.GONE);
            // Both calls are needed: setCancelable(false) blocks the back key and
            // setCanceledOnTouchOutside(false) blocks taps outside the window.
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }

    }

    @OnClick({R.id.updatebn, R.id.remindmelaterbtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.updatebn:
                // The dialog closes before the intent fires, so even a forced update dialog goes
                // away when the update button is pressed.
                this.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // If no installed app can handle the URL, startActivity throws
                // ActivityNotFoundException and a short toast is shown in its place.
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, R.string.no_app_found, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.remindmelaterbtn:
                this.dismiss();
                break;
        }
    }
}
