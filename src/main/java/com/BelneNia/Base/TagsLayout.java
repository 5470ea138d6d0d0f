/*
 * Flow layout that places visible children left to right and starts a new row when the next child
 * plus the horizontal gap would pass the inner width. onMeasure and onLayout apply the same wrap
 * test, so the rows laid out match the size that was measured, and both skip GONE children. Child
 * margins count toward each child's footprint, which is why the layout-params overrides give every
 * child MarginLayoutParams.
 */
package com.BelneNia.Base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.BelneNia.vbase.R;

/**
 * 标签流式布局：子控件从左到右排列，放不下时换行。
 * Spacing comes from the styleable attrs tagHorizontalSpace / tagVerticalSpace.
 */
public class TagsLayout extends ViewGroup {

	private int childHorizontalSpace;
	private int childVerticalSpace;

	public TagsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.TagsLayout);
		if (attrArray != null) {
			childHorizontalSpace = attrArray.getDimensionPixelSize(R.styleable.TagsLayout_tagHorizontalSpace, 0);
			childVerticalSpace = attrArray.getDimensionPixelSize(R.styleable.TagsLayout_tagVerticalSpace, 0);
			attrArray.recycle();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		// This is the inner width a row may use; with a width of 300 and paddings of 10 on each
		// side, a row may take 280 pixels.
		int maxLineWidth = sizeWidth - getPaddingLeft() - getPaddingRight();

		int width = 0; // 最宽一行的宽度
		int height = 0; // 已排各行的高度
		int lineWidth = 0;
		int lineHeight = 0;

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			// The cast holds because checkLayoutParams and the generateLayoutParams overrides
			// ensure that every child carries MarginLayoutParams.
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

			// A row wraps only when it already holds a child and the width is bounded. With 280
			// pixels available, a gap of 10 and children 100 wide, the first child gives 100, the
			// second gives 100+10+100=210 and fits, and the third gives 210+10+100=320, which
			// exceeds 280, so it starts a second row. When the width is UNSPECIFIED, every child
			// stays on one row.
			if (lineWidth > 0 && modeWidth != MeasureSpec.UNSPECIFIED
					&& lineWidth + childHorizontalSpace + childWidth > maxLineWidth) {
				// 换行
				width = Math.max(width, lineWidth);
				height += lineHeight + childVerticalSpace;
				lineWidth = childWidth;
				lineHeight = childHeight;
			} else {
				lineWidth += (lineWidth > 0 ? childHorizontalSpace : 0) + childWidth;
				lineHeight = Math.max(lineHeight, childHeight);
			}
		}
		// The loop never closes the last row, so that row's width and height are added here.
		width = Math.max(width, lineWidth);
		height += lineHeight;

		width += getPaddingLeft() + getPaddingRight();
		height += getPaddingTop() + getPaddingBottom();
		// An EXACTLY spec keeps the parent's size, while AT_MOST and UNSPECIFIED use the content
		// size plus padding.
		setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width,
				modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int lineHeight = 0;

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

			// This uses the same rule as onMeasure. Because left already includes the gap after
			// the previous child, left + childWidth > maxRight is the same test as lineWidth + gap
			// + childWidth exceeding the inner width.
			if (left > getPaddingLeft() && left + childWidth > maxRight) {
				// 换行
				left = getPaddingLeft();
				top += lineHeight + childVerticalSpace;
				lineHeight = 0;
			}
			int cl = left + lp.leftMargin;
			int ct = top + lp.topMargin;
			child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());

			left += childWidth + childHorizontalSpace;
			lineHeight = Math.max(lineHeight, childHeight);
		}
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}
}
