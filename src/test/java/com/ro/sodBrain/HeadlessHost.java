package com.ro.sodBrain;

import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import org.junit.Before;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.ui.EventDispatcher;

/** Starts the MIDlet in MicroEmulator's headless host (memory record stores) and drives it as the host's soft keys do. */
public abstract class HeadlessHost {
    static final String MENU = "sodBrain MathEasy";
    sodBrain midlet;

    @Before
    public void launch() throws InterruptedException {
        // MicroEmulator 2.0.4's EventDispatcher can throw NullPointerException when a paint is queued from another
        // thread (the loader's Gauge) just as it serves one; fewer paints a second make that rare, as the applet host's maxfps does.
        EventDispatcher.maxFps = 25;
        // The system class loader lets the cast to sodBrain in started() succeed. The manifest
        // supplies the MIDlet's attributes in place of a JAD.
        Headless.main(new String[] {"--appclassloader", "system", "--propertiesjad", "src/main/resources/META-INF/MANIFEST.MF", "com.ro.sodBrain.sodBrain"});
        started();
    }

    /** A later launch over the same record stores. */
    void relaunch() throws InterruptedException {
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        started();
    }

    private void started() throws InterruptedException {
        midlet = (sodBrain) MIDletBridge.getCurrentMIDlet();
        waitFor(MENU);
    }

    Displayable current() {
        return midlet.getDisplay().getCurrent();
    }

    /** Lets the host's event thread show what is queued, then waits for the screen with this title. */
    Displayable waitFor(String title) throws InterruptedException {
        CountDownLatch shown = new CountDownLatch(1);
        // callSerially runs after the events already queued, so once it fires, screens queued
        // before it have been shown. If the await times out, the poll below still decides.
        midlet.getDisplay().callSerially(shown::countDown);
        shown.await(5, TimeUnit.SECONDS);
        // Polls at most 200 times, 25 ms apart, which is about 5 seconds.
        for (int i = 0; i < 200; i++) {
            Displayable d = current();
            if (d != null && title.equals(d.getTitle()))
                return d;
            Thread.sleep(25);
        }
        fail("waited for \"" + title + "\", shows \"" + (current() == null ? null : current().getTitle()) + "\"");
        // fail throws, so this return only satisfies the compiler.
        return null;
    }

    List list(String title) throws InterruptedException {
        return (List) waitFor(title);
    }

    void press(Command command) {
        DisplayAccess host = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        // The command goes to the host with the screen now shown, as a soft key press would.
        host.commandAction(command, host.getCurrent());
    }

    /** Selects entry i of the list on screen, as the select key does. */
    void select(int i) {
        ((List) current()).setSelectedIndex(i, true);
        press(midlet.cmdSelect());
    }

    /** Waits for the alert with this title, presses its command with this label; returns the alert's text. */
    String answerAlert(String title, String label) throws Exception {
        Alert alert = (Alert) waitFor(title);
        // getCommands is not public, so the alert's commands are read by reflection.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object c : (Vector) commands.invoke(alert))
            if (((Command) c).getLabel().equals(label)) {
                press((Command) c);
                return alert.getString();
            }
        fail("no command " + label);
        return null;
    }

    /** From the menu: ACCELERATE, wait for the loading, READY. */
    void startQuiz() throws InterruptedException {
        // Menu entry 0 is ACCELERATE. The loading and ready list has an empty title, and its entry
        // 0 is READY.
        select(0);
        list("");
        select(0);
    }

    /** Picks a right or a wrong choice for the question on screen; returns the question. */
    String answer(boolean right) {
        List quiz = (List) current();
        // Entry 1 is the question, for example "7 + 5 = ?". Token 0 and token 2 are the operands
        // and token 1 is the operator. Division is integer division.
        String question = quiz.getString(1).trim();
        String[] t = question.split(" ");
        int a = Integer.parseInt(t[0]), b = Integer.parseInt(t[2]);
        int value = t[1].equals("+") ? a + b : t[1].equals("-") ? a - b : t[1].equals("*") ? a * b : a / b;
        // Choices start at entry 2. The first choice that equals the value is taken when right is
        // true, and the first that differs when it is false.
        for (int i = 2; i < quiz.size(); i++)
            if (quiz.getString(i).trim().equals(String.valueOf(value)) == right) {
                select(i);
                return question;
            }
        fail("no choice for " + question);
        return null;
    }

    static String[] entries(List list) {
        String[] s = new String[list.size()];
        for (int i = 0; i < s.length; i++)
            s[i] = list.getString(i);
        return s;
    }
}
