package shake.screen.on.off.pro;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Muda o valor da preferência dentroDoBolso para "true" ou "false" conforme o sensor
 * de proximidade identifica.
 */
public final class ProximitySensorListener implements SensorEventListener {

	private Context context;
	private SensorManager sensorManager;
	private Sensor proximitySensor;
	
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;	
	
	/**
	 * Registration happens in the constructor, so listening starts at construction and lasts until
	 * stopListening.
	 */
	public ProximitySensorListener(Context activityOwner){
		context = activityOwner;
		sensorManager = (SensorManager) activityOwner.getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
	}
	
	/**
	 * Forma de desativar o listener.
	 */
	public final void stopListening(){
		sensorManager.unregisterListener(this);
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public final void onSensorChanged(SensorEvent evento) {
		// Every sensor event commits synchronously to the shared preferences file.
		preferences = context.getSharedPreferences("PreferenciasShaker", Context.MODE_PRIVATE);    	
    	editor = preferences.edit();
    	
    	// Only an exact reading of 0 counts as inside the pocket. Any other distance clears the
    	// flag.
    	if (evento.values[0] == 0){
    		editor.putBoolean("dentroDoBolso", true);
    	}
    	else {
    		editor.putBoolean("dentroDoBolso", false);
    	}
    	
    	editor.commit();
	}
}
