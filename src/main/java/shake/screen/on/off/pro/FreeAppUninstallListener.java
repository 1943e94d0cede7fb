/*
 * Dialog button handler that opens the system uninstall screen for the package named by the
 * pacoteAppFree string resource.
 */
package shake.screen.on.off.pro;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import shake.screen.on.off.pro.MainClassQueEhUmReceiverQueDentroDelaTemUmaActivity.Controller;

/**
 * Executa a remoção do app FREE.
 */
final class FreeAppUninstallListener implements DialogInterface.OnClickListener {
	
	private Controller controller;
	
	FreeAppUninstallListener(Controller _controller){
		controller = _controller;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Builds a URI of the form "package:" plus that resource value; ACTION_DELETE with it
		// targets that package.
		String packageURI = "package:" + controller.getString(R.string.pacoteAppFree);
		Uri uri = Uri.parse(packageURI);
		
		// Started for a result with request code 2, so the outcome returns to the Controller under
		// that code.
		controller.startActivityForResult(new Intent(Intent.ACTION_DELETE, uri), 2);
	}
}
