package de.oblera.hifmco.controllers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.oblera.hifmco.R;
import de.oblera.hifmco.repository.SharedFoodRepository;

import org.a.a.b.a_2;
import org.a.a.b.b_2;
import org.a.a.b.c_2;

public final class CategoryListFragment_ extends CategoryListBase implements a_2, b_2 {
    private final c_2 injectionHelper = new c_2();
    private View view;


    private void injectDependencies(Bundle savedInstanceState) {
        c_2.a((b_2) this);
        repository = SharedFoodRepository.getInstance(getActivity());
    }


    /**
     * setupList() needs listView bound first, which needs the view from onCreateView.
     */
    @Override
    public void a(a_2 hasViews) {
        listView = (ListView) hasViews.a_(R.id.list);
        setupList();
    }


    @Override
    public <T extends View> T a_(int id) {
        // Null before onCreateView and after onDestroyView.
        if (view == null) {
            return null;
        }

        return (T) view.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous helper is passed back after creation, so the swap covers only this call.
        c_2 previousInjectionHelper = c_2.a(injectionHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.a(previousInjectionHelper);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = super.onCreateView(inflater, container, savedInstanceState);

        // Falls back to the category layout when the base class supplies no view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_categories, container, false);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The base retains this instance across recreation, so the old view references are dropped
        // here.
        view = null;
        this.listView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound only after super has handled the new view.
        injectionHelper.a((a_2) this);
    }
}
