package clientapp;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Runs the real program in the test's JVM: starts it through MainWindow.main, accepts the licence
 * through its dialog, and reaches components by their field names. Tests run in target/run.
 */
final class GuiHarness {

    /** The folders the build copies into the working folder; everything else there is settings. */
    private static final List<String> KEPT = Arrays.asList("lang", "license", "sms", "pic", "oper.ini");

    private GuiHarness() {
    }

    /** Removes the settings files the program writes in the working folder. */
    static void cleanWorkDir() {
        File[] files = new File("").getAbsoluteFile().listFiles();
        if (files == null) return;
        for (File f : files) {
            if (!KEPT.contains(f.getName())) delete(f);
        }
    }

    private static void delete(File f) {
        File[] inner = f.listFiles();
        if (inner != null) {
            for (File i : inner) delete(i);
        }
        f.delete();
    }

    /** Cleans the working folder, then starts the program as {@link #start(boolean, String...)}. */
    static MainWindow start(String... args) {
        return start(true, args);
    }

    /**
     * Starts the program through MainWindow.main (disposing a window left by an earlier start),
     * accepts the licence through its dialog when it asks, and waits until the main window shows.
     */
    static MainWindow start(boolean clean, String... args) {
        if (MainWindow.mw != null) {
            MainWindow old = MainWindow.mw;
            edt(() -> old.dispose());
            MainWindow.mw = null;
        }
        if (clean) cleanWorkDir();
        MainWindow.main(args);
        waitFor(() -> MainWindow.mw != null
                && (licenseDialog().isShowing() || MainWindow.mw.isShowing()), 30000);
        MainWindow mw = MainWindow.mw;
        if (licenseDialog().isShowing()) {
            edt(() -> {
                JCheckBox box = get(mw, "licenseBox");
                box.doClick();
                JButton ok = get(mw, "licenseOk");
                ok.doClick();
            });
        }
        waitFor(mw::isShowing, 30000);
        return mw;
    }

    static JDialog licenseDialog() {
        return get(MainWindow.class, "licenseDialog");
    }

    /** Reads a field by reflection: a static one when target is a Class, else the object's. */
    @SuppressWarnings("unchecked")
    static <T> T get(Object target, String fieldName) {
        Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(fieldName);
                f.setAccessible(true);
                return (T) f.get(target instanceof Class ? null : target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("no field " + fieldName);
    }

    /** Runs r on the event thread and waits for it. */
    static void edt(Runnable r) {
        edt(() -> {
            r.run();
            return null;
        });
    }

    /** Runs c on the event thread, waits for it and returns its result. */
    static <T> T edt(Callable<T> c) {
        if (SwingUtilities.isEventDispatchThread()) {
            try {
                return c.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result.set(c.call());
                } catch (Throwable t) {
                    error.set(t);
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (error.get() instanceof RuntimeException) throw (RuntimeException) error.get();
        if (error.get() instanceof Error) throw (Error) error.get();
        if (error.get() != null) throw new IllegalStateException(error.get());
        return result.get();
    }

    /** Posts r to the event thread without waiting: for actions that open a modal dialog. */
    static void later(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    /**
     * Runs mainClass's main in a child JVM with this test's class path, in the same working
     * folder, with env added to the environment; returns its exit code (fails after a minute).
     */
    static int runChild(Class<?> mainClass, Map<String, String> env) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), mainClass.getName()).inheritIO();
        pb.environment().putAll(env);
        Process p = pb.start();
        if (!p.waitFor(60, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            fail("the child JVM did not end");
        }
        return p.exitValue();
    }

    /**
     * Waits until the condition holds; fails the test after millis. A condition that throws (it
     * read a file the program is still writing) does not hold yet.
     */
    static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end) fail("condition not met within " + millis + " ms");
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                fail(e);
            }
        }
    }

    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
