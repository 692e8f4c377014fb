package com.quamerex.dragon.testing;

import java.security.Permission;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * The game ends itself with System.exit (App.exitGame, App.beKicked). In the tests that would end
 * the test JVM: this listener refuses the game's exit and counts it in the property "dragon.exits".
 */
public class ExitGuard extends RunListener {

	@Override
	public void testRunStarted(Description description) {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
					if (e.getClassName().startsWith("com.quamerex.dragon.")
							&& !e.getClassName().startsWith(ExitGuard.class.getName())) {
						System.setProperty("dragon.exits", String.valueOf(Integer.getInteger("dragon.exits", 0) + 1));
						throw new SecurityException("the game exits");
					}
				}
			}
		});
	}
}
