package shake.screen.on.off.pro;

import android.view.View;

import shake.screen.on.off.pro.MainClassQueEhUmReceiverQueDentroDelaTemUmaActivity.Controller;

/**
 * Ativa ou desativa o serviço conforme o estado atual.
 */
final class ToggleClickListener implements View.OnClickListener {
	
	private Controller controller;
	
	ToggleClickListener(Controller _controller){
		controller = _controller;
	}
	
	/**
	 * An enabled service is disabled. Otherwise enableService is called, so it only ever runs
	 * while the service is off.
	 */
	@Override
	public final void onClick(View v) {
		if (controller.isServiceEnabled()){ // Desativa
			controller.disableService();
		}
		else // Ativa
			controller.enableService();
	}

}
