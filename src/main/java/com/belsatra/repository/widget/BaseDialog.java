/*
 * Builds a custom-styled dialog with a title, a scrollable message, an optional text field and up
 * to three bottom buttons, set up through chained setters. The constructor inflates the layout and
 * caches its views. Each setter changes one view and returns mBaseDialog so that calls can be
 * chained. setButton stores a listener for each button slot, and onClick later picks that listener
 * by the clicked view's id.
 */
package com.belsatra.repository.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatra.repository.R;
import com.belsatra.repository.utils.ViewUtils;

/**
 * 功能：类似系统AlertDialog,具有自定义style、布局,并且提供常用链式接口
 */

public class BaseDialog extends Dialog implements View.OnClickListener {

	TextView tvTitle;
	TextView tvMessage;
	EditText etInput;
	LinearLayout lnlBottom;
	Button btnNegative;
	Button btnNeutral;
	Button btnPositive;
	private DialogInterface.OnClickListener btnNegativeOnClickListener;
	private DialogInterface.OnClickListener btnNeutralOnClickListener;
	private DialogInterface.OnClickListener btnPositiveOnClickListener;

	/**
	 * Returned by every chained setter and passed to the button listeners. The constructor points
	 * it at this instance, and create replaces it.
	 */
	private BaseDialog mBaseDialog;

	public BaseDialog(Context context) {
		super(context, R.style.Theme_Dialog);
		// The layout must contain every id looked up below. A missing id leaves that field null,
		// and the setter that uses it then throws NullPointerException.
		View contentView = View.inflate(context, R.layout.dialog_generic_drarara, null);
		setContentView(contentView);
		tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
		tvMessage = (TextView) contentView.findViewById(R.id.tvMessage);
		etInput = (EditText) contentView.findViewById(R.id.etInput);
		lnlBottom = (LinearLayout) contentView.findViewById(R.id.lnlBottom);
		btnNegative = (Button) contentView.findViewById(R.id.btnNegative);
		btnNeutral = (Button) contentView.findViewById(R.id.btnNeutral);
		btnPositive = (Button) contentView.findViewById(R.id.btnPositive);
		
		// onClick below only runs for views whose click listener is this dialog.
		ViewUtils.viewClick(this, btnNegative, btnNeutral, btnPositive);

		// A long message scrolls inside the text view.
		tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());

		setCancelable(true);// 返回键可关闭
		setCanceledOnTouchOutside(true);// 点击对话框外面关闭

		mBaseDialog = this;
	}

	/**
	 * Builds a second dialog from context and stores it in this instance's mBaseDialog. After
	 * that, this instance's setters change its own views but return the new dialog.
	 */
	public BaseDialog create(Context context) {
		mBaseDialog = new BaseDialog(context);
		return mBaseDialog;
	}

	public BaseDialog setTitleText(String title) {
		tvTitle.setText(title);
		return mBaseDialog;
	}

	/**
	 * The int overloads here and below take a string resource id, not literal text.
	 */
	public BaseDialog setTitleText(int title) {
		tvTitle.setText(title);
		return mBaseDialog;
	}

	public BaseDialog setMessage(String message) {
		tvMessage.setText(message);
		return mBaseDialog;
	}
	
	public BaseDialog setMessageAndColor(String message,int color) {
		tvMessage.setText(message);
		tvMessage.setTextColor(color);
		return mBaseDialog;
	}
	
	public BaseDialog setMessageTextSize(float size) {
		tvMessage.setTextSize(size);
		return mBaseDialog;
	}
	
	public BaseDialog setMessageGravity(int gravity) {
		tvMessage.setGravity(gravity);
		return mBaseDialog;
	}

	public BaseDialog setMessage(int message) {
		tvMessage.setText(message);
		return mBaseDialog;
	}
	
	public BaseDialog setMessageAndColor(int message,int color) {
		tvMessage.setText(message);
		tvMessage.setTextColor(color);
		return mBaseDialog;
	}
	/**
	 * Each input setter also makes the field visible, so setting only a hint, a type or a text is
	 * enough to show it.
	 */
	public BaseDialog setInputHint(String hint) {
		etInput.setVisibility(View.VISIBLE);
		etInput.setHint(hint);
		return mBaseDialog;
	}

	public BaseDialog setInputInputType(int inputType) {
		etInput.setVisibility(View.VISIBLE);
		etInput.setInputType(inputType);
		return mBaseDialog;
	}

	public BaseDialog setInputText(String text) {
		etInput.setVisibility(View.VISIBLE);
		etInput.setText(text);
		return mBaseDialog;
	}

	public String getInputText() {
		return etInput.getText().toString();
	}

	public BaseDialog displayTitle(boolean isShown) {
		tvTitle.setVisibility(isShown ? View.VISIBLE : View.GONE);
		return mBaseDialog;
	}

	/**
	 * Replaces the whole gravity with LEFT, dropping any vertical gravity set through
	 * setMessageGravity.
	 */
	public BaseDialog setTextLeft() {
		tvMessage.setGravity(Gravity.LEFT);
		return mBaseDialog;
	}

	public BaseDialog displayInput(boolean isShown){
		etInput.setVisibility(isShown?View.VISIBLE:View.GONE);
		return mBaseDialog;
	}
	/**
	 * 设置按钮显示，
	 * @param which
	 * 		0：左侧按钮(btnNegative)
	 * 		1：中间按钮(btnNeutral)
	 * 		2：右侧按钮(btnPositive)
	 */
	public BaseDialog setButton(int which, String text,final DialogInterface.OnClickListener listener) {
		// The bar is shown on any call. When which is not 0, 1 or 2, no button changes and the bar
		// may appear empty.
		lnlBottom.setVisibility(View.VISIBLE);
		switch (which) {
		case 0:
			btnNegative.setVisibility(View.VISIBLE);
			btnNegative.setText(text);
			btnNegativeOnClickListener = listener;
			break;
		case 1:
			btnNeutral.setVisibility(View.VISIBLE);
			btnNeutral.setText(text);
			btnNeutralOnClickListener = listener;
			break;
		case 2:
			btnPositive.setVisibility(View.VISIBLE);
			btnPositive.setText(text);
			btnPositiveOnClickListener = listener;
			break;
		}

		return mBaseDialog;
	}
	
	public BaseDialog setButton(int which, int textId,int textColor,final DialogInterface.OnClickListener listener) {
		lnlBottom.setVisibility(View.VISIBLE);
		switch (which) {
		case 0:
			btnNegative.setVisibility(View.VISIBLE);
			btnNegative.setText(textId);
			// textColor is a color resource id resolved through getColor, not an ARGB value.
			btnNegative.setTextColor(getColor(textColor));
			btnNegativeOnClickListener = listener;
			break;
		case 1:
			btnNeutral.setVisibility(View.VISIBLE);
			btnNeutral.setText(textId);
			btnNeutral.setTextColor(getColor(textColor));
			btnNeutralOnClickListener = listener;
			break;
		case 2:
			btnPositive.setVisibility(View.VISIBLE);
			btnPositive.setText(textId);
			btnPositive.setTextColor(getColor(textColor));
			btnPositiveOnClickListener = listener;
			break;
		}

		return mBaseDialog;
	}
	
	private int getColor(int colorId) {
		return getContext().getResources().getColor(colorId);
	}

	public BaseDialog setButton(int which, int textId,final DialogInterface.OnClickListener listener) {
		// The label colour defaults to R.color.color_black.
		return setButton(which,textId,R.color.color_black, listener);
	}
	
	/**
	 * which uses the same 0/1/2 slots as setButton, and icon is a drawable resource id. Any other
	 * slot changes nothing.
	 */
	public BaseDialog setBtnBackground(int which,int icon){
		switch (which) {
		case 0:
			btnNegative.setBackgroundResource(icon);
			break;
		case 1:
			btnNeutral.setBackgroundResource(icon);
			break;
		case 2:
			btnPositive.setBackgroundResource(icon);
			break;
		}
		return mBaseDialog;
	}
	
	/**
	 * Sets the same background on all three buttons, hidden ones included.
	 */
	public BaseDialog setBtnBackground(int icon){
		btnNegative.setBackgroundResource(icon);
		btnNeutral.setBackgroundResource(icon);
		btnPositive.setBackgroundResource(icon);
		return mBaseDialog;
	}

	@Override
	public void onClick(View v) {
		// The clicked view's id selects the slot. A slot with no listener ignores the click, and
		// nothing here dismisses the dialog.
		int id = v.getId();
		if (id == R.id.btnNegative) {
			if (btnNegativeOnClickListener != null) {
				// Every listener receives 0 as which, whichever button was pressed, so one
				// listener shared by several buttons cannot tell them apart by that argument.
				btnNegativeOnClickListener.onClick(mBaseDialog, 0);
			}
		} else if (id == R.id.btnNeutral) {
			if (btnNeutralOnClickListener != null) {
				btnNeutralOnClickListener.onClick(mBaseDialog, 0);
			}
		} else if (id == R.id.btnPositive && btnPositiveOnClickListener != null) {
			btnPositiveOnClickListener.onClick(mBaseDialog, 0);
		}
	}

}
