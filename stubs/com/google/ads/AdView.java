/*
 * Stand-in for the Google ads view: an ad service is not rebuilt; this is an empty View.
 */
package com.google.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}
}
