/*
 * An untitled dialog with a transparent window that hosts a single SearchView. Submitting a
 * non-blank query clears the field and starts SearchAllActivity, passing the user and the query
 * text as extras. The SearchView's inner EditText is found by walking its child views, and
 * listeners are attached to it. The keyboard action submits and closes the dialog, D-pad centre
 * forces the soft keyboard open, and focus changes swap the box background. Losing focus closes
 * the dialog.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SearchView;

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p06a943c5.p609f8898.SearchAllActivity;

public class SearchAllDialog extends Dialog
{
    /**
     * This is the context the dialog was built with, and it is used to start the search activity
     * and look up the input method service.
     */
    public Context parentClass;
    public UserAccount user;
    public Class selectedClass;
    /**
     * Set in onCreate so the anonymous listeners can dismiss the dialog, because inside them
     * "this" refers to the listener.
     */
    public SearchAllDialog self;
    public SearchAllDialog(Context c, UserAccount user) {
        super(c);
        this.parentClass = c;
        this.user = user;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.searchall_dialog);
        self = this;

        // A transparent window lets the layout's own rounded background show instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final SearchView searchView1 = (SearchView)findViewById(R.id.searchalldialog);
        // If the layout has no SearchView with this id, the dialog still shows, but no listeners
        // are attached.
        if(searchView1 == null)
        {
            return;
        }
        final EditText editText = this.getEditText(parentClass,searchView1);
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            // Returning false lets the SearchView apply its default handling for typed text.
            public boolean onQueryTextChange(String newText) {
                return false;
            }
            // Blank or whitespace-only queries are consumed without doing anything. Returning true
            // tells the SearchView the submit was handled.
            public boolean onQueryTextSubmit(String query) {
                if(query == null || query.trim().length()  <= 0)
                {
                    return true;
                }
                editText.setText("");
                Intent searchpanel = new Intent(parentClass, SearchAllActivity.class);
                searchpanel.putExtra("user", user);
                searchpanel.putExtra("search", query);
                parentClass.startActivity(searchpanel);
                return true;
            }
        };
        searchView1.setOnQueryTextListener(queryTextListener);
        if(editText != null)
        {
            // The keyboard action hides the soft keyboard, submits whatever text the SearchView
            // holds, and then dismisses the dialog. A blank query therefore closes the dialog
            // without starting a search.
            editText.setOnEditorActionListener((v,actionId,event) -> {
                InputMethodManager mgr = (InputMethodManager) parentClass.getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                queryTextListener.onQueryTextSubmit(searchView1.getQuery().toString());
                self.dismiss();
                return false;
            });
            editText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // The key action is not checked, so both the key-down and key-up of D-pad
                    // centre reach this code. Both events are consumed, and other keys fall
                    // through.
                    if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
                    {
                        InputMethodManager mgr = (InputMethodManager) parentClass.getSystemService(Context.INPUT_METHOD_SERVICE);
                        mgr.showSoftInput(editText,InputMethodManager.SHOW_FORCED);
                        editText.setText("");
                        return true;
                    }
                    return false;
                }
            });
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus)
                    {
                        // In icon or custom-layout mode, the highlighted drawable gets a 2-pixel
                        // stroke in the configured highlight colour. Otherwise it is used as
                        // loaded.
                        if(Constants.LAF_USE_ICONS || Constants.CURRENT_DOMAIN.isUseCustomLayout())
                        {
                            GradientDrawable gd = (GradientDrawable) v.getResources().getDrawable(R.drawable.rounded_searchbox_highlighted, null);
                            gd.setStroke(2, Constants.LAF_ICON_HIGHLIGHT_COLOR);
                            searchView1.setBackground(gd);
                        }
                        else
                        {
                            searchView1.setBackground(v.getResources().getDrawable(R.drawable.rounded_searchbox_highlighted, null));
                        }
                    }
                    else
                    {
                        // Moving focus off the text field restores the plain background and closes
                        // the dialog.
                        searchView1.setBackground(v.getResources().getDrawable(R.drawable.rounded_searchbox, null));
                        self.dismiss();
                    }

                }
            });
        }
    }

    /**
     * Searches the view tree depth first and returns the first EditText found. It returns null
     * when there is none or when an exception is thrown during the walk.
     */
    private EditText getEditText(Context c,View object) {
        try {
            EditText retVal = null;
            if (object instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup)object;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    retVal = getEditText(c,vg.getChildAt(i));
                    if (retVal instanceof EditText) return (EditText)retVal;
                }

            } else if (object instanceof EditText) {
                Log.d("TAG", "found edit text");
                return (EditText)object;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }
}
