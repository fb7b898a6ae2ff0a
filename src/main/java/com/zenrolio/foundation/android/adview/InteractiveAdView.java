/*
 * Turns the content view's touches into signals and gesture callbacks. One lazily created touch
 * listener publishes every MotionEvent to touchSubject, fires the pressed, released or cancelled
 * signals, and returns handled. Each of those signals is given a handler that installs that
 * listener on the content view. When invoked with true, the click and long-click handlers install
 * listeners that set handled, notify the gesture listener and fire the signal; the click handler
 * also wraps the shared listener together with a press listener.
 */
package com.zenrolio.foundation.android.adview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.zenrolio.foundation.input.gestures.Gesture;
import com.zenrolio.foundation.layout.ViewHost;

import events.EventHandler;
import events.Signal;
import events.Subject;

public final class InteractiveAdView extends AdContainerView implements ViewHost {

	Gesture gestureListener;

	Signal clickSignal;
	Signal longClickSignal;

	/**
	 * When false, press and release no longer reach the gesture listener.
	 */
	boolean pressable = true;

	/**
	 * Cleared on each ACTION_DOWN and set by a click or long click; the touch listener returns it
	 * as its consumed result.
	 */
	boolean handled;

	Signal pressedSignal;

	Subject<MotionEvent> touchSubject;

	Signal releasedSignal;
	Signal cancelledSignal;

	private View.OnTouchListener touchListener;

	public InteractiveAdView(final Context context, boolean clickable, Gesture gestureListener) {
		super(context, clickable);
		this.gestureListener = gestureListener;
		initSignals();
	}

	private void initSignals() {
		EventHandler onSubscribed = new EventHandler() {

			@Override
			public void invoke(Object sender) {
				InteractiveAdView.this.contentView.setOnTouchListener(InteractiveAdView.this.getTouchListener());
			}
		};

		touchSubject = new Subject<MotionEvent>(
				onSubscribed);
		pressedSignal = new Signal(onSubscribed);
		releasedSignal = new Signal(onSubscribed);
		cancelledSignal = new Signal(onSubscribed);

		clickSignal = new Signal(new EventHandler() {
			@Override
			public void invoke(Object sender) {
				// The sender is cast to Boolean, so this handler expects a Boolean sender; false
				// installs nothing.
				if ((Boolean) sender) {
					contentView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							handled = true;
							gestureListener.handle(InteractiveAdView.this, 2L);
							clickSignal.fire();
						}
					});

					final View.OnTouchListener pressListener = new View.OnTouchListener() {       		  
						@Override
						@SuppressLint("ClickableViewAccessibility")
						public boolean onTouch(View v, MotionEvent event) {    		    
							// Notifies the gesture listener on down and resets it on up, in both
							// cases only while pressable.
							switch (event.getAction()) {

							case MotionEvent.ACTION_DOWN:
								if (pressable) {
									gestureListener.handle(InteractiveAdView.this, 1L);
								}
								break;
								
							case MotionEvent.ACTION_UP:
								if (pressable) {
									gestureListener.reset(InteractiveAdView.this);
								}
								break;

							default:
								break;
							}

							// always false to let the OnClickListener work
							return false;
						}   		  
					};

					final View.OnTouchListener baseListener = getTouchListener();
					
					contentView.setOnTouchListener(new View.OnTouchListener() {
						@Override
						@SuppressLint("ClickableViewAccessibility")
						public boolean onTouch(View v, MotionEvent event) {
							// The shared listener runs first; the press listener sees the event
							// only if the shared one did not consume it.
							boolean result = baseListener.onTouch(v, event);
							if (!result) {
								result = pressListener.onTouch(v, event);
								if (result) {
									v.cancelLongPress();
								}
							}
							return result;
						}   		  
					});
				}
			}
		});

		longClickSignal = new Signal(new EventHandler() {
			@Override
			public void invoke(Object sender) {
				if ((Boolean) sender) {
					contentView.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) 
						{
							// The long-click result is whatever firing the signal returns.
							handled = true;
							gestureListener.reset(InteractiveAdView.this);
							return longClickSignal.fire();
						}
					});
				}
			}
		});

	}

	@SuppressLint("ClickableViewAccessibility")
	final View.OnTouchListener getTouchListener() {
		// Created once and reused, so every install, including the click wrapper, refers to the
		// same listener.
		if (touchListener == null) {
			touchListener = new View.OnTouchListener() {	  	    
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					touchSubject.publish(event);
					switch (event.getAction()) {
					case MotionEvent.ACTION_CANCEL:    		    	  
						cancelledSignal.fire();
						break;
					case MotionEvent.ACTION_DOWN:
						// The listener returns false for this down because handled was just reset,
						// so the view's own click and long-click detection still sees the gesture.
						handled = false;
						pressedSignal.fire();
						break;
					case MotionEvent.ACTION_UP:
						releasedSignal.fire();
						break;
					default:
						break;
					}
					return handled;
				}   		  
			};
		}
		return touchListener;
	}

	@Override
	public final Signal getHost() {
		return clickSignal;
	}

	public InteractiveAdView(final View view, Gesture gesturesListener) {
		super(view);
		this.gestureListener = gesturesListener;
		initSignals();
	}

}
