/*
 * After the normal Android start, locks the activity to landscape and hands a new LHApp, built
 * with this activity, to the view setup.
 */
package ixbevik.lostheroes;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import ixbevik.liband.AndAppHelper;

/**
 * The Android start: the activity that runs LHApp at the design size DesktopStarter uses.
 */
public class AndroidStarter extends AndAppHelper {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreateDefault(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// 1920 by 1080 is the design size; on a screen of another shape the view is fitted with an
		// offset.
		prepareView(new LHApp(this), 1920, 1080, true);
	}
}
