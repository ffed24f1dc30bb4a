/*
 * Exposes script-callable methods that place a WebView, optionally with a toggle button above or
 * below it, in a vertical LinearLayout inside the current window. open reads the path, rect,
 * button and fixed options, builds the WebView, the button and the layout in that order, inserts
 * the layout, and stores the module context. The other methods act on the stored layout and do
 * nothing while mLinearLayout is null, which close restores. Button clicks and each attachment of
 * the layout are reported through the stored context as an eventType with the current buttonState.
 */
package com.dorrobex.uiwebbrowser;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class UzUIWebBrowser extends UZModule {


	private WebView mWebView;
	private LinearLayout mLinearLayout;
	/**
	 * Current rectangle in pixels; getRectParams converts these back to dip as defaults for keys a
	 * setRect call leaves out.
	 */
	private int mX;
	private int mY;
	private int mW;
	private int mH;
	private Button mButton;
	private boolean mIsButtonVisible;
	private String mPath;
	private boolean mIsBtnSelected;
	private String mBtnTitle;
	private StateListDrawable mNormalBg;
	private StateListDrawable mSelectedBg;
	private int mBtnW;
	private int mBtnH;
	/**
	 * Context of the latest open; callBack reports through it, so events go to whoever opened
	 * last.
	 */
	private UZModuleContext mModuleContext;
	private boolean mBtnBottom;

	public UzUIWebBrowser(UZWebView webView) {
		super(webView);
	}

	public void jsmethod_test(UZModuleContext moduleContext){
		Log.e("Milo","zheshiyigeshi");
	}
	
	/**
	 * The order matters. The params set mPath and the button fields, the web view and button must
	 * exist before the layout adds them, and the layout must exist before it is inserted. A layout
	 * from an earlier open is closed first.
	 */
	public void jsmethod_open(final UZModuleContext moduleContext) {
		// Removes and destroys any layout from an earlier open, so only one exists at a time.
		jsmethod_close(moduleContext);
		mModuleContext = moduleContext;
		initParams(moduleContext);
		initWebView();
		if (mIsButtonVisible) {
			initBtnView();
		}
		initMainLayout();
		boolean fixed = moduleContext.optBoolean("fixed",true);
		String fixedOn = moduleContext.optString("fixedOn");
		// getLayoutParams returns dip values while these fields keep pixels, so at a density of 2
		// a rect x of 20 is stored as 40.
		RelativeLayout.LayoutParams params = getLayoutParams(moduleContext);
		mX = UZUtility.dipToPix(params.leftMargin);
		mY = UZUtility.dipToPix(params.topMargin);
		mW = UZUtility.dipToPix(params.width);
		mH = UZUtility.dipToPix(params.height);
		insertViewToCurWindow(mLinearLayout, params, fixedOn, fixed, true);
		mLinearLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewDetachedFromWindow(View v) {

			}
			@Override
			public void onViewAttachedToWindow(View v) {
				callBack("show");
			}
		});
		// Installed after the children are added and the layout inserted, so the initial build is
		// not animated.
		initLayoutTransition();
	}

	public void jsmethod_close(UZModuleContext moduleContext) {
		if (mLinearLayout != null) {
			removeViewFromCurWindow(mLinearLayout);
			mWebView.destroy();
			// Nulling the layout is what marks the module closed for hide, show, setRect and
			// setSelected.
			mLinearLayout = null;
		}
	}

	public void jsmethod_hide(UZModuleContext moduleContext) {
		if (mLinearLayout != null) {
			// GONE takes the layout out of measurement while keeping the WebView and its page.
			mLinearLayout.setVisibility(View.GONE);
		}
	}

	public void jsmethod_show(UZModuleContext moduleContext) {
		if (mLinearLayout != null) {
			mLinearLayout.setVisibility(View.VISIBLE);
		}
	}

	public void jsmethod_setRect(UZModuleContext moduleContext) {
		if (mLinearLayout != null) {
			// animation defaults to true; without a rect, getRectParams keeps the current values
			// and setRect reapplies them.
			boolean animation = moduleContext.optBoolean("animation", true);
			getRectParams(moduleContext);
			if (animation) {
				// A throwaway child is added before the resize and removed after it, each a child
				// change seen by the LayoutTransition set up in open.
				View view = new View(context());
				mLinearLayout.addView(view);
				setRect(mX, mY, mW, mH);
				mLinearLayout.removeView(view);
			} else {
				setRect(mX, mY, mW, mH);
			}
		}
	}
	
	private void initLayoutTransition(){
		final LayoutTransition transitioner = new LayoutTransition();
		// The 300 ms duration applies to every change type; only the APPEARING animator is
		// replaced, and the others stay LayoutTransition defaults.
		transitioner.setDuration(300);
		ObjectAnimator appearing = ObjectAnimator.ofFloat(this,"scaleX",0.0f, 1.0f);
		transitioner.setAnimator(LayoutTransition.APPEARING, appearing);
		mLinearLayout.setLayoutTransition(transitioner);
	}

	private void getRectParams(UZModuleContext moduleContext) {
		JSONObject rect = moduleContext.optJSONObject("rect");
		if (rect != null) {
			// A missing key falls back to the current value turned back into dip, so with mX 40 at
			// density 2 the default is 20, which becomes 40 again.
			mX = UZUtility.dipToPix(rect.optInt("x", UZCoreUtil.pixToDip(mX)));
			mY = UZUtility.dipToPix(rect.optInt("y", UZCoreUtil.pixToDip(mY)));
			mW = UZUtility.dipToPix(rect.optInt("w", UZCoreUtil.pixToDip(mW)));
			mH = UZUtility.dipToPix(rect.optInt("h", UZCoreUtil.pixToDip(mH)));
		}
	}

	private void setRect(int x, int y, int w, int h) {
		// FrameLayout.LayoutParams is also a MarginLayoutParams, so it must be tested first; any
		// other margin-capable parent gets RelativeLayout params, and anything else gets
		// AbsoluteLayout params carrying x and y.
		if (mLinearLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
			layoutParams.setMargins(x, y, 0, 0);
			mLinearLayout.setLayoutParams(layoutParams);
		} else if (mLinearLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
			layoutParams.setMargins(x, y, 0, 0);
			mLinearLayout.setLayoutParams(layoutParams);
		} else {
			AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(w, h, x, y);
			mLinearLayout.getLayoutParams().width = w;
			mLinearLayout.getLayoutParams().height = h;
			mLinearLayout.setLayoutParams(layoutParams);
		}
	}

	public void jsmethod_setSelected(UZModuleContext moduleContext) {
		if (mLinearLayout != null) {
			// selected defaults to true; this sets the state without a click callback, and the
			// background changes only if a normal background was built.
			boolean selected = moduleContext.optBoolean("selected", true);
			if (mButton != null) {
				if (mNormalBg != null) {
					mButton.setBackgroundDrawable(selected ? mSelectedBg : mNormalBg);
				}
				mIsBtnSelected = selected;
			}
		}
	}

	private void callBack(String eventType) {
		JSONObject result = new JSONObject();
		try {
			result.put("eventType", eventType);
			result.put("buttonState", mIsBtnSelected ? "selected" : "normal");
			mModuleContext.success(result, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initWebView() {
		mWebView = new WebView(context());
		String realPath = makeRealPath(mPath);
		mWebView.loadUrl(realPath);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				// Every navigation is loaded in this same WebView, and returning true stops the
				// default handling.
				webView.loadUrl(url);
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				DialogHelper.showJsAlert(context(), message, new DialogHelper.Result() {
					@Override
					public void gotResult(int which, String value) {

					}
				});
				// Confirmed right away, so the page's script continues without waiting for the
				// dialog to be dismissed.
				result.confirm();
				return true;
			}

			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				String message = consoleMessage.message();
				// Non-empty console messages go to the log, and returning true marks each one
				// handled.
				if (!TextUtils.isEmpty(message)){
					Log.i("app3c",message);
				}
				return true;
			}
		});
	}

	private void initBtnView() {
		mButton = new Button(context());
		mButton.setBackgroundDrawable(mNormalBg);
		mButton.setText(mBtnTitle);
		mButton.setPadding(0, 0, 0, 0);
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The background is swapped from the old state, then the flag flips, so the click
				// callback reports the new state.
				if (mIsBtnSelected) {
					mButton.setBackgroundDrawable(mNormalBg);
				} else {
					mButton.setBackgroundDrawable(mSelectedBg);
				}
				mIsBtnSelected = !mIsBtnSelected;
				callBack("click");
			}
		});
	}

	private LinearLayout.LayoutParams getBtnLayoutParams() {
	    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mBtnW, mBtnH);
	    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
	    // Weight 0 keeps the button at its fixed pixel size, and the WebView's weight 1 takes the
	    // remaining height.
	    layoutParams.weight = 0;
	    return layoutParams;
	}

	private LinearLayout.LayoutParams getWebViewLayoutParams() {
	    return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
    }

	//带按钮的主布局
    private void initMainLayout() {
	    mLinearLayout = new LinearLayout(context());
	    mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		// Add order sets the vertical order, so adding the WebView first puts the button at the
		// bottom.
		if (mBtnBottom) {
			mLinearLayout.addView(mWebView, getWebViewLayoutParams());
			if (mIsButtonVisible) {
				mLinearLayout.addView(mButton, getBtnLayoutParams());
			}
		} else {
			if (mIsButtonVisible) {
				mLinearLayout.addView(mButton, getBtnLayoutParams());
			}
			mLinearLayout.addView(mWebView, getWebViewLayoutParams());
		}
    }

	private void initParams(UZModuleContext moduleContext) {
		mPath = moduleContext.optString("path");
		initButton(moduleContext);
	}

	private void initButton(UZModuleContext moduleContext) {
		JSONObject button = moduleContext.optJSONObject("button");
		// Reset on every open, so an open without a button does not keep the earlier visibility,
		// selection or position.
		mIsButtonVisible = false;
		mIsBtnSelected = false;
		mBtnBottom = false;
		if (button != null) {
			mIsButtonVisible = true;
			String normal = button.optString("normal");
			// highlight and selected fall back to the normal image, and the highlight image serves
			// as the pressed state in both backgrounds.
			String highlight = button.optString("highlight", normal);
			String selected = button.optString("selected", normal);
			Drawable normalDrawable = getDrawable(normal);
			Drawable highlightDrawable = getDrawable(highlight);
			Drawable selectedDrawable = getDrawable(selected);
			mNormalBg = getStateDrawable(normalDrawable, highlightDrawable);
			mSelectedBg = getStateDrawable(selectedDrawable, highlightDrawable);
			mBtnTitle = button.optString("title");
			// Defaults of 50 by 30 dip, converted to pixels.
			mBtnW = UZUtility.dipToPix(button.optInt("width", 50));
			mBtnH = UZUtility.dipToPix(button.optInt("height", 30));

			String position = button.optString("position", "bottom");
			// Any position other than bottom places the button above the WebView.
			if (position.equals("bottom")) {
				mBtnBottom = true;
			}
		}
	}

	private Drawable getDrawable(String value) {
		String path = makeRealPath(value);
		Drawable drawable = null;
		// An IOException is printed and the drawable stays null; otherwise the decoded bitmap is
		// wrapped.
		try (InputStream inputStream = UZUtility.guessInputStream(path)) {
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			drawable = new BitmapDrawable(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return drawable;
	}

	public StateListDrawable getStateDrawable(Drawable normal, Drawable pressed) {
		StateListDrawable sld = new StateListDrawable();
		// The first matching state wins, and the empty state set matches everything, so it must
		// come last.
		sld.addState(new int[]{android.R.attr.state_pressed}, pressed);
		sld.addState(new int[]{}, normal);
		return sld;
	}

	private RelativeLayout.LayoutParams getLayoutParams(UZModuleContext moduleContext) {
		JSONObject rect = moduleContext.optJSONObject("rect");
		RelativeLayout.LayoutParams params;
		int width = getScreenWidth((Activity) context());
		// Sizes here are in dip: the screen width converted to dip, with a default height 100
		// less, so a 360-dip-wide screen gives 360 by 260. x and y default to 0, and without a
		// rect no margins are set.
		int height = width - 100;
		if (rect != null) {
			int x = rect.optInt("x");
			int y = rect.optInt("y");
			int w = rect.optInt("w", width);
			int h = rect.optInt("h", height);
			params = new RelativeLayout.LayoutParams(w, h);
			params.setMargins(x, y, 0, 0);
		} else {
			params = new RelativeLayout.LayoutParams(width, height);
		}
		return params;
	}

	/**
	 * Reads the default display's width in pixels and converts it to dip; the caller casts
	 * context() to Activity, which throws ClassCastException if it is not one.
	 */
	private int getScreenWidth(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return UZCoreUtil.pixToDip(dm.widthPixels);
	}

}
