/*
 * Checks DialogHelper's alert, confirm and prompt dialogs under Robolectric: their titles,
 * messages and button labels, and what the Result callback receives when a button is clicked.
 */
package com.dorrobex.uiwebbrowser;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<Object> results = new ArrayList<>();
	/**
	 * Each callback appends the button code and then the value, so one click leaves a two-item
	 * list to compare against.
	 */
	private final DialogHelper.Result result = (which, value) -> results.addAll(Arrays.asList(which, value));

	private static void assertLabel(String label, AlertDialog dialog, int which) {
		assertEquals(label, dialog.getButton(which).getText().toString());
		// Labels must keep their given case rather than being shown in capitals.
		assertFalse(dialog.getButton(which).isAllCaps());
	}

	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// The click's handling may be posted to the main looper, so idling it lets the callback
		// run before the assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void alertHasOkOnly() {
		DialogHelper.showJsAlert(activity, "Hello", result);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Alert", shadowOf(dialog).getTitle().toString());
		assertEquals("Hello", shadowOf(dialog).getMessage().toString());
		// The alert cannot be dismissed without pressing its button.
		assertFalse(shadowOf(dialog).isCancelable());
		assertLabel("Ok", dialog, DialogHelper.BUTTON_POSITIVE);
		click(dialog, DialogHelper.BUTTON_POSITIVE);
		// An alert carries no value, so null follows the positive code.
		assertEquals(Arrays.asList(DialogHelper.BUTTON_POSITIVE, null), results);
	}

	@Test
	public void confirmReportsTheButton() {
		DialogHelper.showJsConfirm(activity, "Sure?", result);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Confirm", shadowOf(dialog).getTitle().toString());
		assertLabel("Ok", dialog, DialogHelper.BUTTON_POSITIVE);
		assertLabel("Cancel", dialog, DialogHelper.BUTTON_NEGATIVE);
		click(dialog, DialogHelper.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList(DialogHelper.BUTTON_NEGATIVE, null), results);
	}

	@Test
	public void promptReportsCurrentTextOnCancelToo() {
		DialogHelper.showJsPrompt(activity, "Name?", "Ann", result);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Name?", shadowOf(dialog).getMessage().toString());
		// The prompt's content view is the text field, seeded with the default text.
		EditText input = (EditText) shadowOf(dialog).getView();
		assertEquals("Ann", input.getText().toString());
		input.setText("Bob");
		assertLabel("Cancel", dialog, DialogHelper.BUTTON_NEGATIVE);
		// Cancel still reports the field's current text, here the edited Bob rather than the
		// default Ann.
		click(dialog, DialogHelper.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList(DialogHelper.BUTTON_NEGATIVE, "Bob"), results);
	}
}
