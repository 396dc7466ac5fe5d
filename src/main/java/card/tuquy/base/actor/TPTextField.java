/*
 * Extends the scene2d text field with horizontal text padding and, on Android, hands editing to a
 * native text element instead of the built-in keyboard. Each constructor installs the same Android
 * hook. When the keyboard would show, the field measures its stage position and size and scales
 * them by ResolutionHelper. It then packs them with its text, hint, font size, padding and input
 * type into an element for the game's text field adapter, and empties itself. The native side
 * reports back through a callback that writes the final text into the field on the application
 * thread and drops keyboard focus. draw and calculateOffsets apply the padding to the hint and to
 * typed text.
 */
package card.tuquy.base.actor;

import card.tuquy.GameMain;
import card.tuquy.asset.AssetHelper;
import card.tuquy.extend.ITextFieldAdapter;
import card.tuquy.manager.ResolutionHelper;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class TPTextField extends TextField {
    /**
     * Extra space in stage units, added after the background's left edge, for typed text, the hint
     * and the native element's left padding; it defaults to 0.
     */
    private float paddingHorizonal = 0;

    public TPTextField(String text, Skin skin){
        super(text,skin);
        // Only Android gets the native hook; other platforms keep the stock libGDX keyboard
        // handling, and the iOS branch is empty.
        if(Gdx.app.getType() == Application.ApplicationType.Android) {
            final ITextFieldAdapter.TextFieldElement.ICallBack callback = new ITextFieldAdapter.TextFieldElement.ICallBack() {
                @Override
                public void nativeElementClosed(final String text) {
                    // Posting moves the update onto the libGDX application thread, where scene2d
                    // state can be changed.
                    Gdx.app.postRunnable(new Runnable() {

                        @Override
                        public void run() {
                            // A null or empty result leaves the field blank with no selection;
                            // anything else replaces the text, so closing with "abcd" sets "abcd".
                            if (text != null && text.length() > 0) {
                                setText(text);
                            } else {
                                setText("");
                                clearSelection();
                            }

                            // Closing always ends editing: the soft keyboard is hidden and the
                            // stage's keyboard focus is cleared, so the field must still be on a
                            // stage when this runs.
                            Gdx.input.setOnscreenKeyboardVisible(false);
                            getStage().setKeyboardFocus(null);
                        }
                    });
                }
            };

            this.setOnscreenKeyboard(new OnscreenKeyboard() {
                @Override
                public void show(boolean visible) {
                    // Takes the field's bottom-left corner in stage coordinates. With scale 2, a
                    // field at stage (50, 100) sized 204 by 40 yields an element at (100, 200)
                    // sized 400 by 80, since the width loses 4 before scaling.
                    Vector2 pos = localToStageCoordinates(new Vector2(0, 0));

                    ITextFieldAdapter.TextFieldElement e = new ITextFieldAdapter.TextFieldElement(pos.x * ResolutionHelper.getScale(),
                            pos.y * ResolutionHelper.getScale(),
                            (getWidth() - 4) * ResolutionHelper.getScale(),
                            getHeight() * ResolutionHelper.getScale(),
                            AssetHelper.getInstance().getFontSize(getStyle().font));

                    // The element starts with the field's current text, which is cleared below, so
                    // while the native editor is open only it shows the text.
                    e.text = getText();
                    e.placeHolder = getMessageText();
                    // The left padding set next is the background's left width plus
                    // paddingHorizonal, scaled and cut to an int; a left width of 10, padding of 5
                    // and scale of 2 give 30.
                    e.callBack = callback;

                    // Left padding
                    e.padding[0] = (int) ((getStyle().background.getLeftWidth() + paddingHorizonal) * ResolutionHelper.getScale());

                    // Password mode wins. NUMBER is chosen only when the filter's class is exactly
                    // DigitsOnlyFilter, so a subclass of it still yields TEXT.
                    if (isPasswordMode()) {
                        e.inputType = ITextFieldAdapter.TextFieldElement.InputType.PASSWORD;
                    } else if (getTextFieldFilter() != null && getTextFieldFilter().getClass() == TextFieldFilter.DigitsOnlyFilter.class) {
                        e.inputType = ITextFieldAdapter.TextFieldElement.InputType.NUMBER;
                    } else {
                        e.inputType = ITextFieldAdapter.TextFieldElement.InputType.TEXT;
                    }

                    GameMain.getInstance().getTextFieldAdapter().show(e);
                    // The field holds no text while the native element is open, and the callback
                    // writes the result back.
                    setText("");
                }
            });
            // The built-in cursor is removed from the style because the native element does the
            // editing.
            getStyle().cursor = null;
        }else if(Gdx.app.getType() == Application.ApplicationType.iOS){

        }
    }

    /**
     * Installs the same Android hook as the skin constructor, with the style looked up by name.
     */
    public TPTextField(String text, Skin skin, String styleName){
        super(text,skin,styleName);
        if(Gdx.app.getType() == Application.ApplicationType.Android) {
            final ITextFieldAdapter.TextFieldElement.ICallBack callback = new ITextFieldAdapter.TextFieldElement.ICallBack() {
                @Override
                public void nativeElementClosed(final String text) {
                    Gdx.app.postRunnable(new Runnable() {

                        @Override
                        public void run() {
                            if (text != null && text.length() > 0) {
                                setText(text);
                            } else {
                                setText("");
                                clearSelection();
                            }

                            Gdx.input.setOnscreenKeyboardVisible(false);
                            getStage().setKeyboardFocus(null);
                        }
                    });
                }
            };

            this.setOnscreenKeyboard(new OnscreenKeyboard() {
                @Override
                public void show(boolean visible) {
                    Vector2 pos = localToStageCoordinates(new Vector2(0, 0));

                    ITextFieldAdapter.TextFieldElement e = new ITextFieldAdapter.TextFieldElement(pos.x * ResolutionHelper.getScale(),
                            pos.y * ResolutionHelper.getScale(),
                            (getWidth() - 4) * ResolutionHelper.getScale(),
                            getHeight() * ResolutionHelper.getScale(),
                            AssetHelper.getInstance().getFontSize(getStyle().font));

                    e.text = getText();
                    e.placeHolder = getMessageText();
                    e.callBack = callback;

                    // Left padding
                    e.padding[0] = (int) ((getStyle().background.getLeftWidth() + paddingHorizonal) * ResolutionHelper.getScale());

                    if (isPasswordMode()) {
                        e.inputType = ITextFieldAdapter.TextFieldElement.InputType.PASSWORD;
                    } else if (getTextFieldFilter() != null && getTextFieldFilter().getClass() == TextFieldFilter.DigitsOnlyFilter.class) {
                        e.inputType = ITextFieldAdapter.TextFieldElement.InputType.NUMBER;
                    } else {
                        e.inputType = ITextFieldAdapter.TextFieldElement.InputType.TEXT;
                    }

                    GameMain.getInstance().getTextFieldAdapter().show(e);
                    setText("");
                }
            });
            getStyle().cursor = null;
        }else if(Gdx.app.getType() == Application.ApplicationType.iOS){

        }
    }

    /**
     * Installs the same Android hook for a style passed in directly instead of taken from a skin.
     */
    public TPTextField (String text, TextFieldStyle style) {
        super(text,style);
        if(Gdx.app.getType() == Application.ApplicationType.Android) {
            final ITextFieldAdapter.TextFieldElement.ICallBack callback = new ITextFieldAdapter.TextFieldElement.ICallBack() {
                @Override
                public void nativeElementClosed(final String text) {
                    Gdx.app.postRunnable(new Runnable() {

                        @Override
                        public void run() {
                            if (text != null && text.length() > 0) {
                                setText(text);
                            } else {
                                setText("");
                                clearSelection();
                            }

                            Gdx.input.setOnscreenKeyboardVisible(false);
                            getStage().setKeyboardFocus(null);
                        }
                    });
                }
            };

            this.setOnscreenKeyboard(new OnscreenKeyboard() {
                @Override
                public void show(boolean visible) {
                    Vector2 pos = localToStageCoordinates(new Vector2(0, 0));

                    ITextFieldAdapter.TextFieldElement e = new ITextFieldAdapter.TextFieldElement(pos.x * ResolutionHelper.getScale(),
                            pos.y * ResolutionHelper.getScale(),
                            (getWidth() - 4) * ResolutionHelper.getScale(),
                            getHeight() * ResolutionHelper.getScale(),
                            AssetHelper.getInstance().getFontSize(getStyle().font));

                    e.text = getText();
                    e.placeHolder = getMessageText();
                    e.callBack = callback;

                    // Left padding
                    e.padding[0] = (int) ((getStyle().background.getLeftWidth() + paddingHorizonal) * ResolutionHelper.getScale());

                    if (isPasswordMode()) {
                        e.inputType = ITextFieldAdapter.TextFieldElement.InputType.PASSWORD;
                    } else if (getTextFieldFilter() != null && getTextFieldFilter().getClass() == TextFieldFilter.DigitsOnlyFilter.class) {
                        e.inputType = ITextFieldAdapter.TextFieldElement.InputType.NUMBER;
                    } else {
                        e.inputType = ITextFieldAdapter.TextFieldElement.InputType.TEXT;
                    }

                    GameMain.getInstance().getTextFieldAdapter().show(e);
                    setText("");
                }
            });
            getStyle().cursor = null;
        }else if(Gdx.app.getType() == Application.ApplicationType.iOS){

        }
    }
    public float getPaddingHorizonal() {
        return paddingHorizonal;
    }

    /**
     * Read by show each time the native element opens, and by draw and calculateOffsets.
     */
    public void setPaddingHorizonal(float paddingHorizonal) {
        this.paddingHorizonal = paddingHorizonal;
    }

    public void draw(Batch batch, float parentAlpha){
        // Only an empty, unfocused field with hint text takes the custom path; everything else is
        // drawn by TextField unchanged.
        if(displayText.length() == 0){
            boolean focused = false;
            if (getStage() != null && getStage().getKeyboardFocus() == this)
                focused = true;
            if (!focused && getMessageText() != null) {
                // The hint colour is messageFontColor with its alpha multiplied by parentAlpha, or
                // light grey at parentAlpha when no colour is set.
                if (getStyle().messageFontColor != null) {
                    getStyle().font.setColor(getStyle().messageFontColor.r, getStyle().messageFontColor.g, getStyle().messageFontColor.b,
                        getStyle().messageFontColor.a * parentAlpha);
                } else{
                    getStyle().font.setColor(0.7f, 0.7f, 0.7f, parentAlpha);
                }
                BitmapFont messageFont = getStyle().messageFont != null ? getStyle().messageFont : getStyle().font;
                Drawable background = null;
                // The background is picked in priority order: the disabled background first, then
                // the focused one, then the normal one.
                if (isDisabled() && getStyle().disabledBackground != null)
                    background = getStyle().disabledBackground;
                else if (focused && getStyle().focusedBackground != null)
                    background = getStyle().focusedBackground;
                else
                    background = getStyle().background;

                float textY = getTextY(getStyle().font, background);
                // Flipped fonts draw downward, so the baseline is shifted by the text height.
                float flipOffset = getStyle().font.isFlipped() ? -textHeight : 0;
                float bgLeftWidth = 0;
                if (background != null) {
                    background.draw(batch, getX(), getY(), getWidth(), getHeight());
                    bgLeftWidth = background.getLeftWidth();
                }
                // The hint starts after the background's left width plus paddingHorizonal,
                // matching the inset calculateOffsets gives typed text, so hint and text line up.
                messageFont.draw(batch, getMessageText(), getX() + paddingHorizonal + bgLeftWidth, getY() + textY + flipOffset);
            }else{
                super.draw(batch,parentAlpha);
            }
        }else{
            super.draw(batch,parentAlpha);
        }
    }

    protected void calculateOffsets () {
        super.calculateOffsets();
        // Shifts where typed text begins by paddingHorizonal; with padding 8, text that would
        // start 6 units in now starts at 14.
        textOffset += paddingHorizonal;
    }
}
