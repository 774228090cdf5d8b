package ixbevik.lib;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Base physics-enabled image.
 * It implements the MaSaveable interface.
 *
 * @see ixbevik.lib.MaApp
 * @see ixbevik.lib.MaImage
 */
public class MaPhysImage extends MaImage implements MaSaveable {


    /* Optional Box2D body bound to this image. */
    public Body body = null;

    /* Horizontal shift applied between image geometry and Box2D body geometry. */
    public float shX = 0;
    /* Vertical shift applied between image geometry and Box2D body geometry. */
    public float shY = 0;

    /**
     * Saves position, type, rotation, color, visibility, and active Box2D body state.
     *
     * @param preferences Preferences store.
     * @param prefix Prefix used for all saved values.
     */
    @Override
    public void save(Preferences preferences, String prefix) {

        // Keys here must match those read in load().
        MaApp.saveValue(preferences, prefix, "x", getX());
        MaApp.saveValue(preferences, prefix, "y", getY());
        MaApp.saveValue(preferences, prefix, "type", type);
        MaApp.saveValue(preferences, prefix, "rot", getRotation());
        MaApp.saveValue(preferences, prefix, "color.r", getColor().r);
        MaApp.saveValue(preferences, prefix, "color.g", getColor().g);
        MaApp.saveValue(preferences, prefix, "color.b", getColor().b);
        MaApp.saveValue(preferences, prefix, "color.a", getColor().a);
        MaApp.saveValue(preferences, prefix, "visible", isVisible());

        if (body != null) {
            // Saved as false when there is no body, so load() restores an inactive state only if a
            // body exists by then.
            MaApp.saveValue(preferences, prefix, "actBody", body.isActive());
        } else {
            MaApp.saveValue(preferences, prefix, "actBody", false);
        }


    }


    /**
     * Loads values saved by save(Preferences, String).
     *
     * @param preferences Preferences store.
     * @param prefix Prefix used by save().
     */
    @Override
    public void load(Preferences preferences, String prefix) {


        // Each value defaults to the current one, so missing keys leave the image unchanged.
        setX((float) MaApp.loadValue(preferences, prefix, "x", getX()));
        setY((float) MaApp.loadValue(preferences, prefix, "y", getY()));
        type = (int) MaApp.loadValue(preferences, prefix, "type", type);
        setRotation((float) MaApp.loadValue(preferences, prefix, "rot", getRotation()));
        getColor().r = (float) MaApp.loadValue(preferences, prefix, "color.r", getColor().r);
        getColor().g = (float) MaApp.loadValue(preferences, prefix, "color.g", getColor().g);
        getColor().b = (float) MaApp.loadValue(preferences, prefix, "color.b", getColor().b);
        getColor().a = (float) MaApp.loadValue(preferences, prefix, "color.a", getColor().a);
        setVisible((boolean) MaApp.loadValue(preferences, prefix, "visible", isVisible()));


        if (body != null) {
            body.setActive((boolean) MaApp.loadValue(preferences, prefix, "actBody", body.isActive()));
        }


    }

    /**
     * Empty hook kept for subclasses that rebuild their Box2D body.
     *
     * @param multiplier Physics renderer scale.
     */
    public void rebuildBody(float multiplier) {

    }

    /**
     * Checks whether another actor is near the bottom area of this image.
     *
     * @param ac Actor to test.
     * @param begin Distance, half of which extends the vertical range above the image top.
     * @return true when the actor horizontal range and vertical position pass the detection rules.
     */
    @Override
    public boolean isBelow(Actor ac, float begin) {

        // The vertical range runs from the image bottom up to its top plus half of begin. With y
        // 100, height 50 and begin 20, that is 100 up to but not including 160. The horizontal
        // range is moved by twice shX.
        return (
                ac.getY() >= getY() && ac.getY() < getY() + getHeight() + begin / 2
                        && ac.getX() + ac.getWidth() >= getX() + shX * 2 && ac.getX() < getX() + shX * 2 + getWidth()
        );


    }


    /**
     * Restores the default Box2D gravity scale for the attached body.
     */
    public void setDefaultGravity() {
        if (body != null) {
            body.setGravityScale(1.0f);
        }
    }

    /**
     * Copies the image position and rotation into the active Box2D body transform.
     *
     * @param multiplier Renderer-to-physics coordinate divisor.
     */
    public void physPredate(float multiplier) {

        // Skipped for a missing or inactive body or a fully transparent image; the body then keeps
        // its last transform.
        if (body != null
                && body.isActive()
                && getColor().a > 0
        ) {

            // The body sits at the image center plus the shift. X 100, width 50, shX 5 and
            // multiplier 1000 give 0.13. Box2D angles are in radians, actor rotation in degrees.
            body.setTransform((getX() + getWidth() / 2 + shX) / multiplier, (getY() + getHeight() / 2 + shY) / multiplier, (float) Math.toRadians(getRotation()));
        }

    }

    /**
     * Moves the image actor according to the active Box2D body position and rotation.
     *
     * @param multiplier Physics-to-renderer coordinate multiplier.
     */
    public void physUpdate(float multiplier) {


        if (body != null
                && body.isActive()
                && getColor().a > 0
        ) {
            Vector2 v = body.getPosition();

            // The exact inverse of physPredate, so a step with no movement leaves the actor where
            // it was.
            setX(v.x * multiplier - getWidth() / 2 - shX);

            setY(v.y * multiplier - getHeight() / 2 - shY);

            setRotation((float) Math.toDegrees(body.getAngle()));


        }

    }

}
