/*
 * Enumerates seven platform and store names; the constants carry no data.
 */
package ixbevik.lib;

public enum MaSystem {
	GooglePlay, Amazon, SlideMe, SamsungApps, Ubuntu, OUYA, iOS;
}
