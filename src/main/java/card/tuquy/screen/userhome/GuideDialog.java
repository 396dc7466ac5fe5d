/*
 * Builds a four-tab help dialog: game rules, play guide, terms and an info panel. The constructor
 * registers the tabs and builds the rules tab, and onTabClicked picks a builder by the clicked
 * tab's label text. Each builder removes the previous tabContent table and puts a fresh one in the
 * dialog container, so only one tab's content exists at a time. The rules and guide tabs list
 * every zone as a collapsible header with at most one zone open. The info tab stacks six rows
 * whose clicks hand contact details to platform actions.
 */
package card.tuquy.screen.userhome;

import card.tuquy.GameMain;
import card.tuquy.asset.AssetHelper;
import card.tuquy.base.datamodel.Zone;
import card.tuquy.base.dialog.BaseTabDialog;
import card.tuquy.base.screen.BaseScreen;
import card.tuquy.config.ConfigManager;
import card.tuquy.manager.SmartLogger;
import card.tuquy.manager.TPTimer;
import card.tuquy.response.userhome.ItemInfo;
import card.tuquy.screen.charging.RowTable;
import card.tuquy.screen.login.ChangeColorClickListener;
import card.tuquy.screen.tablelist.element.ScrollTable;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntMap;

import java.util.ArrayList;

public class GuideDialog extends BaseTabDialog{
	/**
	 * Reassigned in each constructor call, so it refers to the most recently built dialog.
	 */
	public static GuideDialog INSTANCE;
	BaseScreen<?> baseScreen;
	ArrayList<ItemInfo> itemCards = new ArrayList<>();
	ArrayList<ItemInfo> itemVatPhams = new ArrayList<>();
	ArrayList<ItemInfo> itemHistoris = new ArrayList<>();
	private Table tabContent;
	private int count = 0;
	public GuideDialog() {
		super(AssetHelper.getInstance().commonAss.dialogBgWhiteNP);
		INSTANCE = this;
		// The label strings here must match the case labels in onTabClicked exactly, since the
		// tabs are told apart by their text.
		final TabItem[] items = {
				new TabItem("LUẬT CHƠI", AssetHelper.getInstance().commonAss.tab1BtnStyle),
				new TabItem("HƯỚNG DẪN", AssetHelper.getInstance().commonAss.tab1BtnStyle),
							new TabItem("ĐIỀU KHOẢN", AssetHelper.getInstance().commonAss.tab1BtnStyle),
							new TabItem("THÔNG TIN", AssetHelper.getInstance().commonAss.tab1BtnStyle) };
		setTabItems(items);
		// Builds the first tab's content up front so the dialog opens with the rules showing.
		showTabGameRule();
	}
	
	@Override
	public void onTabClicked(TextButton tabBtn) {
		super.onTabClicked(tabBtn);
		System.out.println(tabBtn.getText().toString());
		// A label that matches no case only gets the base-class handling, and the current content
		// stays.
		switch(tabBtn.getText().toString()) {
		case "LUẬT CHƠI":
			showTabGameRule();
			break;
		case "ĐIỀU KHOẢN":
			showTabRule();
			break;
		case "HƯỚNG DẪN":
			showTabGameGuide();
			break;
		case "THÔNG TIN":
			showTabInfo();
			break;
	}
		
	}

	/**
	 * Replaces any earlier content with a table inset 10px on each side, holding a scroll area
	 * 20px shorter than the container.
	 */
	private void showTabGameRule() {
		if (tabContent != null)
			tabContent.remove();
		tabContent = new Table();
		tabContent.bottom();
		tabContent.setBounds(10, 3, getDialogContainer().getWidth() - 20, getDialogContainer().getHeight());
		getDialogContainer().addActor(tabContent);
		ScrollTable scrollTB = new ScrollTable(false, true, tabContent.getWidth(), tabContent.getHeight() - 20) {
			// The no-argument form asks for the list with no zone name given, so every zone whose
			// name is not empty starts collapsed.
			public void initContentTB() {
				initContentTB("");
			}
			
			public void initContentTB(String openRow) {
				int dem = 0;
	
				// For each zone this adds a 1px divider row and a 22px header row, plus a body row
				// only for the open zone; rows follow zoneMap's iteration order.
				for (IntMap.Entry<Zone> entry: AssetHelper.getInstance().zoneMap) {
					Table contentChildTB = new Table();
					Table titleTB = new Table();
					titleTB.center();
					contentChildTB.left();
					Image sortIM = new Image(AssetHelper.getInstance().commonAss.sortIconTR);
					sortIM.setRotation(0f);
					titleTB.setSize(getDialogContainer().getWidth() - 20, 22);
					Image image = new Image(AssetHelper.getInstance().userHomeAss.eventBgTR);
					image.setBounds(0, 0, titleTB.getWidth(), titleTB.getHeight());
					titleTB.addActor(image);
					titleTB.left();
					Label nameLB = getAleartLabel2("LUẬT CHƠI "+entry.value.name.toUpperCase());
					GlyphLayout gly = new GlyphLayout();
					gly.setText(nameLB.getStyle().font, nameLB.getText());
					titleTB.add(nameLB).width(gly.width).pad(10);
					titleTB.addActor(sortIM);
					sortIM.setSize(15, 15);
					// Puts the arrow 20px from the header's right edge, with its origin at its
					// centre so the 90 degree turn for an open zone rotates it in place.
					sortIM.setPosition(titleTB.getWidth() - 20f, titleTB.getY(1) - sortIM.getY(1));
					sortIM.setOrigin(sortIM.getWidth() / 2f, sortIM.getHeight() / 2f);
					contentChildTB.setBackground(new NinePatchDrawable(AssetHelper.getInstance().userHomeAss.tabDownNP));
				// A zone without rule data shows an empty body; otherwise only the first moneyList
				// entry is shown, so that list must hold at least one item.
				String s=	entry.value.ruleGameData== null?"":entry.value.ruleGameData.moneyList.get(0).getText();
					Label label = getAleartLabel(s, titleTB.getWidth() - 15);
					contentChildTB.add(label).width(titleTB.getWidth() - 15);
	
					contentTB.add(new Image(AssetHelper.getInstance().userHomeAss.hLine))
					.size(titleTB.getWidth(), 1).padBottom(1);
					contentTB.row();
					contentTB.add(titleTB).size(getDialogContainer().getWidth() - 20, 22);
					contentTB.row();
	
					// The body height comes from the text wrapped to the list width minus 6, plus
					// 30; for example, three wrapped lines of 20px give a 60px layout and a 90px
					// cell.
					if (openRow.equals(entry.value.name)) {
						GlyphLayout gly1 = new GlyphLayout();
						gly1.setText(label.getStyle().font, label.getText(), label.getColor(),
								contentTB.getWidth() - 6, Align.left, true);
						contentTB.add(contentChildTB).size(titleTB.getWidth(), gly1.height + 30);
						sortIM.setRotation(90f);
						// scroll the opened row into view
						move = dem;
						TPTimer.schedule(new TPTimer.Task() {
	
							@Override
							public void run() {
								contentScroll.setScrollY(move * 24);
							}
						}, 0.1f);
					}
	
					dem++;
					contentTB.row();
	
					//action
					new ChangeColorClickListener(titleTB) {
						// Captures this zone's name for the listener, because the loop entry is
						// replaced on the next pass.
						String temp = entry.value.name;
						@Override
						public void click() {
							// Clears all rows and rebuilds the whole list. Clicking the open
							// header rebuilds it with none open, and clicking another opens that
							// zone and closes the previous one.
							contentTB.clear();
							if (openRow == temp) {
								initContentTB("");
							} else {
								initContentTB(temp);
							}
						}
					};
				}
			}
		};
		tabContent.add(scrollTB).size(scrollTB.getWidth(), scrollTB.getHeight());
	}
	
	/**
	 * Same collapsible list as the rules tab, but headed as a play guide and filled from the first
	 * guideList entry; its body text is measured at the list width minus 15 instead of 6.
	 */
	private void showTabGameGuide() {
		if (tabContent != null)
			tabContent.remove();
		tabContent = new Table();
		tabContent.bottom();
		tabContent.setBounds(10, 3, getDialogContainer().getWidth() - 20, getDialogContainer().getHeight());
		getDialogContainer().addActor(tabContent);
		ScrollTable scrollTB = new ScrollTable(false, true, tabContent.getWidth(), tabContent.getHeight() - 20) {
			public void initContentTB() {
				initContentTB("");
			}
			
			public void initContentTB(String openRow) {
				int dem = 0;
	
				for (IntMap.Entry<Zone> entry: AssetHelper.getInstance().zoneMap) {
					Table contentChildTB = new Table();
					Table titleTB = new Table();
					titleTB.center();
					contentChildTB.left();
					Image sortIM = new Image(AssetHelper.getInstance().commonAss.sortIconTR);
					titleTB.setSize(getDialogContainer().getWidth() - 20, 22);
					Image image = new Image(AssetHelper.getInstance().userHomeAss.eventBgTR);
					image.setBounds(0, 0, titleTB.getWidth(), titleTB.getHeight());
					titleTB.addActor(image);
					titleTB.left();
					Label nameLB = getAleartLabel2("HƯỚNG DẪN CHƠI "+entry.value.name.toUpperCase());
					GlyphLayout gly = new GlyphLayout();
					gly.setText(nameLB.getStyle().font, nameLB.getText());
					titleTB.add(nameLB).width(gly.width).pad(10);
					titleTB.addActor(sortIM);
					sortIM.setSize(15, 15);
					sortIM.setPosition(titleTB.getWidth() - 20f, titleTB.getY(1) - sortIM.getY(1));
					sortIM.setOrigin(sortIM.getWidth() / 2f, sortIM.getHeight() / 2f);
					contentChildTB.setBackground(new NinePatchDrawable(AssetHelper.getInstance().userHomeAss.tabDownNP));
					// As with the rules tab, guideList must hold at least one item when rule data
					// is present.
					String s=	entry.value.ruleGameData== null?"":entry.value.ruleGameData.guideList.get(0).getText();
					Label label = getAleartLabel(s, titleTB.getWidth() - 15);
					contentChildTB.add(label).width(titleTB.getWidth() - 15);
	
					contentTB.add(new Image(AssetHelper.getInstance().userHomeAss.hLine))
					.size(titleTB.getWidth(), 1).padBottom(1);
					contentTB.row();
					contentTB.add(titleTB).size(getDialogContainer().getWidth() - 20, 22);
					contentTB.row();
	
					if (openRow.equals(entry.value.name)) {
						GlyphLayout gly2 = new GlyphLayout();
						SmartLogger.getInstance().error(this, "54353534"+label.getText());
						gly2.setText(label.getStyle().font, label.getText(), label.getColor(),
					 contentTB.getWidth() - 15, Align.left, true);
				contentTB.add(contentChildTB).size(titleTB.getWidth(), gly2.height + 30);
						SmartLogger.getInstance().error(this, "@@@@@@@"+gly2.height);
						sortIM.setRotation(90f);
						// scroll the opened row into view
						move = dem;
						TPTimer.schedule(new TPTimer.Task() {
	
							@Override
							public void run() {
								contentScroll.setScrollY(move * 24);
							}
						}, 0.1f);
					}
	
					dem++;
					contentTB.row();
	
					//action
					new ChangeColorClickListener(titleTB) {
						String temp = entry.value.name;
						@Override
						public void click() {
							contentTB.clear();
							// Same toggle as the rules tab: the open header collapses, and any
							// other header opens its zone.
							if (openRow == temp) {
								initContentTB("");
							} else {
								initContentTB(temp);
							}
						}
					};
				}
			}
		};
		tabContent.add(scrollTB).size(scrollTB.getWidth(), scrollTB.getHeight());
	}
	
	/**
	 * Holds the row index of the zone last opened in either collapsible tab, for the delayed
	 * scroll task to read.
	 */
	private int move;

	/**
	 * Instead of adding rows to contentTB, this puts in its place a table with one wrapped label
	 * holding the policy text at the full tab width.
	 */
	private void showTabRule() {
		if (tabContent != null)
			tabContent.remove();
		tabContent = new Table();
		tabContent.bottom();
		tabContent.setBounds(10, 3, getDialogContainer().getWidth() - 20, getDialogContainer().getHeight());
		getDialogContainer().addActor(tabContent);
		 ScrollTable scrollTB = new ScrollTable(false, true, tabContent.getWidth(), tabContent.getHeight() - 20) {
			@Override
			public void initContentTB() {
				contentTB = getRuleLabel(ConfigManager.getInstance().getPolicyData().content.getText(),
						tabContent.getWidth());
			}
		};

		tabContent.add(scrollTB).size(scrollTB.getWidth(), scrollTB.getHeight());

	}

	/**
	 * Six rows, top-aligned; each row is one sixth of the table height minus 3, and the last row
	 * turns off its divider.
	 */
	private void showTabInfo() {
		if (tabContent != null)
			tabContent.remove();
		tabContent = new Table();
		tabContent.setBounds(10, -3, getDialogContainer().getWidth() - 20, getDialogContainer().getHeight() - 13);
		tabContent.top();
		getDialogContainer().addActor(tabContent);
		initRow(AssetHelper.getInstance().userHomeAss.getImage("icon_game"), "TỨ QUÝ",
				"Version " + ConfigManager.getInstance().getCoreData().versionCode);
		initRow(AssetHelper.getInstance().userHomeAss.getImage("icon_dev"), "Nhà phát triển", "TU QUY team");
		initRow(AssetHelper.getInstance().userHomeAss.getImage("icon_wap"), "Wapsite",
				ConfigManager.getInstance().getCoreData().wapsite);
		initRow(AssetHelper.getInstance().userHomeAss.getImage("icon_fb"), "Fanpage",
				ConfigManager.getInstance().getCoreData().facebook);
		initRow(AssetHelper.getInstance().userHomeAss.getImage("icon_mail"), "Hỗ trợ",
				ConfigManager.getInstance().getCoreData().email);
		initRow(AssetHelper.getInstance().userHomeAss.getImage("icon_hotline"), "Hotline",
				ConfigManager.getInstance().getCoreData().phone).disableHLine();
	}

	/**
	 * Splits the row 17% / 83% between icon-plus-name and value. The icon is 15px wide with its
	 * height scaled to keep its aspect ratio, so a 30x20 image becomes 15x10.
	 */
	private RowTable initRow(Image image, final String leftText, String rightText) {
		float[] cols = { 0.17f, 0.83f };
		final RowTable row = new RowTable(cols, tabContent.getWidth(), tabContent.getHeight() / 6 - 3,
				false, true);
		Table temp = new Table();
		temp.left();
		temp.add(image).size(15, 15 * image.getHeight() / image.getWidth()).pad(3);
		temp.add(getLeftLabel(leftText));
		row.addCellToRow(temp);
		row.addCellToRow(getRightLabel(rightText));
		Image imgBG = new Image(AssetHelper.getInstance().userHomeAss.t1);
		imgBG.setBounds(0, 0, row.getWidth(), row.getHeight());
		row.addActor(imgBG);
		// count is raised once per row and never reset here, so its parity gives alternate rows a
		// red or white tint at 30% alpha.
		if (count % 2 == 0) {
			imgBG.setColor(1, 0, 0, 0.3f);
		} else {
			imgBG.setColor(1, 1, 1, 0.3f);
		}
		new ChangeColorClickListener(imgBG) {
			@Override
			public void click() {
				super.click();
				// Only the hotline, website, fanpage and support-mail rows act on click; the
				// version and developer rows do nothing. Any exception from a platform call shows
				// the not-supported message.
				switch (leftText) {
				case "Hotline":
					try {
						GameMain.extendAction.callSupport(ConfigManager.getInstance().getCoreData().phone);
					} catch (Exception e) {
						GameMain.getInstance().notSupportMessage();
					}
					break;
				case "Wapsite":
					try {
						GameMain.extendAction.callWebsite(ConfigManager.getInstance().getCoreData().wapsite);
					} catch (Exception e) {
						GameMain.getInstance().notSupportMessage();
					}
					break;
				case "Fanpage":
					try {
						GameMain.extendAction.callWebsite(ConfigManager.getInstance().getCoreData().facebook);
					} catch (Exception e) {
						GameMain.getInstance().notSupportMessage();
					}
					break;
				case "Hỗ trợ":
					try {
						GameMain.extendAction.sendMailSupport(ConfigManager.getInstance().getCoreData().email);
					} catch (Exception e) {
						GameMain.getInstance().notSupportMessage();
					}
					break;
				}
			}
		};
		// Rows fill top-down because tabContent is top-aligned and a new table row starts after
		// each one.
		tabContent.add(row).size(row.getWidth(), row.getHeight());
		tabContent.row();
		count++;
		return row;
	}

	public Label getLeftLabel(String text) {
		Label label = new Label(text, AssetHelper.getInstance().commonAss.mediumLS);
		label.setAlignment(Align.left);
		return label;
	}

	/**
	 * Right-aligns the value and keeps it 20px from the row's right edge.
	 */
	public Table getRightLabel(String text) {
		Label label = new Label(text, AssetHelper.getInstance().commonAss.mediumLS);
		label.setAlignment(Align.right);
		Table table = new Table();
		table.right();
		table.add(label).padRight(20);
		return table;
	}

	/**
	 * The label width comes from the table cell, and wrapping is switched on, so long policy text
	 * flows down instead of widening the table.
	 */
	public Table getRuleLabel(String text, float width) {
		Label label = new Label(text, AssetHelper.getInstance().commonAss.smallLS);
		label.setAlignment(Align.left | Align.top | Align.center);
		Table table = new Table();
		table.align(Align.left | Align.top);
		table.add(label).width(width);
		label.setWrap(true);
		return table;
	}

	/**
	 * No wrapping, so the one-line GlyphLayout width the headers measure for their cell matches
	 * the drawn text.
	 */
	public Label getAleartLabel2(String text) {
		Label label = new Label(text, AssetHelper.getInstance().commonAss.smallLS);
		label.setAlignment(Align.left | Align.right | Align.center);
		return label;
	}
	
	/**
	 * Sets the width along with wrapping so the label already wraps at that width before a table
	 * lays it out.
	 */
	public Label getAleartLabel(String text, float wrapWidth) {
		Label label = new Label(text, AssetHelper.getInstance().commonAss.smallLS);
		label.setAlignment(Align.left | Align.right | Align.center);
		label.setWrap(true);
		label.setWidth(wrapWidth);
		return label;
	}

	@Override
	public void show(Stage stage) {
		super.show(stage);
	}
}
