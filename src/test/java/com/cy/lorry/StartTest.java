/*
 * Drives the launcher the way a first-time and a returning user meet it and checks which screen it
 * starts next. Each test opens the splash screen fresh, with preferences and the local database
 * seeded where needed, and reads the started screen from Robolectric's record of started intents.
 * The privacy choice is read back with a default of true, so only an explicit accept turns it
 * false.
 */
package com.cy.lorry;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.cy.lorry.ui.GuidePagerActivity;
import com.cy.lorry.ui.HomeActivity;
import com.cy.lorry.ui.SplashActivity;
import com.cy.lorry.ui.common.WebViewActivity;
import com.cy.lorry.ui.login.LoginActivity;
import com.cy.lorry.ui.login.LoginIndexActivity;
import com.cy.lorry.util.DatabaseManager;
import com.cy.lorry.util.PreferencesUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A1: the launcher's privacy popup, guide pages and the choice of the first screen. */
public class StartTest extends AppTest {

    /**
     * Pops the next intent recorded for the activity and returns its target class name. Each call
     * consumes one intent, so a second call reads the following start, not the same one.
     */
    private static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartAcceptsThePrivacyProtocolThenGuidesToLogin() {
        // On a first start the splash shows the privacy popup, whose accept button is looked up in
        // the shown windows rather than in the splash layout.
        Activity splash = Screens.open(SplashActivity.class, new Intent());
        Screens.tap(Screens.find(R.id.tv_accept));
        assertFalse(PreferencesUtil.getBooleanPreferences("show_private_protocol", true));

        Activity guide = Screens.next(splash);
        assertTrue(guide instanceof GuidePagerActivity);
        ViewGroup pager = guide.findViewById(R.id.viewpager_guider);
        // Taps every page view of the pager in order; only after the last one does the guide start
        // login.
        for (int i = 0; i < pager.getChildCount(); i++) {
            Screens.tap(pager.getChildAt(i));
        }
        assertEquals(LoginActivity.class.getName(), started(guide));
        // The guide records the app's version code, and the next test relies on this value to skip
        // the guide.
        assertEquals(BuildConfig.VERSION_CODE, PreferencesUtil.getIntPreferences("guider_version", 0));
    }

    @Test
    public void privacyPopupOpensTheProtocolAndCancelLeaves() {
        Activity splash = Screens.open(SplashActivity.class, new Intent());
        Screens.tap(Screens.find(R.id.tv_private));
        assertEquals(WebViewActivity.class.getName(), started(splash));
        // Cancelling finishes the splash without recording a choice, so the flag still reads as
        // its default true.
        Screens.tap(Screens.find(R.id.tv_cancel));
        assertTrue(splash.isFinishing());
        assertTrue(PreferencesUtil.getBooleanPreferences("show_private_protocol", true));
    }

    @Test
    public void laterStartsGoToLoginWithoutATokenAndHomeWithOne() {
        // Marking the popup as answered and the guide as seen for this version makes the splash go
        // straight to choosing the first screen.
        PreferencesUtil.setPreferences("show_private_protocol", false);
        PreferencesUtil.setPreferences("guider_version", BuildConfig.VERSION_CODE);
        assertEquals(LoginIndexActivity.class.getName(), started(Screens.open(SplashActivity.class, new Intent())));

        // The token is stored only after the first open, so the same splash shows both branches:
        // no token leads to the login index, a token leads to home.
        DatabaseManager.getInstance().insertOrUpdateNameValuePair("userToken", "token");
        assertEquals(HomeActivity.class.getName(), started(Screens.open(SplashActivity.class, new Intent())));
    }
}
