/*
 * Dialog button handler that dismisses its dialog and then finishes the Controller it was given,
 * closing that screen.
 */
package shake.screen.on.off.pro;

import android.content.DialogInterface;

import shake.screen.on.off.pro.MainClassQueEhUmReceiverQueDentroDelaTemUmaActivity.Controller;

/**
 * Fecha o diálogo e encerra a activity.
 */
final class ExitDialogListener implements DialogInterface.OnClickListener {
	
	private Controller controller;
	
	ExitDialogListener(Controller _controller){
		controller = _controller;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
		// Runs after the dismiss, so the dialog is already closed when the Controller is finished.
		controller.finish();
	}	
}
