package net.mivitia.smv.players;

import android.net.Uri;

import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodMovie;

/**
 * What a screen holding a player fragment (VLC or ExoPlayer) may ask of it.
 */
public interface PlayerInterface {
    void onButtonPressed(Uri uri);

    void setMediaUri();

    void setVodMovie(VodMovie m);

    VodMovie getVodMovie();

    boolean isStartWith0Zolume();

    void setStartWith0Zolume(boolean b);

    void setScreenNumber(int n);

    int getScreenNumber();

    void changeChanel(String streamId);

    void shutDown(String reason);
}
