/*
 * Positive-button handler for the screen-off-without-lock warning; its click only dismisses the
 * dialog.
 */
package shake.screen.on.off.pro;

import android.content.DialogInterface;

final class WarningDismissListener implements DialogInterface.OnClickListener {
	
	WarningDismissListener(ScreenOffWithoutLockSpinnerListener spinnerListener){}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
