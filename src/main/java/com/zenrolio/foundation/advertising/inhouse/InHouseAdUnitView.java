/*
 * Banner view for in-house promotion that inflates its own layout and, when given an app, fills
 * the background color, left image, name and install label from that app's resources. After layout
 * it fits the name text and then plays a fade-in animation.
 */
package com.zenrolio.foundation.advertising.inhouse;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrolio.foundation.android.utils.TextFitter;
import com.zenrolio.foundation.android.utils.ViewUtils;

public class InHouseAdUnitView extends RelativeLayout {

	public InHouseAdUnitView(Context context) {
		super(context);	
		// The layout is inflated into this view, so the ids looked up below belong to children of
		// this view.
		LayoutInflater.from(getContext()).inflate(R.layout.cross_promotion_banner_layout, this);
	}
	
	public void setInHouseApp(InHouseApp app) {
		ImageView backgroundImage = (ImageView)findViewById(R.id.cross_promotion_background);
		backgroundImage.setImageDrawable(new ColorDrawable(getContext().getResources().getColor(app.backgroundColorResId)));
		ImageView leftImage = (ImageView)findViewById(R.id.cross_promotion_left_image);
		leftImage.setImageResource(app.leftImageResId);
		
		final TextView appName = (TextView)findViewById(R.id.cross_promotion_app_name);
		appName.setText(app.appNameResId);
		appName.setTextColor(getResources().getColor(app.textColorResId));
		
		TextView installView = (TextView)findViewById(R.id.cross_promotion_install_view);
		installView.setText(R.string.cross_promotion_install_text);
		installView.setTextColor(getResources().getColor(app.installColorId));
		
		// Text fitting waits until layout so the name view has its final size; after that the name
		// is kept to one line and cut with an ellipsis at the end.
		ViewUtils.runWhenLaidOut(this, new Runnable()
		{
			@Override
			public void run()
			{
				TextFitter.computeTextSize(appName, TextFitter.FitOptions.Normal);
				appName.setSingleLine();
				appName.setEllipsize(TextUtils.TruncateAt.END);
			}
		});
		
		// The fade-in runs every time an app is bound, not only on the first bind.
		Animation fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.cross_promotion_fade_in);
		startAnimation(fadeInAnimation);
	}
}
