/*
 * A single Robolectric test saves a crash through HockeyApp's ExceptionHandler with a
 * JalnoriaCrashManagerListener and checks that the files written include a ".user" file holding
 * the Facebook id of the user logged in at the time.
 */
package ch.norvirix.android.jalnoria.util;

import ch.norvirix.android.jalnoria.StandIn;

import net.hockeyapp.android.Constants;
import net.hockeyapp.android.ExceptionHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JalnoriaCrashManagerListenerTest {

    @Test
    public void aSavedCrashCarriesTheUsersFacebookId() throws Exception {
        // The Application registered HockeyApp's handler.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);
        StandIn.logIn("1001", Arrays.asList("public_profile"));

        ExceptionHandler.saveException(new IllegalStateException("crash"), Thread.currentThread(), new JalnoriaCrashManagerListener());

        // Only files ending ".user" are kept; exactly one must exist, and its trimmed UTF-8
        // content must be the id set by logIn above.
        File[] users = new File(Constants.FILES_PATH).listFiles((dir, name) -> name.endsWith(".user"));
        assertEquals(1, users.length);
        assertEquals("1001", new String(Files.readAllBytes(users[0].toPath()), StandardCharsets.UTF_8).trim());
    }
}
