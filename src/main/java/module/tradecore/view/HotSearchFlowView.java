/*
 * Lays out children left to right and wraps to a new line when the next child, including its
 * horizontal margins, would exceed the width. onMeasure applies that rule to find the widest line
 * and the sum of line heights. onLayout repeats the split against the actual width, storing each
 * line's views and tallest height, then places the lines top to bottom. generateLayoutParams gives
 * XML-declared children the margin-aware params that both passes cast to.
 */
package module.tradecore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class HotSearchFlowView extends ViewGroup{

	/**
	 * Both lists are cleared and rebuilt on every layout pass; index j in each refers to the same
	 * line.
	 */
	private List<List<View>> mAllChildViews = new ArrayList<>();// 每一行的元素集
	private List<Integer> mLineHeight = new ArrayList<>();// 每一行的最大行高集

	public HotSearchFlowView(Context context, AttributeSet attrs, int defStyleAttr) {

		super(context, attrs, defStyleAttr);
	}

	public HotSearchFlowView(Context context) {
		this(context, null);
	}

	public HotSearchFlowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);// 宽度数值
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);// 测量模式
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);// 高度数值
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);// 测量模式

		int currentLineWidth = 0;// 记录当前行已分配宽度
		int maxLineWidth = 0;// 记录最大行已分配宽度
		int currentLineHeight = 0;// 记录当前行最大行高
		int maxHeight = 0;// 记录总行高

		// 1.0 衡量所有子view 以 确定ViewGroup的宽度和高度
		int count = getChildCount();
		for (int i = 0; i < count; i++) {

			View childView = getChildAt(i);// 对应子元素
			// The child is measured against this view's full specs, so its margins are not
			// subtracted from the space it is offered.
			measureChild(childView, widthMeasureSpec, heightMeasureSpec); // 优先获取当前子view的宽高

			// Each child's params must be MarginLayoutParams, or this cast fails.
			MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
			int childWidth = childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;// 获取当前子view的宽
			int childHeight = childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;// 获取当前子view的高

			// 1.1 如果当前行的已分配宽度 + 当前遍历子view的宽度已经超过测量得到的宽度，则需要进行换行操作，并对此子view进行衡量
			if (currentLineWidth + childWidth > sizeWidth) {

				// 0.0 更新最大行宽maxLineWidth 和 总行高
				maxLineWidth = Math.max(maxLineWidth, currentLineWidth);// 此时currentLineWidth
																		// 为上一行的行宽
				maxHeight = maxHeight + currentLineHeight;// 此时currentLineHeight
															// 为上一行的最大行高

				// 0.1 子view 在新的一行重新设置当前临时的最大行高和行宽
				currentLineHeight = childHeight;
				currentLineWidth = childWidth;

				// 0.1 当子view之后已没有多余子view，则应计算当前行的maxLineWidth 和 maxHeight
				if (i == count - 1) {

					maxLineWidth = Math.max(maxLineWidth, currentLineWidth);
					maxHeight = maxHeight + currentLineHeight;
				}

			} else {// 当前行宽可用

				currentLineWidth = currentLineWidth + childWidth;
				currentLineHeight = Math.max(currentLineHeight, childHeight);
				// 当子view 之后已无 新的行，则需要将 计算得到的最大行宽和总行高与原来得到的数值进行比较，赋值
				if (i == count - 1) {
					maxLineWidth = Math.max(maxLineWidth, currentLineWidth);
					maxHeight = maxHeight + currentLineHeight;
				}
			}
		}

		// 2.0 根据 Mode 修复 maxLineWidth 和 maxHeight ，以设置ViewGroup的真实大小
		setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth
				: maxLineWidth, modeHeight == MeasureSpec.EXACTLY ? sizeHeight
				: maxHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		mAllChildViews.clear();
		mLineHeight.clear();

		// The real laid-out width is used here. The wrap test adds the same margins as in
		// onMeasure, so lines split the same way when that width equals the measured one.
		int width = getWidth();

		int lineWidth = 0;
		int lineHeight = 0;

		List<View> lineViews = new ArrayList<>();// 临时子view容器

		int childCount = getChildCount();

		for (int i = 0; i < childCount; i++) {

			View childView = getChildAt(i);

			MarginLayoutParams lp = (MarginLayoutParams) childView
					.getLayoutParams();// 已有布局参数

			int childWidth = childView.getMeasuredWidth();// 获取对应子view的宽
			int childHeight = childView.getMeasuredHeight();// 获取对应子view的高
			// 2.0 将子view合理放置到每行中
			// 判断当前子view进行分配后是否超出当前行宽
			if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width) {// 超出

				// 0.0 当超出时，将当前行的最大行高记录到集合中
				mLineHeight.add(lineHeight);

				// 0.1 当超出时，将当前行的子view集合记录到集合中
				mAllChildViews.add(lineViews);

				// 0.2 新建行容器，用以存储超出当前行时，下一行容纳的子view
				lineViews = new ArrayList<>();

				// 0.3 超出当前行时：设置下一行的总行高 ，行宽和 以传递给下一个child
				lineHeight = lp.topMargin + childHeight + lp.bottomMargin;// 设置下一行的总行高
				lineWidth = 0;// 设置下一行的行宽
			}
			// 1.0 每行分配子view的宽 、 设置对应子view的总位置
			// 判断未超出当前行
			lineWidth = lineWidth + childWidth + lp.leftMargin + lp.rightMargin;
			// 判断 当前子view 高度 是否为该行最大
			lineHeight = Math.max(lineHeight, childHeight + lp.topMargin
					+ lp.bottomMargin);// 更新最大行高
			// 将当前子view添加到同一行容器中
			lineViews.add(childView);
		}

		// 2.1 没超出容器大小 只能将当前的最大行高 和 所有子view集合都记录到响应容器中
		mLineHeight.add(lineHeight);
		// The line still open when the loop ends is added here. This is why the list always holds
		// at least one line, even with no children.
		mAllChildViews.add(lineViews);

		// 1.0 调整相应子view位置
		int left = 0;
		// Placement starts at 0,0, so this view's own padding is not applied.
		int top = 0;
		// 0.0 获取行数，并遍历每一行
		int lineNums = mAllChildViews.size();
		for (int j = 0; j < lineNums; j++) {

			// 0.0.0 获取当前行子view集合 和 最大行高
			List<View> subChildViews = mAllChildViews.get(j);
			int perLineHeight = mLineHeight.get(j);
			// 0.0.1 遍历当前行的子view
			for (int k = 0; k < subChildViews.size(); k++) {
				View subChildView = subChildViews.get(k);

				// Visibility is not checked when lines are split, only here. A gone child still
				// takes part in wrapping but gets no position and does not advance left.
				if (subChildView.getVisibility() == View.GONE) {
					continue;
				}

				MarginLayoutParams lp = (MarginLayoutParams) subChildView
						.getLayoutParams();

				int lc = left + lp.leftMargin;
				int tc = top + lp.topMargin;
				int rc = lc + subChildView.getMeasuredWidth();
				int bc = tc + subChildView.getMeasuredHeight();
				// 0.0.1.0 调整子view的位置
				subChildView.layout(lc, tc, rc, bc);
				left += subChildView.getMeasuredWidth() + lp.leftMargin
						+ lp.rightMargin;
			}
			left = 0;
			// Each line's top is the sum of the tallest child heights, margins included, of the
			// lines above it.
			top += perLineHeight;
		}

	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {

		// This makes the layout_margin attributes in XML take effect for children declared there.
		return new MarginLayoutParams(getContext(), attrs);
	}

}
