/*
 * Hosts a libgdx game inside an Android activity and acts as its bridge to the platform.
 * prepareView measures the display and turns it to match the game's design orientation. It then
 * derives letterbox offsets, publishes everything into MaApp statics and installs the game view,
 * plus any ad view a subclass adds through addAdView. The game drives the activity through order,
 * a string-command dispatcher whose results land in iAnswer, fAnswer and sAnswer, which the game
 * polls through the getters. UI work is posted to the UI thread, and network fetches run on their
 * own thread. onCreateDefault should run before prepareView, because window features must be
 * requested before content is set.
 */
package ixbevik.liband;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.appbrain.AppBrain;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.surfaceview.FixedResolutionStrategy;
import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import ixbevik.lib.IActivityHandler;
import ixbevik.lib.MaApp;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class AndAppHelper extends AndroidApplication implements IActivityHandler{
	/**
	 * Build-variant switches; prepareView copies the first five into MaApp, while ouya and desktop
	 * are not read anywhere else in this class.
	 */
	public static final boolean premium=false;
	public static final boolean samsung=false;
	public static final boolean slideme=false;
	public static final boolean amazon=false;
	public static final boolean ouya=false;
	public static final boolean desktop=false;
	
	/**
	 * Stays null unless a subclass's addAdView assigns it, and is set to null explicitly when ads
	 * are off.
	 */
	public AdView adView;
	/**
	 * Result slots for order commands, with -1 marking an unanswered question; sAnswer is volatile
	 * because a background fetch thread writes it while the game polls it.
	 */
	public int iAnswer=-1;
	public float fAnswer=-1;
	public volatile String sAnswer="";
	
	/**
	 * Global switches: viewAds gates both the ad view and the AppBrain init, and interstitials
	 * need both flags to be true.
	 */
	public static boolean viewAppBrain=true;
	public static boolean viewAds=true;
	public final Handler adsHandler = new Handler();
	
	/**
	 * Passing -1 for both fake sizes means the measured display size is used.
	 */
	public void prepareView(MaApp mowl,int wid,int hei,boolean u20){
		prepareView(mowl, wid, hei, u20, -1, -1);
	}
	
	/**
	 * Empty hook where subclasses add their ad view to the layout; they should also assign adView
	 * so the ad commands can reach it.
	 */
	protected void addAdView(RelativeLayout layout){
		
	}
	
	
	/**
	 * wid and hei are the game's design size; fakeWidth and fakeHeight, when not -1, replace the
	 * measured display size.
	 */
	public void prepareView(MaApp mowl,int wid,int hei,boolean u20,int fakeWidth,int fakeHeight){
		MaApp.amazon=amazon;
		MaApp.slideme=slideme;
		MaApp.samsung=samsung;
		MaApp.desktop=desktop;
		MaApp.premium=premium;
		View gameView;
		Display display = getWindowManager().getDefaultDisplay();
		 
		int width = display.getWidth();
		int height = display.getHeight();
		if(fakeWidth!=-1)	width=fakeWidth;
		if(fakeHeight!=-1)	height=fakeHeight;
		
		// Swaps the display sides when their orientation differs from the design's, so an 800x480
		// reading with a 480x800 design becomes 480x800; a square size on either side is left as
		// it is.
		if(height>width && hei<wid){
			int temp=width;
			width=height;
			height=temp;
		}else if(height<width && hei>wid){
			int temp=width;
			width=height;
			height=temp;
		}
		int realwi=width;
		int realhe=height;
		
		float originalProportion=(float)(wid)/(float)(hei);
		float newProportion=(float)(width)/(float)(height);
		int px=0;
		int py=0;
		
		// A display wider than the design gets a negative px, half the extra width in design
		// units. For example, design 800x480 (1.667) on 1280x720 (1.778) gives wx=(int)853.3=853
		// and px=(800-853)/2=-26, with py 0. Otherwise py is derived the same way from the extra
		// height and px stays 0.
		if(newProportion>=originalProportion){
			int wx=(int) (wid*newProportion/originalProportion);
			px=(wid-wx)/2;
		}else{
			int wy=(int) (hei*originalProportion/newProportion);
			py=(hei-wy)/2;
		}
		
		//config
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useWakelock=false;
		cfg.useGL20=u20;
		// The rendering surface is fixed at the orientation-corrected display size, not at the
		// design size.
		cfg.resolutionStrategy=new FixedResolutionStrategy(realwi,realhe);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// Shared through MaApp statics: design size, corrected display size, letterbox offsets,
		// display metrics, the GL20 choice and the language code.
		MaApp.width=wid;
		MaApp.height=hei;
		MaApp.realwi=realwi;
		MaApp.realhe=realhe;
		MaApp.px=px;
		MaApp.py=py;
		MaApp.xdpi=dm.xdpi;
		MaApp.ydpi=dm.ydpi;
		MaApp.density=dm.density;
		MaApp.use20=u20;
		MaApp.locale=Locale.getDefault().getLanguage();
		
		// The game view fills the RelativeLayout; an ad view added afterwards sits above it and is
		// moved later by the adstotop and adstobottom commands.
		gameView = initializeForView(mowl,cfg);
		RelativeLayout layout = new RelativeLayout(this);
		layout.addView(gameView);
		
		if(viewAds)	addAdView(layout);
		else adView=null;
		
		setContentView(layout);
	}
	
	/**
	 * Returns a new array of two fixed device ID strings on each call.
	 */
	public static String[] getTestDevices(){
		String[] testDevices={
				"4AA3891675403813B5F90B2DEFCEE4F5",//sony xperia
				"5642C3B558C3500EEAE06D7E7A8B0017" //lg s3
		};
		return testDevices;
	}
	
	public void onCreateDefault(int orientation){
		// requestWindowFeature only works before content is set, so this must run before
		// prepareView calls setContentView.
		setRequestedOrientation(orientation);
		if(viewAds){	AppBrain.initApp(this);	}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}
	
	public void openUrl(String s) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
		startActivity(browserIntent);
	}
	
	public int getIAnswer(){
		return iAnswer;
	}
	
	
	
	public String getSAnswer(){
		return sAnswer;
	}
	
	public float getFAnswer(){
		return fAnswer;
	}
	
	/**
	 * Returns "" at once; the body arrives later in sAnswer when the background thread finishes,
	 * so callers poll getSAnswer. Lines are joined without their line breaks, and connecting and
	 * reading may each wait up to 3000 ms. On any failure sAnswer keeps its earlier value and a
	 * toast is shown on the UI thread.
	 */
	public String getUrlString(final String ur){
		
			Thread thread = new Thread(new Runnable(){ 
				 
			    @Override
				public void run() {
					HttpClient httpClient = null;
			        try {
			        	
			        	    HttpParams httpParameters = new BasicHttpParams();
			        	    // Set the timeout in milliseconds until a connection is established.
			        	    int timeoutConnection = 3000;
			        	    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			        	    // Set the default socket timeout (SO_TIMEOUT) 
			        	    // in milliseconds which is the timeout for waiting for data.
			        	    int timeoutSocket = 3000;
			        	    HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			        	    httpClient = new DefaultHttpClient(httpParameters);
			        	    HttpGet request=new HttpGet(ur);
			        	    HttpResponse response =httpClient.execute(request);
			    
			        	    InputStream input=response.getEntity().getContent();    
			        	    BufferedReader reader = new BufferedReader(new InputStreamReader(input));    	     
			        	    StringBuilder str = new StringBuilder();    	    
			        	    String line = null;    	    
			        	    while((line = reader.readLine()) != null)    
			        	    {    	        
			        	        str.append(line);    	    
			        	    }    	    
			        	    input.close();
			        	    sAnswer=str.toString();
							
			        	
						        } catch (Exception e) {
						            e.printStackTrace();
						            runOnUiThread(new Runnable() {
						                @Override
						                public void run() {
						                    Toast.makeText(getApplicationContext(), "Error confirming the code. Try again later.", Toast.LENGTH_LONG).show();
						                }
						            });
						        } finally {
						            // Closes the connection, and with it the stream, however the request ended.
						            if (httpClient != null) httpClient.getConnectionManager().shutdown();
						        }
						    }
						});

						thread.start(); 
		return "";
	}

	

	/**
	 * Exact commands are matched first, then the prefixes ">", ":", "@" and "ask:" in that order,
	 * and anything unmatched goes to actionOrder. Queries answer at once into iAnswer or fAnswer,
	 * while view and dialog work is posted to the UI thread.
	 */
	public void order(String str){
		if(str.equals("isend")) {
			// Shows an AppBrain interstitial only when both ads and AppBrain are enabled.
			if(viewAds && viewAppBrain)	AppBrain.getAds().maybeShowInterstitial (AndAppHelper.this);
		}else if(str.equals("gc")) {
			System.gc();
		} else if(str.equals("adstotop")) {
			// Layout params may only change on the UI thread, so the move is posted there.
			if(adView!=null && viewAds) {
				 runOnUiThread(new Runnable() {
			            public void run() { 
			                RelativeLayout.LayoutParams adParams =  new RelativeLayout.LayoutParams(
			                    RelativeLayout.LayoutParams.WRAP_CONTENT,  
			                    RelativeLayout.LayoutParams.WRAP_CONTENT);

			                adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP); 
			                adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			                adView.setLayoutParams(adParams);
			             }
			          });
			}
		}else if(str.equals("getdensity")){
			DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			fAnswer=dm.density;
		}else if(str.equals("adheight")){
			// Reports 0 when there is no ad view; a view that has not been laid out yet also
			// reports 0.
			if(adView!=null) iAnswer=adView.getHeight();
			else iAnswer=0;
		}else if(str.equals("adwidth")){
			if(adView!=null) iAnswer=adView.getWidth();
			else iAnswer=0;
		} else if(str.equals("adstobottom")) {
			if(adView!=null && viewAds) {
				 runOnUiThread(new Runnable() {
			            public void run() { 
			                RelativeLayout.LayoutParams adParams =  new RelativeLayout.LayoutParams(
			                    RelativeLayout.LayoutParams.WRAP_CONTENT,  
			                    RelativeLayout.LayoutParams.WRAP_CONTENT);

			                adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); 
			                adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			                adView.setLayoutParams(adParams);
			             }
			          });
			}
		}else if(str.startsWith(">")){
			// Set before the fetch starts, so a poll reads "empty" until the body arrives and
			// keeps reading it if the fetch fails.
			sAnswer="empty";
			final String ur=str.substring(1);
			runOnUiThread(new Runnable() {
	            @Override
				public void run() { 
	            	getUrlString(ur);
	            }
			});
		}else if(str.startsWith(":")){
			// ":text" shows the text after the colon as a long toast.
			final String toast=str.substring(1);
            runOnUiThread(new Runnable() {
                @Override
				public void run() {
    	    		Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_LONG).show();
                }
            });
		}else if(str.startsWith("@")){
			// Limit -1 keeps empty fields, so "@x|Hi|Body" gives subject "Hi" and body "Body"; the
			// part before the first "|" is not used.
			String[] s2 = str.split("\\|", -1);
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	    	emailIntent.setType("text/plain");
	        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, s2[1]);
	        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,s2[2]);
	    	startActivity(emailIntent);
		}else if(str.startsWith("ask:")){
			try{
				// "ask:question:first:second" splits into four parts, so text containing ':'
				// shifts the parts; fewer than four parts lands in the catch and sets iAnswer to
				// 0.
				String[] s2 = str.split("\\:");
				// Stays -1 while the dialog is open, until a button sets 1 or 2; back does not
				// dismiss the dialog, so only a button press ends it.
				iAnswer=-1;
				final String question=s2[1];
				final String answer1=s2[2];
				final String answer2=s2[3];
				 runOnUiThread(new Runnable() {
			            @Override
						public void run() { 
			            	AlertDialog.Builder builder = new AlertDialog.Builder(AndAppHelper.this);
			            	builder.setMessage(question)
			            	       .setCancelable(false)
			            	       .setPositiveButton(answer1, new DialogInterface.OnClickListener() {
			            	           @Override
									public void onClick(DialogInterface dialog, int id) {
			            	                   AndAppHelper.this.iAnswer=1;
			            	           }
			            	       })
			            	       .setNegativeButton(answer2, new DialogInterface.OnClickListener() {
			            	           @Override
									public void onClick(DialogInterface dialog, int id) {
							            	AndAppHelper.this.iAnswer=2;
			            	           }
			            	       });
			            	AlertDialog alert = builder.create();
			            	alert.show();
			             }
			          });
			}catch(Exception e){
				iAnswer=0;
			}
		}else{
			// Empty hook for commands that subclasses add.
			actionOrder(str);
		}
	}
	
	public void actionOrder(String str){ }
	
	//hooking
	protected boolean isal(){
		// Reports whether a class named smaliHook can be loaded through Class.forName; any
		// exception leaves the result false.
		boolean isall=false;
		try{
			Class.forName("smaliHook");
			isall=true;
    	}catch(Exception e){
    	}
		return isall;
	}
}
