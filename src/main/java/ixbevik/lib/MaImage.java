/*
 * An image actor that draws one texture region, sized from its source with the origin at the
 * centre. A negative width or height is stored as its absolute value plus a flip flag that draw
 * passes to the batch. Once it is fully transparent, the actor ignores hits, and draw skips it at
 * alpha 0.05 or less. Helpers measure distance to other actors, test whether another actor sits on
 * its top edge, and align it to the edges or centre of the MaApp.width by MaApp.height area.
 */
package ixbevik.lib;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class MaImage extends Actor {

    public TextureRegion region=null;
    public int type=0;
    /**
     * Set by setWidth and setHeight when given a negative size, and read in draw to choose the
     * flipped draw call.
     */
    boolean flipX=false;
    boolean flipY=false;


    public MaImage(){
    }


    public MaImage(Texture texture){
        setOriginX(texture.getWidth()/2f);
        setOriginY(texture.getHeight()/2f);
        setWidth(texture.getWidth());
        setHeight(texture.getHeight());

        region=new TextureRegion(texture);
    }


    public MaImage(TextureRegion textureRegion){
        // Absolute values keep the flip flags false here, so a region-built image starts
        // unflipped.
        setWidth(Math.abs(textureRegion.getRegionWidth()));
        setHeight(Math.abs(textureRegion.getRegionHeight()));
        setOriginX(getWidth()/2);
        setOriginY( getHeight()/2);

        region=new TextureRegion(textureRegion);
    }


    /**
     * True when oth's bottom lies within offset/2 of this actor's top edge and the two overlap
     * horizontally; e.g. y=100, height=50, offset=10 accepts oth.y from 145 up to but not
     * including 155.
     */
    public boolean isBelow(Actor oth, float offset){
        return ( (oth.getY()>=this.getY()+this.getHeight()-offset/2) &&
                 (oth.getY()<this.getY()+this.getHeight()+offset/2) &&
                 (oth.getX()+oth.getWidth()>=this.getX()) &&
                 (oth.getX()<this.getX()+this.getWidth())    );
    }


    /**
     * Measures between bottom-left corners, unlike dstc and dst(Vector2), which use centres.
     */
    public float dst(Actor oth) {
        return (new Vector2(getX(), getY())).dst(oth.getX(), oth.getY());
    }

    public float dstc(Actor oth) {
        return (new Vector2(getX()+getWidth()/2, getY()+getHeight()/2)).dst(oth.getX()+oth.getWidth()/2, oth.getY()+oth.getHeight()/2);
    }

    public float dst(Vector2 point) {
        return (new Vector2(getX()+getWidth()/2, getY()+getHeight()/2)).dst(point);
    }


    public Actor hit(float x, float y, boolean touchable) {
        // A fully transparent image cannot be hit, so faded-out buttons do not take clicks.
        if (  getColor().a > 0  )  return super.hit(x,y,touchable); else return null;
    }


    public void setWidth(float width) {
        flipX=width<0;
        if (width<0) super.setWidth(-width); else super.setWidth(width);
    }


    public void setHeight(float height) {
        flipY=height<0;
        if (height<0) super.setHeight(-height); else super.setHeight(height);
    }


    public void draw(SpriteBatch batch, float parentAlpha) {

        if ( ( region.getTexture()!=null) && (getColor().a>0.05f) && isVisible() ) {
	        Color c=getColor();
	        batch.setColor(c.r, c.g, c.b,c.a*parentAlpha);

            // Flipping needs the texture-based overload, which takes the region bounds and flip
            // booleans; otherwise the cheaper unrotated call is used when scale is 1 and rotation
            // is 0.
            if (flipX || flipY) {
                batch.draw(region.getTexture(), getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation(), region.getRegionX(), region.getRegionY(), region.getRegionWidth(), region.getRegionHeight(), flipX, flipY);
            } else {
                if ((getScaleX()==1)&&(getScaleY()==1)&&(getRotation()==0))   batch.draw(region, getX(), getY(), getWidth(), getHeight());  else
                                                                              batch.draw(region, getX(),getY(), getOriginX(), getOriginY(),getWidth(),getHeight(), getScaleX(), getScaleY(), getRotation());
            }
        }

    }

    public void posToRight(int side) {
        // E.g. MaApp.width 800, width 100, side 20 gives x=680.
        setX(MaApp.width - getWidth()-side);
    }

    public void posToLeft(int side) {
        setX(side);
    }

    public void posToTop(int top) {
        setY(MaApp.height - getHeight()-top);
    }

    public void posToBottom(int bottom) {
        setY(bottom);
    }

    public void posToXCenter() {
        setX((MaApp.width - getWidth())/2);
    }

    public void posToYCenter() {
        setY((MaApp.height - getHeight())/2);
    }

}
