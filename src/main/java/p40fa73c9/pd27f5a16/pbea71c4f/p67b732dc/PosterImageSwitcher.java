/*
 * Shows posters in an ImageSwitcher: each setter has Picasso load a Uri or URL string into the
 * hidden child, then flips to that child so the switcher's animations run.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import net.mivitia.smv.utility.Constants;

public class PosterImageSwitcher extends ImageSwitcher {

    public PosterImageSwitcher(Context context) {
        super(context);
    }

    public PosterImageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri) {
        // The cast needs ImageView children; the flip runs at once, so it can happen before
        // Picasso's fitted load fills the view.
        ImageView nextView = (ImageView) this.getNextView();
        Constants.picasso.load(uri).fit().into(nextView);
        this.showNext();
    }

    public void setImageUri(Uri uri) {
        ImageView nextView = (ImageView) this.getNextView();
        Constants.picasso.load(uri).fit().into(nextView);
        this.showNext();
    }

    public void setImageUrl(String url) {
        ImageView nextView = (ImageView) this.getNextView();
        Constants.picasso.load(url).fit().into(nextView);
        this.showNext();
    }
}
