package com.alvera.partner.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvera.partner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Content is built on the first show() and then reused. Changes to title, message, buttons or
 * progress mode after that do not reach the screen.
 */
public class MessageDialog extends Dialog {

	public interface OnButtonClickListener {
		void onButtonClicked(int dialogId, int buttonId, View contentPart,
				Bundle extrasBundle);
	}

	private boolean contentPending = true;

	private Context context;

	private Resources resources;

	private LayoutInflater inflater;

	private CharSequence title;

	private CharSequence message;

	private boolean progressMode;

	View contentPart;

	OnButtonClickListener listener;

	int dialogId;

	Bundle extras;

	List buttons;

	/**
	 * When true, any button dismisses the dialog before the listener is called.
	 */
	boolean cancelOnButton = true;

	private View.OnClickListener buttonClickListener = new ButtonClickHandler(this);

	public MessageDialog(Context context) {
		super(context, R.style.SDL_Theme);
		this.context = context;
		this.resources = context.getResources();
		this.inflater = LayoutInflater.from(context);
		this.buttons = new ArrayList();
		this.progressMode = false;
	}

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
		// Cleared only after a successful build, so if buildContent throws, the next show() tries
		// again.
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

	public View createContentView() {
		View localView = this.inflater.inflate(R.layout.sdl_content, null);
		bindTitle(localView);
		bindMessage(localView);
		bindButtons(localView);
		return localView;
	}

	private void bindTitle(View paramView) {
		TextView localTextView = (TextView) paramView
				.findViewById(R.id.tv_title);
		if (isEmpty(this.title))
			localTextView.setVisibility(View.GONE);
		else
			localTextView.setText(this.title);
	}

	/**
	 * contentPart is always set in progress mode, and otherwise only for a non-empty message. When
	 * it stays null, the content area and its separator are hidden.
	 */
	private void bindMessage(View rootView) {
		ViewGroup localViewGroup = (ViewGroup) rootView
				.findViewById(R.id.vg_content);
		View localView = null;
		if (this.progressMode) {
			this.contentPart = this.inflater.inflate(
					R.layout.sdl_part_progress, null);
			if (!isEmpty(this.message)) {
				TextView localTextView = (TextView) this.contentPart
						.findViewById(R.id.tv_message);
				localTextView.setText(this.message);
			} else {
				// Progress with no message: the root becomes transparent (0), the message row is
				// hidden, and the spinner gets the same margin on all four sides.
				rootView.setBackgroundColor(0);
				localView = this.contentPart.findViewById(R.id.vg_message);
				localView.setVisibility(8);
				localView = this.contentPart.findViewById(R.id.v_progress);
				int i = this.resources
						.getDimensionPixelSize(R.dimen.sdl_only_progress_margin);
				LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) localView
						.getLayoutParams();
				localLayoutParams.setMargins(i, i, i, i);
				localView.setLayoutParams(localLayoutParams);
			}
		} else if (!isEmpty(this.message)) {
			this.contentPart = this.inflater.inflate(
					R.layout.sdl_part_message, null);
			TextView localTextView = (TextView) this.contentPart
					.findViewById(R.id.tv_message);
			localTextView.setText(this.message);
		}
		if (this.contentPart != null) {
			localViewGroup.addView(this.contentPart);
		} else {
			rootView.findViewById(R.id.v_content_separator)
					.setVisibility(View.GONE);
			localViewGroup.setVisibility(View.GONE);
		}
	}

	/**
	 * Buttons follow list order with a separator between neighbours, so n buttons add n-1
	 * separators. With none, the button row and the content separator are hidden.
	 */
	private void bindButtons(View rootView) {
		ViewGroup localViewGroup = (ViewGroup) rootView
				.findViewById(R.id.vg_buttons);
		int i = this.buttons.size();
		if (i > 0) {
			int j = this.resources
					.getDimensionPixelSize(R.dimen.sdl_btn_min_height);
			int k = this.resources
					.getDimensionPixelSize(R.dimen.sdl_btn_min_width);
			int m = this.resources
					.getDimensionPixelSize(R.dimen.sdl_btn_padding_top);
			int n = this.resources
					.getDimensionPixelSize(R.dimen.sdl_btn_padding_bottom);
			int i1 = this.resources
					.getDimensionPixelSize(R.dimen.sdl_btn_padding_left);
			int i2 = this.resources
					.getDimensionPixelSize(R.dimen.sdl_btn_padding_right);
			int i3 = this.resources
					.getDimensionPixelSize(R.dimen.sdl_btn_text_size);
			ColorStateList localColorStateList = this.resources
					.getColorStateList(R.drawable.sdl_btn_text_selector);
			// Width 0 with weight 1 splits the row equally; -2 is WRAP_CONTENT and 16 is
			// Gravity.CENTER_VERTICAL.
			LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(
					0, -2);
			localLayoutParams1.weight = 1.0F;
			localLayoutParams1.gravity = 16;
			int i4 = this.resources.getColor(R.color.sdl_separator);
			int i5 = this.resources
					.getDimensionPixelSize(R.dimen.sdl_separator_size);
			// Separator is i5 pixels wide and -1 (MATCH_PARENT) tall.
			LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(
					i5, -1);
			for (int i6 = 0; i6 < i; i6++) {
				if (i6 != 0) {
					View localView = new View(this.context);
					localView.setBackgroundColor(i4);
					localViewGroup.addView(localView, localLayoutParams2);
				}
				ButtonItem localButtonItem = (ButtonItem) this.buttons.get(i6);
				Button localButton = new Button(this.context);
				localButton.setBackgroundResource(R.drawable.sdl_btn_selector);
				localButton.setMinHeight(j);
				localButton.setMinWidth(k);
				localButton.setPadding(i1, m, i2, n);
				// Unit 0 is TypedValue.COMPLEX_UNIT_PX, since i3 is already in pixels.
				localButton.setTextSize(0, i3);
				localButton.setTextColor(localColorStateList);
				localButton.setText(localButtonItem.text);
				localViewGroup.addView(localButton, localLayoutParams1);
				localButton.setOnClickListener(buttonClickListener);
			}
		} else {
			localViewGroup.setVisibility(8);
			rootView.findViewById(R.id.v_content_separator).setVisibility(8);
		}
	}

	/**
	 * Null and zero-length both count as empty.
	 */
	private boolean isEmpty(CharSequence paramCharSequence) {
		boolean bool = true;
		if ((paramCharSequence != null) && (paramCharSequence.length() != 0))
			bool = false;
		return bool;
	}

	/**
	 * id is what the listener receives. text is both the label and the lookup key, so two buttons
	 * with equal text both report the first one's id.
	 */
	class ButtonItem {
		public int id;

		public CharSequence text;

		ButtonItem() {
		}
	}

}
