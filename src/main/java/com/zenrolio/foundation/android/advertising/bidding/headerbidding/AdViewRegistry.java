/*
 * Static, app-wide registry for ad layout and ad-type setup. Views are linked to ad sizes in a
 * weak map, and a hierarchy listener installed on a container reads that map to size and
 * bottom-center ad views added beneath it. It also records which configuration class owns each
 * namespace, which targeting-information class to use, and which classes have been registered. All
 * state is static and unsynchronized.
 */
package com.zenrolio.foundation.android.advertising.bidding.headerbidding;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.OnHierarchyChangeListener;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.zenrolio.App;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.adview.DensityConverter;
import com.zenrolio.foundation.android.platform.AndroidPlatform;
import com.zenrolio.foundation.android.platform.UserTargetingInfo;
import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class AdViewRegistry {
	private static final Log log = LogFactory.createLogger("AdMediator", App.logLevel);
	
	/**
	 * Weak keys let a view and its entry be collected once nothing else references the view, so
	 * entries are never removed explicitly.
	 */
	private static WeakHashMap<View, Size> adsByView = new WeakHashMap<View, Size>();
	
	/**
	 * Associates the view with the ad size.
	 */
	public static void associateAd(View view, Size adSize) {
		adsByView.put(view, adSize);
	}

	static Size getAd(View view) {
		return adsByView.get(view);
	}
	
	/**
	 * Reacts to children added to the installed group or to any FrameLayout it is later attached
	 * to; the group is held weakly so the listener does not keep it alive.
	 */
	private final static class FrameGravityFixer implements OnHierarchyChangeListener {
		private final WeakReference<ViewGroup> groupRef;
		
		private FrameGravityFixer(ViewGroup group) {
			this.groupRef = new WeakReference<ViewGroup>(group);
		}
		
		@Override
		public void onChildViewAdded(View parent, View child) {
			ViewGroup group = groupRef.get();
			if (group == null)
				return;
			
			if (parent instanceof FrameLayout || parent == group) {
				DensityConverter dc = new DensityConverter(child.getContext());
				
				Size size = getAd(child);
				// With no size of its own, the child borrows one registered on its parent or an
				// ancestor up to the group, used only to fill a wrap-content height.
				if (size == null) {
					size = resolveAd(parent, group);
					LayoutParams params = child.getLayoutParams();
					boolean shouldAdjust = false;
					
					if (params.height == LayoutParams.WRAP_CONTENT && size != null) {
						params.height = Size.round(dc.toPixels(size.height));
						shouldAdjust = true;
						log.info("FrameGravityFixer: Applied height adjustment");
					}
					
					if (params instanceof FrameLayout.LayoutParams) {
						FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) params;
						frameParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
						shouldAdjust = true;
						log.info("FrameGravityFixer: Applied bottom-center gravity adjustment");
					}
					
					// Reassigning the params is what makes the view apply the changed height or
					// gravity.
					if (shouldAdjust)
						child.setLayoutParams(params);
					
					if (child instanceof FrameLayout)
						((FrameLayout) child).setOnHierarchyChangeListener(this);
				}
				else {
					// A child with its own registered size gets new FrameLayout params of exactly
					// that size in pixels, replacing its previous params.
					size = dc.toPixelSize(size);
					LayoutParams params = new FrameLayout.LayoutParams(Size.round(size.width), Size.round(size.height), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
					child.setLayoutParams(params);
					log.info("FrameGravityFixer: Applied fixed size and bottom-center gravity adjustment");
				}
			}
		}
		
		/**
		 * Returns the first registered size found walking up from child, stopping at root even if
		 * root has none; a non-View parent also ends the walk with null.
		 */
		private Size resolveAd(View child, View root) {
			Size result = getAd(child);
			if (result == null && child != root) {
				ViewParent parent = child.getParent();
				if (parent instanceof View)
					return resolveAd((View) parent, root);
			}
			
			return result;
		}

		@Override public void onChildViewRemoved(View parent, View child) {}
	}
	
	public static void installGravityFixer(ViewGroup group) {
		group.setOnHierarchyChangeListener(new FrameGravityFixer(group));
	}
	
	private static final Map<String, Class<? extends AdUnitConfiguration>> configsByNamespace = new HashMap<String, Class<? extends AdUnitConfiguration>>();
	private static final Set<String> namespaces = new HashSet<String>();
	
	public static void registerNamespaces(Class<? extends AdUnitConfiguration> type, String... adNamespaces) {
		for (String namespace : adNamespaces) {
			// Duplicates are rejected only while the platform is enabled; otherwise the later
			// registration replaces the earlier class.
			if (configsByNamespace.containsKey(namespace) && AndroidPlatform.getInstance().isEnabled())
				throw new UnsupportedOperationException("Cannot register the same namespace to multiple providers!");
			
			configsByNamespace.put(namespace, type);
			namespaces.add(namespace);
		}
	}
	
	/**
	 * Returns the live collections, so callers see later registrations.
	 */
	public static Map<String, Class<? extends AdUnitConfiguration>> getNamespaceConfigurations() {
		return configsByNamespace;
	}
	
	public static Set<String> getNamespaces() {
		return namespaces;
	}
	
	private static Class<? extends IUserTargetingInformation> targetingInformationType = UserTargetingInfo.class;
	
	public static void setTargetingInformationType(Class<? extends IUserTargetingInformation> type) {
		targetingInformationType = type;
	}
	
	public static Class<? extends IUserTargetingInformation> getTargetingInformationType() {
		return targetingInformationType;
	}
	
	private static final Set<Class<?>> registeredClasses = new HashSet<Class<?>>();

	// Returns true if the class had already been registered before this call
	public static boolean tryRegisterClass(Class<?> type) {
		// Set.add returns false for an existing element: the first call for a class returns false,
		// every later call true.
		return !registeredClasses.add(type);
	}
}
