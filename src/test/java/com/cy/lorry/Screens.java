package com.cy.lorry;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Drives the app as a person does: opens screens, follows the screens they start, finds views. */
public class Screens {

    /** Opens a screen as the system does, then lets its posted work run. */
    public static Activity open(Class<? extends Activity> screen, Intent intent) {
        // setup() runs create, start and resume, as a launch does.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Opens the screen that {@code from} started last, or returns null when it started none. */
    public static Activity next(Activity from) {
        // Taking the intent removes it from the queue, so each started screen is opened once.
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        if (started == null) {
            return null;
        }
        try {
            // Needs an explicit intent: getComponent must be set.
            return open(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The root views of every window on screen (activities, popups and dialogs), oldest first. */
    public static List<View> windows() {
        // WindowManagerGlobal is hidden API, so it is reached by reflection. mViews holds root
        // views in the order their windows were added.
        Object global = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(Screens.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        // Copied, so windows opening or closing later do not change a list being walked.
        return new ArrayList<>((List<View>) ReflectionHelpers.getField(global, "mViews"));
    }

    /** The view with this id in the newest window that holds one. */
    public static <T extends View> T find(int id) {
        List<View> roots = windows();
        // Newest first, so a dialog's view wins over a view with the same id beneath it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null) {
                return (T) v;
            }
        }
        return null;
    }

    /** Every shown text of a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Hidden and gone subtrees add nothing, as a person cannot read them.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Taps a view and lets the work it posts run. */
    public static void tap(View view) {
        view.performClick();
        // Runs the main-thread work the click posted before the caller checks the screen.
        ShadowLooper.idleMainLooper();
    }
}
