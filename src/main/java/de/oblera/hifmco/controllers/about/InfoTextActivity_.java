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

import org.a.a.b.c_2;

public final class InfoTextActivity_
    extends HtmlInfoActivity
    implements org.a.a.b.a_2, org.a.a.b.b_2
{

    private final c_2 annotationHelper = new c_2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c_2 previousAnnotationHelper = c_2.a(annotationHelper);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.a(previousAnnotationHelper);
        setContentView(R.layout.info_text_activity);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        annotationHelper.a(((org.a.a.b.a_2) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        annotationHelper.a(((org.a.a.b.a_2) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper.a(((org.a.a.b.a_2) this));
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        readIntentExtras();
    }

    private void initInjections(Bundle savedInstanceState) {
        c_2.a(((org.a.a.b.b_2) this));
        readIntentExtras();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mText")) {
                htmlText = ((String) extras_.getString("mText"));
            }
            if (extras_.containsKey("mTitle")) {
                title = ((String) extras_.getString("mTitle"));
            }
        }
    }

    @Override
    public <T extends View> T a_(int id) {
        return ((T)(findViewById(id)));
    }

    @Override
    public void a(org.a.a.b.a_2 finder) {
        toolbar = ((Toolbar) finder.a_(R.id.toolbar));
        textView = ((TextView) finder.a_(R.id.simple_text));
        applyLocale();
    }

    public static InfoTextActivity_.InfoTextIntentBuilder builder(Context context) {
        return new InfoTextActivity_.InfoTextIntentBuilder(context);
    }

    public static class InfoTextIntentBuilder
        extends org.a.a.a.a_2<InfoTextActivity_.InfoTextIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public InfoTextIntentBuilder(Context context) {
            super(context, InfoTextActivity_.class);
        }

        @Override
        public org.a.a.a.e a(int requestCode) {
            if (this.supportFragment!= null) {
                this.supportFragment.startActivityForResult(c, requestCode);
            } else {
                if (this.fragment!= null) {
                    fragment.startActivityForResult(c, requestCode, a);
                } else {
                    if (b instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) b), c, requestCode, a);
                    } else {
                        b.startActivity(c, a);
                    }
                }
            }
            return new org.a.a.a.e(b);
        }

        public InfoTextActivity_.InfoTextIntentBuilder text(String text) {
            return super.a("mText", text);
        }

        public InfoTextActivity_.InfoTextIntentBuilder title(String title) {
            return super.a("mTitle", title);
        }
    }

}
