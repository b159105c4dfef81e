/*
 * Wires the HTML text screen into HtmlInfoActivity. onCreate makes this instance's notifier
 * current, registers the activity and reads the "mText" and "mTitle" extras. It then runs the
 * parent onCreate, restores the prior notifier and sets the layout. Each setContentView overload
 * notifies the listener, which binds the toolbar and text view and calls setupViews to show the
 * title and render the HTML. The nested builder sets the two extras, and InfoListActivity uses it
 * to open one guide section.
 */
package de.oblera.hifmco.controllers.about;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.oblera.hifmco.R;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InfoTextActivity_
    extends HtmlInfoActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Becomes the current notifier only for the span of onCreate, so the registration in
     * initInjections lands here.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousAnnotationHelper = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousAnnotationHelper);
        // Triggers onViewChanged through the override below once title and htmlText are already
        // read.
        setContentView(R.layout.info_text_activity);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change re-binds both views and re-renders the HTML.
        annotationHelper.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Re-reads extras so title and htmlText follow a replacement intent.
        readIntentExtras();
    }

    private void initInjections(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((org.androidannotations.api.view.OnViewChangedListener) this));
        // Extras are read before the layout is set, because setupViews renders htmlText directly.
        readIntentExtras();
    }

    private void readIntentExtras() {
        // Without extras both fields keep their current values; a missing title is later replaced
        // by the generic info title.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mText")) {
                // A missing key leaves htmlText untouched, so setupViews would render whatever
                // value it already holds.
                htmlText = extras_.getString("mText");
            }
            if (extras_.containsKey("mTitle")) {
                title = extras_.getString("mTitle");
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; T is taken from the assignment target.
        return ((T)(findViewById(id)));
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
        textView = ((TextView) finder.internalFindViewById(R.id.simple_text));
        // Needs toolbar and textView from the lines above and the strings read in initInjections.
        setupViews();
    }

    public static InfoTextActivity_.InfoTextIntentBuilder builder(Context context) {
        return new InfoTextActivity_.InfoTextIntentBuilder(context);
    }

    public static class InfoTextIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<InfoTextActivity_.InfoTextIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public InfoTextIntentBuilder(Context context) {
            super(context, InfoTextActivity_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Support fragment first, then platform fragment, then activity; a non-activity
            // context falls back to a plain start and drops requestCode.
            if (this.supportFragment!= null) {
                this.supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (this.fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        public InfoTextActivity_.InfoTextIntentBuilder text(String text) {
            // Stored under "mText" as a string; readIntentExtras reads it into htmlText.
            return super.extra("mText", text);
        }

        public InfoTextActivity_.InfoTextIntentBuilder title(String title) {
            // Stored under "mTitle"; HtmlInfoActivity shows it in the action bar, falling back to
            // the generic info title when it is null.
            return super.extra("mTitle", title);
        }
    }

}
