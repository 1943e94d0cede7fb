/*
 * Keeps the CPU awake while the shake service runs. Below API 21 a one-second repeating wake-up
 * alarm sends a broadcast to this receiver, and each broadcast briefly holds a partial wake lock.
 * From API 21 on, startAlarm instead holds a partial wake lock until cancelAlarm. The wakeLock
 * field is shared with WakeLockReleaseTask, which releases whatever lock the field holds when it
 * runs.
 */
package shake.screen.on.off.pro;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import java.util.Timer;

public class Alarm extends BroadcastReceiver {

	private PowerManager powerManager;
	/**
	 * Package-visible so WakeLockReleaseTask can release the lock that onReceive acquired.
	 */
	PowerManager.WakeLock wakeLock = null;

	@SuppressLint("Wakelock")
	@Override
	public void onReceive(Context pContext, Intent pIntent) {

		// Keeps the CPU awake for a moment; the task releases the lock after 10 ms.
		this.powerManager = (PowerManager)pContext.getSystemService(Context.POWER_SERVICE);
		this.wakeLock = 
				this.powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
						Alarm.class.getName());
		this.wakeLock.acquire();
		new Timer().schedule(new WakeLockReleaseTask(this), 10);
	}

	public final void startAlarm(Context pContext) {

		AlarmManager lManager =
				(AlarmManager)pContext.getSystemService(Context.ALARM_SERVICE);
		Intent lIntent = new Intent(pContext, Alarm.class);
		// cancelAlarm builds an equal PendingIntent (same component, request code 0), which is
		// what lets AlarmManager.cancel match this alarm.
		PendingIntent lSender = PendingIntent.getBroadcast(pContext, 0, lIntent, 0);

		int lIntervalInMillis = 1000;

		// Below API 21 a repeating alarm wakes the device every second;
		// otherwise a partial wake lock is held until cancelAlarm().
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {
			lManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
				lIntervalInMillis, lSender);
		}
		else {			
			this.powerManager = (PowerManager)pContext.getSystemService(Context.POWER_SERVICE);
			this.wakeLock = 
					this.powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
							Alarm.class.getName());
			this.wakeLock.acquire();
		}
	}

	public final void cancelAlarm(Context pContext) {

		// A fresh, unheld lock makes the isHeld check below safe when startAlarm took the alarm
		// branch on this instance.
		if(this.wakeLock==null) {
			this.powerManager = (PowerManager)pContext.getSystemService(Context.POWER_SERVICE);
			this.wakeLock = 
					this.powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
							Alarm.class.getName());
		}
		if(this.wakeLock.isHeld()) {
			this.wakeLock.release();
		}

		Intent lIntent = new Intent(pContext, Alarm.class);
		PendingIntent lSender = PendingIntent.getBroadcast(pContext, 0, lIntent, 0);

		AlarmManager lAlarmManager =
				(AlarmManager)pContext.getSystemService(Context.ALARM_SERVICE);
		lAlarmManager.cancel(lSender);
	}
}
