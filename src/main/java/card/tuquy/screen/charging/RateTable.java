/*
 * Builds a scrolling charging-rate table: one title row of header images, then one numbered row
 * per ChargingInfo showing its type, its VND amount and the converted cash amount.
 * SrcollObject.init drives the build by calling initTitle and then initContent, and only after
 * that wraps contentTB in the scroll pane. Column widths come from the shared col fractions, so
 * header cells and content cells line up. Rows alternate between two translucent tints.
 */
package card.tuquy.screen.charging;

import card.tuquy.asset.AssetHelper;
import card.tuquy.config.ConfigManager;
import card.tuquy.response.userhome.ChargingInfo;
import card.tuquy.util.Util;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

public class RateTable extends SrcollObject
{
	public static final float			contentRowH		= 20f, titleH = 15;
	/**
	 * Fractions of the table width for the four columns: 0.1 + 0.3 × 3 = 1.0. At a width of 400
	 * the columns are 40, 120, 120 and 120 px wide.
	 */
	public static final float[]			col				= { 0.1f, 0.3f, 0.3f, 0.3f };				// %w
	private ArrayList<ChargingInfo>	chargingInfos;

	public RateTable(float w, float h, ArrayList<ChargingInfo> chargingInfos
	)
	{
		// The list must be stored before init runs, because init calls initContent, and
		// initContent iterates this list.
		this.chargingInfos= chargingInfos;
		init( w, h );
	}

	@Override
	public void initContent()
	{
		// Row numbers shown in the first column start at 1. The same counter picks the row tint.
		int i = 1;
		// add first line
		contentTB.add( getHLine() ).size( getWidth(), 1 );
		contentTB.row();
		for( ChargingInfo ci : chargingInfos )
		{
			String type= ci.TITLE;
			// A TYPE of "1" is shown as "SMS". Any other type shows its TITLE. equals is called on
			// TYPE, so TYPE must not be null.
			if( ci.TYPE.equals( "1" ) )
			{
				type= "SMS";
			}
			Table t= addContentRow( getSmallCenterLabel( "" + i ), getSmallCenterLabel( type ),
					getSmallCenterLabel( Util.formShortMoney( Util.toLongNotNull( ci.VND ), false ) + " VND" ), getSmallCenterLabel( Util
							.formShortMoney( Util.toLongNotNull( ci.CASH ), false ) + " " + ConfigManager.getInstance().getCoreData( ).currency )
					);
			// Even-numbered rows get a white tint at half alpha. Odd rows get a red tint at 0.3
			// alpha. Both tints are sized to the full row.
			if( i % 2 == 0 )
			{
				Image imgBG= new Image( AssetHelper.getInstance( ).userHomeAss.t1 );
				imgBG.setBounds( 0, 0, getWidth(), getRowH() );
				t.addActor( imgBG );
				imgBG.setColor( 1, 1, 1, 0.5f );
			}
			else
			{
				Image imgBG= new Image( AssetHelper.getInstance( ).userHomeAss.t1 );
				imgBG.setBounds( 0, 0, getWidth(), getRowH() );
				t.addActor( imgBG );
				imgBG.setColor( 1, 0, 0, 0.3f );
			}
			// A 1 px horizontal rule closes each row. Together with the rule added before the
			// loop, every row is bracketed by rules.
			contentTB.add( getHLine() ).size( getWidth(), 1 );
			contentTB.row();
			i++;
		}
	}

	@Override
	public void initTitle()
	{
		titleTB.center( );
		titleTB.setClip( true );
		titleTB.setBackground( new Image( AssetHelper.getInstance( ).userHomeAss.t1 ).getDrawable( ) );
		// The four header images map in order onto the four col fractions.
		addTitleRow( AssetHelper.getInstance( ).userHomeAss.getImage( "stt" ), AssetHelper.getInstance( ).userHomeAss.getImage( "loai" ),
				AssetHelper.getInstance( ).userHomeAss.getImage( "menh_gia" ), AssetHelper.getInstance( ).userHomeAss.getImage( "tien_quy_doi" ) );
	}

	public Label getSmallCenterLabel(String s)
	{
		Label lb= new Label( s, AssetHelper.getInstance( ).commonAss.smallLS );
		lb.setAlignment( Align.center );
		return lb;
	}

	@Override
	public float getTitleH()
	{
		return titleH;
	}

	public float getRowH()
	{
		return contentRowH;
	}

	/**
	 * Each cell gets width × col[i] and is followed by a 1 px vertical separator that is 7 px
	 * shorter than the row (20 − 7 = 13). Passing more actors than col has entries throws an index
	 * exception.
	 */
	public Table addContentRow(Actor... cellActor)
	{
		float space= 7;
		Table rowTB= new Table( );
		for( int i= 0; i < cellActor.length; i++ )
		{
			rowTB.add( cellActor[i] ).size( getWidth( ) * col[i], contentRowH );
			rowTB.add( getVLine( ) ).size( 1, contentRowH - space );
		}
		contentTB.add( rowTB ).size( getWidth( ), getRowH( ) );
		contentTB.row( );
		return rowTB;
	}

	public Image getVLine()
	{
		return new Image( AssetHelper.getInstance( ).commonAss.verticalLineTR );
	}

	public Image getHLine()
	{
		return new Image( AssetHelper.getInstance( ).userHomeAss.hLine );
	}

	public void addTitleRow(Actor... cellActor)
	{
		float space= 7;
		for( int i= 0; i < cellActor.length; i++ )
		{
			Table t= new Table( );
			// Header images are laid out at half their natural size.
			t.add( cellActor[i] ).size( cellActor[i].getWidth( ) / 2, cellActor[i].getHeight( ) / 2 );
			titleTB.add( t ).size( getWidth( ) * col[i], contentRowH );
			titleTB.add( getVLine( ) ).size( 1, titleH - space );
		}
	}

	@Override
	public float getScollWidth()
	{
		return getWidth( );
	}

	@Override
	public float getScollHeight()
	{
		// The scroll area is 8 px shorter than the whole table.
		return getHeight( ) - 8;
	}
}
