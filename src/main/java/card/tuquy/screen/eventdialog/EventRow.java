/*
 * Builds one row of the event list: a nine-patch background, a head table with an event icon, the
 * event text, a right-arrow image, and a "new" badge when the event is flagged. The row is filled
 * only when EvenRow is called after construction, since that method has a void return type and is
 * not a constructor. The arrow and badge are added with addActor rather than as table cells, so
 * they sit at absolute positions computed from the row width.
 */
package card.tuquy.screen.eventdialog;

import card.tuquy.asset.AssetHelper;
import card.tuquy.manager.SmartLogger;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class EventRow extends Group {

    public Image background;
    public Label textEvent;
    public Image eventIcon;
    public Image clickEvent;
    public Image newsEvent;
    public Table commonTables;
    public void EvenRow(String event, float width, final int newEvent, final Table tableCommon ){
        SmartLogger.getInstance().error(this, "tableCommon1111");
        commonTables = tableCommon;
        background = new Image(AssetHelper.getInstance().commonAss.eventBgNp);
        addActor(background);

        // The background is 30 narrower than the row width and 3 taller than its natural height.
        background.setWidth(width -30);
        float newHeight = background.getHeight() + 3;
        background.setHeight(newHeight);
        Table headRow = new Table();
        addActor(headRow);
        // 9 = left, vertically centered
        headRow.align(9);

        // Negative top padding shifts the head table's contents upward relative to the row.
        headRow.padTop(-30);
        eventIcon = new Image(AssetHelper.getInstance().commonAss.iconEventRg);
        headRow.add(eventIcon).width(15).height(15).padLeft(10);

        textEvent = new Label(event, AssetHelper.getInstance().commonAss.mediumLS);
        headRow.add(textEvent).align(9).padLeft(15);

        clickEvent = new Image(AssetHelper.getInstance().commonAss.icoRightRg);
        // Added outside the cell layout, so setPosition below places it directly; for width 400
        // the arrow sits at x 340, y 7.
        headRow.addActor(clickEvent);
        clickEvent.setSize(clickEvent.getWidth()/2, clickEvent.getHeight()/2);
        clickEvent.setPosition(width-60,7);
        headRow.row();

        // Only the value 1 shows the badge; any other value leaves newsEvent null.
        if(newEvent == 1){
            newsEvent = new Image(AssetHelper.getInstance().commonAss.newsEventRg);
            headRow.addActor(newsEvent);
            newsEvent.setSize(newsEvent.getWidth()/2, newsEvent.getHeight()/2);
            // The badge sits 30 left of the arrow; for the badge's halved height h its y is 7 -
            // h/4 + 2.
            newsEvent.setPosition(clickEvent.getX()-30, clickEvent.getY() - (newsEvent.getHeight()/4) + 2);
        }

        clickEvent.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                for(int i = 0; i < tableCommon.getCells().size; i++){
                }
            }
        });

    }
}
