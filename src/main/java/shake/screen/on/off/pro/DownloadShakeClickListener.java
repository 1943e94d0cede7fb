/*
 * Builds one query string and passes it to the controller's tentarIniciarUmaActivity with the
 * market scheme. Only when that call returns false does it try the https store address with the
 * same query.
 */
package shake.screen.on.off.pro;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import shake.screen.on.off.pro.MainClassQueEhUmReceiverQueDentroDelaTemUmaActivity.Controller;

/**
 * Opens the store's search for the other shake app; where no store app opens it, the web search.
 */
final class DownloadShakeClickListener implements View.OnClickListener {
	
	private Controller controller;
	
	DownloadShakeClickListener(Controller controller){
		this.controller = controller;
	}
	
	@Override
	public final void onClick(View v) {
		// Uri.encode writes the spaces as %20, which gives search?q=shake%20to%20do%20something.
		String query = "search?q=" + Uri.encode("shake to do something");
		
		if (!controller.tentarIniciarUmaActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + query)))){
			controller.tentarIniciarUmaActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/" + query)));
		}
	}

}
