/*
 * Base for a two-part table: a fixed title row above a vertically scrolling content table.
 * Subclasses fill titleTB and contentTB in initTitle and initContent and supply the sizes. init
 * must be called once, after any subclass fields those hooks read have been set.
 */
package card.tuquy.screen.charging;

import card.tuquy.asset.AssetHelper;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public abstract class SrcollObject extends Table
{
	public ScrollPane	contentScroll;
	public Table		titleTB= new Table( ), contentTB= new Table( );

	public void init(float w, float h)
	{
		top( );
		contentTB.top( );
		titleTB.center( );
		setSize( w, h );
		initTitle( );
		initContent( );
		// The content is wrapped only after initContent has filled it.
		contentScroll= new ScrollPane( contentTB, AssetHelper.getInstance( ).commonAss.defaultSPS );
		// Disables horizontal scrolling and keeps vertical scrolling.
		contentScroll.setScrollingDisabled( true, false );
		add( titleTB ).size( getWidth( ), getTitleH( ) );
		row( );
		add( contentScroll ).size( getScollWidth( ), getScollHeight( ) );
	}

	public abstract void initContent();

	public abstract void initTitle();

	public abstract float getTitleH();

	public abstract float getScollWidth();

	public abstract float getScollHeight();
}
