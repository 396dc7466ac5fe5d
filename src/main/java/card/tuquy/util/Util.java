/*
 * Static helpers shared across the card game's client screens: lenient parsing of server strings,
 * money formatting, card-string encoding and decoding, rank mapping for two rule sets, label and
 * dialog factories, and avatar upload and loading. Cards travel as server values joined by '#'
 * within a group and ';' between groups, and the parse and build methods are inverses over that
 * format. Several methods share static state: one loading dialog, the last alert dialog, a reused
 * StringBuilder and DecimalFormat, the timing start, and the upload thread reference that the
 * loading overlay polls for its visibility.
 */
package card.tuquy.util;

import card.tuquy.GameMain;
import card.tuquy.asset.AssetHelper;
import card.tuquy.base.CustomDialog;
import card.tuquy.base.datamodel.Card;
import card.tuquy.base.dialog.ICallBack;
import card.tuquy.base.dialog.LoadingDialog;
import card.tuquy.config.ConfigManager;
import card.tuquy.imagenet.ImageNetData;
import card.tuquy.imagenet.ImageNetManager;
import card.tuquy.manager.PreferenceManager;
import card.tuquy.manager.SmartLogger;
import card.tuquy.manager.Tracker;
import card.tuquy.request.userhome.UpdateCashRequest;
import card.tuquy.screen.leaderboard.MultipartUtility;
import card.tuquy.screen.login.ChangeColorClickListener;
import card.tuquy.screen.phom.PhomCard;
import card.tuquy.screen.tablelist.element.InfoTable;
import card.tuquy.socket.SocketController;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.io.InputStream;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Util {
	/**
	 * Created lazily once by showLoading and reused after that.
	 */
	private static LoadingDialog cLoading;
	/**
	 * Holds the most recently built alert dialog so removeAlertDialog can take it off its stage.
	 */
	public static CustomDialog dialog;

	public static boolean TEST_UNIT = false;
	/**
	 * Start time in milliseconds, shared by every measurement, so a nested start overwrites an
	 * outer one.
	 */
	public static long time = 0;
	/**
	 * Non-null only while an upload runs; getLoadingImageGroup reads it each frame to show or hide
	 * its overlay.
	 */
	public static Thread uploadFile;
	
	/**
	 * Returns 0 instead of throwing for null, non-numeric or overflowing input, so "12" gives 12
	 * but "abc" or "9999999999999999999" give 0.
	 */
	public static long toLongNotNull(String input) {
		long l = 0;
		try {
			l = Long.parseLong(input);
		} catch (Exception e) {}
		return l;
	}

	/**
	 * Same lenient rule as toLongNotNull: any parse failure, including null, yields 0.
	 */
	public static int toIntegerNotNull(String input) {
		int i = 0;
		try {
			i = Integer.parseInt(input);
		} catch (Exception e) {}
		return i;
	}
	
	public static void startMeasureTime(){
		System.out.println("###### Time measure start ######");
		Util.time = System.currentTimeMillis();
	}
	
	public static void startMeasureTime(String tag){
		Util.time = System.currentTimeMillis();
		System.out.println("###### Time measure start ######" + tag);
	}
	
	public static void endMeasureTime(){
		
		// Prints the milliseconds since the last startMeasureTime call of either overload.
		System.out.println("Time measure end: " + (System.currentTimeMillis() - Util.time));
	}
	
	public static void endMeasureTime(String tag){
			
			System.out.println("###### Time measure end ######" + tag + ": " + (System.currentTimeMillis() - Util.time));
	}

  public static Random rand = new Random();
  
  /**
   * Runs the upload on a new background thread and returns at once; the thread clears uploadFile
   * when it ends, whether the upload succeeded or failed.
   */
  public static void uploadFileToSV(final String ID, final InputStream inputStream){
	  Util.uploadFile = new Thread(new Runnable() {			
			@Override
			public void run() {
				  String charset = "UTF-8";
				  String requestURL = ConfigManager.getInstance().getCoreData().uploadLink;
				  try {
				   	  MultipartUtility multipart = new MultipartUtility(requestURL, charset);
				   	  multipart.addFilePart(ID, inputStream);
				   	  String repondse = multipart.finish();
				   	  System.out.println("upload: " + repondse);
				   	  // Both cache keys are dropped, the plain id used for the player's own avatar
				   	  // and the "player/" form used for other players, so the next load fetches
				   	  // the new image instead of a stale copy.
				   	  ImageNetManager.getInstance().clearPersistent(ID);
				   	  ImageNetManager.getInstance().clearPersistent("player/" + ID);

				   	  // Refetches the player's own avatar so the freshly uploaded picture is
				   	  // shown.
				   	  Util.getAvartarOnLogin();
				  } catch (Exception e) {
				   	 // Any failure while building or sending the request ends up here, so the user
				   	 // sees one generic message.
				   	 GameMain.getInstance().showMessage("Upload fail");
				   	  e.printStackTrace();
				  }
				  Util.uploadFile = null;
			}
		});	 
	    uploadFile.start();
  }

	/**
	 * Builds the dialog on the current screen's stage; unlike the stage overload it does not call
	 * removeAlertDialog, so it only replaces the reference kept in dialog.
	 */
	public static void showAlertDialog(String text, final ICallBack whenClickOk,
			final boolean isEnableClose) {
		hideLoading();
		dialog = new CustomDialog(201, 107, 180, 20, 150, 57) {

			@Override
			public void initTitle() {
				enableCloseBT();
				closeIM.setVisible(isEnableClose);
				titleIM = new Image(AssetHelper.getInstance().dialogAss.confirmIconTR);
				titleIM.setPosition(7, closeIM.getY() - 6);
				// Shows the title icon at half its texture size.
				titleIM.setSize(titleIM.getWidth()/2, titleIM.getHeight()/2);
				showTable.addActor(titleIM);
			}

			@Override
			public void initContent() {
				contentTB.setSize(150, 57);
				contentTB.add(Util.getMediumLabel(text)).width(190).height(20)
						.padTop(5);
				contentTB.top();
				contentTB.row();
				// The OK button exists only when a callback is given; clicking it runs the
				// callback, and any closing of the dialog is left to that callback.
				if (whenClickOk != null) {
					Image okIM = new Image(AssetHelper.getInstance().dialogAss.okRG);
					new ChangeColorClickListener(okIM) {

						@Override
						public void click() {
							whenClickOk.call();
						}
					};
					contentTB.add(okIM).size(95 / 2F, 50 / 2F).padTop(20);
				}
			}

		};
		dialog.show(GameMain.getInstance().getCurScreen().stage);
	}
	
	/**
	 * show dialog on specific stage
	 * @param content
	 * @param title
	 * @param whenClickOk
	 * @param isEnableClose
	 * @param stage
	 */
	public static void showAlertDialog(String content, String title, final ICallBack whenClickOk,
			final boolean isEnableClose, Stage stage) {
		// Hides the loading dialog and takes down the previous alert before a new one is built.
		hideLoading();
		removeAlertDialog();
		final Label titleLB = Util.getMediumLabel(title);
		final Label contentLB = Util.getMediumLabel(content);
		
		GlyphLayout gyl = new GlyphLayout();
		// Lays out the content wrapped at 195 units and centered, so the measured height matches
		// the wrapped text.
		gyl.setText(contentLB.getStyle().font, contentLB.getText(), contentLB.getColor(), 195, Align.center, true);
		
		// The dialog grows with the text: the fixed 97 units are chrome and button space, and each
		// extra wrapped line adds its height.
		float dialogH = 97 + gyl.height;
		dialog = new CustomDialog(201, dialogH, 201, 20, 201, 57) {

			@Override
			public void initTitle() {
				enableCloseBT();
				closeIM.setVisible(isEnableClose);
				titleIM = new Image(AssetHelper.getInstance().dialogAss.confirmIconTR);
				titleIM.setPosition(7, closeIM.getY() - 6);
				titleIM.setSize(titleIM.getWidth()/2, titleIM.getHeight()/2);
				showTable.addActor(titleIM);
				titleTB.add(titleLB).width(191).padTop(5);
				showTable.center();
			}

			@Override
			public void initContent() {
				contentTB.setSize(170, 57);
				contentTB.add(contentLB).width(191);
				contentTB.bottom();
				contentTB.row();
				if (whenClickOk != null) {
					final Image okIM = new Image(AssetHelper.getInstance().dialogAss.okRG);
					new ChangeColorClickListener(okIM) {

						@Override
						public void click() {
							whenClickOk.call();
						}
					};
					// An empty cell the button's size holds space in the layout, while the button
					// itself is placed by absolute bounds below.
					contentTB.add().size(95 / 2F, 50 / 2F).padTop(0);
					contentTB.addActor(okIM);
					// x is 100 - 23.75 = 76.25, so the 47.5-wide button is centered on x = 100; y
					// is 3.
					okIM.setBounds(200/2F - 95 / 2F/2F, 6F/2F, 95 / 2F, 50 / 2F);
				}
			}

		};
		dialog.show(stage);
	}
	

    /**
     * Groups digits by thousands and keeps at most two decimals, dropping trailing zeros;
     * formMoney later swaps its separators.
     */
    private static DecimalFormat formatNumber = new DecimalFormat("###,###,###,###,###.##");
	/**
	 * One builder shared by formMoney and the Array overload of printCardList; each clears it
	 * before use.
	 */
	private static StringBuilder stringBuilder = new StringBuilder();
	public static String formMoney(long money, boolean withCurrency) {
		return formMoney(money, withCurrency, 0, null);
	}

	/**
	 * Delegates with no width bound and no font, which makes formMoney take its short K/M/B
	 * branch.
	 */
	public static String formShortMoney(long money, boolean withCurrency) {
		return formMoney(money, withCurrency, 0, null);
	}
	
	/**
	 * Thresholds are floats, so money divided by them keeps a fraction, for example 1500000 /
	 * MILION gives 1.5.
	 */
	public static final float KI = 1000, TEN_KI = 10 * KI, HUNDERD_KI = 100
			* KI, MILION = 1000 * KI, TEN_MILION = 10 * MILION,HUNDERD_MILION = 100 * MILION, BILION = 1000 * MILION;

	/**
	 * Three paths: a positive bound with a font gives full digits unless the rendered text is
	 * wider than the bound; zero bound with a null font always gives the short form; any other
	 * bound and font combination gives full digits.
	 */
	public static String formMoney(long money, boolean withCurrency,
			float widthBound, BitmapFont font) {

		stringBuilder.setLength(0);
		stringBuilder.append(formatNumber.format(money));

		if (withCurrency) {
			stringBuilder.append(ConfigManager.getInstance().getCoreData().currency);
		}
		// Under a locale whose grouping separator is a comma, 1234567 becomes "1,234,567" and then
		// "1.234.567".
		String s = stringBuilder.toString().replaceAll(",", ".");
		if (widthBound > 0) {
			GlyphLayout gly = new GlyphLayout();
			gly.setText(font, s);

			String suffix = "";
			// Shortening happens only when the full text does not fit; a font is needed here to
			// measure it.
			if (gly.width > widthBound) {
				// Below 1000 m stays the raw amount and no suffix is added.
				double m = money;
				if (Math.abs(money) >= BILION) {
					m = money / BILION;
					suffix = "B";
				} else if(Math.abs(money) >= HUNDERD_MILION){
					m = money / MILION;
					suffix = "M";
				}
				else if(Math.abs(money) >= TEN_MILION){
					m = money / MILION;
					suffix = "M";
				}
				else if (Math.abs(money) >= MILION) {
					m = money / MILION;
					suffix = "M";
				} else if(Math.abs(money) >= HUNDERD_KI){
					m = money / KI;
					suffix = "K";
				}
				else if(Math.abs(money) >= TEN_KI){
					m = money / KI;
					suffix = "K";
				}
				else if (Math.abs(money) >= KI) {
					m = money / KI;
					suffix = "K";
				} 

				stringBuilder.setLength(0);
				
				try {
					// Sets HALF_UP on the shared formatter, so the mode stays in effect for every
					// later call; the catch skips this where the runtime lacks the method.
					formatNumber.setRoundingMode(RoundingMode.HALF_UP);
				} catch (NoSuchMethodError ex) {
				}

				stringBuilder.append(formatNumber.format(m)).append(suffix);

				if (withCurrency) {
					stringBuilder.append(ConfigManager
							.getInstance().getCoreData().currency);
				}

				// The decimal point becomes a comma, so 1.5M is shown as "1,5M".
				s = stringBuilder.toString().replace('.', ',');
			}
		} else if (widthBound == 0 && font == null) {
			// short
			double m = money;
			String suffix = "";
			if (Math.abs(money) >= BILION) {
				m = money / BILION;
				suffix = "B";
			} 
			else if(Math.abs(money) >= HUNDERD_MILION){
				m = money / MILION;
				suffix = "M";
			}else if(Math.abs(money) >= TEN_MILION){
				m = money / MILION;
				suffix = "M";
			}
			else if (Math.abs(money) >= MILION) {
				m = money / MILION;
				suffix = "M";
			}
			else if(Math.abs(money) >= HUNDERD_KI){
				m = money / KI;
				suffix = "K";
			}
			else if(Math.abs(money) >= TEN_KI){
				m = money / KI;
				suffix = "K";
			}
			else if (Math.abs(money) >= KI) {
				m = money / KI;
				suffix = "K";
			}
			stringBuilder.setLength(0);
			
			try {
				formatNumber.setRoundingMode(RoundingMode.HALF_UP);
			} catch (NoSuchMethodError ex) {
			}

			stringBuilder.append(formatNumber.format(m)).append(suffix);

			if (withCurrency) {
				stringBuilder.append(ConfigManager
						.getInstance().getCoreData().currency);
			}

			s = stringBuilder.toString().replace('.', ',');
		}
		return s;
	}

	/**
	 * Groups are split on ';' and the cards in each group on '#'; a group with fewer than three
	 * valid cards is dropped, so "1#2#3;4#5" yields one group. Returns null for null, empty or
	 * "0", and an empty list when no group qualifies.
	 */
	public static  ArrayList<ArrayList<PhomCard>> parsePhom(String cardStr) {
		if (cardStr == null || cardStr.length() == 0
				|| cardStr.equalsIgnoreCase("0"))
			return null;

		ArrayList<ArrayList<PhomCard>> r = new ArrayList<ArrayList<PhomCard>>();
		String[] phoms = cardStr.split(";");

		for (String phom : phoms) {
			ArrayList<PhomCard> p = parseCard(phom, PhomCard.class);
			if (p != null && p.size()>=3 ) {
				r.add(p);
			}
		}

		return r;

	}

	/**
	 * Every token becomes a card, and a non-numeric token gives a card with value 0; returns null
	 * for null or empty input.
	 */
	public static Array<Card> parseCard(String cardStr) {
		if (cardStr == null || cardStr.length() == 0)
			return null;

		Array<Card> result = new Array<Card>();

		String[] cardRawList = cardStr.split("#");
		for (String cardraw : cardRawList) {
			Card c = new Card(toIntegerNotNull(cardraw));
			result.add(c);
		}

		return result;

	}

	/**
	 * Instantiates cardCls through its no-argument constructor; tokens below 1, including
	 * non-numeric ones, are skipped, and a class that cannot be instantiated silently drops that
	 * card.
	 */
	public static <T extends Card> ArrayList<T> parseCard(String cardStr, Class<T> cardCls) {
		if (cardStr == null || cardStr.length() == 0)
			return null;

		ArrayList<T> result = new ArrayList<T>();

		String[] cardRawList = cardStr.split("#");
		for (String cardraw : cardRawList) {
			try {

				if(toIntegerNotNull(cardraw)>=1){
					T c = cardCls.newInstance();
					result.add(c);
					c.setServerValue(toIntegerNotNull(cardraw));
				}

			} catch (InstantiationException | IllegalAccessException e) {
			}
		}
		return result;
		
	}

	/**
	 * Assumes server values of 1 or more. Traced: value 1 gives remainder 0 and rank 11; value 2
	 * gives rank 13; values 3 to 13 give ranks 0 to 10; value 14 starts the next suit again at
	 * rank 11.
	 */
	public static void convertToCardTLMN(Array<Card> list) {
		
		if(list==null||list.size==0){
			return;
		}
		for (Card c : list) {
			int result = (c.serverValue - 1) % 13;
			switch (result) {
			case 0:
				c.rank = 11;
				break;
			case 1:
				c.rank = 13;
				break;
			default:
				c.rank = result - 2;
				break;
			}
		}
	}

	/**
	 * Uses the value itself modulo 13: remainders 0, 1 and 2 become 13, 14 and 15, others are
	 * kept, so value 14 gives rank 14 and value 16 gives rank 3.
	 */
	public static void convertToCardSam(Array<Card> list) {
		if(list==null||list.size==0){
			return;
		}
		for (Card c : list) {
			int result = c.serverValue % 13;
			switch (result) {
			case 0:
				c.rank = 13;
				break;
			case 1:
				c.rank = 14;
				break;
			case 2:
				c.rank = 15;
				break;
			default:
				c.rank = result;
				break;
			}
		}
	}

	/**
	 * Joins server values with '#' and no trailing separator, so values 5, 17 and 30 give
	 * "5#17#30"; an empty list gives "".
	 */
	public static String buildCardStr(Array<? extends Card> list) {
		StringBuilder builder = new StringBuilder();
		int i = 0;
		for (Card c : list) {
			if (i < list.size - 1) {
				builder.append(c.serverValue).append('#');
			} else {
				builder.append(c.serverValue);
			}
			i++;
		}
		return builder.toString();
	}
	
	public static String buildCardStrFromList(List<? extends Card> list) {
		StringBuilder builder = new StringBuilder();
		int i = 0;
		for (Card c : list) {
			if (i < list.size() - 1) {
				builder.append(c.serverValue).append('#');
			} else {
				builder.append(c.serverValue);
			}
			i++;
		}
		return builder.toString();
	}

  /**
   * Groups by five: thirteen cards give "a#b#c#d#e;f#g#h#i#j;k#l#m". A ';' follows every fifth
   * card except the last, and an empty or null list gives null.
   */
  public static String buildMaubinhCardStr(Array<Card> list) {
    if (list == null || list.size == 0) {
      return null;
    }
    int i = 0;
    StringBuilder builder = new StringBuilder();
    for (Card cd : list) {
      builder.append(cd.serverValue);
      i++;
      if (i < list.size) {
        if (i % 5 == 0) {
          builder.append(';');
        } else {
          builder.append('#');
        }
      }
    }
    return builder.toString();
  }

	/**
	 * Flattens all groups into one list in order, so group boundaries are lost; non-numeric tokens
	 * give cards with value 0.
	 */
	public static Array<Card> parseMauBinhCards(String cardStr) {
		if (cardStr == null || cardStr.length() == 0)
			return null;

		Array<Card> result = new Array<Card>();
		String[] chies = cardStr.split(";");

		for (String s : chies) {
			String[] cards = s.split("#");
			for (String card : cards) {
				result.add(new Card(toIntegerNotNull(card)));
			}
		}
		return result;
	}

	public static <T extends Group> void printCardList(Array<? extends Card> list){
		SmartLogger.getInstance().info(Util.class, "\n");
		// Clears the builder shared with formMoney before logging the cards on one line.
		stringBuilder.setLength(0);
		for(Card c: list){
			stringBuilder.append(c.serverValue + " - " + c.rank + "[" + c.type + "]");
			stringBuilder.append(", ");
		}
		SmartLogger.getInstance().info(Util.class, stringBuilder.toString());
		SmartLogger.getInstance().info(Util.class, "\n");
	}
	
	public static <T extends Group> void printCardList(ArrayList<? extends Card> list){
		SmartLogger.getInstance().info(Util.class, "\n");
		for(Card c: list){
			SmartLogger.getInstance().info(Util.class, c.serverValue + " - " + c.rank + "[" + c.type + "]");
		}
		SmartLogger.getInstance().info(Util.class, "\n");
	}

	/**
	 * Treats "1" as true and otherwise defers to Boolean.parseBoolean, which accepts "true" in any
	 * case; null and everything else give false.
	 */
	public static boolean toBooleanNotNull(String input) {
		boolean b = false;
		try {
			if (input != null && input.equals("1")) {
				b = true;
			} else {
				b = Boolean.parseBoolean(input);
			}

		} catch (Exception e) {
		}
		return b;
	}

	public static Label getSmallLabel(String text) {
		Label label = new Label(text, AssetHelper.getInstance().commonAss.smallLS);
		label.setAlignment(Align.center);
		return label;
	}

	public static Label getSmallLabel(String text, float wrapWidth) {
		Label label = new Label(text, AssetHelper.getInstance().commonAss.smallLS);
		label.setAlignment(Align.center);
		label.setWrap(true);
		label.setWidth(wrapWidth);
		return label;

	}

	public static Label getItemShopLabel(String text) {
		Label label = new Label(text, AssetHelper.getInstance().userHomeAss.itemCardFontSTyle);
		label.setFontScale(0.5f);
		label.setAlignment(Align.bottom);
		return label;

	}

	/**
	 * Keeps the first occurrence of each character in order, so "banana" gives "ban"; a null
	 * string throws.
	 */
	public static String removeDuplicates(String s) {
		StringBuilder noDupes = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			String si = s.substring(i, i + 1);
			if (noDupes.indexOf(si) == -1) {
				noDupes.append(si);
			}
		}
		return noDupes.toString();
	}

	/**
	 * Safe removal of Actor from the Stage
	 * 
	 * @param actor
	 */
	public static void freeActor(Actor actor) {
		if (actor != null) {
			try {
				actor.remove();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Replace an Actor in the stage with another and deleting the old one
	 * 
	 * Safe for null
	 * 
	 * @param actor1
	 * @param actor2
	 */
	public static void replaceActor(Actor actor1, Actor actor2) {
		// The new actor joins the old one's parent at the back of the draw order, not at the old
		// actor's index; with no parent the new actor is not added, but the old one is still
		// removed.
		if (actor1 != null) {
			try {
				Group parent = actor1.getParent();
				if (parent != null) {
					parent.addActor(actor2);
					actor2.toBack();
				}
				actor1.remove();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static Label getLargeLabel(String text) {
		Label label = new Label(text, AssetHelper.getInstance().commonAss.largeLS);
		label.setAlignment(Align.center);
		label.setWrap(true);
		return label;
	}

	public static Label getMediumLabel(String text) {
		Label label = new Label(text, AssetHelper.getInstance().commonAss.mediumLS);
		label.setAlignment(Align.center);
		label.setWrap(true);
		return label;
	}

	public static void showLoading(){
		if (cLoading == null) {
			cLoading = new LoadingDialog();
		}
		// Re-adding the single instance moves it into the current screen's stage.
		GameMain.getInstance().getCurScreen().stage.addActor(cLoading);
	}
	
	public static void hideLoading(){
		
		if (cLoading != null) {
			cLoading.remove();
		}
	}
	
	public static void removeAlertDialog(){
		if (dialog != null) {
			dialog.remove();
		}
	}
	
	public static void sendUpdateCashRequest() {
		UpdateCashRequest req = new UpdateCashRequest();
		SocketController.getInstance().send(req);
	}
	
	public static void markNoCache(String playerID){
		// A local file named after the player id is shown at once; without it, the avatar falls
		// back to the default texture.
		if( Gdx.files.local(playerID).exists() ) {
			Tracker.getInstance().self.setAvatar(new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.local(playerID)))));
		} else {
			try {
				AssetHelper.getInstance().userHomeAss.defaultAvatarTR = AssetHelper.getInstance().userHomeAss.getTextureRegionDrawable("avatar" + AssetHelper.AVATAR);
				Tracker.getInstance().self.setAvatar(new TextureRegionDrawable(AssetHelper.getInstance().userHomeAss.defaultAvatarTR));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			// Flags this id in preferences, then deletes the local file and resets the cached
			// default avatar, after the file has already been shown above.
			PreferenceManager.getInstance().save(playerID, true, Boolean.class);
			Gdx.files.local(playerID).delete();
			AssetHelper.getInstance().userHomeAss.defaultAvatarTR = AssetHelper.getInstance().userHomeAss.getTextureRegionDrawable("avatar" + AssetHelper.AVATAR);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public static void getAvartarOnLogin(){
		// Clears the local copy first, then requests the image under the bare id key and the URL
		// avatarsLink followed by the id.
		markNoCache("" + Tracker.getInstance().self.id);
		ImageNetManager.getInstance().showImage("" + Tracker.getInstance().self.id,
				ConfigManager.getInstance().getCoreData().avatarsLink + Tracker.getInstance().self.id, new ImageNetData.ImageNetHandler() {

					@Override
					public void onError() {
						System.out.println("ko lay' dc anh");

					}

					@Override
					public void onComplete(TextureRegion region) {
						Tracker.getInstance().self.setAvatar(new TextureRegionDrawable(region));
						// Keeps the downloaded region as the default avatar, and refreshes the
						// table's avatar when a table view exists.
						AssetHelper.getInstance().userHomeAss.defaultAvatarTR = new TextureRegionDrawable(region);// cache
						if (InfoTable.instance != null)
							InfoTable.instance.updateAvatar(new TextureRegionDrawable(region));
					}

				});
	}



	public static void getAvartarForPlayer(final String playerID, final Image image) {
		
		
		// A file saved earlier is shown by ImageNetManager, which loads it from storage once and
		// keeps its texture for later calls.
		PreferenceManager.getInstance().save(playerID, true, Boolean.class);
		// The "player/" key keeps other players' images apart from the player's own, which is
		// stored under the bare id; on error the image keeps its current drawable.
		ImageNetManager.getInstance().showImage("player/" + playerID,
				ConfigManager.getInstance().getCoreData().avatarsLink + playerID,
				new ImageNetData.ImageNetHandler() {

					@Override
					public void onError() {
					}

					@Override
					public void onComplete(TextureRegion region) {
						image.setDrawable(new TextureRegionDrawable(region));
					}

				});
	}

	/** return image with loading character in GROUP
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @return
	 */
	public static Group getLoadingImageGroup(float x, float y, float width,
			float height) {
		final Group group = new Group();
		group.setBounds(x, y, width, height);
		Image dimIM = new Image(AssetHelper.getInstance().commonAss.onePixel);
		dimIM.setSize(group.getWidth(), group.getHeight());
		dimIM.setColor(0, 0, 0, 0.6f);
		group.addActor(dimIM);

		final Image loading = AssetHelper.getInstance().userHomeAss.getImage("loading");
		loading.addAction(Actions.forever(Actions.run(new Runnable() {

			@Override
			public void run() {
				// Turns 100 degrees per second, scaled by the frame time.
				loading.rotateBy(Gdx.graphics.getDeltaTime() * 100);
				if (Util.uploadFile!=null) {
					group.setVisible(true);
				}else{
					group.setVisible(false);
				}
			}
		})));
		loading.setBounds(group.getWidth() / 2 - 6, group.getHeight() / 2 - 6,
				12, 12);
		loading.setOrigin(Align.center);
		group.addActor(loading);
		return group;
	}

	
}
