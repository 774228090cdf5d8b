/*
 * Builds a column of four on/off option buttons, one each for the sound, music, help and power-up
 * preference keys. All four share one MaOptionPrefs layout and differ by index, and each slides in
 * from the side. Clicks are passed to MaScreen.actionHitOption, followed by a reload of the
 * default preferences.
 */
package ixbevik.lib;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

public class MaOptionsScreen {

    MaScreen game;
    MaOption[] optionbuttons;

    public MaOptionsScreen(MaScreen game) {
        this.game=game;
    }

    public boolean touched(Actor clickedActor) {
        // Returns true only when the actor is one of the buttons built by draw; before draw, or
        // for any other actor, it returns false.
        if (optionbuttons!=null) { for (MaOption option:optionbuttons) if (clickedActor==option) { game.actionHitOption(option);game.app.reloadDefaultPrefs();  return true; } }

        return false;
    }

    public void draw(Group group, int fromY) {
        // The array size must match the number of addOptionButton calls below, since each call
        // writes to optionbuttons[div].
        optionbuttons=new MaOption[4];

        int div=0;

        MaOptionPrefs op=new MaOptionPrefs();
        op.back="button";

        // Every button is given this same prefs object together with its index div.
        op.x=140;   op.y=fromY-100; op.jumpx=0;  op.jumpy=-1.1f;    op.textSizeX=0.6f;  op.textSizeY=0.6f;   op.textX=0;  op.textY=5;
        op.textAlign=Align.center;
        op.color=new Color(1,1,1,1.0f);
        op.font=game.font;

        optionbuttons[div]=game.addOptionButton(group, new MaOption(), div, op, MaFieldType.Boolean, "soundOn", new String[]{game.app.gl("Sound: on"),game.app.gl("Sound: off")}, new String[]{"true","false"}, "true");
        div++;
        optionbuttons[div]=game.addOptionButton(group, new MaOption(), div, op, MaFieldType.Boolean, "musicOn", new String[]{game.app.gl("Music: on"),game.app.gl("Music: off")}, new String[]{"true","false"}, "true");
        div++;
        optionbuttons[div]=game.addOptionButton(group, new MaOption(), div, op, MaFieldType.Boolean, "helpOn", new String[]{game.app.gl("Help: on"),game.app.gl("Help: off")}, new String[]{"true","false"}, "true");
        div++;
        optionbuttons[div]=game.addOptionButton(group, new MaOption(), div, op, MaFieldType.Boolean, "powerUpsOn", new String[]{game.app.gl("Power-Ups: on"),game.app.gl("Power-Ups: off")}, new String[]{"true","false"}, "true");
        div++;


        // Even rows enter from +650 and odd rows from -650, each offset a further 40 per index;
        // e.g. index 1 gets arguments 20, 40 and -690. The button and its text get identical
        // arguments so they move together.
        for (int c=0;c<div;c++) {   if (c%2==0)  {
                MaScreen.animateFromSide(optionbuttons[c], 10+c*10, 40,  650+c*40, Interpolation.exp10);
                MaScreen.animateFromSide(optionbuttons[c].text, 10+c*10, 40, 650 + c * 40, Interpolation.exp10);
            } else { MaScreen.animateFromSide(optionbuttons[c], 10+c*10, 40, -650 - c * 40, Interpolation.exp10);
            MaScreen.animateFromSide(optionbuttons[c].text, 10+c*10, 40, -650-c*40, Interpolation.exp10);
        } }
    }

}
