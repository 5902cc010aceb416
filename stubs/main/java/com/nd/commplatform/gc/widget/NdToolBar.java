// Stand-in for the platform SDK's floating tool bar (the SDK is not ours): a small solid square
// added to the activity's window.
package com.nd.commplatform.gc.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class NdToolBar {
	private final View mView;

	private NdToolBar(View view) {
		mView = view;
	}

	public static NdToolBar create(Context ctx, int place) {
		View view = new View(ctx);
		view.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
		view.setVisibility(View.GONE);
		((Activity) ctx).addContentView(view, new ViewGroup.LayoutParams(96, 96));
		return new NdToolBar(view);
	}

	public void show() {
		mView.setVisibility(View.VISIBLE);
	}

	public void hide() {
		mView.setVisibility(View.GONE);
	}
}
