/*
 * Sends the framework's child queries, through the nested adapter, to two abstract "inner"
 * methods. The animate-named calls forward straight to the plain ExpandableListView calls, so
 * groups open and close at once. Callers can use the animate names without depending on an
 * animation.
 */
package de.oblera.hifmco.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Expandable list of the food list fragment. This plain version opens and closes groups without
 * an animation.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adapter whose children are supplied through getInnerChildView and getInnerChildrenCount.
     */
    public abstract static class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        public abstract View getInnerChildView(int groupPosition, int childPosition,
                                               boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getInnerChildrenCount(int groupPosition);

        /**
         * Final, so subclasses supply children only through getInnerChildView; each child view
         * request reaches it with the same arguments.
         */
        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            return getInnerChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        /**
         * Final for the same reason: the group's child count always comes from
         * getInnerChildrenCount.
         */
        @Override
        public final int getChildrenCount(int groupPosition) {
            return getInnerChildrenCount(groupPosition);
        }
    }

    /**
     * Returns expandGroup's result, which is false when the group was already expanded.
     */
    public boolean animateExpandGroup(int groupPosition) {
        return expandGroup(groupPosition);
    }

    public boolean animateCollapseGroup(int groupPosition) {
        return collapseGroup(groupPosition);
    }
}
