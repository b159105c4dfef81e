package de.oblera.hifmco.controllers.about;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import de.oblera.hifmco.R;
import de.oblera.hifmco.repository.SharedFoodRepository;

import org.a.a.b.c_2;

public final class GeneralSourcesActivity_
    extends SourcesListActivity
    implements org.a.a.b.a_2, org.a.a.b.b_2
{

    private final c_2 annotationHelper = new c_2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c_2 previousAnnotationHelper = c_2.a(annotationHelper);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.a(previousAnnotationHelper);
        setContentView(R.layout.info_sources_activity);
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

    private void initInjections(Bundle savedInstanceState) {
        c_2.a(((org.a.a.b.b_2) this));
        sources = SharedFoodRepository.getInstance(this);
    }

    @Override
    public <T extends View> T a_(int id) {
        return ((T)(findViewById(id)));
    }

    @Override
    public void a(org.a.a.b.a_2 finder) {
        recyclerView = ((RecyclerView) finder.a_(R.id.list));
        toolbar = ((Toolbar) finder.a_(R.id.toolbar));
        applyLocale();
    }

    public static GeneralSourcesActivity_.SourcesIntentBuilder builder(Context context) {
        return new GeneralSourcesActivity_.SourcesIntentBuilder(context);
    }

    public static class SourcesIntentBuilder
        extends org.a.a.a.a_2<GeneralSourcesActivity_.SourcesIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public SourcesIntentBuilder(Context context) {
            super(context, GeneralSourcesActivity_.class);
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

    }

}
