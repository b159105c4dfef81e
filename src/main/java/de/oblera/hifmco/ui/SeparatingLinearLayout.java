package de.oblera.hifmco.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import de.oblera.hifmco.R;

/**
 * LinearLayout that draws a separator line below each child.
 *
 */
public class SeparatingLinearLayout extends LinearLayout {

	private final Paint separatorPaint;

	public SeparatingLinearLayout(final Context context) {
		super(context);
		separatorPaint = new Paint();
		// Both constructors need the same paint, because inflation from XML uses the two-argument
		// one.
		separatorPaint.setColor(getResources().getColor(R.color.list_item_divider));
	}
	public SeparatingLinearLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		separatorPaint = new Paint();
		separatorPaint.setColor(getResources().getColor(R.color.list_item_divider));
	}

	@Override
	protected boolean drawChild(final Canvas canvas, final View child, final long drawingTime) {
		boolean stillDrawing = super.drawChild(canvas, child, drawingTime);
		// The line runs across the child's bottom edge. For a child with left 0, right 100 and
		// bottom 50 it goes from (0, 49.5) to (100, 49.5), through the middle of pixel row 49.
		canvas.drawLine(child.getLeft(), child.getBottom() - 0.5f, child.getRight(), child.getBottom() - 0.5f, separatorPaint);
		return stillDrawing;
	}

}
