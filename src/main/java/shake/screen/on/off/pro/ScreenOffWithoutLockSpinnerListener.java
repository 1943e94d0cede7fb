package shake.screen.on.off.pro;

import android.app.Activity;
import android.content.Context;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Espera a resposta do usuário sobre se o celular deve ou não desligar a tela sem bloquear o dispositivo.
 * Mostra um texto informativo na tela quando a resposta for afirmativa.
 */
public final class ScreenOffWithoutLockSpinnerListener implements AdapterView.OnItemSelectedListener{
	
	private Activity activity;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	
	public ScreenOffWithoutLockSpinnerListener(Activity callerActivity){
		activity = callerActivity;
	}
	
	/**
	 * Position 0 stores false; position 1 stores true and shows a warning. Any other position
	 * writes nothing but still commits and may restart the service.
	 */
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int selectedItemPosition, long id) {
		boolean mostrarAviso = true;
		
		// All these listeners share the "PreferenciasShaker" file, so
		// their key names must match.
		preferences = activity.getSharedPreferences("PreferenciasShaker", Context.MODE_PRIVATE);    	
		editor = preferences.edit();

    	if (selectedItemPosition == 0){
    		editor.putBoolean("deveDesligarTelaSemBloquearAparelho", false);
    		
    		mostrarAviso = false;
    	}
    	else if (selectedItemPosition == 1){
    		editor.putBoolean("deveDesligarTelaSemBloquearAparelho", true);    		
    	}
    	else {
    		mostrarAviso = false;
    	}
    	
    	// commit() writes synchronously, so the new value is stored before the service is
    	// restarted below.
    	editor.commit();
    	
    	if (mostrarAviso){
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            
            TextView titulo = new TextView(activity);
            titulo.setText(activity.getString(R.string.warning));
            titulo.setBackgroundColor(Color.DKGRAY);
            titulo.setPadding(10, 10, 10, 10);
            titulo.setGravity(Gravity.CENTER);
            titulo.setTextColor(Color.WHITE);
            titulo.setTextSize(20);
            
            builder.setCustomTitle(titulo)
                   .setMessage(activity.getString(R.string.beware_of_accidental_unlocking))
                   .setPositiveButton(activity.getString(R.string.i_understand), new WarningDismissListener(this))
                   .setCancelable(false);
            
            AlertDialog dialog = builder.create();
            dialog.show();
    	}
    	
    	// The restart happens right away, even while the warning is still on screen. The dialog
    	// does not delay it.
    	if (preferences.getBoolean("servicoScreenOnAtivado", false)){
    		/*
    		 * Para o serviço para atualizar valores, depois inicia novamente.
    		 */
    		Intent service = new Intent(activity, TheService.class);
    		activity.stopService(service);
    		activity.startService(service);
    	}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
