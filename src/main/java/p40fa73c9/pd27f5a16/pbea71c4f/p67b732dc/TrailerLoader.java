/*
 * Runs trailer work off the main thread: with a delegate set, the background step only hands
 * control to onProgressUpdate, which calls the delegate on the main thread; without one, it loads
 * the stored trailer ID into the stored YouTubePlayer. The setters must run before execute(), and
 * stop() detaches the player afterwards.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import android.os.AsyncTask;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;

public class TrailerLoader extends AsyncTask<String, String, String>
{
    public AsyncResponse delegate = null;

    private String trailerID;

    private YouTubePlayer youTubePlayer;

    @Override
    protected String doInBackground(String... strings)
    {
        if(delegate != null){
            publishProgress();
        } else {
            try {
                // Reached only with no delegate; an unset player, or one cleared by stop(), throws
                // here, and the catch only logs it.
                youTubePlayer.loadVideo(trailerID, 0);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        return null;
    }

    // The delegate builds views and lifecycle observers, so it is called on the main thread.
    @Override
    protected void onProgressUpdate(String... values) {
        delegate.processFinish(null);
    }

    public AsyncResponse getDelegate() {
        return delegate;
    }

    public String getTrailerID() {
        return trailerID;
    }

    public YouTubePlayer getYouTubePlayer() {
        return youTubePlayer;
    }

    public void setDelegate(AsyncResponse delegate) {
        this.delegate = delegate;
    }

    public void setTrailerID(String trailerID) {
        this.trailerID = trailerID;
    }

    public void setYouTubePlayer(YouTubePlayer youTubePlayer) {
        this.youTubePlayer = youTubePlayer;
    }

    public void stop(AbstractYouTubePlayerListener listener){
        youTubePlayer.pause();
        youTubePlayer.removeListener(listener);
        youTubePlayer = null;
    }


}
