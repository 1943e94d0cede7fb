package shake.screen.on.off.pro;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import shake.screen.on.off.pro.MainClassQueEhUmReceiverQueDentroDelaTemUmaActivity.Controller;

/**
 * Para o serviço, remove o administrador do dispositivo e executa a desinstalação do app PRO.
 */
final class ProAppUninstallListener implements DialogInterface.OnClickListener {
	
	private Controller controller;
	
	ProAppUninstallListener(Controller _controller){
		controller = _controller;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The service is stopped, device admin removed and the first-run preference removed before
		// the uninstall screen opens. All happen even if the user then cancels the uninstall.
		controller.disableService();
		controller.removeAdminPrivileges();
		controller.deleteFirstRunPreference();
		
		String packageNameURI = "package:" + controller.getString(R.string.pacoteAppPro);
		Uri uri = Uri.parse(packageNameURI);
		
		Intent removerAppPro = new Intent (Intent.ACTION_DELETE, uri);
	    controller.startActivity(removerAppPro);
	}
}
