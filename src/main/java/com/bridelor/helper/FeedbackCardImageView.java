/*
 * Image view whose height is always 70 percent of the width it measures to; a measured width of
 * 400 pixels gives a height of 280.
 */
package com.bridelor.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class FeedbackCardImageView extends AppCompatImageView {

  private static final double PROPORTION = 0.70;

  public FeedbackCardImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The parent measurement runs first so the width is known, then its height is replaced.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int width = getMeasuredWidth();
    setMeasuredDimension(width, (int) (width * PROPORTION));
  }
}
