/*
 * A libGDX ApplicationListener that drives a MaScreen through a fixed-step loop, holds app-wide
 * static settings, a static sound cache and one Music track, and stores values and string arrays
 * in Preferences under flattened keys. Each render() runs one update (two when MAX_FPS is 30),
 * renders the screen, may sleep, and runs catch-up updates when the last frame overran. The screen
 * field must be assigned before the first render() call. Platform requests such as opening a URL
 * are passed to the IActivityHandler given to the constructor, with fixed fallback values when
 * that handler is null.
 */
package ixbevik.lib;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.Texture;

import java.util.HashMap;

public class MaApp implements ApplicationListener {
    /**
     * px is treated as a horizontal inset on each side: calculateDimension subtracts it twice from
     * width.
     */
    public static float px = 0, py = 0;
    public static float width, height;
    public static float xdpi=0;
    public static float ydpi=0;
    public static float realwi=0;
    public static float realhe=0;
    public static float density;
    public static boolean desktop=false;
    public static boolean use20=false;
    public static String locale;
    public static boolean mute=false;
    public static boolean premium=false;
    static FPSLogger fps = new FPSLogger();

    public static boolean logThis=false;

    public static int lastFpsCount=0;
    
    public static boolean amazon=false;
    public static boolean slideme=false;
    public static boolean samsung=false;
    public static boolean ubuntu=false;
    public static boolean ouya=false;
    public static boolean iOS=false;
    public static MaSystem system=MaSystem.GooglePlay;
    
    public static String prefix="";
    protected static int MAX_FPS = 60;
    protected static int MAX_FRAME_SKIPS = 5;
    /**
     * Integer division makes this 16 ms at 60 fps, so the target period runs a little short of
     * 1000/60.
     */
    protected static int FRAME_PERIOD = 1000 / MAX_FPS;
    public static boolean isMusicOn;
    public static boolean isSoundOn;
    public static Texture.TextureFilter defaultFilter= Texture.TextureFilter.Linear;

    /**
     * Keyed by the file name under "audio/", after any .ogg to .mp3 swap, so loadSound, playSound
     * and stopSound must all use the same name. Being static, it outlives any single app instance.
     */
    public static HashMap<String,Sound> sounds=new HashMap<String, Sound>();


    public long beginTime;
    public int framesSkipped;
    protected IActivityHandler handler;
    public Music music;
    protected MaScreen screen;
    public long sleepTime;

    /**
     * Returns a value from from up to to-1; for example from=2, to=5 scales Math.random() into
     * [2,5) and the cast truncates it to 2, 3 or 4.
     */
    public static int rand(int from, int to){
        return (int)(Math.random()*(to-from)+from);
    }

    /**
     * Set at the end of each render() and read at the start of the next one, so sleepTime always
     * reflects the previous frame's duration.
     */
    public long timeDiff;
    int maxFpsCount=0;
    public int fpsCount=0;
    /**
     * Zero means no one-second counting window has begun yet.
     */
    long startCount=0;
    boolean needsSleep=false;
    /**
     * Converts dp to pixels by screen density, then scales by usable width over realwi; for
     * example dp=10, density 2, width 800, px 0, realwi 400 gives 10*2*2 = 40.
     */
    public float calculateDimension(float dp){
        float d = dp * Gdx.graphics.getDensity();
        float dpp=(width-px*2)/realwi;
        d*=dpp;
        return d;
    }
    protected boolean isInitialized = false;
    protected long frame = 0;
    /**
     * Prefixed overloads just join prefix and name into one key, so "lvl" and "score" use the key
     * "lvlscore".
     */
    public static void saveValue(Preferences p,String prefix,String name,Object value){
    	saveValue(p,prefix+name,value);
    }
    public static Object loadValue(Preferences p,String prefix,String name,Object value){
    	return loadValue(p,prefix+name,value);
    }
    
    /**
     * Reads both flags from the preference file prefix+"pref", defaulting to on, and changes
     * playback only when the music flag actually flips.
     */
    public void reloadDefaultPrefs() {
  	  Preferences p=Gdx.app.getPreferences(prefix+"pref");
  	  isSoundOn=p.getBoolean("soundOn", true);
  	  boolean was=isMusicOn;
  	  isMusicOn=p.getBoolean("musicOn", true);
  	  if(!was && isMusicOn) resumeMusic();
  	  else if(was && !isMusicOn) stopMusic();
    }
    public static void saveValue(Preferences p,String prefix,String name,Object value,String type){
    	saveValue(type,p,prefix+name,value);
    }
    public static Object loadValue(Preferences p,String prefix,String name,Object value,String type){
    	return loadValue(type,p,prefix+name,value);
    }

    // Current time in seconds since the epoch
    public static long getUnixtime(){
        return System.currentTimeMillis()/1000L;
    }

    /**
     * Arrays are flattened: the length goes to name+"LEN" and element i to name+":"+i. For example
     * {"a","b"} under "x" writes xLEN=2, x:0=a, x:1=b, and a String[][] nests this as x:0:0. Null
     * elements are skipped, and a null array stores length 0.
     */
    public static void saveValue(String type,Preferences p,String name,Object value){
    	if(type.equals("String[][]")){
    		if(value==null)p.putInteger(name+"LEN",0);
    		else{
	    		String s[][]=(String[][]) value;
	    		p.putInteger(name+"LEN",s.length);
	        	for(int i=0;i<s.length;i++){
	        		if(s[i]!=null)saveValue("String[]",p,name+":"+i,s[i]);
	        	}
    		}
    	}else if(type.equals("String[]")){
    		if(value==null)p.putInteger(name+"LEN",0);
    		else{
	    		String s[]=(String[]) value;
	    		p.putInteger(name+"LEN",s.length);
	        	for(int i=0;i<s.length;i++){
	        		if(s[i]!=null)saveValue(p,name+":"+i,s[i]);
	        	}
    		}
    	}    	
    }
    /**
     * Reverses the typed save: a String[][] with stored length 0 yields null, while a String[]
     * with length 0 yields an empty array. Missing elements come back as "".
     */
    public static Object loadValue(String type, Preferences p,String name,Object value){
    	Object result=null;
    	if(type.equals("String[][]")){
        	int l=p.getInteger(name+"LEN");
        	if(l!=0){
	    		String s[][]=new String[l][];
	    		result=s;
	    		String a[]={""};
	    		for(int i=0;i<s.length;i++){
	    			s[i]=(String[]) loadValue("String[]",p,name+":"+i,a);
	    		}
        	}
    	}else if(type.equals("String[]")){
    		int l=p.getInteger(name+"LEN");
    		String s[]=new String[l];
    		result=s;
        	for(int i=0;i<s.length;i++){
        		s[i]=p.getString(name+":"+i,"");
        	}
    	}
    	
    	return result;
    }
    /**
     * Picks the storage form from the runtime type of value; other types write nothing.
     */
    public static void saveValue(Preferences p,String name,Object value){
    	if(value instanceof String) p.putString(name,(String)value);
    	else if(value instanceof Boolean) p.putBoolean(name,(Boolean)value);
    	else if(value instanceof Integer) p.putInteger(name,(Integer)value);
    	else if(value instanceof Float) p.putFloat(name,(Float)value);
    	else if(value instanceof String[][]){
    		String s[][]=(String[][]) value;
    		p.putInteger(name+"LEN",s.length);
        	for(int i=0;i<s.length;i++){
        		if(s[i]!=null)saveValue(p,name+":"+i,s[i]);
        	}
    	}else if(value instanceof String[]){
    		String s[]=(String[]) value;
    		p.putInteger(name+"LEN",s.length);
    		if(s.length>0) for(int i=0;i<s.length;i++){
        		if(s[i]!=null)p.putString(name+":"+i,s[i]);
        	}
    	}else if(value instanceof MaSaveable){
    		((MaSaveable) value).save(p,name);

    	}else if(value instanceof MaSaveable[]){
    		MaSaveable s[]=(MaSaveable[]) value;
    		p.putInteger(name+"LEN",s.length);
        	for(int i=0;i<s.length;i++){
        		if(s[i]!=null)s[i].save(p,name+":"+i);
        	}
    	}
    }
    /**
     * The value argument is both the default and the type selector. Any other type, MaSaveable
     * included, returns the boxed Integer 0. The String[][] branch passes a one-element String[]
     * only so that its inner calls take the String[] branch.
     */
    public static Object loadValue(Preferences p,String name,Object value){
    	Object result=0;
    	if(value instanceof String) result=p.getString(name,(String)value);
    	else if(value instanceof Boolean) result=p.getBoolean(name,(Boolean)value);
    	else if(value instanceof Integer) result=p.getInteger(name,(Integer)value);
    	else if(value instanceof Float) result=p.getFloat(name,(Float)value);
    	else if(value instanceof String[][]){
        	int l=p.getInteger(name+"LEN");
    		String s[][]=new String[l][];
    		result=s;
    		String a[]={""};
        	for(int i=0;i<s.length;i++){
        		s[i]=(String[]) loadValue(p,name+":"+i,a);
        	}
    	}else if(value instanceof String[]){
        	int l=p.getInteger(name+"LEN");
    		String s[]=new String[l];
    		result=s;
        	for(int i=0;i<s.length;i++){
        		s[i]=p.getString(name+":"+i,"");
        	}
    	}
    	return result;
    }
    public MaApp(IActivityHandler handler) {
        this.handler = handler;
    }

    @Override
    public void create() {
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void render() {
        TimeLogger.timeStart();
    	beginTime = System.currentTimeMillis();

        // Counts frames in windows of just over a second; at each window end the count is
        // published in lastFpsCount and reset.
        if(startCount==0) startCount=beginTime;
        else if(beginTime-startCount>1000){
            startCount=beginTime;
            lastFpsCount=fpsCount;
            if(logThis) {
            	if(needsSleep) Gdx.app.log("FPSLogger", "ns:" + fpsCount);
            	else Gdx.app.log("FPSLogger", "" + fpsCount);
                fps.log();
            }
            // At 60 fps, sleeping switches on above 65 frames per window and off at 60 or below;
            // counts in between keep the previous choice, so the setting does not flip on every
            // window.
            if(MAX_FPS==60) {
                if (fpsCount > MAX_FPS + 5) needsSleep = true;
                else if (fpsCount <= MAX_FPS) needsSleep = false;
            } else {
                needsSleep=true;
            }
            fpsCount=0;
        }
        fpsCount++;

        framesSkipped = 0;

        // Computed from the previous frame's timeDiff; on the first call timeDiff is 0, giving 16.
        sleepTime = (int) (FRAME_PERIOD - timeDiff);

        // At 30 fps each render advances the logic by two steps so game speed matches the 60-step
        // rate.
        if (MAX_FPS == 30) {
            screen.update(frame++, 0);
            screen.update(frame++, 0);
            TimeLogger.gatherEventCount("30FRAMES");
        } else {
            screen.update(frame++, 0);
            TimeLogger.gatherEventCount("NORMALUPDATE");
        }
        screen.render();

        timeDiff = System.currentTimeMillis() - beginTime;

        // A positive sleepTime is slept only when needsSleep is set; otherwise it is zeroed so the
        // catch-up loop below does not run.
        if (sleepTime > 0) {
            if (!needsSleep) sleepTime = 0;
            else {
                try {
                    Thread.sleep(sleepTime);
                    TimeLogger.gatherEventCount("SLEEP");
                } catch (InterruptedException ex) {
                }
            }
        }

        // Runs extra updates without rendering when the previous frame overran, at most
        // MAX_FRAME_SKIPS. For example timeDiff 40 gives sleepTime -24, then -8 after one step,
        // then 8, so two catch-up updates run with skip counts 1 and 2.
        while (sleepTime < 0 && framesSkipped < MAX_FRAME_SKIPS) {

            if (MAX_FPS == 30) {
                screen.update(frame++, framesSkipped + 1);
                screen.update(frame++, framesSkipped + 1);
            } else {
                screen.update(frame++, framesSkipped + 1);
            }
            sleepTime += FRAME_PERIOD;
            framesSkipped++;
        }
        TimeLogger.timeLog("FINISH");

    }

    @Override
    public void pause() {
        // Music is stopped here, and resume() does not restart it.
        stopMusic();
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    	// Copies the cached sounds into an array, then disposes them in reverse order of
    	// iteration.
    	if(sounds!=null && sounds.size()>0){
    		Sound[] s=new Sound[sounds.size()+1];
    		int i=0;
    		for(Sound v:sounds.values()) if(i<s.length){s[i]=v;i++;}
    		for(i=sounds.size()-1;i>=0;i--){
    			if(s[i]!=null && i>=0) s[i].dispose();
    		}
    		// The map is static, so a recreated app would find the disposed sounds and not reload them.
    		sounds.clear();
    	}
    	if(music!=null){
    		music.dispose();
    		music=null;
    	}
    }
    public static String getMarketUrlStart(){
        // Chooses by the first true store flag, checked in declaration order, with a default when
        // none is set.
        return
                amazon? "amzn://apps/android?p="
                        : slideme? "sam://details?id="
                        : samsung? "samsungapps://ProductDetail/"
                        :  "market://details?id=";

    }
    public static String getMarketUrlIxbevik(){
        return amazon? "http://www.amazon.com/s/ref=bl_sr_mobile-apps?_encoding=UTF8&node=2350149011&field-brandtextbin=ExampleStudio"
                : slideme? "sam://search?q=pub:examplestudio"
                : samsung? "samsungapps://SellerDetail/SELLER_ID"
                : "https://play.google.com/store/apps/developer?id=ExampleStudio";
    }
    public static String getMarketUrlSelf(){
        // Checks only two of the store flags, so the third falls through to the default.
        return
              amazon? "http://www.amazon.com/s/ref=bl_sr_mobile-apps?_encoding=UTF8&node=2350149011&field-brandtextbin=ExampleStudio"
                : slideme? "sam://search?q=pub:examplestudio"
                : "https://play.google.com/store/apps/developer?id=ExampleStudio";
    }

    public String gl(String input){
        if(locale.equals("pl")){
        }
        return input;
    }
    public void openUrl(String address){
    	if(handler!=null) handler.openUrl(address);
    }
    public void order(String tail){
    	if(handler!=null) handler.order(tail);
    }
    /**
     * With no handler, these answer -1, -1.0 and "" respectively.
     */
    public int getIAnswer(){
    	if(handler!=null) return handler.getIAnswer();
    	return -1;
    }
    public float getFAnswer(){
    	if(handler!=null) return handler.getFAnswer();
    	return -1;
    }
    public String getSAnswer(){
    	if(handler!=null) return handler.getSAnswer();
    	return "";
    }

    public String playing="";
    public float musicvolume=1.0f;
    public void stopMusic(){
        if(music!=null) music.stop();
    }
    /**
     * The volume is always stored, so a later resumeMusic uses it, but applied to the current
     * track only while music is on.
     */
    public void setMusicVolume(float newvalue){
    	musicvolume=newvalue;
    	if(isMusicOn) if(music!=null) music.setVolume(musicvolume);
    }
    /**
     * Only this overload checks mute; the two-argument form checks just isSoundOn.
     */
    public static void playSound(String name){
    	if(!mute) playSound(name,1);
    }
    public static void playSound(String name,float volume){
    	// On iOS every name is mapped to .mp3 here and in loadSound and stopSound, so callers can
    	// pass .ogg names everywhere.
    	if(system==MaSystem.iOS) name=name.replace(".ogg",".mp3");
    	if(isSoundOn){
    		if(sounds.containsKey(name)){
    			sounds.get(name).play(volume);
    		} else Gdx.app.log("test","No sound:"+name);
    	}
    }

    public static void stopSound(String name){
    	if(system==MaSystem.iOS) name=name.replace(".ogg",".mp3");
    	if(isSoundOn){
    		if(sounds.containsKey(name)){
    			sounds.get(name).stop();
    		}
    	}
    }
    /**
     * A name already cached is not reloaded. If creation throws, it logs, waits 200 ms and retries
     * once; a second failure is only logged and the name stays out of the cache.
     */
    public static void loadSound(String name){
    	if(system==MaSystem.iOS) name=name.replace(".ogg",".mp3");
		try {
			if (!sounds.containsKey(name)) {
                sounds.put(name, Gdx.app.getAudio().newSound(Gdx.files.internal("audio/" + name)));
            }
		} catch (Exception e) {
			try {
				Gdx.app.log("test", "Problems loading sound:" + name);
				Thread.sleep(200);
				sounds.put(name, Gdx.app.getAudio().newSound(Gdx.files.internal("audio/" + name)));
			} catch (Exception ed) {
				Gdx.app.log("test", "Unable to load sound:" + name);
			}
		}
    }
    /**
     * Does nothing while no track name is recorded. Otherwise it reuses the existing Music, or
     * creates a looping one at musicvolume. It does not check isMusicOn itself.
     */
    public void resumeMusic(){
        if(!playing.equals("")){
        	if(music!=null){
        		music.play();
        	}else{
        		music=Gdx.app.getAudio().newMusic(Gdx.files.internal(playing));
        		music.setLooping(true);
        		music.setVolume(musicvolume);
        		music.play();
        	}
        }
    }
    /**
     * With music on, a new name stops and disposes the old track and loads the new one, while the
     * same name only resumes. After that branch playing already equals name, so the disposal below
     * is skipped.
     */
    public void loadAndPlayMusic(String name){
    	if(system==MaSystem.iOS) name=name.replace(".ogg",".mp3");
    	if(isMusicOn && !playing.equals(name)){
    		playing=name;
    		if(music!=null) {
        		music.stop();
        		music.dispose();
        	}
        	music=null;
        	resumeMusic();
    	}else if(isMusicOn && playing.equals(name)) {
            resumeMusic();
        }
    	// The name is recorded even when music is off, and a Music of another track is dropped, so
    	// that resumeMusic loads the recorded one.
    	if(!playing.equals(name) && music!=null){
    		music.dispose();
    		music=null;
    	}
    	playing=name;
    }

}
