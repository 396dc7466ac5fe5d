/*
 * Draws one fixed-size 93×154 shop card for an in-app purchase product: a price label at the top,
 * a product icon, a value label with the currency, and a charge button at the bottom. Each piece
 * is centred horizontally. update fills the card from an IAPProduct, and until it is called
 * getProduct returns null. Pressing the button dims it until release, and a completed click
 * reports this sprite to the registered listener.
 */
package card.tuquy.screen.charging;

import card.tuquy.asset.AssetHelper;
import card.tuquy.config.ConfigManager;
import card.tuquy.config.model.IAPProduct;
import card.tuquy.util.Util;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class ShopItemSprite extends Group
{

	private ShopItemSpriteListener	listener;
	private Label					priceLb, valueLb;
	private Image					bgImg;
	private Image					iconImg, chargingBtn;
	private IAPProduct				product;
	/**
	 * A public slot index that this class only stores.
	 */
	public int						stt;

	public ShopItemSprite()
	{
		// With transform off, children are drawn without a separate matrix. Scaling or rotating
		// this group then has no effect on drawing.
		this.setTransform( false );
		bgImg= new Image( AssetHelper.getInstance( ).userHomeAss.itemTab );
		bgImg.setSize( 93, 154 );
		addActor( bgImg );
		setSize( bgImg.getWidth( ), bgImg.getHeight( ) );

		// price
		priceLb= new Label( "1USD", AssetHelper.getInstance( ).userHomeAss.taoFontSTyle );
		priceLb.setWidth( getWidth( ) );
		priceLb.setEllipsis( true );
		priceLb.setAlignment( Align.center );
		priceLb.setPosition( getWidth( ) / 2, 138, Align.center );
		addActor( priceLb );
		// Labels and the icon take no touches, so presses reach the button or background beneath
		// them.
		priceLb.setTouchable( Touchable.disabled );

		// icon
		iconImg= new Image( );
		iconImg.setBounds( 8, 66, 73, 53 );
		// setPosition with Align.center moves the 73×53 icon so that its centre is at (width/2,
		// 93), replacing the x and y given by setBounds.
		iconImg.setPosition( getWidth( ) / 2, 93, Align.center );
		addActor( iconImg );
		iconImg.setTouchable( Touchable.disabled );

		valueLb= new Label( "50.000", AssetHelper.getInstance( ).userHomeAss.taoFontSTyle );
		valueLb.setWidth( getWidth( ) );
		valueLb.setHeight( 42 );
		valueLb.setEllipsis( true );
		valueLb.setAlignment( Align.center );
		valueLb.setPosition( getWidth( ) / 2, 55, Align.center );
		addActor( valueLb );
		valueLb.setTouchable( Touchable.disabled );

		chargingBtn= new Image( AssetHelper.getInstance( ).userHomeAss.btnnap );
		// The button is shown at half its texture size, then centred horizontally at y = 20.
		chargingBtn.setBounds( 18, 15, chargingBtn.getWidth( ) / 2, chargingBtn.getHeight( ) / 2 );
		chargingBtn.setPosition( getWidth( ) / 2, 20, Align.center );
		addActor( chargingBtn );
		chargingBtn.addListener( new ClickListener( )
		{
			@Override
			public boolean touchDown(InputEvent event,
			        float x, float y, int pointer, int button)
			{
				// Half alpha gives press feedback. touchUp restores full alpha, including when the
				// release lands outside the button.
				chargingBtn.setColor( 1.0f, 1.0f, 1.0f, 0.5f );
				return super.touchDown( event, x, y, pointer, button );
			};

			@Override
			public void touchUp(InputEvent event, float x,
			        float y, int pointer, int button)
			{
				chargingBtn.setColor( 1.0f, 1.0f, 1.0f, 1f );
				super.touchUp( event, x, y, pointer, button );
			};

			@Override
			public void clicked(InputEvent event,
			        float x, float y)
			{
				super.clicked( event, x, y );
				// With no listener set, a click only runs ClickListener's own handling.
				if( listener != null )
					listener.charging( ShopItemSprite.this );
			}

		} );

	}

	public void update(IAPProduct product, TextureRegion iconTR)
	{
		this.product= product;
		priceLb.setText( this.product.price );
		// The value is formatted by Util.formMoney and followed by the configured currency, e.g.
		// "50.000 " plus the currency code.
		valueLb.setText( Util.formMoney( this.product.value, false ) + " " + ConfigManager.getInstance( ).getCoreData( ).currency );
		iconImg.setDrawable( new TextureRegionDrawable( iconTR ) );
	}

	public static interface ShopItemSpriteListener
	{
		public void charging(ShopItemSprite sprite);
	}

	public ShopItemSpriteListener getListener()
	{
		return listener;
	}

	public void setListener(ShopItemSpriteListener listener)
	{
		this.listener= listener;
	}

	public IAPProduct getProduct()
	{
		return product;
	}

	public String gettextmoney()
	{
		// Returns whatever text the price label currently shows: the product's price after update,
		// or "1USD" before it.
		return priceLb.getText( ).toString( );
	}
}
