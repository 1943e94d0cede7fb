/*
 * Dialog button handler whose click only dismisses its own dialog and changes nothing else in the
 * app.
 */
package shake.screen.on.off.pro;

import android.content.DialogInterface;

import shake.screen.on.off.pro.MainClassQueEhUmReceiverQueDentroDelaTemUmaActivity.Controller;

/**
 * Apenas fecha o diálogo.
 */
final class ControllerDismissListener implements DialogInterface.OnClickListener {
	
	ControllerDismissListener(Controller _controller){}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}	
}
