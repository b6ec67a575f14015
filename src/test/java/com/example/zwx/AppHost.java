/*
 * Test that starts at MainActivity and follows each started activity in turn, building the next
 * screen from its intent until none remain, then prints the visible text of the last screen.
 */
package com.example.zwx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's host here: launches the launcher activity against the stand-in server, follows the
 * screens it opens and prints what the last one shows. Run it with the README's start command.
 */
public class AppHost extends AppTestSupport {

	@Test
	public void run() throws Exception {
		Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		Intent next;
		while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
			// Needs an explicit component that names an Activity subclass; the intent is passed
			// along so its extras reach the new screen.
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			settle();
		}
		System.out.println("== " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	private static void print(View v) {
		// An invisible or gone view is skipped together with all its children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// EditText is checked first because it is also a TextView; clickable plain text counts
			// as a button, and a hint is appended in brackets when present.
			String kind = v instanceof EditText ? "field" : v.isClickable() ? "button" : "text";
			System.out.println(kind + ": " + t.getText() + (t.getHint() != null ? " [" + t.getHint() + "]" : ""));
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
