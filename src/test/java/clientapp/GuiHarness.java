package clientapp;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.JTextComponent;
import javax.swing.text.View;
import org.jdesktop.swingx.JXDatePicker;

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
     * Runs mainClass's main in a child JVM with this test's class path, in dir (null: the same
     * working folder), with env added to the environment; returns its exit code (fails after a
     * minute).
     */
    static int runChild(Class<?> mainClass, Map<String, String> env, File dir) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), mainClass.getName()).inheritIO().directory(dir);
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

    /**
     * The showing labels, buttons and boxes under root whose text (a box: its longest item) is wider
     * than they are, or whose bounds meet another showing control's, each by its field name.
     */
    static List<String> cutOrCovered(Container root) {
        Map<Component, String> names = new HashMap<>();
        for (Field f : MainWindow.class.getDeclaredFields()) {
            if (Component.class.isAssignableFrom(f.getType())) names.put(get(Modifier.isStatic(f.getModifiers()) ? MainWindow.class : MainWindow.mw, f.getName()), f.getName());
        }
        List<Component> controls = new ArrayList<>();
        controls(root, controls);
        List<String> found = new ArrayList<>();
        for (Component c : controls) {
            String text = c instanceof JLabel ? ((JLabel) c).getText() : c instanceof AbstractButton ? ((AbstractButton) c).getText() : c instanceof JComboBox ? "box" : null;
            if (text == null || text.isEmpty()) continue;
            String name = names.getOrDefault(c, text);
            // an HTML text wraps: only its longest word must fit
            View html = (View) ((JComponent) c).getClientProperty(BasicHTML.propertyKey);
            Insets in = ((JComponent) c).getInsets();
            int need = html == null ? c.getPreferredSize().width : (int) html.getMinimumSpan(View.X_AXIS) + in.left + in.right;
            if (need > c.getWidth()) found.add(name + " " + need + "/" + c.getWidth());
            Rectangle r = SwingUtilities.convertRectangle(c.getParent(), c.getBounds(), root);
            for (Component o : controls) {
                if (o != c && r.intersects(SwingUtilities.convertRectangle(o.getParent(), o.getBounds(), root))) found.add(name + " meets " + names.getOrDefault(o, o.getClass().getSimpleName()));
            }
        }
        return found;
    }

    /** The showing controls under c; boxes, fields, date pickers and scroll panes count as one. */
    private static void controls(Component c, List<Component> into) {
        if (!c.isShowing()) return;
        if (c instanceof JLabel || c instanceof AbstractButton || c instanceof JComboBox || c instanceof JTextComponent
                || c instanceof JScrollPane || c instanceof JXDatePicker) {
            into.add(c);
        } else if (c instanceof Container) {
            for (Component in : ((Container) c).getComponents()) controls(in, into);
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
