package it.mobile.food;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * main() for starting the app outside a test run. Robolectric can only boot its Android runtime through
 * its JUnit runner, so this runs the one designated class {@link AppLauncher} with JUnitCore.
 * Used by the "run" profile: mvn -q -Prun test
 */
public final class Launcher {
    private Launcher() {}

    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Exits with 1 on any failure so the shell sees the result; exit also ends threads that
        // are still running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
