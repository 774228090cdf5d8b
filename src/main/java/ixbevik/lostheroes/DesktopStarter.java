/*
 * Launches the game in a resizable 1280x720 LWJGL desktop window with GL20, after filling LHApp's
 * statics the way prepareView does on Android.
 */
package ixbevik.lostheroes;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

import java.awt.Canvas;
import java.util.Locale;

import ixbevik.lib.MaApp;

public class DesktopStarter {

	static LwjglApplication app;
	static Canvas canvas;
	public static void main(String[] args) {
		int width=1280;
		int height=720;
		int px=0;
		int py=0;
		
		LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();

		cfg.fullscreen=false;
		cfg.useGL20=true;
		cfg.title = "The Lost Heroes";
		cfg.width = width;
		cfg.height = height;
		cfg.resizable=true;
		

		MaApp mowl=new LHApp(new DesktopHandler());
		LHApp.locale=Locale.getDefault().getLanguage();
		LHApp.locale="en";
		LHApp.desktop=true;
		
		// The design size is 1920x1080 and the window is 1280x720; both are 16:9, so the letterbox
		// offsets stay 0.
		LHApp.width=1920;
		LHApp.height=1080;
		LHApp.realwi=width;
		LHApp.realhe=height;
		LHApp.px=px;
		LHApp.py=py;
		LHApp.xdpi=1.0f;
		LHApp.ydpi=1.0f;
		LHApp.density=1;
		LHApp.use20=true;
		 
		app=new LwjglApplication(mowl, cfg);
	}

}
