package com.sg.melrenex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 文件:ResBorderImageView.java
 * 描述:用在资源视图中显示选择的资源
 */
public class ResBorderImageView extends ImageView
{
	/**
	 * Opaque gray, 2px stroke.
	 */
	int borderColor = Color.GRAY;
	float borderWidth = 2;
	Paint paint = new Paint();
	Rect rect = new Rect();
	RectF boundRect = new RectF();
	boolean isShowBorder = false;

	public ResBorderImageView(Context context)
	{
		super(context);
	}

	public ResBorderImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ResBorderImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * Only stores the flag. The border appears or disappears at the next draw.
	 */
	public void setShowBorder(boolean isBorder)
	{
		isShowBorder = isBorder;
	}

	public boolean isShowBorder()
	{
		return isShowBorder;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// The border is drawn after the image so it lies on top.
		super.onDraw(canvas);
		if (isShowBorder)
		{
			boundRect.left = borderWidth / 2;
			boundRect.top = borderWidth / 2;
			// The stroke is centred on the rect edge. With width 2 on a 100px view, left is 1 and
			// right is 98, so the strokes cover 0 to 2 and 97 to 99, inside the view.
			boundRect.right = getWidth() - borderWidth;
			boundRect.bottom = getHeight() - borderWidth;
			paint.setColor(borderColor);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(borderWidth);
			canvas.drawRect(boundRect, paint);
		}
	}
}
