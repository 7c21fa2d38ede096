package com.evtetec.better.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear button at its right end, shown while there is text. A tap on it
 * empties the field and then calls the clear-text listener.
 */
public class ErasableEditText extends EditText implements TextWatcher {
	private Drawable clearDrawable;
	private ActionListener clearTextListener;

	public ErasableEditText(Context context) {
		super(context);

		init();
	}

	public ErasableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	private void init() {
		clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		clearDrawable.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
		addTextChangedListener(this);
		showClearButton(false);
	}

	private void showClearButton(boolean show) {
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
	}

	public void setClearTextListener(ActionListener listener) {
		clearTextListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A tap that ends over the clear button, i.e. within its width of the right padding.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
			setText("");
			if (clearTextListener != null) {
				clearTextListener.onAction();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		showClearButton(s.length() > 0);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
