/*
 * Base class for pluggable modules bound to GameActivity. Subclasses must implement attach and
 * restore; lifecycle hooks and onEvent do nothing, and shouldBlock returns false.
 */
package com.meltavex.mushroomdefense2;

import android.os.Bundle;

public abstract class GameModule {
	public static final int STATE_ACTIVE =1;
	public GameModule(){
	}
	
	public abstract void attachActivity(GameActivity activity);
	
	public abstract void onRestoreState(Bundle savedInstanceState);
	
	public void onResume(GameActivity activity) {}
	public void onPause() {}
	public void onDestroy(GameActivity activity) {}
	
	public boolean shouldBlock() {
		return false;
	}
	public void onEvent(int event) {
	}
}
