/*
 * Drives scripted movement for an animated physics element, choosing one behaviour from a strategy
 * name. setStrategy and setDropStrategy turn the name into an integer code. move, called once per
 * frame with the level state, an actor group and the game, then walks, flies, shoots, follows,
 * drops or floats according to that code. Fields such as directionX/Y, helpvalue, startX and
 * lastX/lastY mean different things under different strategies. After each step lastX/lastY hold
 * the new position, and characters standing on top are carried along through moved; save and load
 * keep these fields under matching keys.
 */
package ixbevik.lostheroes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import ixbevik.lib.MaApp;
import ixbevik.lib.MaPhys;
import ixbevik.lib.MaPhysImage;
import ixbevik.lib.MaScreen;

public class LHMoving extends MaAnimatedPhysElement {
		
	/**
	 * Rectangle that the border checks test against; the drop and follow setups set it to null, so
	 * those strategies must not reach a border check.
	 */
	public LHBorder 						border; 
	
	/**
	 * Behaviour code set from a strategy name; 0 ("stand") makes move do nothing.
	 */
	public int strategy=0;
	/**
	 * Sign gives the walking direction; shooters read the other axis as a pause length, and
	 * floating reads both as an anchor coordinate.
	 */
	public int directionX;
	public int directionY;
	public float speed=1;
	/**
	 * -1000 tells shooters to capture their fixed coordinate on the first frame; the drop strategy
	 * reuses this field as a frame counter.
	 */
	float startX=-1000;
	
	boolean attackonsight=false;
	/**
	 * Position after the last move, used for stall checks; shooters use lastX/lastY as restart
	 * counters instead.
	 */
	float lastX=0;
	float lastY=0;
	
	/**
	 * Index into game.character of the character that the overhead strategies follow.
	 */
	int ch=0;

	boolean drag;
	
	/**
	 * Values written into mX when facing left (flipLeft) or right (flipRight).
	 */
	float flipLeft=0;
	float flipRight=0;
	
	/**
	 * Inverts the skeleton flip, so that art drawn facing either way can be used.
	 */
	boolean flipped=false;
	
	/**
	 * When false, move does nothing; oneway and drop clear it when they finish.
	 */
	boolean moving=true;

	/**
	 * Shooters keep the pending direction here to restore at restart; drop uses 0 for watching and
	 * 1 for triggered.
	 */
	int helpvalue=0;
	
	/**
	 * Horizontal offset added once at the start of the next move, then cleared.
	 */
	int pushBackLater=0;

	/**
	 * Writes every movement field under prefix p after the superclass fields; load must read the
	 * same keys.
	 */
	public void save(Preferences prefs, String p)
	{
		super.save(prefs, p);
		MaApp.saveValue(prefs, p, "strategy", strategy);

		MaApp.saveValue(prefs, p, "speed", speed);

		MaApp.saveValue(prefs, p, "directionX", directionX);
		MaApp.saveValue(prefs, p, "directionY", directionY);

		MaApp.saveValue(prefs, p, "startX", startX);

		MaApp.saveValue(prefs, p, "attackonsight", attackonsight);

		MaApp.saveValue(prefs, p, "lastX", lastX);
		MaApp.saveValue(prefs, p, "lastY", lastY);

		MaApp.saveValue(prefs, p, "drag", drag);

		MaApp.saveValue(prefs, p, "ch", ch);

		MaApp.saveValue(prefs, p, "flipLeft", flipLeft);
		MaApp.saveValue(prefs, p, "flipRight", flipRight);

		MaApp.saveValue(prefs, p, "flipped", flipped);

		MaApp.saveValue(prefs, p, "moving", moving);

		MaApp.saveValue(prefs, p, "helpvalue", helpvalue);

		MaApp.saveValue(prefs, p, "pushBackLater", pushBackLater);

		MaApp.saveValue(prefs, p, "state", state);

		MaApp.saveValue(prefs, p, "sound", sound);
	}
	
	/**
	 * Reads back the keys written by save, using the current values as defaults; each cast expects
	 * the boxed type that save stored.
	 */
	public void load(Preferences prefs, String p)
	{
		super.load(prefs, p);
		strategy=(Integer)MaApp.loadValue(prefs, p, "strategy", strategy);

		speed=(Float)MaApp.loadValue(prefs, p, "speed", speed);

		directionX=(Integer)MaApp.loadValue(prefs, p, "directionX", directionX);
		directionY=(Integer)MaApp.loadValue(prefs, p, "directionY", directionY);
		
		startX=(Float)MaApp.loadValue(prefs, p, "startX", startX);

		attackonsight=(Boolean)MaApp.loadValue(prefs, p, "attackonsight", attackonsight);
		
		lastX=(Float)MaApp.loadValue(prefs, p, "lastX", lastX);
		lastY=(Float)MaApp.loadValue(prefs, p, "lastY", lastY);

		drag=(Boolean)MaApp.loadValue(prefs, p, "drag", drag);

		ch=(Integer)MaApp.loadValue(prefs, p, "ch", ch);

		flipLeft=(Float)MaApp.loadValue(prefs, p, "flipLeft", flipLeft);
		flipRight=(Float)MaApp.loadValue(prefs, p, "flipRight", flipRight);

		flipped=(Boolean)MaApp.loadValue(prefs, p, "flipped", flipped);

		moving=(Boolean)MaApp.loadValue(prefs, p, "moving", moving);

		helpvalue=(Integer)MaApp.loadValue(prefs, p, "helpvalue", helpvalue);

		pushBackLater=(Integer)MaApp.loadValue(prefs, p, "pushBackLater", pushBackLater);

		state=(Integer)MaApp.loadValue(prefs, p, "state", state);

		sound=(Integer)MaApp.loadValue(prefs, p, "sound", sound);
	}
	
	/**
	 * Flips the direction at once, and only on axes given a negative value: (-1, 1) reverses X
	 * only.
	 */
	public void reverseLater(int x, int y)
	{
		if (x<0) directionX*=-1;
		if (y<0) directionY*=-1;
	}

	public void pushBackLater(int dir)
	{
		pushBackLater=dir;
	}
	
	String movesound="";
	
	int freq=-1;
	
	/**
	 * Calls the six-argument overload first because that overload resets movesound and freq;
	 * assigning them afterwards keeps them.
	 */
	public void setStrategy(LHBorder b, String strategy, float speed, int dirX, int dirY, boolean drag, String sound, int frequency)
	{
		setStrategy(b, strategy, speed, dirX, dirY, drag);
		movesound = sound;
		freq = frequency;
	}
	
	/**
	 * An unknown name leaves the previous strategy code in place, but direction, speed and drag
	 * are still overwritten and attackonsight is cleared.
	 */
	public void setStrategy(LHBorder b, String strategy, float speed, int dirX, int dirY, boolean drag)
	{
		movesound = "";
		freq = -1;
		border=b;
		directionX=dirX;
		directionY=dirY;
		this.speed=speed;
		attackonsight=false;
		if (strategy.equals("stand"))
			this.strategy=0;
		else if (strategy.equals("walk"))
			this.strategy=1;
		else if (strategy.equals("pausywalk"))
			this.strategy=2;
		else if (strategy.equals("pausywalkwithbounce"))
			this.strategy=3;
		else if (strategy.equals("bouncywalk"))
			this.strategy=4;
		else if (strategy.equals("bouncywalkjump"))
			this.strategy=14;
		else if (strategy.equals("randomwalk"))
			this.strategy=5;
		else if (strategy.equals("veryrandomwalk"))
			this.strategy=6;
		else if (strategy.equals("batflying"))
			this.strategy=7;
		else if (strategy.equals("batfly"))
			this.strategy=7;
		else if (strategy.equals("batflysleep"))
			this.strategy=8;
		else if (strategy.equals("shooterx"))
			this.strategy=9;
		else if (strategy.equals("shootery"))
			this.strategy=10;
		else if (strategy.equals("oneway"))
			this.strategy=11;
		else if (strategy.equals("batflyattack")){
			// "batflyattack" flies like "batfly" but hunts the nearest character through
			// attackClosest.
			this.strategy=7;
			attackonsight=true;
		}
		else if (strategy.equals("overhead"))
			this.strategy=12;
		else if (strategy.equals("droponsight"))
			this.strategy=13;
		else if (strategy.equals("overheadright"))
			this.strategy=15;
		else if (strategy.equals("goto"))
			this.strategy=16;
		else if (strategy.equals("floating"))
			this.strategy=17;
		else if (strategy.equals("updown"))
			this.strategy=18;
		
		moving=true;
		this.drag=drag;
	}

	/**
	 * A direction word in type2 gives speed 7 with a unit direction. Otherwise, for "floating",
	 * type2 is parsed as the speed and the current position becomes the anchor.
	 */
	public void setDropStrategy(String type, String type2)
	{
		if (type2.equals("down"))
			setDropStrategy(type, 7, 0, -1);
		else if (type2.equals("up"))
			setDropStrategy(type, 7, 0, 1);
		else if (type2.equals("right"))
			setDropStrategy(type, 7, 1, 0);
		else if (type2.equals("left"))
			setDropStrategy(type, 7, -1, 0);
		else if (type.equals("floating"))
		{
			// The current position is passed as dirX/dirY, so strategy 17 later pulls the element
			// back toward this spot.
			setDropStrategy(type, MaScreen.getFloat(type2), (int) getX(), (int) getY());
			Gdx.app.log("test", "strategy:floating");
			if (body != null)
			{
				Gdx.app.log("test", "body!=null");
				// Gravity is off and the body is dynamic, so the floating movement is not pulled
				// down between steps.
				body.setGravityScale(0);
				body.setType(BodyDef.BodyType.DynamicBody);
				body.setUserData(new LHUPData(-4, this));
			}
		}
			
	}

	/**
	 * Resets helpvalue and startX so a drop begins in its watching state with its frame counter at
	 * zero.
	 */
	public void setDropStrategy(String strategy, float speed, int dirX, int dirY)
	{
		border=null;
		directionX=dirX;
		directionY=dirY;
		this.speed=speed;
		if (strategy.equals("droponsight"))
			this.strategy=13;
		if (strategy.equals("floating"))
			this.strategy=17;
		
		moving=true;
		helpvalue=0;
		startX=0;
	}
	
	/**
	 * Setup for following character ch, which clears the border because these strategies read no
	 * rectangle.
	 */
	public void setStrategy(int ch, String strategy, float speed,  int dirX, int dirY, boolean drag)
	{
		border=null;
		this.ch=ch;
		directionX=dirX;
		directionY=dirY;
		this.speed=speed;
		if (strategy.equals("overhead"))
			this.strategy=12;
		if (strategy.equals("overheadright"))
			this.strategy=15;
		
		moving=true;
		this.drag=drag;
	}
	
	/**
	 * Runs move with no state, group or game, so no sound plays and moved is skipped. The loop
	 * rounds a fractional count up: 2.5 gives 3 steps.
	 */
	public void moveBack(float steps)
	{
		directionX*=-1;
		directionY*=-1;
		for (int i=0; i<steps; i++)
			move(null, null, null);
		directionX*=-1;
		directionY*=-1;
	}
	
	// Move methods
	private void applyDirection()
	{
		applyDirectionX();
		applyDirectionY();
		
		wake();
	}
	
	// sometimes, values are just very close to each other; in such case, it's nice to be able to tell if they aren't
	public boolean valueCloseTo(float one, float two, float howClose)
	{		
		return Math.abs(one-two)<howClose || Math.abs(two-one)<howClose;
	}

	
	/**
	 * Besides moving itself, shifts by the same X step any body-backed MaPhysImage whose bottom
	 * lies within 5 units of this top and overlaps it horizontally; vertical motion is not passed
	 * on.
	 */
	private void applyDirectionWithAttached(Group group)
	{
		applyDirectionX();
		applyDirectionY();
		
		wake();
		
		if (group!=null)
		for (Actor a : group.getChildren())
		{
			if (a instanceof MaPhysImage)
			{
				MaPhysImage o = (MaPhysImage)a;
				if (o.body!=null && valueCloseTo(o.getY(), getY()+getHeight(), 5))
				{
					if (o.getX()+o.getWidth()>=getX() && o.getX() < getX()+getWidth())
						o.setX(o.getX()+(speed*directionX));
				}
				
		
			}
		}
	}
		
	private void applyDirectionX()
	{
		if (directionX!=0) setX(getX()+(speed*directionX));
	}

	private void applyDirectionY()
	{
		if (directionY!=0) setY(getY()+(speed*directionY));
	}
	
	public void wake()
	{
		if (body != null) body.setAwake(true);
	}
		
	/**
	 * Tests only the edge in the direction of travel, so a zero direction never counts as reaching
	 * it.
	 */
	private boolean reachedBorderX()
	{
		return (directionX > 0 && getX()+getWidth() > border.x + border.width ||
				directionX < 0 && getX() < border.x);
	}

	private boolean reachedBorderY()
	{
		return (directionY > 0 && getY()+getHeight() > border.y + border.height ||
				directionY < 0 && getY() < border.y);
	}
	
	private void bounceBorderX()
	{
		if (reachedBorderX()) directionX*=-1;
	}

	private void bounceBorderY()
	{
		if (reachedBorderY()) directionY*=-1;
	}
	
	/**
	 * Upward force scaled by speed and MaPhys.multiplier; it does nothing without a body.
	 */
	private void randomJump()
	{
		if (body != null) body.applyForceToCenter(0, 100*speed*MaPhys.multiplier, true);
	}
	
	/**
	 * Finds the nearest character by dstc and, if it is within 500, pushes toward it with forces.
	 * Returns true in that case so the fly strategy skips its normal pattern.
	 */
	public boolean attackClosest(LHGame game, float oldX, float oldY)
	{
		boolean attacked=false;
		if (attackonsight)	
		{
			float mindist=10000;
			int nr=0;
			for (int i=0; i<game.character.length; i++)
				if (game.character[i].dstc(this)<mindist)
				{
					mindist=game.character[i].dstc(this);
					nr=i;
				}
			
			if (mindist<500)
			{			
				float toX=game.character[nr].getX()-(game.character[nr].getWidth()/2);
				float toY=game.character[nr].getY()-(getHeight()/2);
				
				// For type 11 the aim point is a third of the character's height below its y, and
				// the facing follows the horizontal side the target is on.
				if (type==11)
				{
					toY=game.character[nr].getY()-(game.character[nr].getHeight()/3);
					forceMoveToPoint(oldX, oldY, toX, toY, speed);
					
					if (toX-oldX>0 && directionX<0) directionX*=-1;
					if (toX-oldX<0 && directionX>0) directionX*=-1;
					
					if (directionX<0)
					{
						this.skeleton.setFlipX(flipped);						
						this.mX=flipLeft;
					}
					else
					{
						this.skeleton.setFlipX(!flipped);						
						this.mX=flipRight;
					}
					

					
				}
				else
				{
					toY=game.character[nr].getY()+(game.character[nr].getHeight()/2);
					forceMoveToPoint(oldX, oldY, toX, toY, speed);
				}
				attacked=true;
			}		
		}
		return attacked;
	}
	
	/**
	 * Reverses only when the element barely moved since last frame and the random draw beats
	 * chance; 0.95 gives about a 5% reversal.
	 */
	private void bounceRandomX(float chance)
	{
		if (isCloseTo(lastX,getX()) && Math.random()>chance) directionX*=-1;
	}

	private void bounceRandomY(float chance)
	{
		if (isCloseTo(lastY,getY()) && Math.random()>chance) directionY*=-1;
	}
	
	/**
	 * True when num1 lies strictly within 0.3 of num2.
	 */
	public boolean isCloseTo(float num1, float num2)
	{
		return (num1 > num2-0.3f && num1 < num2+0.3f);
	}
	
	/**
	 * For shooters, the original direction is kept once in helpvalue before it is overwritten, so
	 * the restart can restore it.
	 */
	public void setDirectionX(int dir)
	{
		if (strategy==9) // x
			if (helpvalue==0)
				helpvalue=directionX;
		if (strategy==10) // y
			if (helpvalue==0)
				helpvalue=directionY;
				
		directionX=dir;
		
		
		if (directionX<0)
		{
			if (skeleton!=null)
				this.skeleton.setFlipX(flipped);						
			this.mX=flipLeft;
		}
		else
		{
			if (skeleton!=null)
				this.skeleton.setFlipX(!flipped);						
			this.mX=flipRight;
		}
				
	}
	
	/**
	 * Plays the pop only for elements with sound 1 whose position lies in the game area.
	 */
	public void actionRestart(LHGame game)
	{
		if (sound==1 && game.area.contains(getX(), getY()))
			MaApp.playSound("sfx/pop.ogg");
	}
	
	/**
	 * Horizontal step is halved and vertical doubled: speed 2 with (1, 1) moves 1 across and 4 up.
	 */
	public void applyMove(float x, float y)
	{
		setX(getX() + speed*x*0.5f);
		setY(getY() + speed*y*2.0f);
	}
	
	/**
	 * Needs a non-null body; vertical force is three times the horizontal scale.
	 */
	public void applyMoveForce(float x, float y)
	{
		body.applyForceToCenter(speed*x*100, 300*speed*y, true);
	}
	
	/**
	 * Pushes on an axis only while the target is more than dst away: from 100 toward 103 with dst
	 * 5 gives no push, toward 110 gives x=1.
	 */
	public void forceMoveToPoint(float fromX, float fromY, float toX, float toY, float dst)
	{
		float x=0;
		float y=0;

		if (fromX >toX && fromX-dst>toX ) x=-1;
		else if (fromX <toX && fromX+dst<toX ) x=1;
		
		if (fromY >toY && fromY-dst>toY ) y=-1;
		else if (fromY <toY && fromY+dst<toY ) y=1;

		if (x!=0 || y!=0)
			applyMoveForce(x, y);
		
	}
	
	/**
	 * Follow state: 0 at start, 3 once the target is first reached, 1 when movement resumes after
	 * that.
	 */
	int state=0;
	
	/**
	 * 1 enables the restart pop in actionRestart.
	 */
	public int sound=0;
	
	/**
	 * Runs one frame of the chosen strategy and then records the position. Any change to the
	 * position is passed to characters standing on top through moved.
	 */
	public void move(LHState ls, Group g, LHGame game)
	{
		if (moving)
		if (strategy!=0)
		{		
			// freq -1 disables the sound. Otherwise it plays on frames where frame % freq is 1,
			// e.g. freq 30 gives frames 1, 31, 61; moveBack passes no game and plays none.
			if (freq != -1 && game != null && game.frame % freq == 1)
				MaApp.playSound(movesound, 0.7f);
	        
	   		float oldX=getX();
	        float oldY=getY();
	        
	        if (this instanceof MaPhysCharacter && ls != null)
	        {
		    	// Flags the character as moving in the level state; oneway clears the flag when it
		    	// stops.
		    	ls.characters[((MaPhysCharacter) this).nr].movement=1;
	        }
	        
			if (pushBackLater!=0)
			{
				setX(getX()+pushBackLater);
				pushBackLater=0;
			}
			// Kept so the skeleton is flipped below only when this frame changed the direction.
			int oldDirectionX=directionX;
			// The drop stays still while helpvalue is 0, until a character lines up in its
			// direction within 900. Then it counts frames in startX, moves after 15, and ends when
			// it stalls after 70 frames or at 400.
			if (strategy==13) // drop on hero
			{
				if (helpvalue==1)
				{
					startX+=1;
					if (directionX==0 && startX>15)
					{
						applyDirection();
						if ((startX>70 && isCloseTo(lastX,getX())) || startX>400)
						{
							moving=false;
							if (this instanceof LHMonster)
								((LHMonster) this).die();								
							// Once stopped, normal gravity is restored so the body falls.
							body.setGravityScale(1);
						}
					}
					else
						if (directionY==0 && startX>15)
						{
							applyDirection();
							if ((startX>70 && isCloseTo(lastY,getY())) || startX>400)
							{
								moving=false;
								if (this instanceof LHMonster)
									((LHMonster) this).die();								
								body.setGravityScale(1);
							}
						}
				}
				if (helpvalue==0)
				{
					boolean sight=false;
					if (directionY!=0)
					{
						// Sighting needs the character to overlap this element across the axis of
						// travel and to lie on the side it faces.
						if (	game.character[ls.character].getX()+game.character[ls.character].getWidth()>getX() &&
								game.character[ls.character].getX()<getX()+getWidth())
						{
							if (directionY<0 && game.character[ls.character].getY()<getY())
								sight=true;
							else if (directionY>0 && game.character[ls.character].getY()>getY())
								sight=true;
						}
					}
					else if (directionX!=0)
					{
						if (	game.character[ls.character].getY()+game.character[ls.character].getHeight()>getY() &&
								game.character[ls.character].getY()<getY()+getHeight())
						{
							if (directionX<0 && game.character[ls.character].getX()<getX())
								sight=true;
							else if (directionX>0 && game.character[ls.character].getX()>getX())
								sight=true;
						}
					}
					
					if (sight && game.character[ls.character].dstc(this)<900)
					{
						helpvalue=1;
						MaApp.playSound("sfx/trollbreak.ogg", 1);
					}
				}
			}
			else
			if (strategy==17) //floating
			{
				// Aims at the midpoint between the current position and the anchor, so the element
				// rests within 2*speed of it: 20 units off with speed 5 gives a 10-unit gap, so it
				// still moves.
				moveToPoint(
						(getX()+directionX)/2, 
						(getY()+directionY)/2
				);
			}
			else
			if (strategy==12 || strategy==15 || strategy==16 || strategy==17) // overhead
			{
					// The default target is 10 units above the character's head, shifted by its
					// width to one side depending on its skeleton flip.
					float toX=game.character[ch].getX();
					float toY=game.character[ch].getY()+game.character[ch].getHeight()+10;
					
					if (strategy==15)
						toY=game.character[ch].getY()-game.character[ch].getHeight()/6;
					
					if (game.character[ch].skeleton.getFlipX())
						toX+=game.character[ch].getWidth();
					else
						toX-=game.character[ch].getWidth();
					
					if (strategy==16)
					{
						if (border!=null)
						{
							toX=border.x;
							toY=border.y;
						}
					}
					if (strategy==17)
					{
						toX=directionX;
						toY=directionY;						
					}
					
					float x=0;
					float y=0;
					
					// A dead zone of one speed step prevents jitter around the target.
					if (oldX>toX && oldX-speed>toX) x=-1;
					else if (oldX<toX && oldX+speed<toX) x=1;
					
					if (oldY>toY && oldY-speed>toY) y=-1;
					else if (oldY<toY && oldY+speed<toY) y=1;
					
					
					if (x==0 && y==0)
					{
						if (state==0)
							state=3;
					}
					else
					{
						if (strategy==12|| strategy==15)
							forceMoveToPoint(oldX, oldY, toX, toY, speed);
						else moveToPoint(
								toX, 
								toY
						);
						if (state==3)
							state=1;
					}
			}
			else
			if (strategy==9 || strategy==10) // shooters
			{
				if (strategy==9) 
				{
					// For horizontal shooters startX keeps the fixed Y. While lastX is nonzero the
					// element is held at its start edge and counts up. With directionY 30, it
					// waits 30 frames and then sets off again.
					if (startX==-1000) startX=getY();
					if (lastX!=0)
					{
						if (helpvalue!=0) directionX=helpvalue;
						helpvalue=0;
						if (directionX<0)
						{
							setX(border.x+border.width);
							setY(startX);
						}
						else
						{
							setX(border.x);
							setY(startX);
						}
						lastX+=1;
						if (lastX>directionY) lastX=0;
					}
					if (lastX==0)
					{
						applyDirectionX();
						
						wake();
						
						if (reachedBorderX())
						{
							if (helpvalue!=0) directionX=helpvalue;
							helpvalue=0;
							lastX+=1;
						}
					}
					
				}
				else if (strategy==10)
				{
					if (startX==-1000) startX=getX();
					if (lastY!=0)
					{
						if (helpvalue!=0) directionY=helpvalue;
						helpvalue=0;
						if (directionY<0)
						{
							// The restart sound plays only when the element actually jumps back to
							// its start edge.
							if (getY()!=border.y+border.height) this.actionRestart(game);
							setY(border.y+border.height);
							setX(startX);
						}
						else
						{
							if (getY()!=border.y) this.actionRestart(game);
							setY(border.y);
							setX(startX);
						}
						lastY+=1;
						if (lastY>directionX) lastY=0;
					}
					if (lastY==0)
					{
						applyDirectionY();
						
						wake();
						
						if (reachedBorderY())
						{
							if (helpvalue!=0) directionY=helpvalue;
							helpvalue=0;
							lastY+=1;
						}
					}
					
					
				}
				// lastX/lastY serve as the shooters' restart counters, so they must not be overwritten below
				return;
			}
			else if (strategy==11) // oneway
			{
				if (this instanceof LHMonster)
	        		((LHMonster) this).setCurrentAnimation(((LHMonster) this).walk, true);
	       
				if (reachedBorderX())
					moving=false;
				
				if (reachedBorderY())
					moving=false;
				
				if (moving)
				{
					applyDirectionWithAttached(g);
				}
				
				if (reachedBorderX())
					moving=false;
				
				if (reachedBorderY())
					moving=false;
				
				{
					if (moving==false && this instanceof MaPhysCharacter && ls != null)
			        	ls.characters[((MaPhysCharacter) this).nr].movement=0;
					
					if (moving==false && this instanceof LHMonster)
			        	((LHMonster)this).setCurrentAnimation(((LHMonster) this).stand, true);
				}
			}
			else if (strategy==18) // updown
			{
				applyDirection();

				// Reverses at the vertical border, and at random when the body has not moved since
				// last frame.
				bounceBorderY();
				
				if (body!=null &&
					lastY == getY())
					bounceRandomY(0.7f);
			}
			else
			if ((strategy>=1 && strategy<=6) || strategy==14) // walk
			{
				// Pausy walkers have a 5% chance each frame to stop. When stopped, there is a 5%
				// chance to resume right, otherwise a 5% chance to resume left. All walkers then
				// step.
				if (strategy==2)
				{
					if (Math.random()>0.95f) directionX=0;
					if (directionX==0 && Math.random()>0.95f) directionX=1;
					else if (directionX==0 && Math.random()>0.95f) directionX=-1;
				}
				applyDirection();

				bounceBorderX();
				
				// Random walkers reverse in about 30% of frames.
				if ((strategy==5 || strategy==6) && Math.random()>0.7f) directionX*=-1;
				
				// The jumping bouncer gets an upward push in about 1% of frames.
				if (strategy==14 && Math.random()>0.99f)
					randomJump();
				
				// A stalled body, for example one blocked by a wall, may turn around: rarely for
				// pausy bouncers and more often for bouncy walkers.
				if (body!=null && lastX == getX())
				{
					if (strategy==3)
						bounceRandomX(0.95f);
					else if (strategy==4 || strategy==14)
						bounceRandomX(0.7f);
				}
			}
			else
			if (strategy==7) // fly
			{
				if (!attackClosest(game, oldX, oldY))
				{
					applyDirection();
				
					bounceBorderX();
					bounceBorderY();
					bounceRandomX(0.95f);
					bounceRandomY(0.95f);
				}
			}
			else
			if (strategy==8) // sleep+fly - only monsters
			{
				if (this instanceof LHMonster)
				{
					// A sleeper stays standing while undisturbed and its next step would pass the
					// border's top edge; otherwise it flies like strategy 7.
					if (border.isDisturbedByCharacter == false && (getY()+getHeight()+(speed*directionY))>(border.y+border.height))
		        		((LHMonster)this).setCurrentAnimation(((LHMonster) this).stand, false);
					else
					{		
						applyDirection();
						((LHMonster)this).setCurrentAnimation(((LHMonster) this).walk, true);
					
						bounceBorderX();
						bounceBorderY();
						bounceRandomX(0.95f);
						bounceRandomY(0.95f);
					}
				}
			}
			
			// oldDirectionX is captured before the strategy logic, so the skeleton is flipped only
			// when the direction changed this frame.
			if (oldDirectionX!= directionX)
			{
				if (skeleton!=null)
				{
					if (directionX<0)
					{
						this.skeleton.setFlipX(flipped);	
						this.mX=flipLeft;
					}
					else
					{
						this.skeleton.setFlipX(!flipped);
						this.mX=flipRight;
					}
				}
						
			}
			
			// Recorded after the strategy so that the stall checks and moved compare against this
			// frame.
			lastX=getX();
			lastY=getY();
			
			if ((oldX != lastX || oldY != lastY) && game!=null)
				moved(game, oldX, oldY);
		}
	}
	
	/**
	 * Characters within 20 units on top of this element are moved by the same delta, so platforms
	 * carry them along.
	 */
	public void moved(LHGame game, float oldX, float oldY)
	{
		for (int i=0; i<game.state.characters.length; i++)
			if (isBelow(game.character[i], 20))
			{
				game.character[i].setX(game.character[i].getX()+lastX-oldX);
				game.character[i].setY(game.character[i].getY()+lastY-oldY);
			}
	}
	
	/**
	 * Steps each axis by speed toward the target and stops once within one step of it.
	 */
	private void moveToPoint(float toX, float toY)
	{
		if (getX() > toX && getX() > toX + speed ) 
			setX(getX()-speed);
		if (getX() < toX && getX() < toX - speed ) 
			setX(getX()+speed);
		
		if (getY() > toY&& getY() > toY + speed ) 
			setY(getY()-speed);
		if (getY() < toY && getY() < toY - speed ) 
			setY(getY()+speed);

	}
	
	
}
