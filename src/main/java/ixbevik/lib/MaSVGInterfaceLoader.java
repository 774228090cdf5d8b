/*
 * Builds a scene2d interface from SVG parse callbacks. The MaSVG base calls newImage, newText and
 * newRect for each element, and each creates actors through the shared MaScreen and adds them to
 * one Group. Element attributes such as onload, onclick, onfocusin, onfocusout and onmousemove are
 * reused as action strings or setup commands. A title starting with an underscore registers the
 * actor in the screen's specialElements map, and created images and texts then have their onload
 * action run through executeAction.
 */
package ixbevik.lib;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.XmlReader.Element;

public class MaSVGInterfaceLoader extends MaSVG
{
	/**
	 * Screen that creates the actors, runs their actions and holds the specialElements map and
	 * font.
	 */
	MaScreen game;
	Group group;
	/**
	 * Wait value passed with every action this loader runs.
	 */
	int wait;
	
	public MaSVGInterfaceLoader ( MaScreen agame, Group agroup, float aviewH, int await )
	{
		super(aviewH);
		game=agame;
		group=agroup;
		wait=await;
	}
	
	/**
	 * Every action in this class goes through here to the screen's executeAction.
	 */
	public void execute ( Actor e, String s, int w )
	{
		game.executeAction( e, s, w );
	}
	
	public void getElementData ( Element el, MaInImage e, int lp )
	{
		String title = "";
		
		Element te = el.getChildByName("title");
		
		if (te!=null) title=te.getText();
		// A non-negative lp gives each repeated copy a distinct key, e.g. "_tile" with lp 3
		// becomes "_tile3"; -1 leaves the title unchanged.
		if ( lp>=0 ) title+=lp;
		
		if ( title.startsWith("_") )
		{
			e.title = title;
			game.specialElements.put( title, e );
		}
		else
		{
			e.title = title;
		}
		
		e.load = el.getAttribute("onload","");
		e.focusin = el.getAttribute("onfocusin","");
		e.focusout = el.getAttribute("onfocusout","");
		e.click = el.getAttribute("onclick","");
		
		// Only elements with an onclick action receive touch input.
		if ( !e.click.equals("") )
			e.setTouchable( Touchable.enabled );
		
		// onmouseover="initial" preselects the element by running "select" and setting selected.
		if ( el.getAttribute("onmouseover","").equals("initial") )
		{
			execute( e, "select", wait );
			e.selected = true;
		}
		
		// These click actions make the button continuous; any other value clears the flag.
		if ( e.click.equals("jump") || e.click.equals("use") || e.click.equals("switch") || e.click.equals("click") || e.click.equals("left") || e.click.equals("right") || e.click.equals("up") || e.click.equals("down") )
			e.continuousButton = true; else e.continuousButton = false; 
		
		// onload runs last, after title, actions and flags are set.
		execute( e, e.load, wait );
	}
	
	@Override
	public void newImage ( String name, Element el, float x, float y, float width, float height, float rotation )
	{
		MaInImage e=null;
		// Repeater setup is a comma list in onmousemove, read as "repeater", axis x or y, then
		// "auto".
		String asetup = el.getAttribute("onmousemove","");
		
		boolean repeater = false;
		if ( asetup.startsWith("repeater") )
		{
			Gdx.app.log("test", "r:::"+asetup);
			repeater = true;
			
			int countx = 1;
			int county = 1;
			
			String[] s = asetup.split(",");
			
			// Only "auto" changes the count. E.g. width 300 with a 64-wide region gives
			// (int)(4.69+0.5)+2 = 7 copies, each 64 wide.
			if (s[1].equals("x"))
			{
				if ( s[2].equals("auto") )
				{
					float newwidth = game.getRegion(name).getRegionWidth();
					countx = (int)((width / newwidth)+0.5f)+2;
					width = newwidth;
				}
			}
			else if (s[1].equals("y"))
			{
				if ( s[2].equals("auto") )
				{
					float newheight = game.getRegion(name).getRegionHeight();
					county = (int)((height / newheight)+0.5f)+2;
					height = newheight;
				}
			}
			
			int z=0;
			
			for (int i=0;i<countx;i++)
				for ( int j=0;j<county;j++)
			{
					// Copies step from x by width across, or from y by height down; z numbers them
					// in loop order.
					e = (MaInImage)game.addElement( group, new MaInImage(),  name, i*width+(int)x, j*height+(int)y, false );
					e.setRotation( rotation );
					
					e.setWidth(width);
					e.setHeight(height);
					e.setOriginX(e.getWidth()/2);
					e.setOriginY(e.getHeight()/2);
					
					e.value=z;
					
					getElementData(el,e,z++);
			}
		}
		
		// Counts are at least 1, so e is still null here only when there is no repeater.
		if (e==null)
		{
			e = (MaInImage)game.addElement( group, new MaInImage(),  name, (int)x, (int)y, false );
			e.setRotation( rotation );
			
			e.setWidth(width);
			e.setHeight(height);
			e.setOriginX(e.getWidth()/2);
			e.setOriginY(e.getHeight()/2);
		}
		
		// In the repeater case e is the last copy, which is hidden and then gets the unindexed
		// title and its onload run again.
		if ( repeater )
			e.setVisible(false);
		
		getElementData(el,e,-1);
	}
	
	@Override
	public void newText ( String text, Element el, float x, float y, float s, float fontSize, float rotation, Color c )
	{
		if ( text != null  )
		{
			BitmapFont.TextBounds tb = game.font.getBounds(text);
			
			// Text width is measured at base size 70, so fontSize 35 halves the measured width.
			float fs = fontSize/70f;
			s=tb.width*fs;
			
			putText(el,text,x,y,s,fontSize,rotation,c);
		}
	}
	
	//<text xml:space="preserve" style="font-size:40px;fill:#231f20" x="247" y="688"><title>desc</title>Use</text>
	
	public void putText ( Element el, String text, float x, float y, float s, float fontSize, float rotation, Color c )
	{
		MaInText e = (MaInText)game.addText( group, new MaInText( game.app.gl(text), game.font ), (int)x, (int)y, (int)s, (int)fontSize, 1, 1, Align.left, false );
		e.setRotation(rotation);
		e.label.setColor(c);
		
		// Text starting with an underscore is registered under the text itself as well as under
		// any such title.
		if ( text.startsWith("_") )
		{
			game.specialElements.put( text, e );
		}
		
		Element te = el.getChildByName("title");
		String title="";
		if (te!=null) title=te.getText();
		if ( title.startsWith("_") )
		{
			e.title = title;
			game.specialElements.put( title, e );
		}
		else
		{
			e.title = title;
		}
		
		boolean scaleSet=false;
		//custom commands
		String asetup = el.getAttribute("onclick","");
		// For text, onclick holds comma-separated style commands, not an action; later color or
		// alignment commands override earlier ones.
		String[] parts = asetup.split(",");
		for ( int i=0;i<parts.length;i++)
		{
			String o=parts[i];
			if (o.equals("black"))
				e.label.setColor(Color.BLACK);
			else if (o.equals("yellow"))
				e.label.setColor(new Color(0.95686275f, 0.78823529f, 0.42745098f,1));
			else if (o.equals("center"))
				e.label.setAlignment(Align.center);
			else if (o.equals("right"))
				e.label.setAlignment(Align.right);
			else if (o.equals("1"))
				scaleSet=true;
			else if (o.equals("small") || o.equals("0.5"))
			{
				scaleSet=true;
				e.label.setFontScale(0.5f,0.5f);
				// Layout width grows to match the smaller scale: s 100 becomes 200 here, 250 for
				// 0.4, about 143 for 0.7.
				s *= 2;
				e.label.setWidth(s);
			}
			else if (o.equals("verysmall") || o.equals("0.4"))
			{
				scaleSet=true;
				e.label.setFontScale(0.4f,0.4f);
				s /= 0.4f;
				e.label.setWidth(s);
			}
			else if (o.equals("wrap"))
			{
				e.label.setWrap(true);
			}
			else if (o.equals("0.7"))
			{
				scaleSet=true;
				e.label.setFontScale(0.7f,0.7f);
				s /= 0.7f;
				e.label.setWidth(s);
			}
		}
		
		// Without a scale command the scale is fontSize/70; zero is treated as 70, giving scale 1.
		if ( !scaleSet )
		{
			if (fontSize == 0) fontSize=70;
			e.label.setFontScale( fontSize/70f,  fontSize/70f);
		}
		
		e.load = el.getAttribute("onload","");
		e.focusin = el.getAttribute("onfocusin","");
		e.focusout = el.getAttribute("onfocusout","");
		execute( e, e.load, wait );
	}
	
	@Override
	public void newRect ( String name, Element el, float x, float y, float width, float height, float rotation )
	{
		// Only rects named "text" produce an actor, using the desc child as text, width as s and
		// height as font size, in white.
		if ( name.equals("text"))
		{
			String text="";
			Element te = el.getChildByName("desc");
			if (te!=null) text = te.getText().trim();
			
			putText( el, text, x, y, width, height, rotation, new Color(1,1,1,1) );
		}
	}
}
