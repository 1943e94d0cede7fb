/*
 * Keeps the Controller given at construction and calls sendFeedbackEmail on it for every click,
 * whichever view was clicked. The controller builds and sends the email.
 */
package shake.screen.on.off.pro;

import android.view.View;

import shake.screen.on.off.pro.MainClassQueEhUmReceiverQueDentroDelaTemUmaActivity.Controller;

/**
 * Forwards the click to the controller's sendFeedbackEmail and holds no state of its own.
 */
final class FeedbackEmailClickListener implements View.OnClickListener {
	
	private Controller controller;
	
	FeedbackEmailClickListener(Controller controller){
		this.controller = controller;
	}
	
	@Override
	public final void onClick(View v) {
		controller.sendFeedbackEmail();
	}

}
