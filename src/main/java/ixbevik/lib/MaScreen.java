/*
 * Base for one game screen: the constructor builds a scene2d stage, a sprite batch with a 2D
 * orthographic projection over MaApp.width by MaApp.height, and an asset manager. update records
 * the frame, steps stage actions by one unit and polls the back and menu keys. render clears the
 * screen, draws the stage and runs the finishIn countdown that makes isFinished return true.
 * Interface pieces are placed with addElement, addText, addButton and addOptionButton.
 * Colon-separated action strings drive tweens in executeAction, which passes any word it does not
 * know to the overridable execute hook.
 */
package ixbevik.lib;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.HashMap;

public class MaScreen {

	protected static final float animStep = 1f/60f;	

	public BitmapFont font;
	public boolean debug = false;
	protected boolean onceback = false;
	protected GL20 gl = null;
	protected GL10 gl10 = null;
	/**
	 * Set by isFinished so that the loading image is added only once during a finish countdown.
	 */
	boolean loadingShowed = false;
	public Texture loading = null;
	public BitmapFont mainFont = null;
	protected Matrix4 viewMatrix = new Matrix4(); 
	protected Matrix4 transformMatrix = new Matrix4(); 
	protected SpriteBatch spriteBatch = new SpriteBatch();
	public Stage stage;

	public HashMap<String, Actor> specialElements = new HashMap<String, Actor>();	
	public String round = "loading";
	/**
	 * Returned by next(); it starts as "start" until other code sets it.
	 */
	public String nextlevel = "start";
	public long frame = 0;
	/**
	 * -1 means no countdown; a positive value is the number of render calls left before finished
	 * is set. While it is -1, Escape also counts as back.
	 */
	public long finishIn = -1;
	boolean backpressed = false;

	static final boolean gwt = false;

	boolean menupressed = false;

	protected boolean finished = false;

	protected Texture.TextureFilter defaultTF = Texture.TextureFilter.Linear; 

	protected MaApp app;
	protected Vector2 touch = new Vector2();
	public AssetManager manager;
	long frameForAction = -1;
	String actionOnFrame = "";
	public MaImage loadingActor;


	/**
	 * The preferences store is named MaApp.prefix plus "pref", and a value is written under the
	 * option's name only for Boolean options. Boolean.valueOf turns any text other than "true" (in
	 * any case) into false. For example, with equivalents {"false","true"} and current() 1, index
	 * (1+1)%2 = 0 picks "false".
	 */
	public void actionHitOption(MaOption choose){
		// The option stores the next of its equivalents, after the stored one and wrapping.
		Preferences p = Gdx.app.getPreferences(MaApp.prefix+"pref");
		String next = choose.equivalents[(choose.current()+1) % choose.equivalents.length];
		if (choose.optiontype == MaFieldType.Boolean) p.putBoolean(choose.name, Boolean.valueOf(next));
		p.flush();
		choose.refresh();
	}

	/**
	 * Returns the actor hit by a new touch only when it is a continuous button or not a MaInImage
	 * at all. An ordinary MaInImage button is handled here: a sound plays, its click string runs,
	 * and null is returned. While justTouched is true, new touches are ignored until the finger
	 * lifts, which resets the flag.
	 */
	public Actor interfaceTouched(){

		Actor act = null;
		if ( Gdx.input.justTouched() && !justTouched) {
			touch.set(Gdx.input.getX(), Gdx.input.getY());
			// The screen point is converted to stage coordinates first, so the camera offset set
			// in createStage is applied before hit-testing.
			stage.screenToStageCoordinates(touch);

			// Passing true makes hit skip actors that are not touchable.
			act = stage.hit(touch.x, touch.y, true);

			if ( act != null && act instanceof MaInImage ) {
				// if normal button
				if (!((MaInImage) act).continuousButton) {
					MaApp.playSound("sfx/pong.ogg");
					execute(act, ((MaInImage) act).click,0);
					act = null;
				}				
			} 
		} else {
			if ( !Gdx.input.isTouched() ) justTouched = false;
		}
		return act;
	}


	/** gets integer from text, if it's not integer gets 0 **/
	public static int getInt(String txt) {
		int output = 0;
		try {
			// Integer.valueOf throws on null, on non-digits and on values outside int range, and
			// each of these gives 0. trim lets " 42 " parse as 42.
			output = Integer.valueOf(txt.trim());
		} catch (Exception e) {

		}
		return output;
	}

	/**
	 * Works like getInt for floats: "2.5" gives 2.5f, while null or unparsable text gives 0.
	 */
	public static float getFloat(String txt) {
		float output = 0.0f;
		try {
			output = Float.valueOf(txt.trim());
		} catch (Exception e) {}
		return output;
	}

	public void turnOnBackKey() {
		// Passing false leaves the back key to the operating system, and turnOffBackKey passes
		// true so the app receives it and checkBackKey can read it.
		Gdx.input.setCatchBackKey(false);
	}
	public void turnOffBackKey() {
		Gdx.input.setCatchBackKey(true);
	}

	/**
	 * The stage keeps its aspect ratio at MaApp.width by MaApp.height, and its camera is shifted
	 * by px, py; drawBackground adds the same offset.
	 */
	public Stage createStage() {
		Stage temp = new Stage(MaApp.width, MaApp.height, true);
		temp.getCamera().translate(MaApp.px, MaApp.py, 0);
		return temp;
	}

	/**
	 * The projection is built once from the static sizes, so the batch uses the sizes MaApp holds
	 * when the screen is constructed.
	 */
	public MaScreen(MaApp app) {
		this.app = app;
		finishIn = -1;

		manager = new AssetManager();

		viewMatrix.setToOrtho2D(0, 0,  MaApp.width,  MaApp.height);

		spriteBatch.setProjectionMatrix(viewMatrix);
		spriteBatch.setTransformMatrix(transformMatrix);
		stage = createStage();
	}

	/**
	 * Edge-triggered: menu() fires on the first poll that sees the key down and not again until
	 * the key is released.
	 */
	protected void checkMenuKey() {
		if (Gdx.input.isKeyPressed(Keys.MENU)) {
			if (!menupressed) {
				menu();
			}
			menupressed = true;
		} else {
			if (menupressed) {
				menupressed = false;
			}
		}
	}


	/**
	 * Unlike menu, back() fires on release, on the first poll after the key goes up. Escape counts
	 * only while finishIn is -1, so it is ignored once a finish countdown has started; BACK always
	 * counts.
	 */
	protected void checkBackKey() {
		if (Gdx.input.isKeyPressed(Keys.BACK) || (Gdx.input.isKeyPressed(Keys.ESCAPE) && finishIn == -1) )  {
			backpressed = true;
		} else {
			if (backpressed) {
				back();
			}
			backpressed = false;
		}
	}	

	/**
	 * The texture is loaded only if none is held, then a new image is centred on the stage. For
	 * example, a 200 by 100 image on an 800 by 480 stage goes to (300, 190).
	 */
	public void showLoading() {
		if (loading==null) loading = new Texture(Gdx.files.internal("gfx/loading.png"));
		loadingActor = new MaImage(loading);
		loadingActor.setX(MaApp.width/2f-loadingActor.getWidth()/2f);
		loadingActor.setY(MaApp.height/2f-loadingActor.getHeight()/2f);
		stage.addActor(loadingActor);
	}

	/**
	 * Needs showLoading to have run first, because loading and loadingActor are only set there.
	 * The actor is removed from the stage before its texture is released.
	 */
	public void disposeLoading() {
		stage.getActors().removeValue(loadingActor, false);
		loading.dispose();
	}

	/**
	 * Has effect only after renderClear has picked a GL interface; before that both are null and
	 * the call does nothing.
	 */
	public void setClearColour(float r, float g, float b, float a){
		if (gl != null){
			gl.glClearColor(r,g,b,a);
		}else if (gl10 != null){
			gl10.glClearColor(r,g,b,a);
		}
	}

	/**
	 * The GL interface is looked up once and kept. GL20 is tried when MaApp.use20 is set, falling
	 * back to GL10 if it is null, and only the colour buffer is cleared.
	 */
	public void renderClear(){
		if (gl == null && gl10 == null){
			if (MaApp.use20){
				gl = Gdx.app.getGraphics().getGL20();
				if (gl == null) gl10 = Gdx.app.getGraphics().getGL10();
			}else{
				gl10 = Gdx.app.getGraphics().getGL10();
			}
		}
		if (gl != null){
			gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		}else{
			if (gl10 == null) gl10 = Gdx.app.getGraphics().getGL10();
			gl10.glClear(GL10.GL_COLOR_BUFFER_BIT);
		}
	}

	/** called on resume once the screen is initialised **/
	public void partialResume() {		
	}

	/** called on back button **/
	public void back() {
	}

	/** called on menu button **/
	public void menu() {
	}

	/** called on game paused **/
	public void saveState() {
	}

	/** called on resume before the screen is initialised **/
	public void loadState() {
	}	

	public void update(long frame, int framesSkipped) {
		this.frame = frame;
		// Actions count in frames: each update acts the stage by one.
		stage.act(1);
		// Keys are polled after the stage acts, so back() and menu() run after this frame's
		// actions have been applied.
		checkBackKey();
		checkMenuKey();		
	}

	public void render() {
		renderClear();
		// A stage set to null is rebuilt here before drawing.
		if (stage==null) stage = createStage();
		stage.draw();
		// finishIn counts down once per rendered frame, and finished is set when it reaches zero.
		// -1 means no countdown.
		if (finishIn>0) finishIn --;
		// Example: finishIn 2 becomes 1 on one render and 0 on the next, and that same call sets
		// finished.
		if (finishIn==0) finished = true;
	}

	public void pause() {
		saveState();
	}

	boolean isInitialised = false;

	/**
	 * Until the screen is marked initialised, resume restores full state through loadState; after
	 * that only partialResume runs.
	 */
	public void resume() {
		if (!isInitialised) {
			loadState();
		} else {
			partialResume();
		}
	}

	/**
	 * Has a side effect: the first call during a countdown puts the loading image on the stage, so
	 * it shows while the screen runs out.
	 */
	public boolean isFinished() {
		if (finishIn > 0 && !loadingShowed) {
			showLoading();
			loadingShowed = true;
		}
		return finished;
	}

	public String next() {		
		return nextlevel;		
	}

	/**
	 * Disposes the stage, batch and asset manager in that order, then clears libgdx's record of
	 * managed textures for the app.
	 */
	public void dispose() {
		stage.clear();
		stage.dispose();
		spriteBatch.dispose();
		manager.dispose();
		Texture.clearAllTextures(Gdx.app);
	}

	public void dropped(long frame) {
	}

	/**
	 * Sizes the image from the absolute size of its atlas region and centres the origin, so scale
	 * and rotate actions pivot on the middle. When getRegion returns null, as this base version
	 * does, no filter is set and the size stays as it was.
	 */
	private void setElement(MaImage image, String reg, int x, int y, boolean touchable) {
		image.setX(x);
		image.setY(y);
		image.region = getRegion(reg);
		if (image.region!=null) image.region.getTexture().setFilter(MaApp.defaultFilter,MaApp.defaultFilter);
		if (touchable) image.setTouchable(Touchable.enabled); else image.setTouchable(Touchable.disabled);
		if (image.region!=null) image.setWidth(Math.abs(image.region.getRegionWidth()));
		if (image.region!=null) image.setHeight(Math.abs(image.region.getRegionHeight()));
		image.setOrigin(image.getWidth()/2f,image.getHeight()/2f);
	}


	public MaImage addElement(Group group, MaImage image, String reg, float x, float y, boolean touchable) {
		// The casts truncate toward zero: 10.7 becomes 10 and -0.5 becomes 0.
		return addElement(group, image, reg, (int)x, (int)y, touchable);
	}

	public MaImage addElement(Group group, MaImage image, String reg, int x, int y, boolean touchable) {
		setElement(image, reg, x, y, touchable);
		group.addActor(image);

		return image;
	}

	public MaImage addElement(Stage group, MaImage image, String reg, int x, int y, boolean touchable) {
		setElement(image, reg, x, y, touchable);
		group.addActor(image);
		return image;
	}


	/**
	 * With scale, the image fills the area inside the px, py margins; otherwise it is tiled from
	 * (px, py). For example, a width of 800 and a 256-wide region run x from 0 to 800/256+1 = 4,
	 * giving five columns that reach past the edge.
	 */
	public void drawBackground(TextureRegion back, boolean scale) {
		spriteBatch.begin();
		spriteBatch.disableBlending();
		if (scale) {
			spriteBatch.draw(back, MaApp.px, MaApp.py, MaApp.width-MaApp.px*2, MaApp.height-MaApp.py*2);
		} else {
			for (int x=0; x<=(MaApp.width/back.getRegionWidth()+1);x++) {
				for (int y=0; y<=(MaApp.height/back.getRegionHeight()+1);y++) {		
					spriteBatch.draw(back, back.getRegionWidth()*x+MaApp.px, back.getRegionHeight()*y+MaApp.py);
				}
			}
		}
		spriteBatch.end();
	}

	/**
	 * Overriding this lets named regions reach setElement; this version returns null.
	 */
	public TextureAtlas.AtlasRegion getRegion(String element) {    	
		return null;
	}	


	/**
	 * Jumps the actor side units along x, waits delay, then moves it back over speed. The start
	 * position is read when the action is built, so an actor at x 100 with side 800 jumps to 900
	 * and returns to 100. Times are in stage.act units, one per update.
	 */
	public static void animateFromSide(Actor act, int delay, int speed, int side, Interpolation how ) {
		act.addAction(Actions.sequence(
				Actions.moveTo(act.getX()+side, act.getY())
				,Actions.delay(delay)
				,Actions.moveTo(act.getX(), act.getY(), speed, how)
				));
	}


	public MaText addText(Group group, MaText text, float x, float y, float wid, float hei, float sizex, float sizey, int align, boolean tt) {
		setText(text, x, y, wid, hei, sizex, sizey, align, tt);
		group.addActor(text);
		return text;
	}

	protected MaText addText(Stage group, MaText text, int x, int y, int wid, int hei, float sizex, float sizey, int align, boolean tt) {
		setText(text, x, y, wid, hei, sizex, sizey, align, tt);
		group.addActor(text);
		return text;
	}

	protected MaText setText(MaText text, float x, float y, float wid, float hei, float sizex, float sizey, int align, boolean tt) {
		text.setX(x);
		text.setY(y);
		text.setWidth(wid);
		text.setHeight(hei);
		text.setup(wid, hei, sizex, sizey, align);
		// When not touchable, the inner label is disabled as well, so touches pass through both
		// the wrapper and the label.
		if (tt) text.setTouchable(Touchable.enabled); else { 
			text.setTouchable(Touchable.disabled);
			text.label.setTouchable(Touchable.disabled);
		}
		return text;
	}



	protected MaOption addOptionButton(Group group, MaOption button, int i, MaOptionPrefs prefs,
			MaFieldType type, String name, String[] names, String[] equivals, String defaultValue) {
		setOptionButton(button, i, prefs, type, name, names, equivals, defaultValue);
		group.addActor(button);
		group.addActor(button.text);
		return button;
	}

	protected MaOption addOptionButton(Stage group, MaOption button, int i, MaOptionPrefs prefs,
			MaFieldType type, String name, String[] names, String[] equivals, String defaultValue) {
		setOptionButton(button, i, prefs, type, name, names, equivals, defaultValue);
		group.addActor(button);
		group.addActor(button.text);
		return button;
	}

	private MaOption setOptionButton(MaOption button, int i, MaOptionPrefs prefs,
			MaFieldType type, String name, String[] names, String[] equivals, String defaultValue) {
		// setElement sizes the button from the background region first, because setButton scales
		// the existing width and height.
		setElement(button, prefs.back, 0, 0, true);
		setButton(button, name, i, prefs);
		button.optiontype = type;
		button.names = names;
		button.equivalents = equivals;
		button.defaultvalue = defaultValue;
		button.refresh();
		return button;		
	}


	/**
	 * Scales the size set by setElement by stretchX and stretchY, then places button i along a row
	 * or column: x = prefs.x + jumpx*i*width. For example, width 100, jumpx 1.2 and i 2 give
	 * prefs.x + 240. The label is a separate actor that the add methods put on the same parent.
	 */
	private void setButton(MaButton button, String name, int i, MaButtonPrefs prefs) {
		button.setWidth(prefs.stretchX*button.getWidth());
		button.setHeight(prefs.stretchY*button.getHeight());
		button.setX(prefs.x+prefs.jumpx*i*button.getWidth());
		button.setY(prefs.y+prefs.jumpy*i*button.getHeight());
		button.name = name;
		button.text = new MaText(app.gl(name), prefs.color, prefs.font);
		button.text.setTouchable(Touchable.disabled);
		button.text.label.setTouchable(Touchable.disabled);
		button.text.setX(button.getX()+prefs.textX);  button.text.setY(button.getY()+prefs.textY);
		button.text.setup(button.getWidth(), button.getHeight(), prefs.textSizeX, prefs.textSizeY, prefs.textAlign);
	}

	protected MaButton addButton(Stage group, MaButton button, String name, int i, MaButtonPrefs prefs) {
		setElement(button, prefs.back, 0, 0, true);
		setButton(button, name, i, prefs);
		// The text is added after the button, so it draws on top of it.
		group.addActor(button);
		group.addActor(button.text);
		return button;
	}
	protected MaButton addButton(Group group, MaButton button, String name, int i, MaButtonPrefs prefs) {
		setElement(button, prefs.back, 0, 0, true);
		setButton(button, name, i, prefs);
		group.addActor(button);
		group.addActor(button.text);
		return button;
	}

	/** action executed when button is hit **/
	public void execute(Actor act, String fi) {
		execute(act, fi, 0);
	}

	/** action executed with delay **/
	public void execute(Actor act, String fi, int wait) {

	}

	public boolean justTouched =false;

	/**
	 * Reads the colon-separated words left to right. Words such as slow, faster and delay change
	 * time and delay only for the effects that follow them. For example, "slow:delay:fadeout" sets
	 * time to 100 and delay to 100, then fades out after 100 + wait units over 100. An empty
	 * string does nothing, and each unknown word goes to execute with the same wait.
	 */
	public void executeAction(Actor act, String fi, int wait) {		
		if (!fi.equals("")) {
			// Default effect length is 40 update units; delay starts at 0.
			int time = 40;
			int delay = 0;
			Interpolation how = Interpolation.linear;

			for (String action: fi.split(":")) {
				if (action.equals("fadein")){
					act.addAction(Actions.sequence(
							Actions.alpha(0), Actions.delay(delay+wait), Actions.alpha(1, time)
							));
				} else if (action.startsWith("fadein")) {
					// "fadein50" ends at alpha 0.5; a suffix that is not a number is logged and
					// adds no action.
					String alpha = action.substring("fadein".length());
					try {
						act.addAction(Actions.sequence(
								Actions.alpha(0), Actions.delay(delay+wait), Actions.alpha(Integer.valueOf(alpha)/100f, time)
								));
					} catch (Exception e) {
						Gdx.app.log("test",  e.toString());
					}
				}
				else if (action.equals("accelerate")) { how = Interpolation.pow2In;}
				else if (action.equals("bounceout")) { how = Interpolation.bounceOut;}
				else if (action.equals("bouncein")) { how = Interpolation.bounceIn;}
				else if (action.equals("bounce")) { how = Interpolation.bounce;}
				else if (action.equals("decelerate")) { how = Interpolation.pow2Out;}
				else if (action.equals("makeblack"))
					act.addAction(Actions.sequence(Actions.delay(delay+wait), Actions.color(new Color(0,0,0,1), time)));
				else if (action.equals("fadeout"))
					act.addAction(Actions.sequence(Actions.delay(delay+wait), Actions.alpha(0,time)));
				else if (action.equals("scaleup") || action.equals("scalein"))
					act.addAction(Actions.sequence(Actions.scaleTo(0, 0),Actions.delay(delay+wait),Actions.scaleTo(1, 1,time)));
				else if (action.equals("scaledown") || action.equals("scaleout")) 
					act.addAction(Actions.sequence(Actions.delay(delay+wait), Actions.scaleTo(0,0, time)));
				else if (action.equals("rightout"))
					act.addAction(Actions.sequence(Actions.delay(delay+wait), Actions.moveTo(act.getX()+MaApp.width, act.getY(), time)));
				else if (action.equals("leftout"))
					act.addAction(Actions.sequence(Actions.delay(delay+wait), Actions.moveTo(act.getX()-MaApp.width, act.getY(), time)));
				else if (action.equals("topout"))
					act.addAction(Actions.sequence(Actions.delay(delay+wait), Actions.moveTo(act.getX(), act.getY()+MaApp.height, time)));					
				else if (action.equals("bottomout")) 
					act.addAction(Actions.sequence(Actions.delay(delay+wait), Actions.moveTo(act.getX(), act.getY()-MaApp.height, time)));					
				else if (action.equals("rightin"))
					act.addAction(Actions.sequence(
							Actions.moveTo(act.getX()+MaApp.width, act.getY()), Actions.delay(delay+wait), Actions.moveTo(act.getX(), act.getY(), time)
							));
				else if (action.equals("leftin"))
					act.addAction(Actions.sequence(
							Actions.moveTo(act.getX()-MaApp.width, act.getY()), Actions.delay(delay+wait), Actions.moveTo(act.getX(), act.getY(), time)
							));
				else if (action.equals("topin"))
					act.addAction(Actions.sequence(
							Actions.moveTo(act.getX(), act.getY()+MaApp.height), Actions.delay(delay+wait), Actions.moveTo(act.getX(), act.getY(), time)
							));					
				else if (action.equals("bottomin")) 
					act.addAction(Actions.sequence(
							Actions.moveTo(act.getX(), act.getY()-MaApp.height), Actions.delay(delay+wait), Actions.moveTo(act.getX(), act.getY(), time)
							));					
				else if (action.equals("slower")) time*=2;
				else if (action.equals("faster")) time/=2;
				else if (action.equals("slow")) time=100;
				else if (action.equals("normal")) time=40;
				else if (action.equals("fast")) time=20;
				else if (action.equals("delay")) delay = time;				
				else if (action.equals("delay10")) delay *= 10;	
				else if (action.equals("doubledelay")) delay *= 2;				
				else if (action.equals("halfdelay")) delay /= 2;
				else if (action.equals("rotate"))
					act.addAction(Actions.sequence(Actions.delay(delay+wait), Actions.rotateBy(360, time)));

				else if (action.startsWith("color")) {
					// "color255,0,0,255" fades to opaque red. Fewer than four numbers, or text
					// that is not a number, throws inside the try and adds nothing.
					String[] s = action.substring("color".length()).split(",");
					try {
						act.addAction(
								Actions.sequence(Actions.delay(delay+wait), Actions.color(
										new Color( Integer.valueOf(s[0])/255.0f, Integer.valueOf(s[1])/255.0f, Integer.valueOf(s[2])/255.0f, Integer.valueOf(s[3])/255.0f), time))
								);
					} catch (Exception e) {
						Gdx.app.log("test",  e.toString());
					}
				}
				else if (action.equals("rotate90"))
					act.addAction(Actions.sequence(Actions.rotateBy(-90), Actions.delay(delay+wait), Actions.rotateBy(90, time)));
				else if (action.equals("shake"))
					act.addAction(Actions.sequence(Actions.delay(wait),
							Actions.moveTo(act.getX(), act.getY()+5, delay / 5), 
							Actions.moveTo(act.getX(), act.getY()-5, delay / 5), 
							Actions.moveTo(act.getX(), act.getY()+5, delay / 5), 
							Actions.moveTo(act.getX(), act.getY()-5, delay / 5), 
							Actions.moveTo(act.getX(), act.getY(), delay / 5)
							));
				else if (action.equals("shakeh"))
					act.addAction(Actions.sequence(Actions.delay(wait),
							Actions.moveTo(act.getX()+10, act.getY(), delay / 5), 
							Actions.moveTo(act.getX()-10, act.getY(), delay / 5), 
							Actions.moveTo(act.getX()+10, act.getY(), delay / 5), 
							Actions.moveTo(act.getX()-10, act.getY(), delay / 5), 
							Actions.moveTo(act.getX(), act.getY(), delay / 5)
							));
				else if (action.equals("rotate45"))
					act.addAction(Actions.sequence(Actions.rotateBy(-45), Actions.delay(delay+wait), Actions.rotateBy(45, time)));	

				else if (action.equals("remove"))
					act.addAction(Actions.sequence(Actions.delay(delay+wait+time+1), Actions.removeActor()));
				else execute(act, action, wait);
			}
		}
	}


	public void afterLoading(Group group) {

	}

	/**
	 * Only this form sets curIntGroup; the three-argument form leaves it alone.
	 */
	public void loadSVGScreen(String file,Group group) {
		curIntGroup = group;
		loadSVGScreen(file, group, 0);
	}

	public Group curIntGroup = null;

	public void loadSVGScreen(String file,Group group, int delay) {
		MaSVGInterfaceLoader mapLoader = 
				new MaSVGInterfaceLoader(this, group, MaApp.height, delay);
		mapLoader.load(file);    	
		// afterLoading is called with the same group once load returns.
		afterLoading(group);
	}

	public void clearToFront(Group ipage) {
		clearToFront(ipage,stage);
	}

	/**
	 * Removing and re-adding the group moves it to the top of root's draw order. Its children are
	 * then discarded and it becomes the current interface group.
	 */
	public void clearToFront(Group ipage, Stage root) {
		root.getActors().removeValue(ipage, true);
		root.addActor(ipage);
		ipage.clear();
		curIntGroup = ipage;
		ipage.setVisible(true);
	}

	/**
	 * Unlike clearToFront, this removes children with animations. Each child is made untouchable,
	 * then MaIn actors play their focusout string followed by remove. Other actors fade over 29
	 * units, shrink from unit 10, and are removed at unit 40.
	 */
	public void clearGroup(Group ipage) {
		ipage.setVisible(true);
		if ( ipage.getChildren().size > 0 ) {
			for (Actor a: ipage.getChildren()) {
				a.setTouchable(Touchable.disabled);
				if (a instanceof MaInImage) {
					executeAction(a,((MaInImage)a).focusout+":remove",0);
				} else if (a instanceof MaInText ) {
					executeAction(a,((MaInText)a).focusout+":remove",0);
				} else {
					a.addAction(Actions.alpha(0f, 29f));
					a.addAction(Actions.sequence(Actions.delay(10f),
							Actions.scaleTo(0f, 0f, 30f, Interpolation.exp5Out)
							, Actions.removeActor()));
				}
			}
		}
	}


}
