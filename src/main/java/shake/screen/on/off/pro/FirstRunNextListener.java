/*
 * Listens for a dialog button and ends the first run through its Controller. The which argument is
 * never read, so every button this listener is set on takes the same path.
 */
package shake.screen.on.off.pro;

import android.content.DialogInterface;

import shake.screen.on.off.pro.MainClassQueEhUmReceiverQueDentroDelaTemUmaActivity.Controller;

final class FirstRunNextListener implements DialogInterface.OnClickListener {
	
	private Controller controller;
	
	FirstRunNextListener(Controller _controller){
		controller = _controller;
	}
	
	/**
	 * Runs when the user confirms: it records that the first run is done, then opens
	 * configuration.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		controller.markFirstRunDone();
		controller.startConfiguration();
	}
}
