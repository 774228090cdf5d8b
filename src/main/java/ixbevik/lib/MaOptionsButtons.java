/*
 * Builds and runs a pop-out options menu: a single options button that expands into sound, music,
 * optional replay and exit buttons. draw rebuilds the whole group, and touched routes clicks
 * either to the owning MaScreen ("replay", "back") or to preference writes. Sound and music each
 * have an on and an off button in the same slot, and toggleMusicSoundButton shows one of each
 * pair. Whether the menu is open is read from the exit button's alpha, and showOptions and
 * hideOptions animate position and alpha. draw must run before the show, hide or toggle methods,
 * which use the buttons without null checks.
 */
package ixbevik.lib;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class MaOptionsButtons {

    /**
     * Set by draw, which also sets the other buttons, inside grOptionsGroup.
     */
    protected MaImage optionsButton;
    MaImage bMusicOn, bSoundOn, bSoundOff, bMusicOff;
    MaImage bReplay, bExit;
    Group grOptionsGroup;
    MaScreen game;

    public MaOptionsButtons(MaScreen game) {
        this.game=game;
    }

    /**
     * Returns true when the click belonged to this menu, so the caller can stop handling it; null
     * or unknown actors give false.
     */
    public boolean touched(Actor clickedActor) {
        if (clickedActor!=null) {
            if (clickedActor==bReplay) {
                game.execute(clickedActor, "replay");
                return true;
            }
            if (clickedActor==bExit) {
                game.execute(clickedActor, "back");
                return true;
            }

            if (clickedActor==optionsButton) {
                optionsButton.clearActions();

                // Rotation is chosen from the state before toggleOptions flips it, so opening and
                // closing turn the button opposite ways; the duration is 0.25 × 200 = 50.
                if (areOptionsShown())   optionsButton.addAction(Actions.rotateBy(90, 0.25f * 200f));
                else                     optionsButton.addAction(Actions.rotateBy(-90, 0.25f * 200f));
                toggleOptions();
                return true;
            }

            if (clickedActor==bSoundOn) {
                // Clicking the "on" button stores false, so each button writes the opposite of
                // what it shows, then flushes before reloadDefaultPrefs and before
                // toggleMusicSoundButton re-picks the visible buttons.
                Preferences prefs=Gdx.app.getPreferences(MaApp.prefix+"pref");
                prefs.putBoolean("soundOn",false);
                prefs.flush();
                game.app.reloadDefaultPrefs();
                toggleMusicSoundButton();
                 return true;
            }
            if (clickedActor==bSoundOff) {
                Preferences prefs=Gdx.app.getPreferences(MaApp.prefix+"pref");
                prefs.putBoolean("soundOn",true);
                prefs.flush();
                game.app.reloadDefaultPrefs();
                toggleMusicSoundButton();
                return true;
            }
            if (clickedActor==bMusicOn) {
                Preferences prefs=Gdx.app.getPreferences(MaApp.prefix+"pref");
                prefs.putBoolean("musicOn",false);
                prefs.flush();
                game.app.reloadDefaultPrefs();
                toggleMusicSoundButton();
                return true;
            }
            if (clickedActor==bMusicOff) {
                Preferences prefs=Gdx.app.getPreferences(MaApp.prefix+"pref");
                prefs.putBoolean("musicOn",true);
                prefs.flush();
                game.app.reloadDefaultPrefs();
                toggleMusicSoundButton();
                return true;
            }


        }

        return false;
    }

    public void actionAfterDraw() {

    }


    /**
     * Removing the previous group first keeps repeated calls from stacking duplicate menus on the
     * same parent.
     */
    public void draw(Group group, boolean showReplay) {

        if (grOptionsGroup!=null) {
            group.removeActor(grOptionsGroup);
        }
        grOptionsGroup=new Group();
        group.addActor(grOptionsGroup);

        optionsButton=game.addElement(grOptionsGroup, new MaImage(), "options", 5+MaApp.px, 5+MaApp.py, true);

        int div=1;
        float gap=10, fromx=optionsButton.getX()+gap, fromy=0;
        // Rows start one span above fromy: with a button height of 100, span is 95, so sound sits
        // at y=95 and music at y=190.
        float span=optionsButton.getHeight()*0.9f+5;

        // Each pair starts transparent, so areOptionsShown reports closed until showOptions fades
        // them in.
        bSoundOn=game.addElement(grOptionsGroup, new MaImage(), "audioon", fromx, fromy + span * div, true);  bSoundOn.getColor().a=0;
        bSoundOff=game.addElement(grOptionsGroup, new MaImage(), "audiooff", fromx, fromy + span * div, true);  bSoundOff.getColor().a=0;
        div++;
        bMusicOn=game.addElement(grOptionsGroup, new MaImage(), "soundon", fromx, fromy + span * div, true);  bMusicOn.getColor().a=0;
        bMusicOff=game.addElement(grOptionsGroup, new MaImage(), "soundoff", fromx, fromy + span * div, true);  bMusicOff.getColor().a=0;
        div++;

        if (showReplay) {
            bReplay=game.addElement(grOptionsGroup, new MaImage(), "replay", fromx, fromy + span * div, true);   div++;  bReplay.getColor().a=0;
            bExit=game.addElement(grOptionsGroup, new MaImage(), "prev", fromx, fromy + span * div, true);   bExit.getColor().a=0;
        } else {
            bExit=game.addElement(grOptionsGroup, new MaImage(), "prev", fromx, fromy + span * div, true);   bExit.getColor().a=0;

            // Clearing bReplay makes show, hide and touched skip a replay button left over from an
            // earlier draw.
            if (bReplay!=null) bReplay=null;
        }
        
        toggleMusicSoundButton();
        // Starts the collapse animation at once, so the buttons slide to the options button's
        // position.
        hideOptions();
        // Empty hook run last, after the menu is built and hidden.
        actionAfterDraw();
    }

    public void toggleMusicSoundButton() {

        // Reads the static MaApp.isSoundOn and isMusicOn flags, not the preferences, so those
        // flags must be current before this runs.
        if (MaApp.isSoundOn) {
            bSoundOn.setVisible(true);  bSoundOff.setVisible(false);
        } else {
            bSoundOn.setVisible(false);  bSoundOff.setVisible(true);
        }

        if (MaApp.isMusicOn) {
            bMusicOn.setVisible(true);  bMusicOff.setVisible(false);
        } else {
            bMusicOn.setVisible(false);  bMusicOff.setVisible(true);
        }

    }

    public boolean areOptionsShown() {
        // Any nonzero alpha counts as shown, so a menu part-way through fading in or out reports
        // open.
        return bExit!=null&&bExit.getColor().a!=0;
    }


    public void toggleOptions() {
        MaApp.playSound("select.ogg", 0.4f);
        if (areOptionsShown()) hideOptions(); else showOptions();
    }

    public void showOptions() {
        if (optionsButton!=null) {
            int div=0;
            float gap=10, fromx=optionsButton.getX()+gap, goalx=fromx, fromy=0;
            // Spacing here omits the +5 used in draw: with height 100, sound goes to y=90, music
            // 180, replay 270 and exit 360, or exit 270 without replay.
            float span=optionsButton.getHeight()*0.9f;

            bSoundOn.addAction(Actions.moveTo(goalx, fromy+span*(1+div), 20f));
            bSoundOff.addAction(Actions.moveTo(goalx, fromy+span*(1+div), 20f));

            div++;
            bMusicOn.addAction(Actions.moveTo(goalx, fromy+span*(1+div), 20f));
            bMusicOff.addAction(Actions.moveTo(goalx, fromy+span*(1+div), 20f));
            div++;

            if (bReplay!=null) {    bReplay.addAction(Actions.moveTo(goalx, fromy+span*(1+div), 20f))  ;   div++;   }
            if (bExit!=null)   {    bExit.addAction(Actions.moveTo(goalx, fromy+span*(1+div), 20f))  ;       div++;  }

            // Alpha actions run alongside the moves, so buttons fade in while they travel.
            bSoundOn.addAction(Actions.alpha(1, 20f));
            bSoundOff.addAction(Actions.alpha(1, 20f));
            bMusicOn.addAction(Actions.alpha(1, 20f));
            bMusicOff.addAction(Actions.alpha(1, 20f));
            if (bReplay!=null)  bReplay.addAction(Actions.alpha(1, 20f));
            if (bExit!=null)   bExit.addAction(Actions.alpha(1,20f));
        }
    }

    public void hideOptions() {
        // Collapsed buttons sit 10 to the right of the options button at its starting height
        // 5+MaApp.py.
        float fromx=optionsButton.getX()+10, fromy=5+MaApp.py, goalx=fromx;

        bSoundOn.addAction(Actions.moveTo(goalx, fromy, 20f));
        bSoundOff.addAction(Actions.moveTo(goalx, fromy, 20f));
        bMusicOn.addAction(Actions.moveTo(goalx, fromy, 20f));
        bMusicOff.addAction(Actions.moveTo(goalx, fromy, 20f));

        if (bReplay!=null)
            bReplay.addAction(Actions.moveTo(goalx, fromy, 20f));
        if (bExit!=null)
            bExit.addAction(Actions.moveTo(goalx, fromy, 20f));

        // ANIMACJE

        bSoundOn.addAction(Actions.alpha(0, 20f));
        bSoundOff.addAction(Actions.alpha(0, 20f));
        bMusicOn.addAction(Actions.alpha(0, 20f));
        bMusicOff.addAction(Actions.alpha(0, 20f));
        if (bReplay!=null)   { bReplay.addAction(Actions.alpha(0, 20f));}
        if (bExit!=null) { bExit.addAction(Actions.alpha(0, 20f)); }
    }


}
