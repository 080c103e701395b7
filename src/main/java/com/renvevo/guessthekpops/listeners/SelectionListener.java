/*
 * Callback for a chosen int: a view id from ButtonDialog or a row position from ListDialog.
 */
package com.renvevo.guessthekpops.listeners;

public interface SelectionListener {
	public void onSelected(int id);
}
