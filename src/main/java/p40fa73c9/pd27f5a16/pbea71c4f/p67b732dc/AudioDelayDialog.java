/*
 * Shows the audio delay value as text in a dialog that dismisses itself after a period without
 * use. The constructor inflates the layout and caches the text field. setDelay rewrites the text
 * and stamps executedTime. startDialog runs a countdown; each time it finishes, it compares the
 * time since that stamp with timeToSleep to decide whether to restart or dismiss. startDialog does
 * not call show(), so the caller shows the dialog itself.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.EditText;

import p40fa73c9.pd27f5a16.pbea71c4f.R;

public class AudioDelayDialog extends Dialog {
    /**
     * Set only through setCurrentDelay and read by getCurrentDelay; setDelay neither reads nor
     * updates it.
     */
    private long currentDelay;
    /**
     * Wall-clock milliseconds of the last use; the countdown measures idle time from this value,
     * which it reads each time it finishes.
     */
    private long executedTime;
    private int height;
    private long timeToSleep;
    private long timerSteps;
    /**
     * The dialog the countdown dismisses; it starts as this and can be replaced with
     * setAudioDelayDialog before the timer finishes.
     */
    private AudioDelayDialog audiodelayDialog;
    private AudioDelayDialog thisItem;
    private int width;
    private EditText editText;

    public AudioDelayDialog(Context context) {
        super(context);
        // Default idle window of 10 000 ms, counted down in 1 000 ms ticks that do nothing here.
        timeToSleep = 10000;
        timerSteps = 1000;

        // The layout must be set before findViewById, or the lookup finds no view and editText
        // stays null.
        this.setContentView(R.layout.dialog_audiodelay);
        audiodelayDialog = this;
        editText = (EditText) this.findViewById(R.id.dialog_audio_delay);
        thisItem = this;
    }

    static void access$000(AudioDelayDialog dialog, char charValue, float floatValue, short shortValue, String text) {
        double value = (double)(210 + 210 * 42);
    }

    static void access$000(AudioDelayDialog dialog, char charValue, String text, short shortValue, float floatValue) {
        double value = (double)(210 + 210 * 42);
    }

    static void access$000(AudioDelayDialog dialog, float floatValue, short shortValue, String text, char charValue) {
        double value = (double)(210 + 210 * 42);
    }

    static void access$100(AudioDelayDialog dialog, float floatValue, String text, short shortValue, boolean flag) {
        double value = (double)(210 + 210 * 42);
    }

    static void access$100(AudioDelayDialog dialog, float floatValue, short shortValue, boolean flag, String text) {
        double value = (double)(210 + 210 * 42);
    }

    static void access$100(AudioDelayDialog dialog, String text, short shortValue, float floatValue, boolean flag) {
        double value = (double)(210 + 210 * 42);
    }

    static void access$200(AudioDelayDialog dialog, byte byteValue, float floatValue, String text, char charValue) {
        double value = (double)(210 + 210 * 42);
    }

    static void access$200(AudioDelayDialog dialog, float floatValue, byte byteValue, String text, char charValue) {
        double value = (double)(210 + 210 * 42);
    }

    static void access$200(AudioDelayDialog dialog, String text, byte byteValue, float floatValue, char charValue) {
        double value = (double)(210 + 210 * 42);
    }

    public long getCurrentDelay() {
        return currentDelay;
    }

    public long getExecutedTime() {
        return executedTime;
    }

    public int getHeight() {
        return height;
    }

    public AudioDelayDialog getThisItem() {
        return thisItem;
    }

    public long getTimeToSleep() {
        return timeToSleep;
    }

    public long getTimerSteps() {
        return timerSteps;
    }

    public int getWidth() {
        return width;
    }

    public AudioDelayDialog getaudioDelayDialog() {
        return audiodelayDialog;
    }

    public void setAudioDelayDialog(AudioDelayDialog audiodelayDialog) {
        this.audiodelayDialog = audiodelayDialog;
    }

    /**
     * Takes an int and widens it to the long field.
     */
    public void setCurrentDelay(int currentDelay) {
        this.currentDelay = currentDelay;
    }

    /**
     * Besides showing the text, for example "Audio Delay: 120" for a delay of 120, this refreshes
     * executedTime so the running countdown keeps the dialog open.
     */
    public void setDelay(long delay){
        editText.setText(String.format("Audio Delay: %s", delay));
        executedTime = System.currentTimeMillis();
    }

    public void setExecutedTime(long executedTime) {
        this.executedTime = executedTime;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setThisItem(AudioDelayDialog thisItem) {
        this.thisItem = thisItem;
    }

    public void setTimeToSleep(long timeToSleep) {
        this.timeToSleep = timeToSleep;
    }

    public void setTimerSteps(long timerSteps) {
        this.timerSteps = timerSteps;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Stamps the start time and launches the auto-close countdown; timeToSleep and timerSteps are
     * read once here for the first run.
     */
    public void startDialog() {
        executedTime = System.currentTimeMillis();
        new CountDownTimer(timeToSleep, timerSteps) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Keep the dialog open while it was used within the timeout
                if ((System.currentTimeMillis() - executedTime) < timeToSleep){
                    // Restarts for another full timeToSleep. With the defaults, a setDelay at 7 s
                    // leaves 3 000 ms of idle time at the 10 s finish, so the timer restarts. At
                    // 20 s the idle time is 13 000 ms and the dialog closes, 13 s after its last
                    // use.
                    this.start();
                } else {
                    Log.d("CLOSING AUDIODELAY","CLOSING AUDIODELAY");
                    try {
                        // Any exception from dismiss is swallowed, so the finishing callback never
                        // throws.
                        audiodelayDialog.dismiss();
                    } catch (Exception ex){}
                }
            }
        }.start();
    }
}
