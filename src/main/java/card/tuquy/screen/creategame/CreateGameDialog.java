/*
 * Builds a create-table dialog as a scene2d group: a dimmed strip with a framed panel holding a
 * table-name picker, a player-count row of check boxes and a stake slider, plus close and create
 * buttons. The constructor only lays out the widgets. update() must then fill them from the
 * minimum stake, the allowed player counts and the name data before the create button is used,
 * because its handler reads the stored name data. Listeners keep the chosen count and stake in
 * curNumPlayer and currMoney, and these are passed with a name id to the controller's createGame.
 * show() adds the dialog to a stage, and hide() detaches it together with any open name list.
 */
package card.tuquy.screen.creategame;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.actor.TPImageButton;
import card.tuquy.base.actor.TPSlider;
import card.tuquy.base.actor.TPTextField;
import card.tuquy.config.model.TableNameData;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.tablelist.TableListController;
import card.tuquy.util.Util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class CreateGameDialog extends Group {
    private Image dimImg;
    private Image bgImg;
    private Image titleImg;
    private TPImageButton closeBtn;
    private Table rootTable;
    private Table chooserTable, nameTable,playerTable;
    private Group nameGroup;
    private Table templateNameTable;
    /**
     * Drop-down list of template names. It is not added in the constructor; it is attached to this
     * group when the name field is clicked and detached again on a pick, a second click or hide().
     */
    private ScrollPane dropDownActo;
    private ImageButton dropDownBtn;
    /**
     * Player-count boxes in display order, rebuilt by updatePlayerChooser. They are kept so a
     * click can uncheck every box before checking its own.
     */
    private Array<CheckBox> playerCbList;
    private Table capacityTable;
    private Label moneyValueLb;
    private TPSlider slider;
    private ImageButton createBtn;
    private TableListController controller;
    /**
     * Must be set by update() before the create button is clicked, since the create handler reads
     * its nameMap and defaultNameId.
     */
    private TableNameData tableNameData;

    /**
     * One row of the name list: a single small label whose text is replaced by update().
     */
    private class TemplateNameTable extends Table{
        Label titleLb;
        TemplateNameTable(){
            titleLb = new Label("", AssetHelper.getInstance().commonAss.smallLS);
            add(titleLb);
        }

        void update(String title){
            titleLb.setText(title);
        }
    }

    /**
     * Without a controller the create button only closes the dialog.
     */
    public CreateGameDialog(){
        this(null);
    }

    public CreateGameDialog(TableListController controller){
        this.controller = controller;
        dimImg = new Image(AssetHelper.getInstance().commonAss.onePixel);
        // The dim strip spans the virtual screen width at a fixed height of 240, and the group
        // takes the same size so the panel can be centred horizontally in it.
        dimImg.setSize(ResolutionHelper.getVirtualWidth(), 240);
        addActor(dimImg);
        dimImg.setColor(0,0,0, 0.6f);

        setSize(dimImg.getWidth(), 240);
        setOrigin(getWidth()/2,getHeight()/2);

        bgImg = new Image(AssetHelper.getInstance().commonAss.dialogBgNP);
        bgImg.setSize(280, 160);
        bgImg.setPosition(getWidth()/2 - bgImg.getWidth()/2, 23);
        addActor(bgImg);

        titleImg = new Image(AssetHelper.getInstance().commonAss.createTitleIconTR);
        titleImg.setSize(96,47);
        addActor(titleImg);
        // The title sits 2 units in from the panel's left edge and 30 below its top, overlapping
        // the top-left corner.
        titleImg.setPosition(bgImg.getX() + 2, bgImg.getY() + bgImg.getHeight() - 30);

        closeBtn = new TPImageButton(AssetHelper.getInstance().dialogAss.cancelBtnIBS);
        closeBtn.setSize(22,22);
        // Subtracting half its own size from each coordinate centres the button on the panel's
        // top-right corner.
        closeBtn.setPosition(bgImg.getX() + bgImg.getWidth() - closeBtn.getWidth()/2, bgImg.getY() + bgImg.getHeight() - closeBtn.getHeight()/2);
        addActor(closeBtn);
        closeBtn.addListener(new ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                hide();
            }
            
        });

        rootTable = new Table();
        rootTable.pad(10);
        addActor(rootTable);
        rootTable.setPosition(bgImg.getX(),bgImg.getY());
        rootTable.setSize(bgImg.getWidth(),bgImg.getHeight());
        rootTable.defaults().align(Align.center);
        rootTable.defaults().spaceTop(5);

        Image topLine = new Image(AssetHelper.getInstance().commonAss.seperatorLineTR);
        rootTable.add(topLine).size(230,2);
        rootTable.row();

        chooserTable = new Table();
        rootTable.add(chooserTable).width(230).height(80);
        chooserTable.setBackground( AssetHelper.getInstance().dialogAss.contentDialogNP);
        chooserTable.defaults().align(Align.left);
        chooserTable.defaults().spaceTop(5);

        rootTable.row();
        Image bottomLine = new Image(AssetHelper.getInstance().commonAss.seperatorLineTR);
        rootTable.add(bottomLine).size(230,2);
        rootTable.row();

        createBtn = new ImageButton(AssetHelper.getInstance().commonAss.createBtnTR);
        createBtn.setSize(68,21);
        rootTable.add(createBtn).size(68,21).spaceTop(10);
        createBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // With no controller nothing is sent, but the dialog still closes below.
                if(controller != null){
                    String name = tf.getText();
                    int nameId;
                    // An empty field falls back to the default id and its mapped name.
                    if( name == null || name.length() == 0){
                        name = tableNameData.nameMap.get( tableNameData.defaultNameId);
                        nameId = tableNameData.defaultNameId;
                    }else{
                        // A name is mapped back to its key by value equality (identity false), and
                        // a name not found in the map yields defaultNameId.
                        nameId = tableNameData.nameMap.findKey(name, false, tableNameData.defaultNameId);
                    }
                    // curNumPlayer starts as the last allowed count set by update() and changes on
                    // box clicks; currMoney is written by the slider's change listener.
                    controller.createGame(nameId,currMoney, curNumPlayer);
                }

                hide();
            }
        });

        createNameField();
        createPlayerNumField();
        createMoneyField();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    private long minMoney;
    private long stepMoney;
    private int curNumPlayer;
    private long currMoney;
    /**
     * Refills the stake slider, the player boxes and the name list from fresh data; call it before
     * show() so the create handler has name data.
     */
    public void update(long minMoney, int[] playerNumArr, TableNameData tableNameData){
        this.minMoney = minMoney;
        updateMoney();
        updatePlayerChooser(playerNumArr);
        updateTemplateNameChooser(tableNameData);
    }

    public void show(Stage stage){
        stage.addActor(this);
    }

    public void hide(){
        // Detaching the list first means the dialog reopens with the list closed.
        dropDownActo.remove();
        this.remove();
    }

    private TPTextField tf;
    private void createNameField(){
        // title
        nameTable = new Table();
        Label title = new Label("TÊN BÀN", AssetHelper.getInstance().commonAss.smallLS);
        nameTable.add(title);
        // config tf
        nameGroup = new Group();
        nameGroup.setSize(170,24);
        nameTable.add(nameGroup).width(170).height(24).spaceLeft(10);

        tf = new TPTextField("", AssetHelper.getInstance().commonAss.dialogTextFieldStyle);
        // The field is disabled, so its text comes only from a list pick or the random prefill in
        // updateTemplateNameChooser.
        tf.setDisabled(true);
        tf.setMessageText("Nhập tên bàn");
        tf.setSize(nameGroup.getWidth(), nameGroup.getHeight());
        tf.setHeight(24);
        nameGroup.addActor(tf);

        dropDownBtn = new ImageButton(AssetHelper.getInstance().commonAss.sortIconTR);
        nameGroup.addActor(dropDownBtn);
        // Brought to the front so the icon draws over the text field it overlaps.
        dropDownBtn.toFront();
        nameGroup.addListener(new ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // A click anywhere in the name group, field or icon, toggles the list.
                if(dropDownActo.hasParent()){
                    //hide dropdow
                    dropDownActo.remove();
                }else{
                    //show dropdow
                    addActor(dropDownActo);
                    // The list is added to this dialog at the name group's stage-space origin,
                    // shifted down by the list's own height so its top meets the field's bottom
                    // edge.
                    Vector2 v2 = nameGroup.localToStageCoordinates(new Vector2(0,0));
                    dropDownActo.setPosition(v2.x, v2.y - dropDownActo.getHeight());
                }
                
            }
            
        });
        

        dropDownBtn.setSize(15,15);
        dropDownBtn.setPosition(nameGroup.getWidth() - dropDownBtn.getWidth() - 6,
           nameGroup.getHeight()/2 - dropDownBtn.getHeight()/2);
        
        chooserTable.add(nameTable).width(220);

        templateNameTable = new Table();
        templateNameTable.pad(5);
        templateNameTable.defaults().spaceTop(5);
        templateNameTable.align(Align.top);

        // Wraps templateNameTable, whose rows come from updateTemplateNameChooser. With overscroll
        // off the pane stops at its ends, and its 170 width matches the name field.
        dropDownActo = new ScrollPane(templateNameTable,AssetHelper.getInstance().commonAss.createGameNameSPS);
        dropDownActo.setOverscroll(false, false);
        dropDownActo.setSize(170,50);
        dropDownActo.setColor(Color.BLACK);
    }

    private void createPlayerNumField(){
        chooserTable.row();
        playerTable = new Table();
        capacityTable = new Table();
        capacityTable.defaults().spaceLeft(5);
        playerTable.defaults().spaceLeft(5);

        Label title = new Label("SỐ NGƯỜI CHƠI", AssetHelper.getInstance().commonAss.smallLS);
        playerTable.add(title);
        playerTable.add(capacityTable);

        // Empty until updatePlayerChooser adds one box per allowed count.
        playerCbList =  new Array<>();

        chooserTable.add(playerTable);
    }

    private void createMoneyField(){
        chooserTable.row();
        Table table = new Table();
        table.defaults().spaceLeft(5);

        Label title = new Label("TIỀN CƯỢC", AssetHelper.getInstance().commonAss.smallLS);
        table.add(title);

        // Placeholder text; updateMoney replaces it with the formatted minimum stake.
        moneyValueLb = new Label("10K",AssetHelper.getInstance().commonAss.createGameMoneyLS);
        moneyValueLb.setWidth(30);
        table.add(moneyValueLb).width(40).height(22);

        Group sliderGroup = new Group();
        // The initial 0 to 10 range is replaced by updateMoney.
        slider = new TPSlider(0,10, 1,false, AssetHelper.getInstance().commonAss.createGameSliderStyle);
        slider.setWidth(120);
        slider.setHeight(15);
        sliderGroup.addActor(slider);
        sliderGroup.setWidth(slider.getWidth());
        sliderGroup.setHeight(slider.getHeight());

        table.add(sliderGroup).spaceLeft(3);
        slider.addListener(new ChangeListener(){
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Each change stores the slider value as the stake and reformats the label for a
                // width of 30 in the label's font.
                currMoney = (long) slider.getValue();
                moneyValueLb.setText(Util.formMoney(currMoney, false, 30, moneyValueLb.getStyle().font));
            }
            
        });
        
        chooserTable.add(table);
    }

    private void updateMoney(){
        // The step is the minimum stake, but never below 100.
        if(minMoney < 100 ){
            stepMoney = 100;
        }else{
            stepMoney =  minMoney;
        }

        // The upper bound is a quarter of the player's money. It is capped at 20 steps, or
        // otherwise cut down to a whole number of steps. Example: minMoney 500 and money 9000 give
        // 2250, which is under 10000, so 2250/500 = 4 and max becomes 2000. With money 100000 the
        // quarter 25000 is capped to 10000.
        long max = ((long) Math.floor(Tracker.getInstance().self.money/4));
        if( max > stepMoney*20){
            max = stepMoney*20;
        }else{
            int maxInt = Math.round(max/stepMoney);
            max = maxInt*stepMoney;
        }

        // If the bound falls below minMoney the range is inverted and setRange throws, so the
        // slider collapses to the single value minMoney. Example: minMoney 500 and money 1000 give
        // max 0.
        try{
            slider.setRange(minMoney,max);
        }catch(IllegalArgumentException e){
            slider.setRange(minMoney,minMoney);
        }
        
        slider.setStepSize(stepMoney);

        moneyValueLb.setText(Util.formMoney(minMoney, false, 30, moneyValueLb.getStyle().font));
        // Setting 0 relies on the slider clamping to its range, which leaves the knob at the low
        // end matching the label above.
        slider.setValue(0);
    }

    private void updatePlayerChooser(int[] numPlayerArr){
        // The default is the last count, matching the box checked at the end. The array must not
        // be empty, since the last element is indexed here.
        curNumPlayer = numPlayerArr[numPlayerArr.length-1];
        // Old boxes are detached and the table's cells cleared so repeated update() calls don't
        // stack rows.
        for(CheckBox cb : playerCbList){
            cb.remove();
        }
        playerCbList.clear();
        capacityTable.clearChildren();

        for(int num : numPlayerArr){
            String name;
            // Counts 1 and 2 get fixed labels; any other count shows the number with a suffix.
            if(num == 1){
                name = "Luyện tập";
            }else if(num == 2){
                name = "Solo";
            }else{
                name = num+" người";
            }
            CheckBox cb = new CheckBox(name, AssetHelper.getInstance().commonAss.radioCbStyle);
            cb.getLabelCell().spaceLeft(3);
            cb.getImageCell().width(18);
            cb.getImageCell().height(18);
            playerCbList.add(cb);
            capacityTable.add(cb);
            // The count is stored on the box as its user object so the listener can read it back.
            cb.setUserObject(num);
            cb.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Unchecking every box and then checking the clicked one leaves exactly one
                    // box checked, whatever the box's own toggle did.
                    CheckBox curCb = (CheckBox) event.getListenerActor();
                    for(CheckBox box : playerCbList){
                        box.setChecked(false);
                    }
                    curCb.setChecked(true);
                    curNumPlayer = (Integer) curCb.getUserObject();
                }
            });
        }

        // Checks the last box to agree with the default curNumPlayer.
        playerCbList.peek().setChecked(true);
    }

    private void updateTemplateNameChooser(TableNameData tableNameData){
        this.tableNameData = tableNameData;
        // Clearing the rows lets each update() rebuild the list from the new map.
        templateNameTable.clearChildren();
        for(final String temp : this.tableNameData.nameMap.values()){
            TemplateNameTable tempNameTb = new TemplateNameTable();
            templateNameTable.add(tempNameTb);
            templateNameTable.row();
            tempNameTb.update(temp);
            // A pick copies the name into the field and closes the list; the create handler later
            // maps the name back to an id.
            tempNameTb.addListener(new ClickListener(){

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    tf.setText(temp);
                    dropDownActo.remove();
                }
                
            });
        }

        // Prefills the field with a random entry of nameList. On create it is looked up in nameMap
        // like a picked name and falls back to defaultNameId if absent.
        tf.setText( this.tableNameData.nameList.random());

    }
}
