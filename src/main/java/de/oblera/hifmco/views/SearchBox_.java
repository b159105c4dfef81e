/*
 * Builds a SearchBox whose child views come from the searchbox layout inflated into itself, using
 * the AndroidAnnotations view-binding API. Each constructor registers this instance with its own
 * OnViewChangedNotifier; the first onFinishInflate inflates the layout and fires that notifier,
 * whose call to onViewChanged binds the views by id, wires the buttons and shade to SearchBox
 * actions and runs setUp.
 */
package de.oblera.hifmco.views;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import de.oblera.hifmco.R;

@CoordinatorLayout.DefaultBehavior(SearchBox.Behavior.class)
public final class SearchBox_ extends SearchBox implements HasViews, OnViewChangedListener {
    /**
     * Guards against inflating and binding a second time if onFinishInflate runs again.
     */
    private boolean hasInflated = false;

    private final OnViewChangedNotifier injectorHelper = new OnViewChangedNotifier();

    public SearchBox_(Context context) {
        super(context);
        this.injectDependencies();
    }

    public SearchBox_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.injectDependencies();
    }

    public SearchBox_(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.injectDependencies();
    }

    /**
     * Installs this instance's notifier as the current one only while registering, so this view
     * becomes its listener, then restores the previous notifier for others.
     */
    private void injectDependencies() {
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(this.injectorHelper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // An id missing from the layout leaves its field null; click listeners attach only to
        // views found, but setUp still needs boxLayout and inputField.
        this.boxLayout = (ViewGroup) finder.internalFindViewById(R.id.box);
        this.shadeView = finder.internalFindViewById(R.id.shade);
        this.inputField = (EditText) finder.internalFindViewById(R.id.text_input);
        this.backButton = (ImageButton) finder.internalFindViewById(R.id.back_button);
        this.voiceButton = (ImageButton) finder.internalFindViewById(R.id.voice_button);
        this.clearButton = (ImageButton) finder.internalFindViewById(R.id.clear_button);
        if (backButton != null) {
            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchBox_.this.goBack();
                }
            });
        }
        if (clearButton != null) {
            clearButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchBox_.this.clearText();
                }
            });
        }
        if (voiceButton != null) {
            voiceButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchBox_.this.startVoiceSearch();
                }
            });
        }
        if (shadeView != null) {
            shadeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchBox_.this.onShadeClicked();
                }
            });
        }
        // Runs last because setUp uses the views bound above.
        this.setUp();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked, so a mismatched type fails where the caller casts or uses
        // the result.
        return (T) this.findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!this.hasInflated) {
            this.hasInflated = true;
            // Inflating with this view as parent adds the layout's children directly to the box
            // before the notifier binds them.
            inflate(getContext(), R.layout.searchbox, this);
            this.injectorHelper.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();

    }
}
