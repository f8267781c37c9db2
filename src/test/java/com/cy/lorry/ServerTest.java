package com.cy.lorry;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cy.lorry.server.LorryServer;

import org.junit.Before;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Runs the app against the server stand-in; AsyncTasks run at once, so a tap returns with its answer shown. */
public abstract class ServerTest extends AppTest {

    protected LorryServer server;

    @Before
    public void startServer() throws Exception {
        server = LorryServer.start();
        server.store.reset();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected static void type(int id, String text) {
        ((EditText) Screens.find(id)).setText(text);
    }

    protected static void tap(int id) {
        Screens.tap(Screens.find(id));
    }

    /** Taps the newest shown view that reads exactly this text (a dialog button, a link). */
    protected static void tapText(String text) {
        List<View> windows = Screens.windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = findText(windows.get(i), text);
            if (v != null) {
                Screens.tap(v);
                return;
            }
        }
        throw new AssertionError("no view reads " + text);
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the newest window (a dialog when one is open). */
    protected static List<String> shown() {
        List<View> windows = Screens.windows();
        return Screens.texts(windows.get(windows.size() - 1));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
