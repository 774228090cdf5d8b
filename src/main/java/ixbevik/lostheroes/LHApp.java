/*
 * Runs the game's screen lifecycle and loads its sounds. create starts a single AsyncThreadWorker
 * that is given this app; loadSounds and loadSpeechSounds check its running flag and stop early
 * once it is false. render swaps a finished screen for a new LHGame, and resume rebuilds an LHGame
 * when the app is not yet initialized. The static helpers store LHBorder references in Preferences
 * by their key in the game's borders map, and they read order arrays back by index.
 */
package ixbevik.lostheroes;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;

import java.util.HashMap;

import ixbevik.lib.IActivityHandler;
import ixbevik.lib.MaApp;
import ixbevik.lib.MaScreen;

public class LHApp extends MaApp {

	public static HashMap<String,Float> soundlength=new HashMap<String,Float>();
	public AsyncThreadWorker asyncTask;
	
	public LHApp(IActivityHandler handler) { 
		super(handler); 
		MaApp.prefix="lh";
		logThis=true;
	}
	
	public boolean speechLoaded=false;
	public boolean soundsLoaded=false;
	
	public void loadSpeechSounds(){
		if(!speechLoaded){
			// The flag is set before loading, so a load cut short by the worker stopping is never
			// retried.
			speechLoaded=true;
			FileHandle f=Gdx.files.internal("audio/speech/length");
		    if(f.exists()){
		    	// Each line is "name|length": "intro|2.5" loads "speech/intro" and records its
		    	// length as LHGame.getFloat("2.5"), while lines without "|" are skipped.
		    	String[] s=f.readString().split("\n");
		    	// stops as soon as the async loader is no longer running
		    	for(int i=0;i<s.length && (asyncTask ==null || asyncTask.running);i++){
		    		String[] d=s[i].split("\\|");
		    		if(d.length>1){
		    			loadSound("speech/"+d[0]);
		    			soundlength.put("speech/"+d[0], LHGame.getFloat(d[1]));
		    		}
		    	}
		    }
		}
	}
	
	public void loadSounds(){
		if(!soundsLoaded){
			soundsLoaded=true;
			FileHandle f[];
			// Non-Android builds list the sfx folder through a path relative to the working
			// directory.
			if(Gdx.app.getType()==Application.ApplicationType.Android)	f=Gdx.files.internal("audio/sfx/").list();
			else f=Gdx.files.internal("./bin/audio/sfx/").list(); 
			
			for (FileHandle s : f)	{ 
				if(asyncTask == null || asyncTask.running){
					loadSound("sfx/"+s.name()); 
				}else{
					return;
				}
	    	}
			loadSpeechSounds();
		}
	}
	

	@Override
	public void create() {
		if(!isInitialized){
			frame=0;
			screen = new MaScreen(this);
			screen.finishIn=6;
		}
		reloadDefaultPrefs();
		// Sounds load once, off the render thread.
		if(asyncTask==null){
			asyncTask=new AsyncThreadWorker(this);
			asyncTask.start();
		}
		initialize();
		MAX_FRAME_SKIPS=35;
		if(MaApp.ouya){
			// Ouya runs at 30 fps, and 1000/30 gives a 33 ms frame period.
			MAX_FPS=30;
			FRAME_PERIOD=1000/MAX_FPS;
		}
	}
	
	public void initialize(){
		this.isInitialized=true;
	}
	
	public void pause(){
		if (screen != null) screen.pause();
		stopMusic();
	}
	
	public void stopMusic(){
		if (music != null) music.pause(); 
	    playing="";
	}
	
	public void resume(){
		if(!isInitialized) resumeState();
		else if (screen != null) screen.partialResume();
	}
	
	public void resumeState(){
		LHGame g=new LHGame(this);
		g.resume();
		screen=g;
	}
	
	@Override
	public void render () {
		super.render();
		// A finished screen is disposed and replaced by a fresh, resumed LHGame, with frame reset
		// to 0.
		if (screen.isFinished()){
			frame=0;
			screen.dispose();
			screen = new LHGame(this);
			screen.resume();
		}
	}
	
	public static Object loadValue(LHGame g,Preferences p,String name,Object value){
		if(value instanceof LHBorder){
			String s=p.getString(name,"");
			// A key missing from the borders map loads as null.
			if(g.borders.containsKey(s)) return g.borders.get(s);
			else return null; 
		}
		return MaApp.loadValue(p,name,value);
	}
	
	public static void saveValue(LHGame g,Preferences p,String name,Object value){
		if(value instanceof LHBorder){
			for (String ss : g.borders.keySet()){
				// Matches by identity; a border that is not in the map saves nothing.
				if(g.borders.get(ss)==value){ 
					MaApp.saveValue(p,name,ss);
					return;
				}
			}
			return; 
		}
		MaApp.saveValue(p,name,value);
	}
	
	public String gl(String s){
		return s;
	}
	
	
	public static LHOrder[] actionLoadValue(Preferences p,String name,LHOrder[] value){
		// The count is stored under name+"LEN" and each element under name+":"+i, such as
		// "orders:1"; a missing count reads as 0, which gives an empty array.
		int l=p.getInteger(name+"LEN");
		LHOrder[] s=new LHOrder[l];
		for(int i=0;i<s.length;i++)	{
			s[i]=new LHOrder();
			s[i].load(p,name+":"+i);
		}
		return s;
	}
	
}
