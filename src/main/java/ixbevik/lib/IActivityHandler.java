/*
 * Lets the shared game code drive the platform without knowing which one runs it: order returns
 * nothing, so a caller sends a command and then reads the typed answer that command filled.
 */
package ixbevik.lib;

/**
 * What the platform (an Android activity or the desktop) does for the shared game code. Commands
 * go in through order(); answers come back through the three getters.
 */
public interface IActivityHandler {
	public void openUrl(String address);
	public void order(String command);
	public int getIAnswer();
	public float getFAnswer();
	public String getSAnswer();
}
