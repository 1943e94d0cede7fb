/*
 * Saves the shake speed chosen in a spinner into "PreferenciasShaker" and restarts TheService when
 * servicoScreenOnAtivado is true. Each position from 0 to 7 maps to a fixed speed stored under
 * velocidadeDoShake, plus a position key whose name carries that speed.
 */
package shake.screen.on.off.pro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

/**
 * Salva a resposta do usuário sobre a velocidade do shake e reinicia o serviço caso
 * já esteja ativado.
 */
public final class ShakeSpeedSpinnerListener implements AdapterView.OnItemSelectedListener{
	
	private Activity activity;
	/**
	 * Both are reloaded on every selection, so they only reflect the latest call.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	
	public ShakeSpeedSpinnerListener(Activity callerActivity){
		activity = callerActivity;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> spinner, View v, int selectedItemPosition, long id) {
    	preferences = activity.getSharedPreferences("PreferenciasShaker", Context.MODE_PRIVATE);
    	
    	editor = preferences.edit();

    	// Example: position 2 stores velocidadeDoShake 25 and posicaoDaVelocidade25 = 2. A
    	// position outside 0 to 7 writes nothing, yet the commit and restart check below still
    	// run.
    	if (selectedItemPosition == 0){
    		editor.putInt("velocidadeDoShake", 10);
    		editor.putInt("posicaoDaVelocidade10", 0);
    	}
    	else if (selectedItemPosition == 1){
    		editor.putInt("velocidadeDoShake", 18);
    		editor.putInt("posicaoDaVelocidade18", 1);
    	}
    	else if (selectedItemPosition == 2){
    		editor.putInt("velocidadeDoShake", 25);
    		editor.putInt("posicaoDaVelocidade25", 2);
    	}
    	else if (selectedItemPosition == 3){
    		editor.putInt("velocidadeDoShake", 33);
    		editor.putInt("posicaoDaVelocidade33", 3);
    	}
    	else if (selectedItemPosition == 4){
    		editor.putInt("velocidadeDoShake", 40);
    		editor.putInt("posicaoDaVelocidade40", 4);
    	}
    	else if (selectedItemPosition == 5){
    		editor.putInt("velocidadeDoShake", 45);
    		editor.putInt("posicaoDaVelocidade45", 5);
    	}
    	else if (selectedItemPosition == 6){
    		editor.putInt("velocidadeDoShake", 52);
    		editor.putInt("posicaoDaVelocidade52", 6);
    	}
    	else if (selectedItemPosition == 7){
    		editor.putInt("velocidadeDoShake", 60);
    		editor.putInt("posicaoDaVelocidade60", 7);
    	}

    	// commit writes synchronously, so the new speed is stored before the service is restarted
    	// below.
    	editor.commit();    	
    	
    	// Reads from the same preferences object, so the check sees the committed file state.
    	if (preferences.getBoolean("servicoScreenOnAtivado", false)){
    		/*
    		 * Para o serviço para atualizar valores, depois inicia novamente.
    		 */
    		Intent service = new Intent(activity, TheService.class);
    		// Stop then start forces a fresh service start rather than a repeat start on a running
    		// service.
    		activity.stopService(service);
    		activity.startService(service);
    	}
	}
	
	
	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		
	}
}
