/*
 * Crash-report listener that reports the Facebook id from AppService as the user id. Any exception
 * during the lookup, including a missing service, yields an empty string instead.
 */
package ch.norvirix.android.jalnoria.util;

import ch.norvirix.android.jalnoria.services.AppService;

import net.hockeyapp.android.CrashManagerListener;

public class JalnoriaCrashManagerListener extends CrashManagerListener {

	@Override
	public String getUserID() {
		String result = "";
		try {
			result = AppService.getInstance().getFacebookService().getFacebookId();
		} catch (Exception e) {
			//return empty string
		}
		
		return result;
	}
}
