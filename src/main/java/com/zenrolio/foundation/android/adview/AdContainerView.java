/*
 * Adapts an Android View, by default a transparent EnhancedRelativeLayout, to the View2 layout
 * interface. It caches a position and size, and setBounds pushes changes to the parent View2. The
 * parent's addViewAt turns them into RelativeLayout params with margins on the child's content
 * view. Children are attached by adding their content views to this content, which must be a
 * ViewGroup for addView and removeView.
 */
package com.zenrolio.foundation.android.adview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.RelativeLayout;

import com.zenrolio.foundation.layout.ParentedItem;
import com.zenrolio.foundation.layout.Point;
import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.layout.View2;
import com.zenrolio.foundation.layout.Visibility;

public class AdContainerView extends ParentedItem implements View2 {
	public AdContainerView(final Context context, boolean clickable) {
		this(createLayout(context, clickable));
	}

	private static RelativeLayout createLayout(final Context context, boolean clickable) {
		RelativeLayout contentView = new EnhancedRelativeLayout(context);
		contentView.setClickable(clickable);		
		contentView.setBackgroundColor(Color.TRANSPARENT);
		return contentView;
	}

	public AdContainerView(final View contentView) {
		this.contentView = contentView;
		this.adPosition = Point.ZERO;
		// Taken from the view's current size, which is 0x0 if it has not been laid out yet.
		this.adSize = new Size(contentView.getWidth(), contentView.getHeight());
	}

	public View contentView;

	@Override
	public final void invalidate() {
		// Only brings the content in front of its siblings; it does not request a redraw.
		this.contentView.bringToFront();
	}

	private Size adSize;
	private Point adPosition;

	@Override
	public final Point getPosition2() {
		return this.adPosition;
	}

	@Override
	public final Point getOrigin() {
		return Point.ZERO;
	}

	@Override
	public final String getTag() {
		final Object tag = this.contentView.getTag();
		// A missing tag reads as an empty string; any other tag is converted with toString.
		return tag == null ? "" : tag.toString();
	}

	@Override
	public final void setTag(final String tag) {
		this.contentView.setTag(tag);
	}

	@Override
	public final Object getContent() {
		return this.contentView;
	}

	@Override
	public final void addViewAt(final View2 view, final Point position, final Size size) {
		final int width = Size.round(size.width);
		final int height = Size.round(size.height);
		final int leftMargin = Point.truncate(position.x);
		final int topMargin = Point.truncate(position.y);
		final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);

		layoutParams.setMargins(leftMargin, topMargin, 0, 0);
		((View) view.getContent()).setLayoutParams(layoutParams);
	}

	@Override
	public final void setVisibility(final int state) {
		// Any other state value leaves the visibility unchanged.
		if (state == Visibility.VISIBLE) {
			this.contentView.setVisibility(View.VISIBLE);
		} else if (state == Visibility.HIDDEN) {
			this.contentView.setVisibility(View.INVISIBLE);
		} else if (state == Visibility.COLLAPSED) {
			this.contentView.setVisibility(View.GONE);
		}
	}

	private View2 parent;

	@Override
	public final void remove() {
		// Requires setTarget to have been given a non-null parent first.
		this.parent.removeView(this);
		this.parent = null;
	}

	@Override
	public final void setTarget(final View2 parent) {
		// Passing null forgets the parent without detaching the view from it.
		this.parent = parent;
		if (parent != null) {
			parent.addView(this);
		}
	}

	@Override
	public final void addView(final View2 view) {
		((ViewGroup) this.contentView).addView((View) view.getContent());
	}

	@Override
	public final void removeView(final View2 view) {
		((ViewManager) this.contentView).removeView((View) view.getContent());
	}

	public boolean isVariableWidth() {
		return false;
	}

	@Override
	public void setBounds(final Point position, final Size areaSize) {
		boolean needLayout = false;

		// Nothing happens while detached or when both position and size equal the cached ones,
		// which avoids redundant layout passes.
		if (this.parent != null && (this.adPosition.x != position.x || this.adPosition.y != position.y
				|| this.adSize.width != areaSize.width || this.adSize.height != areaSize.height)) {
			this.adPosition = position;
			this.adSize = areaSize;
			needLayout = true;
		}

		if (needLayout) {
			this.parent.addViewAt(this, position, areaSize);
		}
	}

	@Override
	public final Size getSize2() {
		return this.adSize;
	}

	/**
	 * Layout params are replaced only when missing or different, because setLayoutParams requests
	 * a new layout; a view already at 320x50 is left untouched.
	 */
	public static void setViewSize(final View view, final Size adSize) {
		final int width = Size.round(adSize.width);
		final int height = Size.round(adSize.height);
		final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		if (layoutParams == null) {
			view.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		} else if (layoutParams.height != height || layoutParams.width != width) {
			layoutParams.height = height;
			layoutParams.width = width;
			view.setLayoutParams(layoutParams);
		}
	}
}
