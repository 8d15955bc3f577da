/*
 * Provides shared focus listeners that restyle a view's background when it gains or loses focus.
 * Each listener casts the view to one widget type, so it must be attached only to views of that
 * type or a subclass. In most listeners the focused border takes
 * Constants.LAF_ICON_HIGHLIGHT_COLOR when icons or the current domain's custom layout are enabled,
 * and white otherwise; losing focus restores a grey border or a plain drawable. The listeners keep
 * no state of their own and read only the static Constants and the current domain, so one instance
 * can serve many views.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;

public class FocusHandlers {

    /**
     * A focused switch gets an 8 px rounded border, an unfocused one a thinner 4 px dark-grey
     * border. CURRENT_DOMAIN is read without a null check, so it must be set whenever
     * LAF_USE_ICONS is false.
     */
    public static View.OnFocusChangeListener SwitchHandler = new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            Switch swit = (Switch)v;
            if (hasFocus)
            {
                GradientDrawable background = new GradientDrawable();

                // Because || short-circuits, the domain is never consulted while LAF_USE_ICONS is
                // true.
                if (Constants.LAF_USE_ICONS || Constants.CURRENT_DOMAIN.isUseCustomLayout()) {
                    background.setStroke(8, Constants.LAF_ICON_HIGHLIGHT_COLOR);
                } else {
                    background.setStroke(8, Color.WHITE);
                }

                background.setCornerRadius(10);

                swit.setBackground(background);
            } else {
                GradientDrawable border = new GradientDrawable();
                border.setStroke(4, Color.parseColor("#444444")); //dark grey border
                border.setCornerRadius(10);

                swit.setBackground(border);
            }
        }
    };

    /**
     * A thinner variant: a 2 px border when focused. Unlike SwitchHandler, it tolerates a null
     * CURRENT_DOMAIN and falls back to white.
     */
    public static View.OnFocusChangeListener SwitchHandler2 = new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            Switch swit = (Switch)v;
            if (hasFocus)
            {
                GradientDrawable background = new GradientDrawable();

                if (Constants.LAF_USE_ICONS || (Constants.CURRENT_DOMAIN != null && Constants.CURRENT_DOMAIN.isUseCustomLayout())) {
                    background.setStroke(2, Constants.LAF_ICON_HIGHLIGHT_COLOR);
                } else {
                    background.setStroke(2, Color.WHITE);
                }

                background.setCornerRadius(10);
                swit.setBackground(background);
            } else {
                GradientDrawable border = new GradientDrawable();
                // A stroke width of 0 draws no border, so an unfocused switch shows only the
                // rounded shape.
                border.setStroke(0, Color.parseColor("#444444")); //dark grey border
                border.setCornerRadius(10);

                swit.setBackground(border);
            }
        }
    };

    /**
     * The focused state uses the radio_button_highlighted shape, recoloured with the highlight
     * stroke when icons or a custom layout apply; losing focus restores radio_button. The cast
     * requires that resource to be a shape (GradientDrawable).
     */
    public static View.OnFocusChangeListener RadioButtonHandler = new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            RadioButton rb = (RadioButton)v;
            if (hasFocus)
            {
                if (Constants.LAF_USE_ICONS || Constants.CURRENT_DOMAIN.isUseCustomLayout()) {
                    GradientDrawable mediaItemView = (GradientDrawable)v.getResources().getDrawable(R.drawable.radio_button_highlighted, null);
                    mediaItemView.setStroke(2, Constants.LAF_ICON_HIGHLIGHT_COLOR);
                    rb.setBackground(mediaItemView);
                } else {
                    rb.setBackground(v.getResources().getDrawable(R.drawable.radio_button_highlighted, null));
                }
            } else {
                rb.setBackground(v.getResources().getDrawable(R.drawable.radio_button, null));
            }
        }
    };

    /**
     * Safe with a null CURRENT_DOMAIN. The custom branch recolours the radio_button_highlighted
     * shape, while the default branch and the unfocused state use the rounded_button drawables.
     */
    public static View.OnFocusChangeListener ButtonHandler = new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            Button b = (Button)v;
            if (hasFocus)
            {
                if (Constants.LAF_USE_ICONS || (Constants.CURRENT_DOMAIN != null && Constants.CURRENT_DOMAIN.isUseCustomLayout())) {
                    GradientDrawable mediaItemView = (GradientDrawable)v.getResources().getDrawable(R.drawable.radio_button_highlighted, null);
                    mediaItemView.setStroke(2, Constants.LAF_ICON_HIGHLIGHT_COLOR);
                    b.setBackground(mediaItemView);
                } else {
                    b.setBackground(v.getResources().getDrawable(R.drawable.rounded_button_highlighted, null));
                }
            } else {
                b.setBackground(v.getResources().getDrawable(R.drawable.rounded_button, null));
            }
        }
    };

    /**
     * Same pattern, built on rounded_button_highlighted; CURRENT_DOMAIN must be non-null unless
     * LAF_USE_ICONS is true.
     */
    public static View.OnFocusChangeListener ImageButtonHandler = new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            ImageButton ib = (ImageButton)v;
            if (hasFocus)
            {
                if (Constants.LAF_USE_ICONS || Constants.CURRENT_DOMAIN.isUseCustomLayout()) {
                    GradientDrawable mediaItemView = (GradientDrawable)v.getResources().getDrawable(R.drawable.rounded_button_highlighted, null);
                    mediaItemView.setStroke(2, Constants.LAF_ICON_HIGHLIGHT_COLOR);
                    ib.setBackground(mediaItemView);
                } else {
                    ib.setBackground(v.getResources().getDrawable(R.drawable.rounded_button_highlighted, null));
                }
            } else {
                ib.setBackground(v.getResources().getDrawable(R.drawable.rounded_button, null));
            }
        }
    };

    /**
     * Border width and corner radius come from the LAF constants, and the domain is not checked.
     * On every focus gain the view fades in from transparent over 1 000 ms; on focus loss the
     * background is removed entirely rather than replaced by a grey border.
     */
    public static View.OnFocusChangeListener ImageViewHandler = new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            if (hasFocus) {
                ImageView iv = (ImageView)v;
                GradientDrawable mediaItemView = new GradientDrawable();
                mediaItemView.setStroke(Constants.LAF_ICON_HIGHLIGHT_SIZE, Constants.LAF_ICON_HIGHLIGHT_COLOR);
                mediaItemView.setCornerRadius(Constants.LAF_ICON_CORNER_RADIUS);
                iv.setBackground(mediaItemView);

                AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
                anim.setDuration(1000);

                iv.startAnimation(anim);
            } else {
                ((ImageView)v).setBackground(null);
            }
        }
    };

    /**
     * Both states share the translucent black fill and radius 40, so focus only swaps the colour
     * of the 8 px border: highlight colour or white when focused, dark grey when not.
     */
    public static View.OnFocusChangeListener TextViewHandler2 = new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            TextView tv = (TextView)v;
            if (hasFocus)
            {
                GradientDrawable border = new GradientDrawable();
                border.setColor(Color.parseColor("#66000000")); //black background with transparency

                if (Constants.LAF_USE_ICONS || Constants.CURRENT_DOMAIN.isUseCustomLayout()) {
                    border.setStroke(8, Constants.LAF_ICON_HIGHLIGHT_COLOR);
                } else {
                    border.setStroke(8, Color.WHITE);
                }

                border.setCornerRadius(40);
                tv.setBackground(border);
            } else {
                GradientDrawable border = new GradientDrawable();
                border.setStroke(8, Color.parseColor("#444444"));
                border.setCornerRadius(40);
                border.setColor(Color.parseColor("#66000000"));
                tv.setBackground(border);
            }
        }
    };

    /**
     * When FLATTEN_MENU and FLAT_MENU_STYLE2 are both set, the domain's flat-menu colours and text
     * size drive the look, and CURRENT_DOMAIN must be non-null.
     */
    public static View.OnFocusChangeListener TextViewHandlerCategories = new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            TextView tv = (TextView)v;

            // Text colour and size are reapplied on every focus change, in both states. The colour
            // string must be in a form Color.parseColor accepts, such as "#RRGGBB", or it throws
            // IllegalArgumentException; setTextSize(float) treats the size as sp.
            if (Constants.FLATTEN_MENU && Constants.FLAT_MENU_STYLE2){
                tv.setTextColor(Color.parseColor(Constants.CURRENT_DOMAIN.getFlatMenuTextColor()));
                tv.setTextSize(Constants.CURRENT_DOMAIN.getFlatMenuTextSize());
            }

            if (hasFocus)
            {
                GradientDrawable border = (GradientDrawable)v.getResources().getDrawable(R.drawable.mediaitemcategory_view_display_highlighted, null);
                if (Constants.LAF_USE_ICONS || Constants.CURRENT_DOMAIN.isUseCustomLayout()) {
                    border.setStroke(8, Constants.LAF_ICON_HIGHLIGHT_COLOR);
                } else {
                    border.setStroke(8, Color.WHITE);
                }

                // The flat highlight colour replaces the drawable's fill but keeps the 8 px stroke
                // set just above.
                if (Constants.FLATTEN_MENU && Constants.FLAT_MENU_STYLE2){
                    border.setColor(Color.parseColor(Constants.CURRENT_DOMAIN.getFlatMenuHighlightColor()));
                }

                tv.setBackground(border);
            } else {
                GradientDrawable border = (GradientDrawable)v.getResources().getDrawable(R.drawable.mediaitemcategory_view_display, null);
                if (Constants.FLATTEN_MENU && Constants.FLAT_MENU_STYLE2){
                    // The unfocused category drawable keeps its own stroke and only has its fill
                    // replaced by the flat menu colour.
                    border.setColor(Color.parseColor(Constants.CURRENT_DOMAIN.getFlatMenuColor()));
                }

                tv.setBackground(border);
            }
        }
    };

    /**
     * Border only, with radius 20 and no fill. The stroke stays 8 px in both states, so focus
     * changes only its colour: highlight or white when focused, dark grey otherwise.
     */
    public static View.OnFocusChangeListener MultiScreenViewHandler = new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            TextView tv = (TextView)v;
            if (hasFocus)
            {
                GradientDrawable border = new GradientDrawable();

                if (Constants.LAF_USE_ICONS || Constants.CURRENT_DOMAIN.isUseCustomLayout()) {
                    border.setStroke(8, Constants.LAF_ICON_HIGHLIGHT_COLOR);
                } else {
                    border.setStroke(8, Color.WHITE);
                }

                border.setCornerRadius(20);
                tv.setBackground(border);
            } else {
                GradientDrawable border = new GradientDrawable();
                border.setStroke(8, Color.parseColor("#444444"));
                border.setCornerRadius(20);

                tv.setBackground(border);
            }
        }
    };
}
