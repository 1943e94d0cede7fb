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
 * Espera a resposta do usuário sobre se o celular deve ou não usar o sensor de proximidade para
 * evitar que desligue a tela enquanto estiver dentro do bolso.
 * Mostra um texto informativo na tela quando a resposta for afirmativa.
 * Se o serviço já estiver ativado a resposta é aplicada na hora, com o serviço
 * sendo parado e iniciado novamente.
 */
public final class ProximitySpinnerListener implements AdapterView.OnItemSelectedListener {
	
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	Activity activity;
	
	public ProximitySpinnerListener(Activity callerActivity){
		activity = callerActivity;
	}
	
	/**
	 * Position 0 turns the sensor off and also resets dentroDoBolso, so no stale in-pocket state
	 * remains. Position 1 turns the sensor on and shows the battery warning.
	 */
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int selectedItemPosition, long id) {
		boolean mostrarAviso = true;
		
		preferences = activity.getSharedPreferences("PreferenciasShaker", Context.MODE_PRIVATE);    	
		editor = preferences.edit();

    	if (selectedItemPosition == 0){
    		editor.putBoolean("sensorDeProximidadeOn", false);
    		editor.putBoolean("dentroDoBolso", false);
    		
    		mostrarAviso = false;
    	}
    	else if (selectedItemPosition == 1){
    		editor.putBoolean("sensorDeProximidadeOn", true);
    	}
    	else {
    		mostrarAviso = false;
    	}
    	
    	// The write is synchronous and happens before any restart, so the service starts with the
    	// new values.
    	editor.commit();
    	
    	if (mostrarAviso){ // Mostrar o aviso ao ativar sensor            
    		AlertDialog.Builder popUpBuilder = new AlertDialog.Builder(activity);
            
    		TextView titulo = new TextView(activity);
            titulo.setText(activity.getString(R.string.warning));
            titulo.setBackgroundColor(Color.DKGRAY);
            titulo.setPadding(10, 10, 10, 10);
            titulo.setGravity(Gravity.CENTER);
            titulo.setTextColor(Color.WHITE);
            titulo.setTextSize(20);
            
            // While the warning is shown, the restart is left to ProximityDialogListener and
            // happens only after the button is tapped. The dialog cannot be cancelled.
            popUpBuilder.setCustomTitle(titulo)
            			.setMessage(activity.getString(R.string.vai_aumentar_gasto_de_bateria))
            			.setPositiveButton(activity.getString(R.string.i_understand),
            							  new ProximityDialogListener(this)).setCancelable(false);
            
            AlertDialog popUpDialog = popUpBuilder.create();
            popUpDialog.show();
    	}
    	else {
    		// Without the warning (position 0 or any other position), the restart happens
    		// immediately.
    		if (isServiceEnabled()){
    			Intent service = new Intent(activity, TheService.class);
        		activity.stopService(service);
        		activity.startService(service);
    		}
    	}
	}
	
	@Override
	public final void onNothingSelected(AdapterView<?> parent){}
	
	/**
	 * Verificar se o serviço já está ativado, para realizar a atualização da preferência correspondente na
	 * hora ao invés de esperar até a próxima ativação.
	 */
	public final boolean isServiceEnabled(){
		// Only valid after onItemSelected has run, because that is where preferences is assigned.
		return preferences.getBoolean("servicoScreenOnAtivado", false);
	}

}
