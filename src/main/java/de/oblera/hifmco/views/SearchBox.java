/*
 * Implements a search bar that opens and closes with a circular animation centered on another view
 * in the activity, and reports query edits, opening and closing to a SearchListener. Before use,
 * the caller must assign the child views, the listener, the activity and optionally a reveal view
 * id, and must call setUp after the child views are assigned. open and close switch visibility,
 * keyboard and listener calls together, while close clears the text under ignoreTextChanges so the
 * clearing is not reported. Only the visible state survives instance-state saving, and the
 * attached CoordinatorLayout behavior makes the box depend on AppBarLayout siblings.
 */
package de.oblera.hifmco.views;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.speech.RecognizerIntent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Locale;

import io.codetail.animation.ViewAnimationUtils;

@CoordinatorLayout.DefaultBehavior(SearchBox.Behavior.class)
public class SearchBox extends FrameLayout {

    /**
     * These child views are assigned from outside this class and stay null until then, yet setUp,
     * open, close and onQueryChanged use them.
     */
    protected EditText inputField;
    protected ImageButton backButton;
    protected ImageButton voiceButton;
    protected ImageButton clearButton;
    protected ViewGroup boxLayout;
    protected View shadeView;
    private SearchListener listener;
    /**
     * Id of the view whose position centers the open and close animations; while null, open shows
     * the box directly and close just hides it.
     */
    private Integer revealMenuItemId;
    /**
     * Needed to find the reveal view, measure the content area and start voice recognition.
     */
    private Activity activity;
    /**
     * When true, the box is meant to stay shown: open only makes it visible and hides the shade,
     * and goBack does nothing.
     */
    private boolean alwaysOpen;
    /**
     * Raised only while close clears the text, so afterTextChanged does not report the emptied
     * query.
     */
    private boolean ignoreTextChanges = false;


    public SearchBox(Context context) {
        super(context);
    }

    public SearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Grows a circle on boxLayout from radius 0 at (x, y) over 300 ms. The end radius is the
     * content width but at least 96 dp in pixels, e.g. a content width of 1080 px on a 3x density
     * screen gives max(1080, 288) = 1080.
     */
    private void revealAt(float x, float y, Activity activity, SearchBox view) {
        FrameLayout maxLayout = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        int defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96, getResources().getDisplayMetrics());
        int maxSize = Math.max(maxLayout.getWidth(), defaultSize);
        Animator reveal = ViewAnimationUtils.createCircularReveal(boxLayout, (int) x, (int) y, 0, maxSize);

        reveal.setInterpolator(new AccelerateDecelerateInterpolator());
        reveal.setDuration(300);
        reveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        reveal.start();
    }

    /**
     * Shrinks the circle at (x, y) over 300 ms and only hides the box once it ends. The start
     * radius is 1.5 times the content width with the same 96 dp floor, e.g. 1080 px gives 1620,
     * larger than revealAt's.
     */
    private void hideAt(int x, int y, Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();

        FrameLayout maxLayout = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        display.getSize(size);
        int defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96, getResources().getDisplayMetrics());
        int maxSize = (int) Math.max(maxLayout.getWidth() * 1.5, defaultSize);
        Animator anim = ViewAnimationUtils.createCircularReveal(boxLayout, x, y, 0, maxSize);
        anim.setDuration(300);
        // runs the reveal backwards so the circle shrinks
        anim.setInterpolator(f -> Math.abs(f - 1));
        // With the fraction mapped to 1 - f, a quarter of the way through the radius is 75% of
        // maxSize, reaching 0 at the end.
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding only after the animation keeps the box visible while the circle shrinks.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Makes the box visible before animating, then centers the circle on the reveal view's
     * horizontal middle at its top edge; a view at x 900 with width 120 gives x 960. Without such
     * a view the box simply appears.
     */
    private void revealFromView(int revealViewId, Activity activity) {
        setVisibility(VISIBLE);
        View revealView = activity.findViewById(revealViewId);
        if (revealView != null) {
            int[] viewLocation = new int[2];
            revealView.getLocationInWindow(viewLocation);
            revealAt(((float) viewLocation[0]) + (revealView.getWidth() / 2), (float) viewLocation[1], activity, this);
        }
    }

    /**
     * Without a reveal id, or if no view has that id, the box is hidden without animation.
     */
    private void hideFromView(Integer revealViewId, Activity activity) {
        View revealView = revealViewId != null ? activity.findViewById(revealViewId) : null;
        if (revealView != null) {
            int[] viewLocation = new int[2];
            revealView.getLocationInWindow(viewLocation);
            // Same center as the opening animation: horizontal middle and top edge of the reveal
            // view.
            hideAt(viewLocation[0] + revealView.getWidth() / 2, viewLocation[1], activity);
        } else {
            setVisibility(GONE);
        }
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * Enables animated layout changes in boxLayout, routes user edits to onQueryChanged and
     * consumes the search key; if alwaysOpen was set earlier, the box opens now.
     */
    public void setUp() {

        boxLayout.setLayoutTransition(new LayoutTransition());
        inputField.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only edits made while the input has focus, outside close's clearing, reach the
                // listener; setText while another view has focus changes the text silently.
                if (inputField.hasFocus() && !ignoreTextChanges) {
                    onQueryChanged(s.toString());
                }
            }
        });

        inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true marks the search action as handled; other actions get default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return true;
                }

                return false;
            }
        });

        if (alwaysOpen) {
            open();
        }
    }

    /**
     * Requires the listener to be set.
     */
    protected void notifyTextChanged(String text) {
        listener.onSearchTextChanged(text);
    }

    /**
     * Keeps exactly one trailing button visible: voice for empty text, clear for any text.
     */
    protected void onQueryChanged(String text) {
        notifyTextChanged(text);
        if (text.isEmpty()) {
            voiceButton.setVisibility(VISIBLE);
            clearButton.setVisibility(GONE);
        } else {
            voiceButton.setVisibility(GONE);
            clearButton.setVisibility(VISIBLE);
        }
    }

    /**
     * While hideAt's animation runs the box still counts as open, since it becomes GONE only at
     * the end.
     */
    public boolean isOpen() {
        return getVisibility() == VISIBLE;
    }

    /**
     * In alwaysOpen mode nothing gets focus, no keyboard appears and the listener is not told.
     * Otherwise it animates from the reveal view when both id and activity are set, then selects
     * the existing text so typing replaces it, shows the keyboard and notifies the listener.
     */
    public void open() {
        if (alwaysOpen) {
            setVisibility(VISIBLE);
            shadeView.setVisibility(GONE);
        } else {
            /* reveal the box from the menu item */
            if ((revealMenuItemId != null) && (activity != null)) {
                revealFromView(revealMenuItemId, activity);
            }

            setVisibility(VISIBLE);
            inputField.requestFocus();
            inputField.selectAll();
            showKeyboard();
            listener.onSearchOpened();
        }
    }


    public void goBack() {
        if (!alwaysOpen) {
            close();
        }
    }

    /**
     * Unlike close, this clearing is not suppressed, so with focus on the input the listener gets
     * an empty query and the voice button returns.
     */
    public void clearText() {

        inputField.setText("");
    }

    /**
     * Asks a speech recognizer for web-search style input in the default locale's language tag,
     * e.g. en-US; the result goes to the activity with request code 0x5000. Without any
     * recognizer, the ActivityNotFoundException is caught and nothing else happens.
     */
    public void startVoiceSearch() {
        final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());

        try {
            activity.startActivityForResult(intent, 0x5000);
        } catch (ActivityNotFoundException anfe) {

        }
    }

    public void onShadeClicked() {
        close();
    }

    /**
     * Hides the box, animated toward the reveal view when one is found, hides the keyboard and
     * notifies the listener before clearing the text. Unlike goBack, this ignores alwaysOpen.
     */
    public void close() {
        hideFromView(revealMenuItemId, activity);
        hideKeyboard();
        listener.onSearchClosed();
        ignoreTextChanges = true;
        inputField.setText("");
        ignoreTextChanges = false;
    }


    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast requires a state produced by onSaveInstanceState; only an open state is
        // applied, a closed one leaves visibility unchanged.
        SavedState ss = (SavedState) state;

        super.onRestoreInstanceState(ss.getSuperState());
        if (ss.open) {
            setVisibility(VISIBLE);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // Only visibility is recorded; the query text is not part of this state.
        savedState.open = getVisibility() == VISIBLE;
        return savedState;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Turning the mode on opens the box at once; turning it off leaves it as it is.
     */
    public void setAlwaysOpen(boolean alwaysOpen) {
        this.alwaysOpen = alwaysOpen;
        if (alwaysOpen) {
            open();
        }
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    /**
     * queryString must not be null; setText is skipped when the text already matches, so no
     * redundant change event fires.
     */
    public void setQueryString(String queryString) {
        if (!queryString.equals(inputField.getText().toString())) {
            inputField.setText(queryString);
        }
    }

    public void setRevealMenuItem(int revealMenuItem) {
        this.revealMenuItemId = revealMenuItem;
    }

    /**
     * The public constructors let CoordinatorLayout create this behavior from the annotation or
     * from layout attributes.
     */
    public static class Behavior extends CoordinatorLayout.Behavior<SearchBox> {
        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, SearchBox child, View dependency) {
            // Every AppBarLayout sibling counts as a dependency, so CoordinatorLayout lays it out
            // before this box.
            return dependency instanceof AppBarLayout;
        }
    }

    /**
     * Appends the open flag after the superclass state as 1 or 0; the parcel constructor must read
     * it in the same order writeToParcel writes it.
     */
    static public class SavedState extends BaseSavedState {
        /**
         * Parcelable needs this static CREATOR to rebuild the state from a parcel.
         */
        public static final Creator<SavedState> CREATOR =
                new Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
        boolean open;

        public SavedState(Parcel source) {
            super(source);
            open = source.readInt() == 1;
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(open ? 1 : 0);
        }
    }

    /**
     * Receives text only for focused user edits, plus open and close notices, except that open in
     * alwaysOpen mode sends none.
     */
    public interface SearchListener<T> {

        void onSearchTextChanged(String queryString);

        void onSearchOpened();

        void onSearchClosed();

    }

}
