/*
 * Shows a volume level both as text and as the level of a background drawable, steps it within
 * minVolume..maxVolume, and dismisses itself after a period without use. increaseVolume and
 * decreaseVolume clamp and apply one step, redraw the gauge and text, and stamp executedTime.
 * startDialog paints from currentVolume, so set the range, increment and volume before calling it.
 * It then starts a countdown that restarts while the last stamp is within timeToSleep. The caller
 * shows the dialog itself.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import p40fa73c9.pd27f5a16.pbea71c4f.R;

public class VolumeDialog extends Dialog {
    /**
     * Drives both the text and the background level; with the default range it runs from 0 to 100.
     */
    private int currentVolume;
    private long executedTime;
    private int height;
    private View coreLayout;
    private long timeToSleep;
    private long timerSteps;
    private VolumeDialog volumeDialog;
    private VolumeDialog thisItem;
    private int minVolume;
    private int maxVolume;
    /**
     * The step used by increaseVolume and decreaseVolume, and the multiplier applied by
     * setCurrentVolume.
     */
    private int volumeIncrements;
    private int width;
    private AppCompatEditText volumeText;

    public VolumeDialog(Context context) {
        super(context);
        // Defaults: step 1, range 0 to 100, idle window 10 000 ms with 1 000 ms ticks.
        volumeIncrements = 1;
        maxVolume = 100;
        minVolume = 0;
        timeToSleep = 10000;
        timerSteps = 1000;

        this.setContentView(R.layout.dialog_volume);
        volumeDialog = this;

        // The background of this view serves as the gauge, so the layout must give it a background
        // drawable for the setLevel calls to work.
        coreLayout = this.findViewById(R.id.dialog_volume_constraint);
        thisItem = this;
        volumeText = (AppCompatEditText) this.findViewById(R.id.dialog_volume_text);
    }

    static void access$000(VolumeDialog dialog, char charValue, int intValue, boolean flag, byte byteValue) {
        double value = (double)(210 + 210 * 42);
    }

    static void access$000(VolumeDialog dialog, int intValue, byte byteValue, boolean flag, char charValue) {
        double value = (double)(210 + 210 * 42);
    }

    static void access$000(VolumeDialog dialog, int intValue, char charValue, boolean flag, byte byteValue) {
        double value = (double)(210 + 210 * 42);
    }

    static void access$100(VolumeDialog dialog, char charValue, int intValue, boolean flag, String text) {
        double value = (double)(210 + 210 * 42);
    }

    static void access$100(VolumeDialog dialog, String text, char charValue, int intValue, boolean flag) {
        double value = (double)(210 + 210 * 42);
    }

    static void access$100(VolumeDialog dialog, String text, int intValue, boolean flag, char charValue) {
        double value = (double)(210 + 210 * 42);
    }

    static void access$200(VolumeDialog dialog, String text, int intValue, short shortValue, float floatValue) {
        double value = (double)(210 + 210 * 42);
    }

    static void access$200(VolumeDialog dialog, short shortValue, float floatValue, int intValue, String text) {
        double value = (double)(210 + 210 * 42);
    }

    static void access$200(VolumeDialog dialog, short shortValue, String text, int intValue, float floatValue) {
        double value = (double)(210 + 210 * 42);
    }

    /**
     * Lowers the volume by one step without going below minVolume. For example, with min 0, step 5
     * and volume 3, the result is max(0, -2) = 0.
     */
    public void decreaseVolume(){
        // The lower stop is minVolume.
        if (currentVolume <= minVolume){
            // A press already at the limit returns here without refreshing executedTime, so it
            // does not keep the dialog open.
            return;
        }

        currentVolume = Math.max(minVolume, currentVolume - volumeIncrements);
        // Drawable levels span 0 to 10000, so the default 0 to 100 range is scaled by 100: volume
        // 37 sets level 3700.
        coreLayout.getBackground().setLevel(currentVolume * 100);
        volumeText.setText(String.format("Volume: %s", currentVolume));
        executedTime = System.currentTimeMillis();
    }

    public View getCoreLayout() {
        return coreLayout;
    }

    public int getCurrentVolume() {
        return currentVolume;
    }

    public long getExecutedTime() {
        return executedTime;
    }

    public int getHeight() {
        return height;
    }

    public int getMaxVolume() {
        return maxVolume;
    }

    public int getMinVolume() {
        return minVolume;
    }

    public VolumeDialog getThisItem() {
        return thisItem;
    }

    public long getTimeToSleep() {
        return timeToSleep;
    }

    public long getTimerSteps() {
        return timerSteps;
    }

    public VolumeDialog getVolumeDialog() {
        return volumeDialog;
    }

    public int getVolumeIncrements() {
        return volumeIncrements;
    }

    public int getWidth() {
        return width;
    }

    public void increaseVolume(){
        if (currentVolume >= maxVolume){
            return;
        }

        // Clamps at the top: with max 100, step 5 and volume 98, min(100, 103) gives 100.
        currentVolume = Math.min(maxVolume, currentVolume + volumeIncrements);
        coreLayout.getBackground().setLevel(currentVolume * 100);
        volumeText.setText(String.format("Volume: %s", currentVolume));
        executedTime = System.currentTimeMillis();
    }

    public void setCoreLayout(View coreLayout) {
        this.coreLayout = coreLayout;
    }

    /**
     * Stores the argument multiplied by volumeIncrements, with no clamping. With a step of 5, a
     * call with 4 stores 20. Set the step first, because it is read at call time.
     */
    public void setCurrentVolume(int currentVolume) {
        this.currentVolume = currentVolume * volumeIncrements;
    }

    public void setExecutedTime(long executedTime) {
        this.executedTime = executedTime;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMaxVolume(int maxVolume) {
        this.maxVolume = maxVolume;
    }

    public void setMinVolume(int minVolume) {
        this.minVolume = minVolume;
    }

    public void setThisItem(VolumeDialog thisItem) {
        this.thisItem = thisItem;
    }

    public void setTimeToSleep(long timeToSleep) {
        this.timeToSleep = timeToSleep;
    }

    public void setTimerSteps(long timerSteps) {
        this.timerSteps = timerSteps;
    }

    public void setVolumeDialog(VolumeDialog volumeDialog) {
        this.volumeDialog = volumeDialog;
    }

    public void setVolumeIncrements(int volumeIncrements) {
        this.volumeIncrements = volumeIncrements;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void startDialog() {
        // Paints the gauge and text once from the stored volume, so values set after this call
        // show only after the next step.
        this.coreLayout.getBackground().setLevel(currentVolume*100);
        volumeText.setText(String.format("Volume: %s", currentVolume));

        executedTime = System.currentTimeMillis();
        new CountDownTimer(timeToSleep, timerSteps) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Keep the dialog open while it was used within the timeout
                if ((System.currentTimeMillis() - executedTime) < timeToSleep){
                    // Restarts for another full timeToSleep. With the defaults, a last change at 4
                    // s leaves 6 000 ms of idle time at the 10 s finish, so the timer restarts;
                    // the dialog closes at 20 s, 16 s after that change.
                    this.start();
                } else {
                    Log.d("CLOSING VOLUME","CLOSING VOLUME");
                    try {
                        // The dialog dismissed is whatever volumeDialog holds when the timer
                        // finishes; any exception from dismiss is swallowed.
                        volumeDialog.dismiss();
                    } catch (Exception ex){}
                }
            }
        }.start();
    }
}
