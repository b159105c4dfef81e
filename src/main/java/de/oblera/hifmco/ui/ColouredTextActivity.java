package de.oblera.hifmco.ui;

import de.oblera.hifmco.R;

/**
 * The app-info page: SimpleTextActivity's title and Up handling, with the colour legend as its
 * content.
 */
public class ColouredTextActivity extends SimpleTextActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.coloured_text);
    }
}
