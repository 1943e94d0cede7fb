/*
 * Reads the package id from the pacoteAppPro string resource and opens its details page. The first
 * try uses the market scheme through tentarIniciarUmaActivity; only when that returns false does
 * it use the https address under store/apps.
 */
package shake.screen.on.off.pro;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import shake.screen.on.off.pro.MainClassQueEhUmReceiverQueDentroDelaTemUmaActivity.Controller;

/**
 * Opens the app's page in the store; where no store app opens it, the store's web page.
 */
final class RateButtonListener implements View.OnClickListener {
	
	private Controller controller;
	
	RateButtonListener(Controller controller){
		this.controller = controller;
	}
	
	@Override
	public final void onClick(View v) {
		String query = "details?id=" + controller.getString(R.string.pacoteAppPro);
		
		if (!controller.tentarIniciarUmaActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + query)))){
			controller.tentarIniciarUmaActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/" + query)));
		}
	}

}
