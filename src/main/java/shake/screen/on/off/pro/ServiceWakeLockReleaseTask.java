/*
 * A TimerTask that keeps the TheService it was built with. run reads the service's wakeLock field
 * when it fires, so it acts on whatever lock that field holds at that moment.
 */
package shake.screen.on.off.pro;

import java.util.TimerTask;

/**
 * Libera o wake lock do serviço, caso ainda esteja ativo.
 */
final class ServiceWakeLockReleaseTask extends TimerTask{
	
	private TheService service;
	
	ServiceWakeLockReleaseTask(TheService serviceCaller){
		service = serviceCaller;
	}
	
	@Override
	public final void run(){
		// Releasing a lock that is not held throws, so this check covers a lock that was already
		// released.
		if (service.wakeLock.isHeld()){
			service.wakeLock.release();			
		}
	}
}
