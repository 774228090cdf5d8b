package ixbevik.lib;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;

import java.util.Vector;

/**
 * Physics helper used by MaPhysScreen.
 * It stores a static Box2D world.
 *
 * @see ixbevik.lib.MaPhysScreen
 */
public class MaPhys {

    /* Box2D world shared by gameplay screens. */
    static public World world;

    /* Bodies created by the simple add* helpers. */
    static public Vector<Body> bodies = new Vector<Body>();
    /* Divisor between renderer coordinates and physics coordinates. */
    static public float multiplier = 1000;

    /**
     * Creates a new physics helper and its Box2D world.
     *
     * @param gx Horizontal gravity value.
     * @param gy Vertical gravity value.
     * @param sleep Allows Box2D to put resting bodies to sleep.
     */
    public MaPhys(float gx, float gy, boolean sleep) {
        // The world field is static, so each new MaPhys replaces the world that every instance and
        // every caller of MaPhys.world then uses.
        Vector2 gravity = new Vector2(gx, gy);
        world = new World(gravity, sleep);
    }

    /**
     * Clears accumulated forces before the next physics tick.
     */
    public void clearForces() {
        world.clearForces();
    }

    /**
     * Destroys all bodies created through add* helper methods.
     */
    public void clearWorld() {
        // Only bodies made by the add* helpers are in this list; bodies created directly on the
        // world stay alive. The list is cleared after the loop, so it is never changed while being
        // iterated.
        for (Body b : bodies) {
            if (b != null) {
                world.destroyBody(b);
            }
        }
        bodies.clear();
    }

    /**
     * Clears the Box2D world and releases its resources.
     */
    public void dispose() {
        // Bodies are destroyed first, while the world they belong to is still alive; disposing
        // first would leave them unreachable.
        clearWorld();
        world.dispose();
    }

    /**
     * Adds a dynamic polygon body.
     *
     * @param vertices Polygon vertices in renderer coordinates.
     * @param x Body center x coordinate in renderer coordinates.
     * @param y Body center y coordinate in renderer coordinates.
     * @return Created body.
     */
    public Body addPolygon(Vector2[] vertices, float x, float y) {

        PolygonShape wallshape = new PolygonShape();

        // Scales the caller's vectors in place, so the array comes back in physics units. Passing
        // the same array twice divides twice. With multiplier 1000, (500, 250) becomes (0.5,
        // 0.25).
        for (int i = 0; i < vertices.length; i++) {
            vertices[i].x /= multiplier;
            vertices[i].y /= multiplier;
        }


        // Box2D expects a convex polygon of at least three vertices.
        wallshape.set(vertices);

        FixtureDef fdef = new FixtureDef();
        fdef.shape = wallshape;
        fdef.density = 1.0f;

        BodyDef bd = new BodyDef();
        bd.position.set(x / multiplier, y / multiplier);
        // BodyDef defaults to a static body, so the fixture is attached while static. Switching to
        // dynamic afterwards makes Box2D recompute the mass from density 1 and the shape area.
        Body wall = world.createBody(bd);
        wall.createFixture(fdef);
        wallshape.dispose();


        wall.setType(BodyDef.BodyType.DynamicBody);

        bodies.add(wall);

        return wall;
    }

    /**
     * Adds a dynamic rectangle body.
     *
     * @param x Body center x coordinate.
     * @param y Body center y coordinate.
     * @param width Rectangle width.
     * @param height Rectangle height.
     * @param mass Unused.
     * @return Created body.
     */
    public Body addRectangle(float x, float y, float width, float height, float mass) {

        PolygonShape wallshape = new PolygonShape();

        // setAsBox takes half extents, hence the factor 2. A 1000 by 500 box becomes 0.5 by 0.25
        // half extents, a 1 by 0.5 body with area 0.5 and, at density 1, mass 0.5.
        wallshape.setAsBox(width / (multiplier * 2), height / (multiplier * 2));

        FixtureDef fdef = new FixtureDef();
        fdef.shape = wallshape;
        fdef.density = 1.0f;

        BodyDef bd = new BodyDef();
        bd.position.set(x / multiplier, y / multiplier);
        Body wall = world.createBody(bd);
        wall.createFixture(fdef);
        wallshape.dispose();

        wall.setType(BodyDef.BodyType.DynamicBody);

        bodies.add(wall);


        return wall;
    }

    /**
     * Adds a static rectangle body.
     *
     * @param x Body center x coordinate.
     * @param y Body center y coordinate.
     * @param width Rectangle width.
     * @param height Rectangle height.
     * @param mass Unused.
     * @return Created body.
     */
    public Body addRectangleStatic(float x, float y, float width, float height, float mass) {

        PolygonShape wallshape = new PolygonShape();

        wallshape.setAsBox(width / (multiplier * 2), height / (multiplier * 2));

        FixtureDef fdef = new FixtureDef();
        fdef.shape = wallshape;
        fdef.density = 1.0f;

        BodyDef bd = new BodyDef();
        bd.position.set(x / multiplier, y / multiplier);
        Body wall = world.createBody(bd);
        wall.createFixture(fdef);
        wallshape.dispose();

        // Static bodies ignore density; the fixture only gives them collision shape.
        wall.setType(BodyDef.BodyType.StaticBody);

        bodies.add(wall);


        return wall;
    }

    /**
     * Changes the type of physics body between static and dynamic.
     *
     * @param b Body to update.
     * @param tostatic true for a static body, false for a dynamic body.
     * @return The same body for chaining.
     */
    public Body setStatic(Body b, boolean tostatic) {

        if (tostatic) {
            // Switching to dynamic makes Box2D recompute mass from fixture densities, which
            // discards any mass set earlier with setMass.
            b.setType(BodyDef.BodyType.StaticBody);
        } else {
            b.setType(BodyDef.BodyType.DynamicBody);
        }


        return b;
    }

    /**
     * Sets the MassData mass of an existing physics body.
     *
     * @param b Body to update.
     * @param mass Requested mass.
     * @return The same body for chaining.
     */
    public Body setMass(Body b, float mass) {

        // The body's own MassData keeps its center, and its rotational inertia is scaled with the
        // mass, so the body still turns from contacts. Box2D ignores this call on non-dynamic
        // bodies and replaces a mass of zero or less with 1.
        MassData data = b.getMassData();
        data.I *= mass / data.mass;
        data.mass = mass;
        b.setMassData(data);


        return b;
    }

    /**
     * Adds a rectangle fixture to an existing body.
     *
     * @param b Body that receives the fixture.
     * @param x Horizontal offset in renderer coordinates.
     * @param y Vertical offset in renderer coordinates.
     * @param width Rectangle width.
     * @param height Rectangle height.
     * @return Created fixture.
     */
    public Fixture addRectangleSensor(Body b, float x, float y, float width, float height) {


        PolygonShape wallshape = new PolygonShape();

        // The box is centered at the offset from the body origin, not at the body origin. Offset
        // (100, 0) with multiplier 1000 gives a center 0.1 to the right.
        wallshape.setAsBox(width / (multiplier * 2), height / (multiplier * 2), new Vector2(x / multiplier, y / multiplier), 0);

        FixtureDef fdef = new FixtureDef();
        fdef.shape = wallshape;
        fdef.density = 1.0f;

        // On a dynamic body, a fixture with nonzero density makes Box2D recompute the mass,
        // overriding an earlier setMass.
        Fixture f = b.createFixture(fdef);
        wallshape.dispose();

        return f;

    }

    /**
     * Adds a polygon fixture to an existing body.
     *
     * @param b Body that receives the fixture.
     * @param vertices Polygon vertices in renderer coordinates.
     * @param x Unused.
     * @param y Unused.
     * @return Created fixture.
     */
    public Fixture addPolygonSensor(Body b, Vector2[] vertices, float x, float y) {


        PolygonShape wallshape = new PolygonShape();

        // Scales the caller's vectors in place, as in addPolygon.
        for (int i = 0; i < vertices.length; i++) {
            vertices[i].x /= multiplier;
            vertices[i].y /= multiplier;
        }


        wallshape.set(vertices);

        FixtureDef fdef = new FixtureDef();
        fdef.shape = wallshape;
        fdef.density = 1.0f;

        Fixture f = b.createFixture(fdef);

        wallshape.dispose();

        return f;

    }

    /**
     * Adds a diamond fixture to an existing body.
     *
     * @param b Body that receives the fixture.
     * @param x Horizontal offset in renderer coordinates.
     * @param y Vertical offset in renderer coordinates.
     * @param r1 Half width of the diamond.
     * @param r2 Half height of the diamond.
     * @return Created fixture.
     */
    public Fixture addRoundSensor(Body b, float x, float y, float r1, float r2) {


        PolygonShape wallshape = new PolygonShape();

        Vector2 vertices[] = new Vector2[4];

        // Vertices run left, top, right, bottom, counter-clockwise. With x 0, r1 100, r2 50 and
        // multiplier 1000 they become (-0.1, 0), (0, 0.05), (0.1, 0), (0, -0.05).
        vertices[0] = new Vector2(x - r1, y + 0);
        vertices[1] = new Vector2(x + 0, y + r2);
        vertices[2] = new Vector2(x + r1, y + 0);
        vertices[3] = new Vector2(x + 0, y - r2);


        for (int i = 0; i < vertices.length; i++) {
            vertices[i].x /= multiplier;
            vertices[i].y /= multiplier;
        }


        wallshape.set(vertices);

        FixtureDef fdef = new FixtureDef();
        fdef.shape = wallshape;
        fdef.density = 1.0f;

        Fixture f = b.createFixture(fdef);

        wallshape.dispose();

        return f;

    }

    /**
     * Adds a circular fixture to an existing body.
     *
     * @param b Body that receives the fixture.
     * @param x Horizontal offset in renderer coordinates.
     * @param y Vertical offset in renderer coordinates.
     * @param r Circle radius.
     * @return Created fixture.
     */
    public Fixture addRoundSensor(Body b, float x, float y, float r) {

        CircleShape wallshape = new CircleShape();
        wallshape.setRadius(r / multiplier);
        // The circle center is an offset from the body origin, converted like the radius.
        wallshape.setPosition(new Vector2(x / multiplier, y / multiplier));


        FixtureDef fdef = new FixtureDef();
        fdef.shape = wallshape;
        fdef.density = 1.0f;


        Fixture f = b.createFixture(fdef);


        wallshape.dispose();

        return f;

    }

    /**
     * Adds a dynamic circle body.
     *
     * @param x Body center x coordinate.
     * @param y Body center y coordinate.
     * @param radius Circle radius.
     * @param mass Requested body mass.
     * @return Created body.
     */
    public Body addCircle(float x, float y, float radius, float mass) {
        // -1000 is the marker for keeping the FixtureDef default friction.
        return addCircle(x, y, radius, mass, -1000);
    }

    /**
     * Adds a dynamic circle body with an optional custom fixture friction.
     *
     * @param x Body center x coordinate.
     * @param y Body center y coordinate.
     * @param radius Circle radius.
     * @param mass Requested body mass.
     * @param friction Fixture friction, use -1000 to keep the Box2D default.
     * @return Created body.
     */
    public Body addCircle(float x, float y, float radius, float mass, float friction) {

        CircleShape wallshape = new CircleShape();

        wallshape.setRadius(radius / multiplier);


        FixtureDef fdef = new FixtureDef();
        fdef.shape = wallshape;
        fdef.density = 1.0f;

        // An exact comparison, so only exactly -1000 keeps the default friction.
        if (friction != -1000) {
            fdef.friction = friction;
        }

        BodyDef bd = new BodyDef();
        bd.position.set(x / multiplier, y / multiplier);
        Body wall = world.createBody(bd);
        wall.createFixture(fdef);
        wallshape.dispose();

        wall.setType(BodyDef.BodyType.DynamicBody);

        bodies.add(wall);

        // The mass is set after the type switch and fixture creation, because both make Box2D
        // recompute the mass.
        setMass(wall, mass);

        return wall;
    }

    /**
     * Advances the physics world.
     *
     * @param time Delta time in seconds.
     * @param ivelocity Velocity iteration count.
     * @param iposition Position iteration count.
     */
    public void tick(float time, int ivelocity, int iposition) {


        world.step(time, ivelocity, iposition);


    }


    /**
     * Joins two bodies with a weld joint anchored at the world center of the first body.
     * @param bodyA first joined body
     * @param bodyB second joined body
     */
    public void joinByWelding(Body bodyA, Body bodyB) {
        WeldJointDef jointDef = new WeldJointDef();
        // The anchor is the first body's center of mass at the moment of joining. The two bodies
        // keep their current relative pose.
        jointDef.initialize(bodyA, bodyB, bodyA.getWorldCenter());
        jointDef.collideConnected = true;
        world.createJoint(jointDef);
    }

    /**
     * Joins two bodies with a distance joint.
     *
     * @param bodyA First connected body.
     * @param bodyB Second connected body.
     * @param length Distance joint length.
     * @param colcon true if connected bodies may collide.
     * @param dist Unused.
     * @param anglelimit Unused.
     */
    public void joinByDistanceWithAngleLimit(Body bodyA, Body bodyB, float length, boolean colcon, float dist, boolean anglelimit) {

        joinByDistance(bodyA, bodyB, length, colcon);


    }

    /**
     * Joins two bodies with a distance joint and frequency settings.
     *
     * @param bodyA First connected body.
     * @param bodyB Second connected body.
     * @param length Distance joint length.
     * @param colcon true if connected bodies may collide.
     * @param freq Frequency value passed to the distance joint.
     * @param damping Damping ratio passed to the distance joint.
     */
    public void joinByDistanceSpring(Body bodyA, Body bodyB, float length, boolean colcon, float freq, float damping) {


        if (bodyA != null && bodyB != null) {

            DistanceJointDef jointDef = new DistanceJointDef();
            // initialize sets the length to the current distance between the centers; the next
            // line replaces it. Length 300 with multiplier 1000 gives 0.3.
            jointDef.initialize(bodyA, bodyB, bodyA.getWorldCenter(), bodyB.getWorldCenter());
            jointDef.length = length / multiplier;
            jointDef.collideConnected = colcon;
            // In Box2D a frequency of 0 makes the joint rigid rather than springy.
            jointDef.frequencyHz = freq;
            jointDef.dampingRatio = damping;

            world.createJoint(jointDef);


        }

    }

    /**
     * Joins two bodies with a distance joint.
     *
     * @param bodyA First connected body.
     * @param bodyB Second connected body.
     * @param length Distance joint length.
     * @param colcon true if connected bodies may collide.
     */
    public void joinByDistance(Body bodyA, Body bodyB, float length, boolean colcon) {


        // A null body makes the call do nothing, with no joint and no error.
        if (bodyA != null && bodyB != null) {

            DistanceJointDef jointDef = new DistanceJointDef();
            jointDef.initialize(bodyA, bodyB, bodyA.getWorldCenter(), bodyB.getWorldCenter());
            jointDef.length = length / multiplier;
            jointDef.collideConnected = colcon;
            world.createJoint(jointDef);


        }

    }

    /**
     * Joins two bodies with a distance joint.
     *
     * @param bodyA First connected body.
     * @param bodyB Second connected body.
     * @param length Distance joint length.
     */
    public void joinByDistance(Body bodyA, Body bodyB, float length) {


        if (bodyA != null && bodyB != null) {

            DistanceJointDef jointDef = new DistanceJointDef();
            jointDef.initialize(bodyA, bodyB, bodyA.getWorldCenter(), bodyB.getWorldCenter());
            jointDef.collideConnected = true;
            jointDef.length = length / multiplier;
            world.createJoint(jointDef);


        }

    }

    /**
     * Joins two bodies with a colliding distance joint.
     *
     * @param bodyA First connected body.
     * @param bodyB Second connected body.
     */
    public void joinByDistance(Body bodyA, Body bodyB) {


        if (bodyA != null && bodyB != null) {

            DistanceJointDef jointDef = new DistanceJointDef();
            // The length is not overridden, so it stays at the distance between the two centers
            // when the joint is made.
            jointDef.initialize(bodyA, bodyB, bodyA.getWorldCenter(), bodyB.getWorldCenter());
            jointDef.collideConnected = true;
            world.createJoint(jointDef);


        }

    }

    /**
     * Does nothing.
     *
     * @param body Unused.
     */
    public void bindToPlace(Body body) {
    }

    /**
     * Removes a body from the Box2D world and from the registry.
     *
     * @param body Body to destroy.
     */
    public void destroyBody(Body body) {
        if (body != null) {
            // Box2D also destroys the body's fixtures and joints. This must not run during a world
            // step, for example inside a contact callback.
            bodies.remove(body);
            MaPhys.world.destroyBody(body);
        }
    }


    /**
     * Sets fixture friction to zero and restitution to one on all fixtures of a body.
     *
     * @param b Body to update.
     * @param j Unused.
     */
    public void setFriction(Body b, int j) {

        // Restitution 1 keeps the full speed on each bounce, and friction 0 removes sliding loss.
        for (int i = 0; i < b.getFixtureList().size; i++) {
            b.getFixtureList().get(i).setRestitution(1);
            b.getFixtureList().get(i).setFriction(0);
        }

    }

}
