/*
 * Drives the MIDlet's main menu in the headless host: the menu entries, the info, about and help
 * screens, the donate form's code check, the exit confirmation, and the reminders that depend on
 * how long ago the stored donation record started. Each test checks screen titles and texts, and
 * which screen follows a command.
 */
package com.ro.sodBrain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import org.junit.Test;
import org.microemu.MIDletBridge;
import unnamed.LicenseInfo;
import unnamed.SettingsStore;

public class MenuTest extends HeadlessHost {
    @Test
    public void startShowsTheMainMenu() throws Exception {
        // The entries keep their leading space, and their order fixes the indexes the other tests
        // select.
        assertArrayEquals(new String[] {" ACCELERATE", " INFO Module", " Settings", " High score", " About", " Donate"}, entries(list(MENU)));
    }

    @Test
    public void infoModuleShowsBothVersions() throws Exception {
        select(1);
        String info = ((TextBox) waitFor("MathEasy")).getString();
        assertTrue(info, info.contains("sodBrain  v. 1.0.0\nMathEasy  v. 1.0.0"));
    }

    @Test
    public void aboutShowsTheVersionAndLeadsToHelp() throws Exception {
        select(4);
        assertTrue(((TextBox) waitFor("About")).getString().contains("sodBrain  v. 1.0.0"));
        press(midlet.cmdHelp());
        assertTrue(((StringItem) ((Form) waitFor("Help")).get(0)).getText().startsWith("sodBrain MathEasy allows you"));
        press(midlet.cmdBack());
        waitFor("About");
    }

    @Test
    public void donateRefusesAWrongOrEmptyCode() throws Exception {
        select(5);
        Form donate = (Form) waitFor("Thank you!");
        // (?s) lets the dot span line breaks, so the text may have several lines but must end with
        // a number between '=> ' and ' <='.
        assertTrue(((StringItem) donate.get(0)).getText().matches("(?s).*=> \\d+ <="));
        for (String code : new String[] {"123", ""}) {
            midlet.getTxDonateCodeIn().setString(code);
            press(midlet.cmdDonate());
            assertEquals("Sorry, invalid code.", answerAlert("Information !", "OK"));
            waitFor("Thank you!");
        }
        press(midlet.cmdBack());
        List menu = list(MENU);
        assertEquals(" Donate", menu.getString(5));
    }

    @Test
    public void exitAsksThenEndsTheMidlet() throws Exception {
        press(midlet.cmdExit());
        // Back only dismisses the confirmation; after Exit the host holds no context for the
        // MIDlet.
        assertEquals("Are you sure you want to exit?", answerAlert("Confirm Please !", "Back"));
        list(MENU);
        press(midlet.cmdExit());
        answerAlert("Confirm Please !", "Exit");
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }

    @Test
    public void donationRemindersAfterThirtyAndNinetyDays() throws Exception {
        // 31 days is past the record's 30-day limit but not its 90-day one, so ACCELERATE shows
        // only a reminder; at 91 days it opens the donate form.
        startedDaysAgo(31);
        select(0);
        assertTrue(answerAlert("Information !", "OK").startsWith("Please remember to visit brainapps.example"));
        list("");
        startedDaysAgo(91);
        select(0);
        assertNotNull(waitFor("Thank you!"));
    }

    /** Writes a donation record whose start lies this many days back, then launches again. */
    private void startedDaysAgo(int days) throws Exception {
        LicenseInfo donation = new LicenseInfo(0, 30, 0, 90);
        // The 24L keeps the product long: 91 days is 7,862,400,000 ms, more than an int holds.
        donation.setStartTime(System.currentTimeMillis() - days * 24L * 60 * 60 * 1000);
        SettingsStore params = new SettingsStore();
        params.open("sodBrain$Param", true);
        // The record goes into the MIDlet's own parameter store, which relaunch reads.
        params.putValue("$lang.", donation.toString());
        relaunch();
    }
}
