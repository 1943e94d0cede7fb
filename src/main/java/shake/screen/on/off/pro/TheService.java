/*
 * Runs the shake detector as a foreground service. Each accelerometer sample is compared with the
 * previous one. A jump on the X or Z axis above the stored threshold counts as a shake if at least
 * one second has passed since the last shake. A shake either wakes the screen for ten seconds or
 * locks the device through device admin, and may also vibrate. Settings come from the
 * PreferenciasShaker file written by the settings screen. Alarm keeps the CPU awake between
 * onCreate and onDestroy.
 */
package shake.screen.on.off.pro;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Process;
import android.os.Vibrator;
import android.util.Log;

import java.util.Date;
import java.util.Timer;

public class TheService extends Service implements SensorEventListener {

	
	private static String	TAG	= TheService.class.getName();

	/**
	 * Holds the stored integer velocidadeDoShake (default 33), compared with per-axis changes in
	 * m/s².
	 */
	private float						shakeThreshold;
	private PowerManager				powerManager;
	private SensorManager				sensorManager		= null;
	private DevicePolicyManager			devicePolicyManager;
	/**
	 * Set to the time of creation, so any shake in the first second after onCreate is ignored.
	 */
	private Date						lastShakeTime;
	private boolean						initialized;
	private float						lastAccelerationX;
	private float						lastAccelerationY;
	private float						lastAccelerationZ;
	private Vibrator					vibrator;
	private Sensor						accelerometer;
	private KeyguardManager keyguardManager;
	private KeyguardManager.KeyguardLock keyguardLock;
	PowerManager.WakeLock				wakeLock			= null;
	private SharedPreferences			prefs;

	private ProximitySensorListener 	proximitySensorHandler;

	private Alarm alarm;

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		Log.i(TAG, "onAccuracyChanged().");
	}

	@SuppressLint("Wakelock")
	@Override
	public void onSensorChanged(SensorEvent event) {

		float lCurrentAccelerationX = 0.0f, lCurrentAccelerationY = 0.0f, lCurrentAccelerationZ = 0.0f;
		float lDeltaX, lDeltaY, lDeltaZ;

		lCurrentAccelerationX = event.values[0];
		lCurrentAccelerationY = event.values[1];
		lCurrentAccelerationZ = event.values[2];

		// The first sample only seeds the baseline; no shake can be detected from it.
		if (!this.initialized) {

			this.lastAccelerationX = lCurrentAccelerationX;
			this.lastAccelerationY = lCurrentAccelerationY;
			this.lastAccelerationZ = lCurrentAccelerationZ;

			this.initialized = true;
		} else {
			lDeltaX = Math.abs(this.lastAccelerationX - lCurrentAccelerationX);
			lDeltaY = Math.abs(this.lastAccelerationY - lCurrentAccelerationY);
			lDeltaZ = Math.abs(this.lastAccelerationZ - lCurrentAccelerationZ);

			// Only the X and Z axes count; small changes are ignored.
			if (lDeltaX < 2) {
				lDeltaX = 0;
			}
			if (lDeltaZ < 2) {
				lDeltaZ = 0;
			}

			// The baseline moves on every sample, so each change is measured between consecutive
			// readings, not against a resting position. Example: X going from 0 to 35 gives a
			// change of 35, which exceeds 33 and counts as a shake.
			this.lastAccelerationX = lCurrentAccelerationX;
			this.lastAccelerationY = lCurrentAccelerationY;
			this.lastAccelerationZ = lCurrentAccelerationZ;
			if (Math.max(lDeltaX, lDeltaZ) > this.shakeThreshold) {
				// The long millisecond difference is divided by an int, which truncates to whole
				// seconds. Example: 1999 ms gives 1 and passes, while 999 ms gives 0 and is
				// rejected.
				float elapsedTime = (new Date().getTime() - this.lastShakeTime.getTime()) / 1000;

				if (elapsedTime >= 1) {

					// A shake wakes the device only when the screen is off and the lock is not
					// already held. While the ten-second wake lock is held, or the screen is on, a
					// shake locks the device instead. Acquiring only when the lock is not held
					// keeps its count at one.
					if(this.wakeLock.isHeld()==false && (this.powerManager.isScreenOn())==false) {

						// Checks if device is inside pocket:
						this.prefs = getSharedPreferences("PreferenciasShaker",
								Context.MODE_PRIVATE);
						boolean dentroDoBolso = this.prefs.getBoolean("dentroDoBolso",
								false);

						if(!dentroDoBolso) {

							// Turns the screen on; the task releases the lock after ten seconds.
							this.wakeLock.acquire();
							new Timer().schedule(new ServiceWakeLockReleaseTask(this), 10000);
						}
					}
					else {

						if(this.keyguardLock==null) {

							if(this.keyguardManager==null) {

								this.keyguardManager =
										(KeyguardManager)this.getSystemService(Context.KEYGUARD_SERVICE);
							}

							this.keyguardLock =
									this.keyguardManager.newKeyguardLock("keyguard");
						}

						this.prefs = getSharedPreferences(
								"PreferenciasShaker",
								Context.MODE_PRIVATE);
						boolean deveDesligarTelaSemBloquearAparelho = this.prefs.getBoolean(
								"deveDesligarTelaSemBloquearAparelho",
								false);

						// The preference is read on every shake, so a change made in the spinner
						// applies at the next shake without restarting the service.
						if(deveDesligarTelaSemBloquearAparelho) {

							this.keyguardLock.disableKeyguard();
						}
						else {

							this.keyguardLock.reenableKeyguard();
						}

						// Turn the screen off:
						this.devicePolicyManager.lockNow();

						// Releases the screen wake lock if it is still held.
						if(this.wakeLock.isHeld()) {

							this.wakeLock.release();
						}
					}

					// Vibrate if the user has enabled this option.
					this.prefs = getSharedPreferences("PreferenciasShaker",
							Context.MODE_PRIVATE);
					boolean vibracaoOn = this.prefs.getBoolean("vibracaoOn",
							false);

					if(vibracaoOn) {

						// Vibrate ...
						this.vibrator.vibrate(120);
					}

					// Guarda o momento atual como o último shake.
					this.lastShakeTime = new Date();
				}
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		this.lastShakeTime = new Date();
		this.initialized = false;

		this.powerManager =
				(PowerManager)getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP makes acquire() itself turn the screen on.
		this.wakeLock =
				this.powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
						| PowerManager.ACQUIRE_CAUSES_WAKEUP, "tag");

		this.devicePolicyManager =
				(DevicePolicyManager)this.getSystemService(Context.DEVICE_POLICY_SERVICE);

		this.sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
		this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		this.sensorManager.registerListener(this, this.accelerometer,
				SensorManager.SENSOR_DELAY_NORMAL);

		// Keyguard lock used when the screen is turned off:
		this.keyguardManager =
				(KeyguardManager)this.getSystemService(Context.KEYGUARD_SERVICE);
		this.keyguardLock =
				this.keyguardManager.newKeyguardLock("keyguard");

		this.prefs = getSharedPreferences("PreferenciasShaker",
				Context.MODE_PRIVATE);

		// The threshold is read only here, so a new speed takes effect only when the service is
		// created again.
		this.shakeThreshold = this.prefs.getInt("velocidadeDoShake", 33);

		this.alarm = new Alarm();
		// The same Alarm instance is kept so that onDestroy can release the wake lock it holds.
		this.alarm.startAlarm(this);

		// This is necessary to vibrate the phone after the service
		// detects a shake:
		this.vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);

		// Sets and registers the listener for the pocket sensor:
		if(this.isPocketSensorEnabled()) {

			// Created here; onStartCommand replaces it, stopping this one first.
			this.proximitySensorHandler = new ProximitySensorListener(this);
		}
		else {

			if(this.proximitySensorHandler!=null) {

				this.proximitySensorHandler.stopListening();
			}
		}
	}

	@Override
	public void onDestroy() {

		// Unregistering the accelerometer comes first so no shake is handled while the other
		// resources are being released.
		this.sensorManager.unregisterListener(this);

		if(this.proximitySensorHandler!=null) {

			this.proximitySensorHandler.stopListening();
		}

		if(this.keyguardLock!=null) {

			// Reenabling the keyguard undoes any disableKeyguard from a shake, so the lock screen
			// comes back once the service stops.
			this.keyguardLock.reenableKeyguard();
		}

		this.alarm.cancelAlarm(this);

		this.stopForeground(true);
	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);
        
		// Show up (or renew) the notification at the status bar:
		Notification notification = new Notification(R.drawable.shakingicon,
				this.getString(R.string.notification_service_started), System
						.currentTimeMillis());
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(this,
						MainClassQueEhUmReceiverQueDentroDelaTemUmaActivity.Controller.class), 0);
		notification.setLatestEventInfo(
				this,
				this.getString(R.string.app_name) + " " + this.getString(R.string.notification_title),
				this.getString(R.string.notification_description), contentIntent);

		// The process id serves as a nonzero notification id; each start replaces the same
		// notification.
		this.startForeground(Process.myPid(), notification);

		// Registers the accelerometer listener again:
		this.sensorManager.registerListener(this, this.accelerometer,
				SensorManager.SENSOR_DELAY_NORMAL);

		// Sets and registers the listener for the pocket sensor:
		if(this.isPocketSensorEnabled()) {

			// Stops the listener that onCreate or an earlier start registered, so that onDestroy
			// stops the only one.
			if(this.proximitySensorHandler!=null) {

				this.proximitySensorHandler.stopListening();
			}
			this.proximitySensorHandler = new ProximitySensorListener(this);
		}
		else {

			if(this.proximitySensorHandler!=null) {

				this.proximitySensorHandler.stopListening();
			}
		}

		// START_STICKY has the system restart the service after killing it; the intent is not read
		// here, so a null one is harmless.
		return START_STICKY;
	}

	private boolean isPocketSensorEnabled() {

		this.prefs = getSharedPreferences(
				"PreferenciasShaker", Context.MODE_PRIVATE);
		boolean sensorEnabled = this.prefs.getBoolean("sensorDeProximidadeOn",
				false);

		return sensorEnabled;
	}




}
