/*
 * Base class for the app's popups: a Dialog with no title, a transparent background and optional
 * positive and negative buttons. Subclasses call setContentView and then setupViews, which binds
 * the two buttons by id if the layout has them. Every button click plays the click sound,
 * dismisses the dialog and passes the clicked view's id to the SelectionListener.
 */
package com.renvevo.guessthekpops.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.renvevo.guessthekpops.R;
import com.renvevo.guessthekpops.listeners.SelectionListener;
import com.renvevo.guessthekpops.utils.SoundManager;

public class ButtonDialog extends Dialog implements android.view.View.OnClickListener{

    protected Context context;
    protected SelectionListener listener;
    /**
     * A null negativeText hides the negative button; a null positiveText leaves the layout's own
     * text on the positive button.
     */
    private String positiveText,negativeText;
    protected TextView  positiveButton,negativeButton;

    public ButtonDialog(Context context, String positiveText,String negativeText, SelectionListener listener) {
        super(context);

        // Must come before setContentView, which subclasses call only after this constructor
        // returns.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(R.color.transparent);
        this.listener = listener;
        this.context =context;
        this.negativeText = negativeText;
        this.positiveText =positiveText;
        this.listener = listener;

    }
    protected void setupViews(){
        negativeButton = findViewById(R.id.myTextViewNegative);
        positiveButton = findViewById(R.id.myTextViewPositive);
        // Either button may be absent from a subclass layout; a missing button is skipped.
        if (negativeButton != null){
            if (negativeText!= null){
                negativeButton.setText(negativeText);
                negativeButton.setVisibility(View.VISIBLE);
            }else {
                negativeButton.setVisibility(View.GONE);
            }
            negativeButton.setOnClickListener(this);
        }
        if (positiveButton != null){
            if (positiveText!= null){
                positiveButton.setText(positiveText);
            }
            positiveButton.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        SoundManager.getInstance(context).playEffect(0,SoundManager.SoundEffect.CLICK);
        // Dismisses before notifying, so the listener runs with this dialog already dismissed.
        this.dismiss();
        if (listener != null){
            listener.onSelected(v.getId());
        }
    }
}
