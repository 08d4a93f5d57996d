package com.ixlazo.apocrifos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Reaches the app's screens as a user does: from the launcher, through the intents the app sends. */
final class Screens {

    static MainActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** Clicks a row of the screen's list. */
    static void click(Activity activity, int row) {
        shadowOf((ListView) activity.findViewById(R.id.listView)).performItemClick(row);
    }

    /** The activity that the given one started last, built from its intent. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns. It gives null when nothing was
        // started, which makes the next line fail.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent);
    }

    static CodexActivity codex(int codexRow) {
        MainActivity main = launch();
        click(main, codexRow);
        return next(main, CodexActivity.class).setup().get();
    }

    /** A book opened from its codex; the caller drives its lifecycle. */
    static ActivityController<BookActivity> book(int codexRow, int bookRow) {
        CodexActivity codex = codex(codexRow);
        click(codex, bookRow);
        // The controller is not set up, so tests can pass saved state or check the intent first.
        return next(codex, BookActivity.class);
    }
}
