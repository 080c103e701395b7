/*
 * Callers create it with the button texts and a listener, then call showMessage to fill in the
 * text and show it. The message type decides whether the icon and the positive button appear. The
 * type stays stored, so getType can tell the caller which kind of message was shown last.
 */
package com.renvevo.guessthekpops.dialogs;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvevo.guessthekpops.R;
import com.renvevo.guessthekpops.listeners.SelectionListener;

/**
 * A title, a message and an optional icon. The Network type shows the icon and the positive
 * button, and every other type hides both.
 */
public class MessageDialog extends ButtonDialog{
    private ImageView iconView;
	private TextView  messageView,titleView;
	private MessageType type;
	public enum MessageType {Network, Msg,Infor}
	public MessageDialog(Context context,String positiveText,String negativeText, SelectionListener listener) {
        super(context,positiveText,negativeText,listener);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow( ).setBackgroundDrawableResource(android.R.color.transparent);
        this.setContentView(R.layout.popup_message);
        // The back key and touches outside the dialog do not close it.
        this.setCancelable(false);
        setupViews();
	}

	@Override
	protected void setupViews(){

		super.setupViews();
        iconView = findViewById(R.id.myImageViewIcon);
        titleView = findViewById(R.id.myTextViewTitle);
        messageView = findViewById(R.id.myTextViewMsg);

	}
	public void showMessage(MessageType type , String title , String msg){
		this.type = type;

		// A null title or message keeps the text already shown, whether from the layout or an
		// earlier call.
		if (title!=null){
			titleView.setText(title);
		}
		if (msg !=null){
			messageView.setText(msg);
		}
		if (type == MessageType.Network){

            iconView.setVisibility(View.VISIBLE);
            positiveButton.setVisibility(View.VISIBLE);
		}else {

            iconView.setVisibility(View.GONE);

            positiveButton.setVisibility(View.GONE);
		}

		this.show();
	}
	
	/**
	 * Null until showMessage is first called.
	 */
	public MessageType getType(){
		return this.type;
	}
}
