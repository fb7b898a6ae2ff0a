/*
 * Builds a vertical stack of four text rows and an optional fifth row from an IViewCreator, then
 * rewrites single rows as ad mediation reports progress. The public constructor supplies a creator
 * backed by a LayoutProvider whose pacer row is null, so only a subclass using the protected
 * constructor can add the fifth row. Each status setter changes one or more row texts and then
 * calls update. The constructor also registers a callback on the host's notifier so each host
 * notification invalidates the root view.
 */
package com.zenrolio.foundation.advertising.mediation;

import events.Callback;
import events.Notifier;

import com.zenrolio.foundation.layout.DelegatingLayout;
import com.zenrolio.foundation.layout.StackLayout;
import com.zenrolio.foundation.layout.ViewHost;
import com.zenrolio.foundation.layout.Layout;
import com.zenrolio.foundation.layout.NamedLayout;
import com.zenrolio.foundation.layout.LayoutProvider;
import com.zenrolio.foundation.layout.CompositeLayout;

/**
 * Diagnostics panel that stacks four text rows (current, search, last message, sequencer) and an
 * optional pacer row. Every setter redraws at once through update.
 */
public class AdDiagnosticsLayout extends DelegatingLayout implements IAdDiagnostics {

	/**
	 * The protected constructor calls createEmpty once, then createTextView four times in row
	 * order, then createPacerView; a null from createPacerView leaves the fifth row out.
	 */
	public interface IViewCreator {
		ViewHost createEmpty();
		NamedLayout createTextView(String text);
		Layout createPacerView();
	}
	
	private NamedLayout currentAdView;
	private NamedLayout searchAdView;
	private NamedLayout lastMessageAdView;
	private NamedLayout sequencerAdView;

	public AdDiagnosticsLayout(final LayoutProvider viewFactory) {
		this(new IViewCreator() {

			@Override
			public ViewHost createEmpty() {
				return viewFactory.getHostView();
			}

			@Override
			public NamedLayout createTextView(String text) {	
				NamedLayout textView = viewFactory.getLayoutView();
				textView.setText(text);
				return textView;
			}

			@Override
			public Layout createPacerView() {
				return null;
			}
			
		});
	}
	
	protected AdDiagnosticsLayout(IViewCreator creator) {
		final ViewHost rootView = creator.createEmpty();
		CompositeLayout stack = new StackLayout(rootView);
		
		Notifier hostNotifier = rootView.getHost();
		Callback callback = new Callback() {
		    @Override
		    public void invoke() {
		        rootView.invalidate();
		    }
		};
		// The callback stays registered for the layout's lifetime, since nothing in this class
		// removes it.
		hostNotifier.listeners.add(callback);
		// The subscription handler is told when the first listener is registered
		if (hostNotifier.subscriptionHandler != null && hostNotifier.listeners.size() == 1) {
			hostNotifier.subscriptionHandler.invoke(true);
		}

		currentAdView = creator.createTextView("Current Ad");
		searchAdView = creator.createTextView("Search Ad");
		lastMessageAdView = creator.createTextView("Last Message Ad");
		sequencerAdView = creator.createTextView("Sequencer Ad");
		
		// Each text row is scaled 100 by 100, while the pacer row below gets 100 by 40.
		stack.addChild(currentAdView.scaleXY(100,100));
		stack.addChild(searchAdView.scaleXY(100,100));
		stack.addChild(lastMessageAdView.scaleXY(100,100));
		stack.addChild(sequencerAdView.scaleXY(100,100));
		
		Layout pacer = creator.createPacerView();
		if (pacer != null) {
			// The pacer is given the stack as its parent before it is added as a child.
			pacer.setParentItem(stack);
			stack.addChild(pacer.scaleXY(100, 40));
		}

		setActualLayout(stack);
	}

	/**
	 * Showing a new ad clears the search and last-message rows but leaves the sequencer row as it
	 * was; for example ("X", "Y") sets the first row to "current:   X (Y)".
	 */
	public void setCurrentlyDisplayingAd(String providerName, String providerModifiedName) {
		currentAdView.setText("current:   " + formatProvider(providerName, providerModifiedName));
		searchAdView.setText("");
		lastMessageAdView.setText("");
		update();
	}

	public void beginPreparingAd() {
		searchAdView.setText("");
		lastMessageAdView.setText("");
		update();
	}

	/**
	 * A null providerName drops the prefix, so (null, "m") gives "search:    [ -- m -- ]" and
	 * ("p", "m") gives "search:    [ -- p:m -- ]"; a null modifier is appended as the text "null".
	 */
	public void setAdSearchStatus(String providerName, String providerModifiedName) {
		StringBuilder msg = new StringBuilder("search:    [ -- ");
		if (providerName != null) {
			msg.append(providerName).append(":");
		}

		msg.append(providerModifiedName).append(" -- ]");
		searchAdView.setText(msg.toString());
		update();
	}

	public void setAdProviderFailedStatus(String providerName, String interpreted) {
		// The reason comes before the provider, so ("p", "timeout") shows "failure:   timeout -
		// p".
		lastMessageAdView.setText("failure:   " + interpreted + " - " + providerName);
		update();
	}

	public void setAdProviderStatus(String providerName, String providerModifiedName, String message) {
		lastMessageAdView.setText("message:   " + message + " - " + formatProvider(providerName, providerModifiedName));
		update();
	}

	public void setAdSequencerStatus(String message) {
		sequencerAdView.setText("sequencer: " + message);
		update();
	}
	
	@Override
	public void update() {
		// Invalidate comes before the layout update, so the new text is taken into account when the
		// layout is recomputed and applied.
		getView().invalidate();
		super.update();
	}

	/**
	 * The modifier is added in parentheses only when non-null, so ("p", null) gives "p", while an
	 * empty modifier still gives "p ()".
	 */
	private static String formatProvider(String providerName, String providerModifiedName) {
		return providerName + (providerModifiedName == null ? "" : " (" + providerModifiedName + ")");
	}

}
