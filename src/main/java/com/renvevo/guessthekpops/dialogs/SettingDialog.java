/*
 * Settings popup with toggles for sound effects and music and a button to rate the app. Each
 * toggle writes its new state to PrefsStore and calls SoundManager.setBackgroundMusic. The rate
 * button plays the click sound and opens the store page for this app's own package. The cancel
 * button comes from ButtonDialog.
 */
package com.renvevo.guessthekpops.dialogs;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.renvevo.guessthekpops.R;
import com.renvevo.guessthekpops.listeners.SelectionListener;
import com.renvevo.guessthekpops.utils.PrefsStore;
import com.renvevo.guessthekpops.utils.SoundManager;
import landelix.ads.util.ActionUtils;

public class SettingDialog extends ButtonDialog{
	private ToggleButton	soundToggle,musicToggle;
	public SettingDialog(Context context, SelectionListener listener) {
        super(context,null,context.getString(R.string.cancel),listener);
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    this.getWindow( ).setBackgroundDrawableResource(android.R.color.transparent);
	    this.setContentView(R.layout.popup_setting);
	    // The back key and touches outside the dialog do not close it.
	    this.setCancelable(false);
	    setupViews();
	}

	@Override
	protected void setupViews(){
        super.setupViews();
		soundToggle = findViewById(R.id.btn_sound);
		musicToggle = findViewById(R.id.btn_music);
		final LinearLayout btn_rate = findViewById(R.id.btn_rate);
		soundToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				PrefsStore.getInstance(context).setSound(isChecked);
				SoundManager.getInstance(context).setBackgroundMusic(true);
			}
		});
		// The listener is attached before setChecked, so restoring the saved state fires it
		// whenever that state differs from the toggle's current one. The listener then writes the
		// same value back and calls setBackgroundMusic.
		soundToggle.setChecked(PrefsStore.getInstance(context).isSound());
		musicToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				PrefsStore.getInstance(context).setSoundBg(isChecked);
				SoundManager.getInstance(context).setBackgroundMusic(true);
			}
		});

        btn_rate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundManager.getInstance(context).playEffect(0,SoundManager.SoundEffect.CLICK);
                // Uses the running app's package name, so the store opens on this app.
                ActionUtils.openStore(context, context.getPackageName());

            }
        });
		// As with the sound toggle, this runs after the listener is attached, so it can fire the
		// music listener too.
		musicToggle.setChecked(PrefsStore.getInstance(context).isSoundBg());
	}
}
