// Stand-in for the org.aurona lib's ColorGradientDialogView: the gradient dialog's content, a
// preview of the gradient between its two colours.
package org.aurona.lib.widget.colorgradient;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class ColorGradientDialogView extends View {

	private int[] colors;

	public ColorGradientDialogView(Context context, int[] colors) {
		super(context);
		this.colors = colors;
	}

	public GradientDrawable getGradientDrawable() {
		return new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
	}

	public void updateGradient() {
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(ScreenInfoUtil.dip2px(getContext(), 160), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		GradientDrawable drawable = getGradientDrawable();
		drawable.setBounds(0, 0, getWidth(), getHeight());
		drawable.draw(canvas);
	}
}
