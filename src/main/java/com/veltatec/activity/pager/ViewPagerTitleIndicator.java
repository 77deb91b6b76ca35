/*
 * Draws a strip of page titles for a ViewPager whose adapter is a TitleAdapter, marks the selected
 * title with a bitmap and reports taps on titles to a listener. setViewPager loads the title list
 * and the starting index. onMeasure splits the width into half-slots of mItemWidth. onPageScrolled
 * moves the index and sets a horizontal shift that onDraw applies. With more than two titles,
 * onDraw lays out mVisibleTitleCount + 2 titles that wrap around the list, one hidden past each
 * edge; with exactly two, both are drawn in fixed places.
 */
package com.veltatec.activity.pager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.veltatec.other.DensityUtils;
import com.veltatec.other.Logger;
import com.veltatec.other.TitleAdapter;

public class ViewPagerTitleIndicator extends View {

	/**
	 * Set only when the pager's adapter casts to TitleAdapter; while it is null, onPageScrolled
	 * leaves mCurrentIndex unchanged.
	 */
	private TitleAdapter mAdapter;

	private boolean mShowIndicator;

	/**
	 * 可见列表项个数
	 */
	private int mVisibleTitleCount = 3;
	private ViewPager mViewPager;
	/**
	 * 用来表示所有的title
	 */
	private SparseArray<String> mTitles;

	/**
	 * Equal to mItemWidth after measuring; subtracting it puts slot i's center at (2i - 1) *
	 * mItemWidth, so slot 0 sits just left of the view.
	 */
	private int mLeftOffset = 0;

	/**
	 * Half the width of one title slot, so each title occupies 2 * mItemWidth; set in measureWidth
	 * and also used to turn a touch x into a cell.
	 */
	private int mItemWidth = 0;
	/**
	 * Horizontal shift from paging, added to every title in the wrapping layout but not in the
	 * two-title layout.
	 */
	private int mCenterX = 0;
	private Bitmap mIndicatorBitmap;
	private int mSelectedColor;
	private int mNormalColor;
	private float mTextSize;
	private float mSelectedTextSize;

	/**
	 * Index passed to getTitles; it may exceed the title count because getTitles wraps it with a
	 * modulo.
	 */
	private int mCurrentIndex = 0;
	/**
	 * Gesture state for tap detection, reset on ACTION_DOWN and read on ACTION_UP.
	 */
	private float mMoveCount = 0;
	private float mDeltaX = 0, mDeltaY = 0;
	private float mDownX;
	private float mDownY;
	private OnItemClickListener mOnItemClickListener;

	public ViewPagerTitleIndicator(Context context, Drawable indicator, int indicatorTextSelectedColor) {
		super(context);
		// The drawable must be a BitmapDrawable; any other kind makes this cast throw
		// ClassCastException.
		mIndicatorBitmap = ((BitmapDrawable) indicator).getBitmap();
		mSelectedColor = indicatorTextSelectedColor;
		mNormalColor = Color.parseColor("#3c404b");
		mTextSize = DensityUtils.dipToPx(context, 16.0F);
		// Both sizes are the same 16dp, so selected and normal titles render at one size.
		mSelectedTextSize = DensityUtils.dipToPx(context, 16.0F);
	}

	/**
	 * @param currentIndex
	 *            当前显示title的index
	 * @return 需要绘制的标题，mTitles 为空时返回 null
	 */
	private String[] getTitles(int currentIndex) {
		if (mTitles == null) {
			return null;
		}
		int titleCountVisible = mVisibleTitleCount + 2;// 为了设置不可见标题
		String[] result = new String[titleCountVisible];
		// The window starts one title before currentIndex. With 5 titles, 3 visible and
		// currentIndex 0, slot 0 is index -1 and takes the last title, then indices 0 to 3 follow,
		// giving [t4, t0, t1, t2, t3]; with currentIndex 4 the modulo gives indices 3, 4, 0, 1, 2.
		int current = currentIndex - 1;
		for (int i = 0; i < titleCountVisible; i++) {
			int currentTitleIndex = current + i;
			// 索引为负时，为了循环，将最后一个标题放在首位
			if (currentTitleIndex < 0) {
				result[0] = mTitles.get(mTitles.size() - 1);
				continue;
			}
			currentTitleIndex = currentTitleIndex % mTitles.size();
			result[i] = mTitles.get(currentTitleIndex);
		}
		return result;
	}

	private int measureWidth(int widthSpecSize) {
		int result = 0;
		int specMode = MeasureSpec.getMode(widthSpecSize);
		int specSize = MeasureSpec.getSize(widthSpecSize);

		if (specMode != MeasureSpec.EXACTLY) {
			result = getPaddingLeft() + getPaddingRight();
			if (specMode == MeasureSpec.AT_MOST) {
				// We can't be any bigger than the parent.
				result = Math.min(result, specSize);
			}
		} else {
			// If we where told how big to be, then be that big
			result = specSize;
		}
		// Integer division into half-slots: a 600 px width with 3 visible titles gives 600 / 6 =
		// 100, so each title slot is 200 px wide. When the mode is not EXACTLY, the width is the
		// padding alone, clamped under AT_MOST.
		mItemWidth = result / (mVisibleTitleCount * 2);
		mLeftOffset = mItemWidth;
		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode != MeasureSpec.EXACTLY) {
			// Wrapping height is the padding plus the larger text size plus one pixel, truncated
			// to int.
			result = (int) (getPaddingTop() + getPaddingBottom() + Math.max(mTextSize, mSelectedTextSize) + 1);
			if (specMode == MeasureSpec.AT_MOST) {
				// We can't be any bigger than the parent.
				result = Math.min(result, specSize);
			}
		} else {
			// If we where told how big to be, then be that big
			result = specSize;
		}
		return result;
	}

	public void onPageScrolled(int position, int dx) {
		int p = position + 2;
		// The page offset is negated and divided by the visible count, so titles slide left as the
		// page moves: dx 300 with 3 visible gives mCenterX -100, and integer division drops any
		// remainder.
		mCenterX = -dx / mVisibleTitleCount;
		if (mAdapter != null) {
			// Needs a nonzero adapter count; position 1 with 4 pages gives mCurrentIndex 3.
			mCurrentIndex = p % mAdapter.getCount();
		}

		invalidate();
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		try {
			// An adapter that is not a TitleAdapter throws ClassCastException here, which is
			// caught so the view carries on with a null adapter.
			mAdapter = (TitleAdapter) mViewPager.getAdapter();
		} catch (Exception e) {
			Logger.error("ViwePagerTitleIndicator", "adapter 不合法");
			mAdapter = null;
		}
		if (mAdapter != null) {
			mTitles = mAdapter.getTitles();
		}
		if(mTitles != null && mTitles.size() > 2){
			// With more than two titles the index is offset by two, as in onPageScrolled; with two
			// or fewer it starts at 0, which the two-title layout compares directly with i.
			mCurrentIndex = mViewPager.getCurrentItem() + 2;
		}else{
			mCurrentIndex = 0;
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String[] titles = getTitles(mCurrentIndex);
		if (titles == null) {
			return;
		}

		Paint paint = new Paint();
		paint.setTextSize(mTextSize);
		paint.setAntiAlias(true);
		// With exactly two titles, their centers sit at (2i + 1) * mItemWidth, such as 100 and 300
		// px when mItemWidth is 100, and the marker goes on the title whose i equals
		// mCurrentIndex.
		if(mTitles.size() == 2){
			for (int i = 0; i < 2; i++) {
				float todrawwidth = paint.measureText(mTitles.get(i));
				float x = i * 2 * mItemWidth + mItemWidth * 2 - todrawwidth / 2 - mLeftOffset;
				if (i == mCurrentIndex) {
					paint.setColor(mSelectedColor);
					paint.setTextSize(mSelectedTextSize);
					// The marker is drawn 10 px left of the text's start and vertically centered.
					canvas.drawBitmap(mIndicatorBitmap, x - mIndicatorBitmap.getWidth() - 10, (getHeight() / 2 - (mIndicatorBitmap.getHeight() / 2)), paint);
				} else {
					paint.setColor(mNormalColor);
					paint.setTextSize(mTextSize);
				}
				// 标题绘制起点为中心位置减去文字宽度的一半，使文字居中
				canvas.drawText(mTitles.get(i), x, mTextSize + (getHeight() - Math.max(mSelectedTextSize, mTextSize)) / 4, paint);
			}
		}else{
			for (int i = 0; i < mVisibleTitleCount + 2; i++) {
				float todrawwidth = paint.measureText(titles[i]);
				float x = i * 2 * mItemWidth + mCenterX - todrawwidth / 2 - mLeftOffset;
				// With three visible titles slot 2 is the middle one, centered at 3 * mItemWidth;
				// the marker appears only while mShowIndicator is set, with its bottom edge at
				// half the view height.
				if (i == 2 && mShowIndicator) {
					paint.setColor(mSelectedColor);
					paint.setTextSize(mSelectedTextSize);
					canvas.drawBitmap(mIndicatorBitmap, x - mIndicatorBitmap.getWidth() - 10, (getHeight() / 2 - (mIndicatorBitmap.getHeight())), paint);
				} else {
					paint.setColor(mNormalColor);
					paint.setTextSize(mTextSize);
				}
				// 标题绘制起点为中心位置减去文字宽度的一半，使文字居中
				canvas.drawText(titles[i], x, mTextSize + (getHeight() - Math.max(mSelectedTextSize, mTextSize)) / 4, paint);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDeltaX = mDeltaY = 0;
			mMoveCount = 0;
			mDownX = event.getX();
			mDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			mMoveCount++;
			mDeltaX = Math.abs(event.getX() - mDownX);
			mDeltaY = Math.abs(event.getY() - mDownY);
			break;
		case MotionEvent.ACTION_UP: {
			// A tap is an up event after less than 10 px of movement on each axis and at most 10
			// move events.
			if (mDeltaX < 10 && mDeltaY < 10 && mMoveCount <= 10) {
				if (mOnItemClickListener != null && mTitles != null) {
					// Each cell is 2 * mItemWidth wide: with mItemWidth 100, a tap at x 350 gives
					// 350 / 100 / 2 = 1.75, truncated to cell 1.
					int clickTab = (int) (mDownX / mItemWidth / 2);
					// 多于两个标题时标题循环显示，屏幕上第 clickTab 格显示的是 mCurrentIndex + clickTab 号标题
					if (mTitles.size() > 2) {
						clickTab = (mCurrentIndex + clickTab) % mTitles.size();
					}
					mOnItemClickListener.onItemClick(clickTab, mTitles.get(clickTab));
				}
			}
		}
			break;
		}
		// Returning true for every action, ACTION_DOWN included, makes the view receive the later
		// move and up events of the gesture.
		return true;
	}

	public static interface OnItemClickListener {
		void onItemClick(int currentItem, String title);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	/**
	 * 设置显示页签的个数
	 */
	public void setVisbilityTitleCount(int count) {
		// Only the next measure pass recomputes mItemWidth from this count, while getTitles and
		// onDraw read it at once.
		mVisibleTitleCount = count;
	}

}
