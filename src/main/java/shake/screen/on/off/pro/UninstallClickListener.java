/*
 * Keeps the Controller given at construction and, on a click of any view, asks it to show the
 * uninstall confirmation. Any uninstall waits for that dialog's answer.
 */
package shake.screen.on.off.pro;

import android.view.View;

import shake.screen.on.off.pro.MainClassQueEhUmReceiverQueDentroDelaTemUmaActivity.Controller;

/**
 * Forwards the click to the controller's showUninstallConfirmationDialog and holds no state of its own.
 */
final class UninstallClickListener implements View.OnClickListener {
	
	private Controller controller;
	
	UninstallClickListener(Controller _controller){
		controller = _controller;
	}
	
	@Override
	public final void onClick(View v) {
		controller.showUninstallConfirmationDialog();
	}

}
