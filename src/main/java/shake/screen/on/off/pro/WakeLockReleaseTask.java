/*
 * Timer task that releases whichever wake lock the given Alarm's field holds when the task runs.
 */
package shake.screen.on.off.pro;

import java.util.TimerTask;

final class WakeLockReleaseTask
	extends TimerTask {

	private Alarm alarm;

	WakeLockReleaseTask(Alarm pAlarm) {

		this.alarm = pAlarm;
	}

	@Override
	public final void run() {

		this.alarm.wakeLock.release();
	}
}
