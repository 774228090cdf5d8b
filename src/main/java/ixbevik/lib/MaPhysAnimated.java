package ixbevik.lib;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.HashMap;

/**
 * Physics image that also draws a Spine skeleton.
 *
 * @see ixbevik.lib.MaPhysScreen
 * @see ixbevik.lib.MaApp
 * @see ixbevik.lib.MaImage
 */
public class MaPhysAnimated extends MaPhysImage {
    /* Cache of loaded Spine skeleton data, shared by all instances. */

    static HashMap<String, SkeletonData> sdatacache = new HashMap<String, SkeletonData>();
    /* Loaded skeleton data. */
    SkeletonData sd;

    /* Current Spine skeleton. */
    public Skeleton skeleton = null;

    /* Currently playing Spine animation. */
    protected Animation currentAnimation = null;
    /* Queued Spine animation. */
    protected Animation nextAnimation = null;
    /* Spine renderer used only by this image class. */
    SkeletonRenderer sr = new SkeletonRenderer();
    /* Loop flag for the current animation. */
    boolean loopAnimation = false;
    /* Loop flag for the queued animation. */
    boolean nextLoopAnimation = false;

    /* Additional horizontal animation scale. */
    public float animScaleX = 1;
    /* Additional vertical animation scale. */
    public float animScaleY = 1;

    /* Additional horizontal animation shift. */
    public float animShiftX = 0;
    /* Additional vertical animation shift. */
    public float animShiftY = 0;

    /* Playback time of the current animation. */
    float animTime = 0;

    /* Animation mix alpha value. */
    public float alpha = 0;
    /* Per step growth of animation mix alpha. */
    private float mixspeed = 0.1f;

    /**
     * Draws either a basic texture-region image or the active Spine skeleton.
     *
     * @param batch Active batch.
     * @param parentAlpha Parent alpha value.
     */
    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {


        // Without a loaded skeleton the image falls back to drawing its texture region.
        if (skeleton == null) {

            if (region.getTexture() != null) {
                Color color = getColor();
                batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

                // The plain draw call is used only when there is no scale or rotation to apply.
                if (getScaleX() == 1 && getScaleY() == 1 && getRotation() == 0) {
                    batch.draw(this.region, getX(), getY(), getWidth(), getHeight());

                } else {
                    batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
                }
            }

        } else {
            // The root bone is moved to the actor position on every draw, so the skeleton follows
            // physics or actor movement.
            actionSetSkeleton();
            sr.draw(batch, skeleton);
        }


    }

    /**
     * Queues or immediately starts a Spine animation.
     * Queuing only applies once the current animation has finished.
     *
     * @param name Animation name inside the loaded skeleton data.
     * @param queue true to start on the next update, false to start immediately.
     * @param loop true to loop the selected animation.
     */
    public void pushAnimation(String name, boolean queue, boolean loop) {

        if (name != null) {
            // Cleared even when queuing, so a looping current animation can finish and let the
            // queued one take over.
            loopAnimation = false;

            // With no current animation, or one still running, the request starts at once. Queuing
            // happens only after the current one has finished.
            if (!isAnimationFinished()) {
                queue = false;
            }

            if (queue) {

                nextLoopAnimation = loop;
                // findAnimation returns null for an unknown name, which leaves nothing queued.
                nextAnimation = sd.findAnimation(name);
            } else {

                nextAnimation = null;

                loopAnimation = loop;

                currentAnimation = sd.findAnimation(name);

                // Restarts playback and blends the new pose in from zero weight.
                animTime = 0;
                alpha = 0;

            }
        }


    }

    /**
     * Checks whether the current animation has finished.
     *
     * @return true if the current animation exists and its current time is beyond the duration.
     */
    public boolean isAnimationFinished() {
        // Strictly greater, so an animation counts as finished only after its time passes its
        // duration. animTime keeps growing while looping, so looping animations also report
        // finished after their first pass.
        if (currentAnimation != null && animTime > currentAnimation.getDuration()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the currently playing Spine animation.
     *
     * @return Current animation, or null when no animation is active.
     */
    public Animation getCurrentAnimation() {
        return currentAnimation;
    }


    /**
     * Advances Spine playback by one step when an active animation exists.
     *
     * @param animStep Delta time in seconds.
     * @param fullUpdate false skips the update entirely.
     */
    public void updateAnimation(float animStep, boolean fullUpdate) {


        if (fullUpdate && currentAnimation != null) {
            if(nextAnimation != null){
                // The queued animation replaces the current one only when the current one is not
                // looping and has finished.
                if (!loopAnimation && isAnimationFinished()) {
                    currentAnimation = nextAnimation;

                    animTime = 0;
                    alpha = 0;

                    loopAnimation = nextLoopAnimation;
                    nextAnimation = null;
                }
            }
            // Passing the same time as last and current time fires no events, and the null event
            // list leaves nothing to collect.
            currentAnimation.mix(skeleton, animTime, animTime, loopAnimation, null, alpha);


            // Alpha rises by 0.1 each update and reaches 1 after ten updates. The clamp sets it to
            // exactly 1, so the exact comparison then stops the ramp.
            if (alpha != 1) {
                alpha += mixspeed;
                if (alpha > 1) {
                    alpha = 1;
                }
            }
            animTime += animStep;
            skeleton.updateWorldTransform();
            skeleton.update(animStep);
        }

    }

    /**
     * Synchronizes the current image position, scale shifts and color with the Spine root bone.
     */
    public void actionSetSkeleton() {

        Bone root = skeleton.getRootBone();
        // With flipX, Spine mirrors the root position, so negating it here cancels that. X 120
        // with shift 10 sets the root to -130, which is drawn at 130.
        if (skeleton.getFlipX()) {
            root.setX(-(getX() + animShiftX));
        } else {
            root.setX(getX() + animShiftX);
        }


        root.setY(getY() + animShiftY);


        root.setScaleX(animScaleX);
        root.setScaleY(animScaleY);


        // World transforms must be recomputed after moving the root, or the draw uses the previous
        // position.
        skeleton.updateWorldTransform();

        Color color = getColor();
        // The parent alpha is not applied to skeletons; only the actor color is copied.
        skeleton.getColor().a = color.a;
        skeleton.getColor().r = color.r;
        skeleton.getColor().g = color.g;
        skeleton.getColor().b = color.b;

    }

    /**
     * Empty hook called after skeleton data is loaded and before the skeleton instance is created.
     *
     * @param name Skeleton asset name without extension.
     * @param binary Binary Spine loader.
     * @param sd Loaded skeleton data.
     */
    public void actionLoadAnimations(String name, SkeletonBinary binary, SkeletonData sd) {
    }

    /**
     * Loads Spine binary data from anims/<name>.skel and creates a skeleton instance.
     *
     * @param atlas Texture atlas used by the skeleton.
     * @param name Skeleton asset name without extension.
     * @return SkeletonBinary instance, or null when asset does not exist.
     */
    public SkeletonBinary loadAnimations(TextureAtlas atlas, String name) {

        SkeletonBinary binary = null;

        // For a missing asset, the skeleton and data are left as they were, and null is returned.
        if (Gdx.files.internal("anims/" + name + ".skel").exists()) {
            binary = new SkeletonBinary(atlas);

            // The cache is keyed by name only, so later loads reuse data built with the first
            // atlas given for that name.
            if (sdatacache.containsKey(name)) {
                sd = sdatacache.get(name);
            } else {
                sd = binary.readSkeletonData(Gdx.files.internal("anims/" + name + ".skel"));
                sdatacache.put(name, sd);
            }


            // The data passed here is the cached instance, so changes made in the hook affect
            // every skeleton loaded under this name.
            actionLoadAnimations(name, binary, sd);

            skeleton = new Skeleton(sd);
            // Starts from the setup pose so no bone keeps default values before the first
            // animation is applied.
            skeleton.setToSetupPose();

            Bone root = skeleton.getRootBone();
            root.setX(getX());
            root.setY(getY());
            root.setScaleX(1);
            root.setScaleY(1);
            skeleton.updateWorldTransform();
        }
        return binary;

    }


}
