/*
 * Runnable that passes the stored account id to JniUtility.notifyLoginAccountDone when run.
 */
package com.meltavex.mushroomdefense2;

final class LoginDoneRunnable implements Runnable {
		final String account;
		LoginDoneRunnable(String account) {
			this.account = account;
		}
		
		@Override
		public void run() {
			JniUtility.notifyLoginAccountDone(account);
		}
	}
