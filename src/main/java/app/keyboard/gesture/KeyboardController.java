/*
 * Replaces the system soft keyboard with the in-window IdcKeyboardView for the EditText fields
 * passed to bindEditText. The constructor loads a KeyboardLayout from an XML resource and attaches
 * keyListener, which edits currentEditText at its selection start. bindEditText keeps the system
 * input method from opening for a field and sends the field's touches and focus to showKeyboard.
 * showKeyboard makes that field current, slides the keyboard up and scrolls the content so the
 * field stays above it. hideKeyboard undoes the scroll and hides the keyboard, so showKeyboard
 * must have set currentEditText before any key press arrives.
 */
package app.keyboard.gesture;

import android.app.Activity;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixlavik.intelligenceportal.R;
import com.ixlavik.intelligenceportal_demo.idckeyboard.IdcKeyboardView;

import java.lang.reflect.Method;

public class KeyboardController {

	/**
	 * The field that key presses edit. Only showKeyboard sets it, so it is null until the keyboard
	 * has been shown once.
	 */
	public EditText currentEditText;

	/**
	 * When false, the focus listener installed by bindEditText no longer opens the keyboard on
	 * focus alone; touches still open it.
	 */
	public boolean autoShow = true;
	/**
	 * Spacer view whose height adjustScroll sets to the overlap between field and keyboard; its
	 * parent is the ViewGroup that gets scrolled.
	 */
	public View keyboardContainer;
	public Activity activity;
	public IdcKeyboardView keyboardView;
	public KeyboardLayout keyboardLayout;

	public IdcKeyboardView.KeyActionListener keyListener = new IdcKeyboardView.KeyActionListener() {

		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			int length = keyCodes.length;
			Editable editable = KeyboardController.this.currentEditText
					.getText();
			int start = KeyboardController.this.currentEditText
					.getSelectionStart();
			// Codes -4 and -3 both close the keyboard with animation, -5 deletes one character
			// before the cursor, and any other code is inserted as one char. Example: primaryCode
			// 65 inserts "A" at the selection start.
			if (primaryCode == -4) {
				KeyboardController.this.hideKeyboard(true);
			} else {
				if (primaryCode == -3) {
					KeyboardController.this.hideKeyboard(true);
				} else if (primaryCode == -5) {
					// With the cursor at 0 there is no character before it, so nothing is deleted.
					if ((editable != null) && (editable.length() > 0)
							&& (start > 0)) {
						editable.delete(start - 1, start);
					}
				} else {
					editable.insert(start, Character
							.toString((char) primaryCode));
					Character.toString((char) primaryCode);
				}
			}

		}
	};

	/** Added once to each field the keyboard is shown for: scrolls it clear of the keyboard after a layout change. */
	public View.OnLayoutChangeListener scrollOnLayout = new View.OnLayoutChangeListener() {
		public void onLayoutChange(final View v, int left, int top,
				int right, int bottom, int oldLeft, int oldTop,
				int oldRight, int oldBottom) {
			// Waits 200 ms, the same length as the slide animation, then acts only if the field is
			// still current and the keyboard is still visible.
			currentEditText.getHandler().postDelayed(
					new Runnable() {
						public void run() {
							// The listener stays on every field it was added to, so layout changes
							// of fields that are no longer current must be ignored here.
							if (v.equals(KeyboardController.this.currentEditText)) {
								if (keyboardView.getVisibility() == View.VISIBLE) {
									KeyboardController.this
											.adjustScroll(currentEditText);
								}
							}
						}
					}, 200L);
		}
	};

	public KeyboardController(Activity activity) {
		this.activity = activity;
		// Uses the keyboard_all_upper layout. Both views are looked up in the activity's content
		// view, so this constructor must run after setContentView or findViewById returns null.
		keyboardLayout = new KeyboardLayout(this.activity,
				R.xml.keyboard_all_upper);
		keyboardView = ((IdcKeyboardView) this.activity
				.findViewById(R.id.keyboard_view));
		keyboardContainer = this.activity
				.findViewById(R.id.keyboard_view_container);

		keyboardView.setKeyboard(keyboardLayout);
		keyboardView.setEnabled(true);
		keyboardView.setPreviewEnabled(false);
		keyboardView.setOnKeyboardActionListener(keyListener);

	}

	public void bindEditText(final EditText editText) {

		try {
			// ALWAYS_HIDDEN keeps the system keyboard from opening for this window.
			this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				// Calls setShowSoftInputOnFocus(false) through reflection so focusing the field
				// does not bring up the system input method; a failure is printed and binding goes
				// on.
				Method setShowSoftInputOnFocus = EditText.class.getMethod(
						"setShowSoftInputOnFocus", new Class[] { Boolean.TYPE });
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(editText, new Object[] { Boolean
						.valueOf(false) });
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returns true, so the touch is consumed and the EditText's own cursor placement does not
		// happen; the cursor is moved to the end of the text instead.
		editText.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				KeyboardController.this.showKeyboard((EditText) v);
				if (editText.getText().toString().length() > 0) {
					editText.setSelection(editText.getText().length());
				}
				return true;
			}
		});
		
		// Installs a focus listener only if the field has none yet; showKeyboard later replaces it
		// anyway.
		if (editText.getOnFocusChangeListener() == null) {
			editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					if ((hasFocus && (autoShow))
							&& (keyboardView.getVisibility() != View.VISIBLE)) {
						KeyboardController.this.showKeyboard((EditText) v);
					}
				}
			});
		}

	}

	public void showKeyboard(final EditText editText) {

		// Hides any system input method for the focused view's window using flag 2
		// (HIDE_NOT_ALWAYS). If nothing has focus, the null pointer is caught and printed.
		try {
			((InputMethodManager) this.activity.getSystemService("input_method"))
					.hideSoftInputFromWindow(this.activity.getCurrentFocus()
							.getWindowToken(), 2);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Replaces the field's focus listener: losing focus on the current field hides the
		// keyboard without animation, and any other focus change reopens it if it is hidden.
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if ((!hasFocus) && (currentEditText.equals(v))) {
					KeyboardController.this.hideKeyboard(false);
				} else if (keyboardView.getVisibility() != View.VISIBLE) {
					KeyboardController.this.showKeyboard(editText);
				}
			}
		});
		this.currentEditText = editText;

		// Removing before adding leaves exactly one copy of the listener on the field, however
		// often showKeyboard runs.
		editText.removeOnLayoutChangeListener(scrollOnLayout);
		editText.addOnLayoutChangeListener(scrollOnLayout);

		this.adjustScroll(editText);
		int visibility = this.keyboardView.getVisibility();
		if ((visibility == View.GONE) || (visibility == View.INVISIBLE)) {
			this.keyboardView.setVisibility(View.VISIBLE);
			// Starts one keyboard height below the final position and slides up to 0 over 200 ms.
			// A keyboard with height 0 shows without a visible slide.
			TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F,
					this.keyboardView.getHeight(), 0.0F);
			animation.setFillAfter(false);
			animation.setDuration(200L);
			this.keyboardView.startAnimation(animation);
		}
		
		this.currentEditText.requestFocus();
		this.currentEditText.requestFocusFromTouch();
	}

	/**
	 * Finds the keyboard's top as the root height minus the keyboard height, which assumes the
	 * keyboard sits at the bottom of the root. If the field's bottom in window coordinates is
	 * below that line, the spacer gets the overlap as its height and the parent scrolls by it.
	 * Example: root 1920 and keyboard 600 give a line at 1320; a field at 1200 with height 200
	 * ends at 1400, so the overlap is 80.
	 */
	public void adjustScroll(EditText textView) {

		int[] textViewRect = new int[2];
		textView.getLocationInWindow(textViewRect);

		int[] keyboardViewRect = new int[2];
		this.keyboardView.getLocationInWindow(keyboardViewRect);

		int rootViewHeight = keyboardView.getRootView().getHeight();
		int keyboardViewHeight = rootViewHeight
				- this.keyboardView.getHeight();

		// scroll the content up when the field would be covered by the keyboard
		if (keyboardViewHeight < textViewRect[1] + textView.getHeight()) {

			int i = textViewRect[1] + textView.getHeight()
					- keyboardViewHeight;
			this.keyboardContainer.getLayoutParams().height = i;
			this.keyboardContainer.setVisibility(View.VISIBLE);
			((ViewGroup) this.keyboardContainer.getParent()).scrollBy(0, i);
		}

	}

	/**
	 * First undoes adjustScroll by hiding the spacer and scrolling the parent back to the origin.
	 * It then hides the keyboard only if it is VISIBLE (value 0). The keyboard becomes INVISIBLE,
	 * not GONE, so it keeps its height for the next slide-up.
	 */
	public void hideKeyboard(boolean ainmate) {
		int vis = this.keyboardView.getVisibility();
		if (this.keyboardContainer.getVisibility() == View.VISIBLE) {
			this.keyboardContainer.setVisibility(View.GONE);
			((ViewGroup) this.keyboardContainer.getParent()).scrollTo(0, 0);
		}
		if (vis == 0) {
			if (ainmate) {
				// Slides down by the keyboard's own height over 200 ms; visibility changes only
				// when the animation ends.
				TranslateAnimation animation = new TranslateAnimation(0.0F,
						0.0F, 0.0F, this.keyboardView.getHeight());
				animation.setDuration(200L);
				animation.setFillAfter(false);
				this.keyboardView.startAnimation(animation);
				animation
						.setAnimationListener(new Animation.AnimationListener() {
							public void onAnimationEnd(Animation animation) {
								KeyboardController.this.keyboardView
										.setVisibility(View.INVISIBLE);
							}

							public void onAnimationRepeat(Animation animation) {
							}

							public void onAnimationStart(Animation animation) {
							}
						});
			} else {
				this.keyboardView.setVisibility(View.INVISIBLE);
			}
		}
	}
}
