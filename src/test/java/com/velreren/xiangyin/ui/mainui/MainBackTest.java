/*
 * Checks the two outcomes of pressing back on MainActivity. At the task root, the task only moves
 * to the background: no activity finishes and no service starts. Above other screens, back
 * finishes the activity, sends HandleService an "exit" action and then asks the JVM to exit with
 * status 0. A temporary SecurityManager turns that exit into an exception, and the previous
 * manager must be restored whatever happens.
 */
package com.velreren.xiangyin.ui.mainui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.velreren.xiangyin.AppTestRunner;
import com.velreren.xiangyin.Host;
import com.velreren.xiangyin.service.HandleService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

@RunWith(AppTestRunner.class)
public class MainBackTest {

    /**
     * The shadow lookups below use this application to read which services were started through
     * it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void backAtTheTaskRootOnlyMovesTheTaskBack() throws Exception {
        Host.registered();
        MainActivity main = Host.start(MainActivity.class);

        main.onBackPressed();

        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** Above other screens back ends the app; the JVM's exit is refused here, so all before it is seen. */
    @Test
    public void backAboveOtherScreensStopsTheServiceAndFinishesAllBeforeExiting() throws Exception {
        Host.registered();
        MainActivity main = Host.start(MainActivity.class);
        // Without this the activity counts as the task root, and back would take the first branch.
        shadowOf(main).setIsTaskRoot(false);

        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Both permission checks are left empty, so the installed manager blocks nothing
            // except exit.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onBackPressed();
            // This line is reached only if onBackPressed returns without asking the JVM to exit.
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restoring the manager in finally stops later tests in the same JVM from inheriting
            // the exit block.
            System.setSecurityManager(before);
        }

        assertTrue(main.isFinishing());
        Intent exit = shadowOf(app).getNextStartedService();
        assertEquals(HandleService.class.getName(), exit.getComponent().getClassName());
        assertEquals("exit", exit.getStringExtra("action"));
        // Running the service with the same intent shows that the exit action makes it stop
        // itself.
        HandleService service = Robolectric.buildService(HandleService.class, exit).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
