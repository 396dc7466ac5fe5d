/*
 * Lays actors out left to right in a single row, each cell sized by a fraction of the row width
 * from cols. Optional vertical separators sit between cells, and a 1 px horizontal line runs along
 * the row's origin edge.
 */
package card.tuquy.screen.charging;

import card.tuquy.asset.AssetHelper;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class RowTable extends Table
{
	private boolean	isEnableVLine= true;
	/**
	 * Counts the cells added so far. It selects the cols fraction for the next cell.
	 */
	int				index		 = 0;
	public float	cols[];
	private Image	hLine;

	public RowTable(float[] cols, float w, float h)
	{
		super( );
		center( );
		setSize( w, h );
		this.cols= cols;
		// The line is added as a free actor, not as a cell, so it sits at (0,0) with the row's
		// full width.
		hLine= getHLine( );
		addActor( hLine );
		hLine.setSize( getWidth( ), 1 );
	}

	public RowTable(float[] cols, float w, float h, boolean isEnableVLine, boolean isEnableHLine)
	{
		this( cols, w, h );
		this.isEnableVLine= isEnableVLine;
		// isEnableVLine only affects cells added after construction.
		hLine.setVisible( isEnableHLine );
	}

	public void disableHLine()
	{
		hLine.setVisible( false );
	}

	public Image getVLine()
	{
		return new Image( AssetHelper.getInstance( ).commonAss.verticalLineTR );
	}

	public Image getHLine()
	{
		return new Image( AssetHelper.getInstance( ).userHomeAss.hLine );
	}

	public Cell<Actor> addCellToRow(Actor actor)
	{
		// A separator goes before every cell except the first. A call made after index reaches
		// cols.length throws at cols[index].
		if( index > 0 & index < cols.length && isEnableVLine )
			add( getVLine( ) ).size( 1, getHeight( ) - 6 );
		Cell<Actor> cell= add( actor ).size( getWidth( ) * cols[index], getHeight( ) );
		// The actor is also resized directly, so its own size matches the cell.
		actor.setSize( getWidth( ) * cols[index], getHeight( ) );
		index++ ;
		return cell;
	}
}
