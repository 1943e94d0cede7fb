/*
 * Positive-button handler for the proximity warning dialog: it dismisses the dialog and, if the
 * spinner listener reports the service enabled, restarts TheService through that listener's
 * activity.
 */
package shake.screen.on.off.pro;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Fecha o aviso e reinicia o serviço caso já esteja ativado.
 */
final class ProximityDialogListener implements DialogInterface.OnClickListener {
	
	private ProximitySpinnerListener spinnerListener;
	
	ProximityDialogListener(ProximitySpinnerListener proximitySpinnerListener){
		spinnerListener = proximitySpinnerListener;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
		// Reads the preferences the spinner listener loaded in onItemSelected, which is also what
		// shows this dialog.
		if (spinnerListener.isServiceEnabled()){
			Intent service = new Intent(spinnerListener.activity, TheService.class);
			// Stopping before starting gives the service a fresh start instead of a repeat start
			// on a running one.
			spinnerListener.activity.stopService(service);
			spinnerListener.activity.startService(service);
		}
	}
}
