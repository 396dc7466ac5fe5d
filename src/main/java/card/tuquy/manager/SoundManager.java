/*
 * Plays sound effects and vibration through one eager singleton. It reads the sound and vibrate
 * flags from PreferenceManager when built, and those flags default to true when never saved. Each
 * game gets an inner-class group whose methods pass a clip from AssetHelper to the shared
 * playSound, which checks the sound flag. The clip is looked up at call time, so AssetHelper must
 * have its assets loaded before any play method runs. Temp setters change only the in-memory flag,
 * while persistent setters also store it.
 */
package card.tuquy.manager;

import card.tuquy.asset.AssetHelper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

public class SoundManager {

    private static SoundManager instance = new SoundManager();

    private boolean isSoundEnable;
    private boolean isVibrateEnable;

    /**
     * One public group per game, reached for example as
     * SoundManager.getInstance().phomSfx.playTurn(). The groups are inner classes, so they all
     * share this instance's flags.
     */
    public CommonSound commonSfx;
    public PhomSound phomSfx;
    public TLMNSound demLaSfx;
    public BaCaySound bacaySfx;
    public SamSound samSfx;
    public LiengSound LiengSfx;
    public MauBinhSound mauBinhSfx;


    /**
     * Runs when the class loads, so PreferenceManager, and through it Gdx.app, must already be
     * usable at that point.
     */
    private SoundManager() {
        // Auto-unboxing is safe here because the Boolean path of get never returns null.
        isSoundEnable = PreferenceManager.getInstance().get(PreferenceManager.SOUND, Boolean.class);
        isVibrateEnable = PreferenceManager.getInstance().get(PreferenceManager.VIBRATE, Boolean.class);

        commonSfx = new CommonSound();
        phomSfx = new PhomSound();
        demLaSfx = new TLMNSound();
        bacaySfx = new BaCaySound();
        samSfx = new SamSound();
        LiengSfx = new LiengSound();
        mauBinhSfx = new MauBinhSound();
    }

    public static SoundManager getInstance() {
        return instance;
    }

    public boolean isSoundEnable() {
        return isSoundEnable;
    }

    public boolean isVibrateEnable() {
        return isVibrateEnable;
    }

    /**
     * Not stored; the next launch reads the saved preference again.
     */
    public void setTempSoundEnable(boolean enable) {
        this.isSoundEnable = enable;
    }

    public void setTempVibrateEnable(boolean enable) {
        this.isVibrateEnable = enable;
    }

    /**
     * Saves and flushes, then reads the value back, so the in-memory flag always matches what is
     * stored.
     */
    public void setPersitentSoundEnable(boolean enable) {
        PreferenceManager.getInstance().save(PreferenceManager.SOUND, enable, Boolean.class);
        isSoundEnable = PreferenceManager.getInstance().get(PreferenceManager.SOUND, Boolean.class);
    }

    public void setPersitentVibrateEnable(boolean enable) {
        PreferenceManager.getInstance().save(PreferenceManager.VIBRATE, enable, Boolean.class);
        isVibrateEnable = PreferenceManager.getInstance().get(PreferenceManager.VIBRATE, Boolean.class);
    }

    /**
     * The durations are 50, 150 and 300 ms for short, medium and long.
     */
    public void vibrateShort() {
        vibrate(50);
    }

    public void vibrateMedium() {
        vibrate(150);
    }

    public void vibrateLong() {
        vibrate(300);
    }

    /**
     * milis is passed to Gdx.input.vibrate in milliseconds. Nothing happens while vibration is
     * off.
     */
    public void vibrate(int milis) {
        if (isVibrateEnable) {
            Gdx.input.vibrate(milis);
        }
    }

    private void playSound(Sound sfx) {
        playSound(sfx, false);
    }

    /**
     * With sound off, neither one-shot nor looping clips start. The id returned by play or loop is
     * dropped, so a loop can only be ended through Sound.stop(), which stops every instance of
     * that clip.
     */
    private void playSound(Sound sfx, boolean isLooping) {
        if (isSoundEnable) {
            if (isLooping) {
                // The argument goes to Sound.loop as its volume.
                sfx.loop(2);
            } else {
                sfx.play();
            }
        }
    }

    /**
     * The screen and button clips come from commonAss, while the join and leave clips come from
     * whichever game asset AssetHelper reports as current.
     */
    public class CommonSound {

        /**
         * Keeps repeated calls from stacking extra loops of the timeout clip; only
         * stopTurnRunningOut clears it.
         */
        private boolean turnRunningOutPlaying = false;

        public void playScreenIn() {
            playSound(AssetHelper.getInstance().commonAss.gearInSfx);
        }

        public void playScreenOut() {
            playSound(AssetHelper.getInstance().commonAss.gearOutSfx);
        }

        public void playJoin() {
            playSound(AssetHelper.getInstance().getCurrentGameAsset().playerJoinedSfx);
        }

        public void playLeft() {
            playSound(AssetHelper.getInstance().getCurrentGameAsset().playerLeftSfx);
        }

        /**
         * The first call vibrates once and starts the loop, and later calls do nothing until a
         * stop. The flag is set even when sound is off, so the vibration still fires only once per
         * run.
         */
        public void playTurnRunningOut() {
            if (!turnRunningOutPlaying) {
                turnRunningOutPlaying = true;
                vibrateShort();
                playSound(AssetHelper.getInstance().commonAss.timeOutSfx, true);
            }
        }

        /**
         * Safe to call when nothing is looping; it stops all instances of timeOutSfx and re-arms
         * playTurnRunningOut.
         */
        public void stopTurnRunningOut() {
            turnRunningOutPlaying = false;
            AssetHelper.getInstance().commonAss.timeOutSfx.stop();
        }

        public void playBtnPressedSfx() {
            playSound(AssetHelper.getInstance().commonAss.btnPressSfx);
        }

    }

    public class SamSound {

    }

    public class LiengSound {

        public void select() {
            playSound(AssetHelper.getInstance().cardAss.selectS);
        }
    }

    /**
     * The win and lose clips are shared with BaCaySound, and dealing uses startSfx, the same clip
     * as the start-game methods of PhomSound and TLMNSound.
     */
    public class MauBinhSound {

        public void playNoticeSfx() {
            playSound(AssetHelper.getInstance().cardAss.noticeSfx);
        }

        public void playPassSfx() {
            playSound(AssetHelper.getInstance().cardAss.passSfx);
        }

        public void playFailSfx() {
            playSound(AssetHelper.getInstance().cardAss.failSfx);
        }

        public void playFlipCardSfx() {
            playSound(AssetHelper.getInstance().cardAss.flipCardSfx);
        }

        public void playWinSfx() {
            playSound(AssetHelper.getInstance().cardAss.win2Sfx);
        }

        public void playLoseSfx() {
            playSound(AssetHelper.getInstance().cardAss.lose2Sfx);
        }

        public void playDealCardSfx() {
            playSound(AssetHelper.getInstance().cardAss.startSfx);
        }

        public void playMauBinhSfx() {
            playSound(AssetHelper.getInstance().cardAss.mauBinhSfx);
        }

        public void playBinhLungSfx() {
            playSound(AssetHelper.getInstance().cardAss.binhLungSfx);
        }
    }

    public class BaCaySound {

        public void playCoinDrop() {
            playSound(AssetHelper.getInstance().cardAss.addMoneySfx);
        }

        /**
         * isFolkAttack chooses the aLotsMoney clip; otherwise the aLitleMoneySfx clip plays.
         */
        public void playBetMoney(boolean isFolkAttack) {
            if (isFolkAttack) {
                playSound(AssetHelper.getInstance().cardAss.aLotsMoney);
            } else {
                playSound(AssetHelper.getInstance().cardAss.aLitleMoneySfx);
            }
        }

        public void playDealCardSfx() {
            playSound(AssetHelper.getInstance().cardAss.cardSlideSfx);
        }

        public void playWinSfx() {
            playSound(AssetHelper.getInstance().cardAss.win2Sfx);
        }

        public void playLoseSfx() {
            playSound(AssetHelper.getInstance().cardAss.lose2Sfx);
        }
    }

    /**
     * Several clips here are reused by TLMNSound, so replacing an asset in cardAss changes both
     * games.
     */
    public class PhomSound {

        public void playU() {
            playSound(AssetHelper.getInstance().cardAss.toiTrangSfx);
        }

        public void playNhat() {
            playSound(AssetHelper.getInstance().cardAss.nhatSfx);
        }

        public void playNhi() {
            playSound(AssetHelper.getInstance().cardAss.nhiSfx);
        }

        public void playBa() {
            playSound(AssetHelper.getInstance().cardAss.baSfx);
        }

        public void playBet() {
            playSound(AssetHelper.getInstance().cardAss.betSfx);
        }

        public void playMom() {
            playSound(AssetHelper.getInstance().cardAss.momSfx);
        }

        public void playBiUDen() {
            playSound(AssetHelper.getInstance().cardAss.biUDenSfx);
        }

        public void playBiAnChot() {
            playSound(AssetHelper.getInstance().cardAss.biAnChotSfx);
        }

        public void playBiAnGa() {
            playSound(AssetHelper.getInstance().cardAss.biAnGaSfx);
        }

        public void playAnChot() {
            playSound(AssetHelper.getInstance().cardAss.anChotSfx);
        }

        public void playAnGa() {
            playSound(AssetHelper.getInstance().cardAss.anGaSfx);
        }

        public void playTurn() {
            playSound(AssetHelper.getInstance().cardAss.danhSfx);
        }

        public void playHaBai() {
            playSound(AssetHelper.getInstance().cardAss.haBaiSfx);
        }

        public void playStartGame() {
            playSound(AssetHelper.getInstance().cardAss.startSfx);
        }

        public void playSortCard() {
            playSound(AssetHelper.getInstance().cardAss.sortSfx);
        }

        public void playBocBai() {
            playSound(AssetHelper.getInstance().cardAss.chiaBaiSfx);
        }

    }

    /**
     * Results reuse Phom clips: a perfect win plays toiTrangSfx like playU, a normal win plays
     * nhatSfx like playNhat, a normal lose plays baSfx like playBa, and playCongLose plays betSfx
     * like playBet.
     */
    public class TLMNSound {

        public void playStartGame() {
            playSound(AssetHelper.getInstance().cardAss.startSfx);
        }

        public void playTurn() {
            playSound(AssetHelper.getInstance().cardAss.danhSfx);
        }

        public void playReachDuty() {
            playSound(AssetHelper.getInstance().cardAss.reachDutySfx);
        }

        public void playSortCard() {
            playSound(AssetHelper.getInstance().cardAss.sortSfx);
        }

        public void playPerfectWin() {
            playSound(AssetHelper.getInstance().cardAss.toiTrangSfx);
        }

        public void playNormalWin() {
            playSound(AssetHelper.getInstance().cardAss.nhatSfx);
        }

        public void playNormalLose() {
            playSound(AssetHelper.getInstance().cardAss.baSfx);
        }

        public void playCongLose() {
            playSound(AssetHelper.getInstance().cardAss.betSfx);
        }

    }

}
