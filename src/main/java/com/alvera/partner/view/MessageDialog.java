/*
 * Builds a themed dialog with an optional title row, a message or progress part, and a row of
 * equal-width buttons, then routes button taps to one listener along with the dialog id, content
 * view and extras bundle. Setters only store values; the view tree is built through
 * createContentView on the first show and reused afterwards, so changes made after that show are
 * not reflected. ButtonClickHandler reads the package-visible fields buttons, listener,
 * cancelOnButton, dialogId, contentPart and extras.
 */
package com.alvera.partner.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvera.partner.R;

import java.util.ArrayList;
import java.util.List;

public class MessageDialog extends Dialog {

	public interface OnButtonClickListener {
		void onButtonClicked(int dialogId, int buttonId, View contentPart,
				Bundle extrasBundle);
	}

	/**
	 * Cleared after the first show so the content is built and set only once.
	 */
	private boolean contentPending = true;

	private Context context;

	private Resources resources;

	private LayoutInflater inflater;

	private CharSequence title;

	private CharSequence message;

	private boolean progressMode;

	/**
	 * The inflated message or progress part; null when there is neither a message nor progress
	 * mode, and handed to the listener on each click.
	 */
	View contentPart;

	OnButtonClickListener listener;

	int dialogId;

	Bundle extras;

	/**
	 * Holds ButtonItem entries in display order, left to right; their labels are also what clicks
	 * are matched against.
	 */
	List buttons;

	/**
	 * When true, any button press dismisses the dialog before the listener runs.
	 */
	boolean cancelOnButton = true;

	/**
	 * One instance serves every button.
	 */
	private View.OnClickListener buttonClickListener = new ButtonClickHandler(this);

	public MessageDialog(Context context) {
		super(context, R.style.SDL_Theme);
		this.context = context;
		this.resources = context.getResources();
		this.inflater = LayoutInflater.from(context);
		this.buttons = new ArrayList();
		this.progressMode = false;
	}

	/**
	 * Returns this so calls can be chained; must be set before the first show.
	 */
	public MessageDialog setProgressMode(boolean progress) {
		this.progressMode = progress;
		return this;
	}

	/**
	 * The title is shown in the content's title row, not in the window's title bar, which the
	 * theme hides.
	 */
	@Override
	public void setTitle(CharSequence title) {
		this.title = title;
	}

	public MessageDialog setMessage(CharSequence message) {
		this.message = message;
		return this;
	}

	public MessageDialog setCancelableOption(boolean flag) {
		setCancelable(flag);
		return this;
	}

	public void show() {
		if (this.contentPending) {
			buildContent();
			contentPending = false;
		}
		super.show();
	}

	private MessageDialog buildContent() {
		setContentView(createContentView());
		return this;
	}

	/**
	 * Public, so a caller can get an unattached copy of the content; each call inflates a new tree
	 * and, in bindMessage, may replace contentPart.
	 */
	public View createContentView() {
		View rootView = this.inflater.inflate(R.layout.sdl_content, null);
		bindTitle(rootView);
		bindMessage(rootView);
		bindButtons(rootView);
		return rootView;
	}

	private void bindTitle(View rootView) {
		TextView titleView = (TextView) rootView
				.findViewById(R.id.tv_title);
		// Null and zero-length titles both hide the row.
		if (isEmpty(this.title))
			titleView.setVisibility(View.GONE);
		else
			titleView.setText(this.title);
	}

	private void bindMessage(View rootView) {
		ViewGroup contentGroup = (ViewGroup) rootView
				.findViewById(R.id.vg_content);
		View view = null;
		// Progress mode takes priority: any message is set on the progress layout's own tv_message
		// instead of using the plain message layout.
		if (this.progressMode) {
			this.contentPart = this.inflater.inflate(
					R.layout.sdl_part_progress, null);
			if (!isEmpty(this.message)) {
				TextView messageView = (TextView) this.contentPart
						.findViewById(R.id.tv_message);
				messageView.setText(this.message);
			} else {
				// Progress with no message: the root becomes transparent, the message row is
				// hidden, and the spinner gets the same margin on all four sides.
				rootView.setBackgroundColor(Color.TRANSPARENT);
				view = this.contentPart.findViewById(R.id.vg_message);
				view.setVisibility(View.GONE);
				view = this.contentPart.findViewById(R.id.v_progress);
				int margin = this.resources
						.getDimensionPixelSize(R.dimen.sdl_only_progress_margin);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view
						.getLayoutParams();
				layoutParams.setMargins(margin, margin, margin, margin);
				view.setLayoutParams(layoutParams);
			}
		} else if (!isEmpty(this.message)) {
			this.contentPart = this.inflater.inflate(
					R.layout.sdl_part_message, null);
			TextView messageView = (TextView) this.contentPart
					.findViewById(R.id.tv_message);
			messageView.setText(this.message);
		}
		// With no content part, the separator and the content area are both hidden, leaving only
		// the title and buttons.
		if (this.contentPart != null) {
			contentGroup.addView(this.contentPart);
		} else {
			rootView.findViewById(R.id.v_content_separator)
					.setVisibility(View.GONE);
			contentGroup.setVisibility(View.GONE);
		}
	}

	private void bindButtons(View rootView) {
		ViewGroup buttonRow = (ViewGroup) rootView
				.findViewById(R.id.vg_buttons);
		// Separators go between buttons only, so n buttons get n - 1 separators; e.g. three
		// buttons lay out as button, separator, button, separator, button.
		int count = this.buttons.size();
		if (count > 0) {
			int minHeight = this.resources
					.getDimensionPixelSize(R.dimen.sdl_btn_min_height);
			int minWidth = this.resources
					.getDimensionPixelSize(R.dimen.sdl_btn_min_width);
			int paddingTop = this.resources
					.getDimensionPixelSize(R.dimen.sdl_btn_padding_top);
			int paddingBottom = this.resources
					.getDimensionPixelSize(R.dimen.sdl_btn_padding_bottom);
			int paddingLeft = this.resources
					.getDimensionPixelSize(R.dimen.sdl_btn_padding_left);
			int paddingRight = this.resources
					.getDimensionPixelSize(R.dimen.sdl_btn_padding_right);
			int textSize = this.resources
					.getDimensionPixelSize(R.dimen.sdl_btn_text_size);
			ColorStateList textColors = this.resources
					.getColorStateList(R.drawable.sdl_btn_text_selector);
			// Width 0 with weight 1 splits the row equally.
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT);
			buttonParams.weight = 1.0F;
			buttonParams.gravity = Gravity.CENTER_VERTICAL;
			int separatorColor = this.resources.getColor(R.color.sdl_separator);
			int separatorSize = this.resources
					.getDimensionPixelSize(R.dimen.sdl_separator_size);
			LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(
					separatorSize, LinearLayout.LayoutParams.MATCH_PARENT);
			for (int i = 0; i < count; i++) {
				if (i != 0) {
					View separator = new View(this.context);
					separator.setBackgroundColor(separatorColor);
					buttonRow.addView(separator, separatorParams);
				}
				ButtonItem item = (ButtonItem) this.buttons.get(i);
				Button button = new Button(this.context);
				button.setBackgroundResource(R.drawable.sdl_btn_selector);
				button.setMinHeight(minHeight);
				button.setMinWidth(minWidth);
				button.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
				// textSize is already in pixels.
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				button.setTextColor(textColors);
				button.setText(item.text);
				buttonRow.addView(button, buttonParams);
				button.setOnClickListener(buttonClickListener);
			}
		} else {
			// No buttons: the row and the separator above it are hidden.
			buttonRow.setVisibility(View.GONE);
			rootView.findViewById(R.id.v_content_separator).setVisibility(View.GONE);
		}
	}

	/**
	 * True for null or zero-length text; whitespace counts as content.
	 */
	private boolean isEmpty(CharSequence text) {
		boolean empty = true;
		if ((text != null) && (text.length() != 0))
			empty = false;
		return empty;
	}

	/**
	 * One button entry: id is passed to the listener, and text is both the label and the key used
	 * to find the entry on click.
	 */
	class ButtonItem {
		public int id;

		public CharSequence text;

		ButtonItem() {
		}
	}

}
