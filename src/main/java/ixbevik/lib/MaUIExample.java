/*
 * A desktop program that builds one screen from the engine's interface parts and shows the
 * commands they produce. main sets the static design and real sizes before the application starts,
 * because the screen reads MaApp.width and height while it is built. A touch goes from update to
 * the options buttons and then to the options screen. Every command ends in execute, which writes
 * it into the status text and rebuilds the SVG interface on replay.
 */
package ixbevik.lib;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

/**
 * Example host of the engine's interface parts: the SVG interface named on the command line, the
 * options buttons and the options screen, with regions from a placeholder atlas. The last command
 * that reaches execute is shown at the top.
 */
public class MaUIExample extends MaApp {

	String svg;

	public MaUIExample(String svg) {
		super(null);
		this.svg = svg;
	}

	public static void main(String[] args) {
		LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
		cfg.title = "UI example";
		cfg.width = 1280;
		cfg.height = 720;
		MaApp.width = MaApp.realwi = 1280;
		MaApp.height = MaApp.realhe = 720;
		MaApp.locale = "en";
		// Without an argument svg stays null, and no SVG interface is loaded.
		new LwjglApplication(new MaUIExample(args.length > 0 ? args[0] : null), cfg);
	}

	@Override
	public void create() {
		reloadDefaultPrefs();
		screen = new ExampleScreen(this);
	}

	class ExampleScreen extends MaScreen {
		/**
		 * Field initialisers run after MaScreen's constructor returns and before the body below,
		 * so the atlas, buttons and options exist by the time the interface is drawn.
		 */
		TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("example/ui.atlas"));
		MaOptionsButtons buttons = new MaOptionsButtons(this);
		MaOptionsScreen options = new MaOptionsScreen(this);
		Group ui = new Group();
		MaText status;

		ExampleScreen(MaApp app) {
			super(app);
			font = new BitmapFont();
			// ui is added first, so everything added to the root later is drawn over it and is hit
			// before it.
			stage.addActor(ui);
			if (svg != null) loadSVGScreen(svg, ui);
			// The status text goes last: 40 high across the full width along the top edge.
			options.draw(stage.getRoot(), (int) MaApp.height);
			buttons.draw(stage.getRoot(), true);
			status = addText(stage.getRoot(), new MaText("", Color.WHITE, font), 0, MaApp.height - 40, MaApp.width, 40, 1, 1, Align.center, false);
		}

		@Override
		public TextureAtlas.AtlasRegion getRegion(String element) {
			// Every region name, whether from the SVG hrefs or the buttons, is looked up in this
			// one atlas; an unknown name gives null.
			return atlas.findRegion(element);
		}

		@Override
		public void update(long frame, int framesSkipped) {
			super.update(frame, framesSkipped);
			Actor hit = interfaceTouched();
			// The options buttons see each hit first, and only a hit they do not take reaches the
			// options screen.
			if (!buttons.touched(hit)) options.touched(hit);
		}

		@Override
		public void execute(Actor act, String fi, int wait) {
			status.label.setText(fi);
			// Other commands only change the status; replay empties ui, brings it to the front and
			// loads the SVG again, so the interface returns to its starting state.
			if (fi.equals("replay") && svg != null) {
				clearToFront(ui);
				loadSVGScreen(svg, ui);
			}
		}
	}
}
