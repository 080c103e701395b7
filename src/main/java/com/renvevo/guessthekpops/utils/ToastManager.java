/*
 * Keeps a single Toast, built from the Context given to the first getInstance call, and reuses it
 * for every message by replacing its text before each show; contexts passed to later calls are
 * ignored.
 */
package com.renvevo.guessthekpops.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastManager {

    private Context context;
    private Toast toast;
    private static ToastManager instance;
    public static ToastManager getInstance(Context context){
        if(instance == null){
            instance = new ToastManager(context);
        }
        return instance;
    }

    private ToastManager(Context context) {
        this.toast = Toast.makeText(context,"",Toast.LENGTH_SHORT);
        this.context = context;
    }
    public void showToast(String content){
        toast.setText(content);
        toast.show();
    }
}
