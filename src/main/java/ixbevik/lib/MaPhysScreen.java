package ixbevik.lib;

import box2dLight.RayHandler;

import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.ContactListener;

/**
 * Screen that enables Box2D physics, optional Box2DLights rays
 * and contact event callbacks.
 *
 * @see ixbevik.lib.MaApp
 * @see ixbevik.lib.MaScreen
 */
public abstract class MaPhysScreen extends MaScreen implements ContactListener {

    /* Box2D physics helper for this screen. */
    static public MaPhys phys;
    /* Box2DLights renderer helper. */
    static public RayHandler rayHandler;
    /* Optional Box2D debug renderer. */
    protected Box2DDebugRenderer debugRenderer;

    /* Frame number at which actionStartPhys is called. */
    public long frameToActivatePhysics = -1;

    /* Fixed physics time step. */
    protected float phTime = 1f / 60f;

    protected int phFrame = 1;
    /* Number of velocity iterations per Box2D step. */
    protected int phVelocity = 6;
    /* Number of position iterations per Box2D step. */
    protected int phPosition = 2;


    /**
     * Creates a screen with Box2D physics support.
     *
     * @param app Application facade used by the screen.
     */
    public MaPhysScreen(MaApp app) {
        super(app);
    }


    /**
     * Destroys the previous physics world and creates a new one.
     *
     * @param gx Horizontal gravity value.
     * @param gy Vertical gravity value.
     * @param sleep Allows Box2D to put resting bodies to sleep.
     * @param startIn Number of frames before actionStartPhys is called.
     */
    public void initPhys(float gx, float gy, boolean sleep, int startIn) {
        // The world is static and shared, so the old one must be disposed before a new MaPhys
        // replaces it.
        destroyPhys();
        phys = new MaPhys(gx, gy, sleep);
        // Measured from the current frame of the screen; startIn 0 targets the present frame.
        frameToActivatePhysics = frame + startIn;
        // The listener is attached to the new world, since the old world's listener does not carry
        // over.
        MaPhys.world.setContactListener(this);
    }


    /**
     * Clear all the lights used from the screen.
     */
    public void clearLights() {
        if (rayHandler != null) {
            rayHandler.removeAll();
        }
    }

    /**
     * Destroys the physics world and disposes common screen resources.
     */
    @Override
    public void dispose() {
        // Physics is torn down before the common resources of the screen.
        destroyPhys();
        super.dispose();
    }

    /**
     * Disposes the current physics world if one exists.
     */
    public void destroyPhys() {
        if (phys != null) {
            phys.dispose();
            // Cleared so that the next screen's initPhys does not dispose this world again.
            phys = null;
        }
    }


    /**
     * Updates common screen logic and then advances physics when enabled.
     *
     * @param frame Current frame number.
     * @param framesSkipped 0, or the number (1, 2...) of this catch-up update after a slow frame.
     */
    @Override
    public void update(long frame, int framesSkipped) {
        super.update(frame, framesSkipped);
        // Physics advances after the common screen update in the same frame.
        actPhys(framesSkipped);
    }

    /**
     * Performs one physics step, calling subclass hooks before and after each tick.
     *
     * @param framesSkipped 0, or the number (1, 2...) of this catch-up update after a slow frame.
     */
    public void actPhys(int framesSkipped) {

        // An exact match, so the hook fires once, and only if that exact frame number is seen.
        if (frame == frameToActivatePhysics) {

            actionStartPhys();
        }
        // Stepping does not wait for frameToActivatePhysics; it runs on every update once a world
        // exists.
        if (phys != null) {
            actionPredatePhys();
            // A fixed step: each update simulates 1/60 s whatever the real frame time.
            phys.tick(phTime, phVelocity, phPosition);
            actionUpdatePhys();

            // Forces applied in the hooks last for one step only.
            phys.clearForces();
        }


    }


    /**
     * Hook called before each Box2D step.
     */
    public abstract void actionPredatePhys();

    /**
     * Hook called after each Box2D step.
     */
    public abstract void actionUpdatePhys();

    /**
     * Hook called when the frame reaches frameToActivatePhysics.
     */
    public abstract void actionStartPhys();


}
