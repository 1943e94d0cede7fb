/*
 * Robolectric tests of the shake service. They feed fake accelerometer and proximity events to the
 * listeners the service registers, then check the wake lock, keyguard, vibration, stored pocket
 * flag and foreground notification. Every event carries timestamp 1, so the real sleeps matter
 * only because the service measures its one-second and ten-second intervals on its own clock;
 * these tests therefore take over ten seconds. Each test starts with both sensors present and the
 * screen off.
 */
package shake.screen.on.off.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static shake.screen.on.off.pro.ControllerTest.app;
import static shake.screen.on.off.pro.ControllerTest.nextStartedService;
import static shake.screen.on.off.pro.ControllerTest.prefs;

import android.app.KeyguardManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.os.Vibrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

import shake.screen.on.off.pro.MainClassQueEhUmReceiverQueDentroDelaTemUmaActivity.Controller;

@RunWith(RobolectricTestRunner.class)
public class TheServiceTest {

	SensorManager sensorManager;
	Sensor accelerometer;
	Sensor proximity;

	@Before
	public void addSensorsAndTurnTheScreenOff() {
		this.sensorManager = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
		this.accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		this.proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		shadowOf(this.sensorManager).addSensor(this.accelerometer);
		shadowOf(this.sensorManager).addSensor(this.proximity);
		// A screen that is not interactive is off, so the first shake is expected to turn it on.
		shadowOf((PowerManager) app().getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
	}

	ServiceController<TheService> startService() {
		// The start flags are 0 and the start id is 1.
		return Robolectric.buildService(TheService.class).create().startCommand(0, 1);
	}

	void send(Sensor sensor, float... values) {
		shadowOf(this.sensorManager).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).setTimestamp(1).build(), sensor);
	}

	/** Waits out the one second that must pass between two shakes, then shakes on X. */
	void shakeAfterASecond(float x) throws InterruptedException {
		// 1100 ms leaves a margin over the one-second gap.
		Thread.sleep(1100);
		send(this.accelerometer, x, 0, 0);
	}

	static KeyguardManager keyguardManager() {
		return (KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE);
	}

	/** Robolectric keeps one keyguard state for every keyguard lock. */
	static boolean keyguardEnabled() {
		return shadowOf(keyguardManager().newKeyguardLock("probe")).isEnabled();
	}

	@Test
	public void shakeTurnsTheScreenOnThenAnotherLocksIt() throws InterruptedException {
		prefs().edit().putBoolean("vibracaoOn", true).commit();
		ServiceController<TheService> controller = startService();
		TheService service = controller.get();

		Notification notification = shadowOf(service).getLastForegroundNotification();
		assertEquals(R.drawable.shakingicon, notification.icon);
		assertEquals(service.getString(R.string.app_name) + " " + service.getString(R.string.notification_title),
				notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(Controller.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// The tests read a shake as the change in X or Z between two readings, so this reading at
		// rest gives a change of 40 for the next one.
		send(this.accelerometer, 0, 0, 0);
		shakeAfterASecond(40);
		assertTrue(service.wakeLock.isHeld());
		// With vibracaoOn set, the shake vibrates for 120 ms.
		assertEquals(120, shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		// X drops from 40 to 0, again a change of 40. With the screen already on, this shake locks
		// the device and releases the screen wake lock, and the keyguard stays enabled.
		shakeAfterASecond(0);
		assertTrue(keyguardManager().isDeviceLocked());
		assertFalse(service.wakeLock.isHeld());
		assertTrue(keyguardEnabled());

		// The latest wake lock is the CPU lock taken for Alarm. Destroying the service releases
		// it, unregisters every sensor listener and leaves the foreground.
		PowerManager.WakeLock cpuLock = ShadowPowerManager.getLatestWakeLock();
		controller.destroy();
		assertTrue(shadowOf(this.sensorManager).getListeners().isEmpty());
		assertFalse(cpuLock.isHeld());
		assertTrue(shadowOf(service).isForegroundStopped());
	}

	@Test
	public void shakeRules_speedAxesOneSecondPocketAndTenSecondRelease() throws InterruptedException {
		// Speed 45 sets the threshold for the worked readings below.
		prefs().edit().putInt("velocidadeDoShake", 45).commit();
		TheService service = startService().get();
		send(this.accelerometer, 0, 0, 0);

		// Z changes by 50, but within the first second after start, so nothing happens.
		send(this.accelerometer, 0, 0, 50);
		assertFalse("within a second of the start", service.wakeLock.isHeld());
		Thread.sleep(1100);
		// Z moves from 50 to 90, only 40 and under 45. The jump of 100 on Y is not counted.
		send(this.accelerometer, 0, 100, 90);
		assertFalse("under the stored speed, and Y does not count", service.wakeLock.isHeld());

		prefs().edit().putBoolean("dentroDoBolso", true).commit();
		// X changes by 50, but the stored in-pocket flag blocks it.
		shakeAfterASecond(50);
		assertFalse("in a pocket", service.wakeLock.isHeld());

		prefs().edit().putBoolean("dentroDoBolso", false).commit();
		Thread.sleep(1100);
		// X stays at 50 while Z goes from 0 to 50, so the Z change alone triggers.
		send(this.accelerometer, 50, 0, 50);
		assertTrue("a shake on Z", service.wakeLock.isHeld());
		// The screen wake lock is released about ten seconds after it was taken.
		Thread.sleep(10500);
		assertFalse("released after ten seconds", service.wakeLock.isHeld());
	}

	@Test
	public void screenOffWithoutLockingDisablesTheKeyguardFirst() throws InterruptedException {
		// In no-lock mode with the screen on, a shake disables the keyguard and then locks, so the
		// device locks while the keyguard stays off.
		prefs().edit().putBoolean("deveDesligarTelaSemBloquearAparelho", true).commit();
		shadowOf((PowerManager) app().getSystemService(Context.POWER_SERVICE)).setIsInteractive(true);
		TheService service = startService().get();
		send(this.accelerometer, 0, 0, 0);
		shakeAfterASecond(40);
		assertFalse(keyguardEnabled());
		assertTrue(keyguardManager().isDeviceLocked());
		assertFalse(service.wakeLock.isHeld());
	}

	@Test
	public void pocketSensorStoresInPocketUntilTheServiceStops() {
		prefs().edit().putBoolean("sensorDeProximidadeOn", true).commit();
		ServiceController<TheService> controller = startService();
		// A proximity reading of 0 stores in-pocket as true, and 5 stores false. After destroy the
		// listener is gone, so a later 0 leaves the flag false.
		send(this.proximity, 0);
		assertTrue(prefs().getBoolean("dentroDoBolso", false));
		send(this.proximity, 5);
		assertFalse(prefs().getBoolean("dentroDoBolso", true));

		controller.destroy();
		send(this.proximity, 0);
		assertFalse(prefs().getBoolean("dentroDoBolso", true));
		assertTrue(shadowOf(this.sensorManager).getListeners().isEmpty());
	}

	@Test
	public void bootStartsTheServiceOnlyWithBothFlags() {
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		app().sendBroadcast(boot);
		ShadowLooper.idleMainLooper();
		// Boot starts the service only once possuiPermissaoAdmin is true; deveComecarNoBoot starts
		// the service while it is absent and stops it once it is set to false.
		assertNull("no admin yet", nextStartedService());

		prefs().edit().putBoolean("possuiPermissaoAdmin", true).commit();
		app().sendBroadcast(boot);
		ShadowLooper.idleMainLooper();
		assertEquals(TheService.class.getName(), nextStartedService());

		prefs().edit().putBoolean("deveComecarNoBoot", false).commit();
		app().sendBroadcast(boot);
		ShadowLooper.idleMainLooper();
		assertNull("start at boot off", nextStartedService());
	}

	@Test
	public void alarmKeepsTheCpuAwake() throws InterruptedException {
		ServiceController<TheService> controller = startService();
		PowerManager.WakeLock cpuLock = ShadowPowerManager.getLatestWakeLock();
		// The CPU lock is tagged with Alarm's class name and is held while the service runs.
		assertEquals(Alarm.class.getName(), shadowOf(cpuLock).getTag());
		assertTrue(cpuLock.isHeld());
		controller.destroy();
		assertFalse(cpuLock.isHeld());

		// When Alarm receives the broadcast, it takes a new lock of its own and releases it within
		// half a second.
		app().sendBroadcast(new Intent(app(), Alarm.class));
		ShadowLooper.idleMainLooper();
		PowerManager.WakeLock received = ShadowPowerManager.getLatestWakeLock();
		assertTrue(received != cpuLock && received.isHeld());
		Thread.sleep(500);
		assertFalse(received.isHeld());
	}
}
