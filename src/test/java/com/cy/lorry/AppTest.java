package com.cy.lorry;

import com.cy.lorry.util.AppManager;
import com.cy.lorry.util.DatabaseHelper;
import com.cy.lorry.util.DatabaseManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Base of the app's tests: each test starts the app on a clean phone (the singletons the app keeps are dropped after it). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void dropSingletons() {
        // Closed before the helper is dropped, so the next test opens a fresh database.
        DatabaseManager.getInstance().close();
        // Nulling the static fields makes the next getInstance build new singletons.
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(AppManager.class, "instance", null);
    }
}
