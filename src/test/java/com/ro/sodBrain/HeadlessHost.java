package com.ro.sodBrain;

import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import org.junit.Before;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/** Starts the MIDlet in MicroEmulator's headless host (memory record stores) and drives it as the host's soft keys do. */
public abstract class HeadlessHost {
    static final String MENU = "sodBrain MathEasy";
    sodBrain midlet;

    @Before
    public void launch() {
        Headless.main(new String[] {"--appclassloader", "system", "--propertiesjad", "src/main/resources/META-INF/MANIFEST.MF", "com.ro.sodBrain.sodBrain"});
        started();
    }

    /** A later launch over the same record stores. */
    void relaunch() {
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        started();
    }

    private void started() {
        midlet = (sodBrain) MIDletBridge.getCurrentMIDlet();
        waitFor(MENU);
    }

    Displayable current() {
        return midlet.getDisplay().getCurrent();
    }

    /** Waits for the host's event thread to show the screen with this title. */
    Displayable waitFor(String title) {
        for (int i = 0; i < 200; i++) {
            Displayable d = current();
            if (d != null && title.equals(d.getTitle()))
                return d;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("waited for \"" + title + "\", shows \"" + (current() == null ? null : current().getTitle()) + "\"");
        return null;
    }

    List list(String title) {
        return (List) waitFor(title);
    }

    String alert(String title) {
        return ((Alert) waitFor(title)).getString();
    }

    void press(Command command) {
        DisplayAccess host = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        host.commandAction(command, host.getCurrent());
    }

    /** Selects entry i of the list on screen, as the select key does. */
    void select(int i) {
        ((List) current()).setSelectedIndex(i, true);
        press(midlet.cmdSelect());
    }

    /** Presses the command of the alert on screen that carries this label. */
    void answerAlert(String label) throws Exception {
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object c : (Vector) commands.invoke(current()))
            if (((Command) c).getLabel().equals(label)) {
                press((Command) c);
                return;
            }
        fail("no command " + label);
    }

    static String[] entries(List list) {
        String[] s = new String[list.size()];
        for (int i = 0; i < s.length; i++)
            s[i] = list.getString(i);
        return s;
    }
}
