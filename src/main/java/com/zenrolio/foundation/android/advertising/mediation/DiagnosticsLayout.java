/*
 * Diagnostics overlay for ads, set up with a view creator that builds its Android pieces. It
 * creates empty interactive containers that share one view store, text labels drawn white on
 * black, and pacer rows whose timeline starts running when created.
 */
package com.zenrolio.foundation.android.advertising.mediation;

import android.content.Context;
import android.graphics.Color;

import com.zenrolio.foundation.advertising.mediation.AdDiagnosticsLayout;
import com.zenrolio.foundation.android.adview.InteractiveAdView;
import com.zenrolio.foundation.android.adview.LabelItem;
import com.zenrolio.foundation.android.adview.LayoutItem;
import com.zenrolio.foundation.android.widgets.TimelineView;
import com.zenrolio.foundation.layout.Layout;
import com.zenrolio.foundation.layout.NamedLayout;
import com.zenrolio.foundation.layout.ViewHost;
import com.zenrolio.foundation.marker.DefaultLabel;
import com.zenrolio.foundation.marker.DefaultMarker;
import com.zenrolio.foundation.time.Uptime;
import com.zenrolio.foundation.view.store.DefaultViewStore;
import com.zenrolio.foundation.view.store.ViewStore;

public final class DiagnosticsLayout extends AdDiagnosticsLayout
{
	public DiagnosticsLayout(final Context context)
	{
		super(new IViewCreator()
		{
			// Created once per DiagnosticsLayout, so every container from createEmpty shares the
			// same marker and label store.
			private final ViewStore viewStore = new DefaultViewStore(new DefaultMarker(), new DefaultLabel());

			@Override
			public ViewHost createEmpty()
			{
				return new InteractiveAdView(context, false, viewStore);
			}

			@Override
			public NamedLayout createTextView(String text)
			{
				LabelItem textItem = new LabelItem(context, text);
				textItem.view.setBackgroundColor(Color.BLACK);
				textItem.label.setTextColor(Color.WHITE);
				return textItem;
			}

			@Override
			public Layout createPacerView()
			{
				LayoutItem pacer = new LayoutItem(context);
				// Relies on LayoutItem's view being a TimelineView; otherwise the cast throws.
				TimelineView timeView = (TimelineView) pacer.view;
				// Resets the offset and elapsed time to zero, sets the start to the current
				// monotonic time, then starts the timeline.
				timeView.timeOffset = 0.0F;
				timeView.startTime = Uptime.monotonicMillis();
				timeView.elapsedTime = 0L;
				timeView.start();
				return pacer;
			}
		});
	}
}
