/*
 * Layout item backed by a TimelineView that spans its parent's full width and takes only its
 * height from the layout. Placement and refresh go through LayoutBase like other items, and
 * getRequiredSize returns the current size, so it never asks for more room than it was given.
 */
package com.zenrolio.foundation.android.adview;

import android.content.Context;

import com.zenrolio.foundation.android.widgets.TimelineView;
import com.zenrolio.foundation.layout.Layout;
import com.zenrolio.foundation.layout.LayoutBase;
import com.zenrolio.foundation.layout.Point;
import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.layout.View2;

public final class LayoutItem extends AdContainerView implements Layout
{
	private Size size = Size.ZERO;
	private Point position = Point.ZERO;

	public LayoutItem(Context context)
	{
		super(new TimelineView(context));
	}

	@Override
	public final String getName()
	{
		return null;
	}

	@Override
	public final Size getRequiredSize()
	{
		return size;
	}

	@Override
	public final Size getSize()
	{
		return size;
	}

	// Width always follows the parent; only the height is taken from the requested size
	@Override
	public final void setSize(Size size)
	{
		// Needs the parent item to be set first. With a parent 320 wide, scaleXY(100, 40) yields a
		// size of 320 by 40.
		this.size = new Size(getParentItem().getSize().width, size.height);
	}

	@Override
	public final Point getPosition()
	{
		return position;
	}

	@Override
	public final void setPosition(Point position)
	{
		this.position = position;
	}

	@Override
	public final View2 getView()
	{
		return this;
	}

	@Override
	public final void applyLayout(Point offset)
	{
		LayoutBase.placeLayout(this, offset);
	}

	@Override
	public final void setParent(View2 target)
	{
		setTarget(target);
	}

	@Override
	public final void update()
	{
		LayoutBase.updateLayout(this);
	}

	@Override
	public final Layout scaleXY(float x, float y)
	{
		setSize(new Size(x, y));
		return this;
	}
}
