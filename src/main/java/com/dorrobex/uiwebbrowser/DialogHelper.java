/*
 * Builds non-cancelable AlertDialogs that stand in for a web page's alert, confirm and prompt, and
 * reports the pressed button, plus the prompt's text, to an optional Result callback. Each of the
 * three passes its dialog through builder, then doDefaultCaps to turn off all-caps button text on
 * API 21 and later, then show. Button labels and titles come from Locals, which picks Chinese
 * strings when the default locale's language starts with "zh".
 */
package com.dorrobex.uiwebbrowser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.Button;
import android.widget.EditText;

import java.util.Locale;

public class DialogHelper {

	/**
	 * Same values as DialogInterface, so the which passed to Result can be compared against either
	 * set.
	 */
	public static final int BUTTON_POSITIVE = DialogInterface.BUTTON_POSITIVE;
	public static final int BUTTON_NEGATIVE = DialogInterface.BUTTON_NEGATIVE;
	public static final int BUTTON_NEUTRAL = DialogInterface.BUTTON_NEUTRAL;

	public static final DialogInterface.OnClickListener NULL = null;

	private DialogHelper() {
	}

	public static void showJsAlert(Context context, String message, final Result result) {
		AlertDialog dlg = builder(context, Locals.string_alert, message, false);
		// The dialog is not cancelable, so pressing this OK button is the only way the callback
		// runs.
		dlg.setButton(BUTTON_POSITIVE, Locals.string_ok, new ClickListener() {
			@Override
			void onClick(int which) {
				if (result != null) result.gotResult(which, null);
			}
		});
		doDefaultCaps(dlg);
		dlg.show();
	}

	public static void showJsConfirm(Context context, String message, final Result result) {
		AlertDialog dlg = builder(context, Locals.string_confirm, message, false);
		ClickListener listener = new ClickListener() {
			@Override
			void onClick(int which) {
				if (result != null) result.gotResult(which, null);
			}
		};
		dlg.setButton(BUTTON_POSITIVE, Locals.string_ok, listener);
		dlg.setButton(BUTTON_NEGATIVE, Locals.string_cancel, listener);
		doDefaultCaps(dlg);
		dlg.show();
	}

	public static void showJsPrompt(Context context, String message, String defaultValue, final Result result) {
		// No title is set, so the prompt text appears only as the message.
		AlertDialog dlg = builder(context, null, message, false);
		final EditText input = new EditText(context);
		if (defaultValue != null) input.setText(defaultValue);
		input.setSelectAllOnFocus(true);
		dlg.setView(input);
		ClickListener listener = new ClickListener() {
			@Override
			void onClick(int which) {
				// The field's text is passed for both OK and Cancel, so callers must check which.
				if (result != null) result.gotResult(which, input.getText().toString());
			}
		};
		dlg.setButton(BUTTON_POSITIVE, Locals.string_ok, listener);
		dlg.setButton(BUTTON_NEGATIVE, Locals.string_cancel, listener);
		doDefaultCaps(dlg);
		dlg.show();
	}

	public static interface Result {
		public void gotResult(int which, String value);
	}

	/**
	 * Adapts the framework's two-argument callback to one that receives only which.
	 */
	private static abstract class ClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialogInterface, int which) {
			onClick(which);
		}

		abstract void onClick(int which);
	}

	public static AlertDialog builder(Context context, String title, String message, boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(cancelable);
		return builder.create();
	}

	public static AlertDialog doDefaultCaps(AlertDialog dlg) {
		// Dialog.create() exists from API 21, and getButton returns null until the dialog is
		// created, hence the version check; older versions keep the default capitalisation. A null
		// dialog is returned as is.
		if (dlg != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			dlg.create();
			Button bt = dlg.getButton(BUTTON_POSITIVE);
			if (bt != null) bt.setAllCaps(false);
			bt = dlg.getButton(BUTTON_NEUTRAL);
			if (bt != null) bt.setAllCaps(false);
			bt = dlg.getButton(BUTTON_NEGATIVE);
			if (bt != null) bt.setAllCaps(false);
		}
		return dlg;
	}

	static class Locals {
		public static String string_ok = "Ok";
		public static String string_cancel = "Cancel";
		public static String string_alert = "Alert";
		public static String string_prompt = "Prompt";
		public static String string_confirm = "Confirm";
		public static String string_msg = "Message";
		public static String string_exit_app_msg = "Exit Application?";
		public static String string_exit_app_title = "Exit Prompt";

		static {
			// Runs once when Locals is first used, so a later locale change does not switch the
			// strings.
			if (Locale.getDefault().getLanguage().toLowerCase().startsWith("zh")) {
				string_ok = "确定";
				string_cancel = "取消";
				string_alert = "提醒";
				string_prompt = "提示";
				string_confirm = "确认";
				string_msg = "消息";
				string_exit_app_msg = "确定要退出程序吗？";
				string_exit_app_title = "退出提示";
			}
		}

	}

}
