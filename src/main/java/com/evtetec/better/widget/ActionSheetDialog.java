/*
 * Builds a sheet dialog pinned to the bottom of the screen. It shows an optional title, up to two
 * buttons, and the given items as either a text list or an icon grid. The constructors only store
 * the values; onCreate sets the content layout and then calls initViews, which finds the views and
 * fills them. Clicks are forwarded by small listener classes that read the package-visible
 * cancelListener and itemClickListener fields at click time, so a listener set any time before a
 * click takes effect.
 */
package com.evtetec.better.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.utils.AppUtils;

public class ActionSheetDialog extends Dialog {
	private Context context;

	private String title;
	private String firstButtonText;
	private String secondButtonText;
	private Object[] items;
	/**
	 * Defaults to LIST, but both constructors overwrite it with the passed value; with a null
	 * mode, initViews sets up neither the list nor the grid.
	 */
	private DisplayMode mode = DisplayMode.LIST;

	private TextView titleView;
	private TextView firstButton;
	private TextView secondButton;
	private ListView listView;
	private GridView gridView;

	// 限定包名，避免与继承自DialogInterface的OnCancelListener冲突
	com.evtetec.better.widget.OnCancelListener cancelListener;
	/**
	 * Receives list and grid item clicks and the second button's click; when null, those clicks do
	 * nothing.
	 */
	OnDialogItemClickListener itemClickListener;

	public ActionSheetDialog(Context context, String title,
			String firstButtonText, String secondButtonText, Object[] items,
			DisplayMode mode) {
		// Delegates with no item click listener; one can be added later through
		// setItemClickListener.
		this(context, title, firstButtonText, secondButtonText, items, mode,
				null);
	}

	public ActionSheetDialog(Context context, String title,
			String firstButtonText, String secondButtonText, Object[] items,
			DisplayMode mode, OnDialogItemClickListener itemClickListener) {
		// Only the theme is applied here; the window's gravity and width are set in onCreate after
		// the layout exists.
		super(context, R.style.Translucent_NoTitleBar);

		this.context = context;
		this.title = title;
		this.firstButtonText = firstButtonText;
		this.secondButtonText = secondButtonText;
		this.items = items;
		this.mode = mode;
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Finds the child views through the window's decor view, so it must run after setContentView,
	 * as onCreate does. A null or empty title or button text hides that view instead of showing
	 * blank text.
	 */
	public void initViews() {
		View dialogView = getWindow().getDecorView();

		titleView = (TextView) dialogView.findViewById(R.id.title_view);
		if (title != null && !"".equals(title)) {
			titleView.setText(title);
			titleView.setVisibility(TextView.VISIBLE);
		} else {
			titleView.setVisibility(TextView.GONE);
		}

		firstButton = (TextView) dialogView.findViewById(R.id.first_button);
		if (firstButtonText != null && !"".equals(firstButtonText)) {
			firstButton.setText(firstButtonText);
			firstButton.setVisibility(TextView.VISIBLE);
			// The first button always acts as cancel: it notifies the cancel listener, if any, and
			// then dismisses the dialog.
			firstButton.setOnClickListener(new CancelClickListener(this));
		} else {
			firstButton.setVisibility(TextView.GONE);
		}

		secondButton = (TextView) dialogView.findViewById(R.id.second_button);
		if (secondButtonText != null && !"".equals(secondButtonText)) {
			secondButton.setText(secondButtonText);
			secondButton.setVisibility(TextView.VISIBLE);
			// The second button does not dismiss the dialog; it reports to the item click listener
			// with position -1 and its own view id.
			secondButton.setOnClickListener(new ButtonClickListener(this));
		} else {
			secondButton.setVisibility(TextView.GONE);
		}

		listView = (ListView) dialogView.findViewById(R.id.list_view);
		gridView = (GridView) dialogView.findViewById(R.id.grid_view);

		// List mode takes Strings or string resource ids; grid mode takes drawable ids or
		// IconText. An item of any other type leaves its recycled row or cell as it was.
		if (mode == DisplayMode.LIST) {
			listView.setVisibility(ListView.VISIBLE);
			gridView.setVisibility(GridView.GONE);
			listView.setAdapter(new TextListAdapter(this, context, items));
			listView.setOnItemClickListener(new ItemClickListener(this));
		} else if (mode == DisplayMode.GRID) {
			gridView.setVisibility(GridView.VISIBLE);
			listView.setVisibility(ListView.GONE);
			gridView.setAdapter(new IconGridAdapter(this, context, items));
			gridView.setOnItemClickListener(new GridItemClickListener(this));
		}
	}

	public void setCancelListener(com.evtetec.better.widget.OnCancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public void setItemClickListener(OnDialogItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_sheet);

		initViews();

		getWindow().setGravity(Gravity.BOTTOM);
		// Sets the window width to the value from AppUtils.getScreenWidth, while the line above
		// pins the sheet to the bottom edge.
		getWindow().getAttributes().width = AppUtils.getScreenWidth(context);
	}
}
