/*
 * Saves the vibration choice from a spinner as the vibracaoOn flag in "PreferenciasShaker" and,
 * when servicoScreenOnAtivado is true, restarts TheService.
 */
package shake.screen.on.off.pro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

/**
 * Salva a resposta do usuário sobre a vibração e reinicia o serviço caso já esteja ativado.
 */
public final class VibrationSpinnerListener implements AdapterView.OnItemSelectedListener{
	
	private Activity activity;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	
	public VibrationSpinnerListener(Activity callerActivity){
		activity = callerActivity;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> spinner, View v, int item, long id) {
    	preferences = activity.getSharedPreferences("PreferenciasShaker", Context.MODE_PRIVATE);    	
    	editor = preferences.edit();

    	// Position 0 turns vibration off and 1 turns it on; any other position leaves vibracaoOn
    	// unchanged.
    	if (item == 0){
    		editor.putBoolean("vibracaoOn", false);
    	}
    	else if (item == 1){
    		editor.putBoolean("vibracaoOn", true);
    	}

    	// commit is synchronous, so the flag is stored before the restart below.
    	editor.commit();
    	
    	if (preferences.getBoolean("servicoScreenOnAtivado", false)){
    		/*
    		 * Para o serviço para atualizar valores, depois inicia novamente.
    		 */
    		Intent service = new Intent(activity, TheService.class);
    		// Stop then start forces a fresh service start rather than a repeat start.
    		activity.stopService(service);
    		activity.startService(service);
    	}
	}
	
	
	@Override
	public final void onNothingSelected(AdapterView<?> parent) {

	}
}
