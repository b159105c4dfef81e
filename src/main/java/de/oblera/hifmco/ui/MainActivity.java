package de.oblera.hifmco.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.view.View;

import de.oblera.hifmco.DatabaseHandle;
import de.oblera.hifmco.repository.FoodRepository;
import de.oblera.hifmco.R;
import de.oblera.hifmco.controllers.CategoryListFragment_;

import android.support.v4.content.AsyncTaskLoader;
import com.google.inject.Inject;
import android.support.v4.content.Loader;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * Main Activity.
 *
 */
public class MainActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<FoodRepository> {

	@Inject
	private FoodRepository categoryRepository;

	@Inject
	private DatabaseHandle database;

	private boolean loadFinished;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a stored license date the activity finishes immediately, and layout, dialog and
		// loader setup are all skipped.
		if (database.getLicenseDate() == null) {
			finish();
		} else {
			refreshView();

			setContentView(R.layout.main);

			final SharedPreferences settings = getSharedPreferences(
					"FoodPreferences", Context.MODE_PRIVATE); //$NON-NLS-1$
			String pref = "pref_firstStart"; //$NON-NLS-1$
			// The flag defaults to true, so the dialog shows on the first start. It is cleared and
			// committed right away so it shows only once.
			if (settings.getBoolean(pref, true)) {
				showFirstStartDialog();

				// Remember that the dialog was shown
				final SharedPreferences.Editor editor = settings.edit();
				pref = "pref_firstStart"; //$NON-NLS-1$
				editor.putBoolean(pref, false);

				// Don't forget to commit your edits!!!
				editor.commit();
			}
			// if we have saved state and the first start dialog was not
			// already seen, we show it
			if (savedInstanceState != null) {
				if (settings.getBoolean(pref, true)) {
					showFirstStartDialog();
				}
			}

			/*
			 * Prepare the loader and load the data in the background.
			 */
			getSupportLoaderManager().initLoader(0, null, this).forceLoad();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		refreshView();
	}

	private void refreshView() {
	}

	/**
	 * show the First Start Dialog
	 */
	private void showFirstStartDialog() {
		final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		FirstStartDialog.newInstance().show(ft, "dialog"); //$NON-NLS-1$
	}

	/**
	 * Implementation for the interface {@link LoaderManager.LoaderCallbacks}:
	 * produce the loader
	 */
	@Override
	public Loader<FoodRepository> onCreateLoader(final int id, final Bundle args) {
		// The loader fills and returns the same injected repository on a background thread, so
		// callers share that instance.
		return new AsyncTaskLoader(this) {
			/**
			 * Load data in the background thread.
			 */
			@Override
			public FoodRepository loadInBackground() {
				return loadCategories();
			}

			/**
			 * Retrieve data.
			 */
			public FoodRepository loadCategories() {
				categoryRepository.load();
				return categoryRepository;
			}
		};
	}

	/**
	 * Implementation for the interface {@link LoaderManager.LoaderCallbacks}:
	 * callback after loading.
	 *
	 * Create the fragment containing the listview.
	 */
	@Override
	public void onLoadFinished(final Loader<FoodRepository> loader,
			final FoodRepository result) {
		if (!loadFinished) {
			/**
			 * Create the list fragment and view, but only once (when the
			 * loader implementation is called first time).
			 */
			if (getFragmentManager().findFragmentByTag("categoryList") == null) { //$NON-NLS-1$
				// The tag lookup avoids adding a second list fragment when the fragment manager
				// has restored one after recreation.
				final android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();

				ft.add(android.R.id.content, new CategoryListFragment_(),
						"categoryList"); //$NON-NLS-1$

				ft.commit();
			}

			final View v = findViewById(R.id.splashView);

			// The splash view fades to fully transparent but stays in the layout.
			ViewPropertyAnimator.animate(v).alpha(0.0F);
		}
	}

	/**
	 * Implementation for the interface {@link LoaderManager.LoaderCallbacks}:
	 * callback after loader reset.
	 */
	@Override
	public void onLoaderReset(final Loader<FoodRepository> loader) {
		// NOP
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
