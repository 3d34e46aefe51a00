/*
 * Plays the quiz in the headless host: loading the question bank, scoring choices, ending on quit
 * or when questions run out, storing settings that shape the next quiz, and listing, sorting and
 * resetting high scores. Tests reach the quiz through startQuiz and pick choices through answer,
 * which works out each question's result from its text.
 */
package com.ro.sodBrain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;
import org.junit.Test;

public class QuizTest extends HeadlessHost {
    @Test
    public void firstAccelerateLoadsTheQuestionBank() throws Exception {
        select(0);
        assertArrayEquals(new String[] {" READY TO\n ACCELERATE\n YOUR BRAIN ?", " CANCEL"}, entries(list("")));
        // The first ACCELERATE fills the question store with 354 records before the prompt shows.
        assertEquals(354, RecordStore.openRecordStore("sodBrain$Question", false).getNumRecords());
        select(1);
        list(MENU);
    }

    @Test
    public void aRightChoiceAddsTheLevelAWrongOneNothing() throws Exception {
        startQuiz();
        List quiz = (List) current();
        // The title holds points, right/answered and the level range.
        assertEquals("[ 0 pts : 0/0 : L1-1 ]", quiz.getTitle());
        // Six entries: the status line, the question, then four choices from index 2, where
        // answer() searches.
        assertEquals(6, quiz.size());
        answer(true);
        assertEquals(" BRAVO !!!", quiz.getString(0));
        // At level 1 a right answer adds 1 point; the wrong one below only raises the answered
        // count.
        assertEquals("[ 1 pts : 1/1 : L1-1 ]", quiz.getTitle());
        answer(false);
        assertEquals(" WRONG :(", quiz.getString(0));
        assertEquals("[ 1 pts : 1/2 : L1-1 ]", quiz.getTitle());
    }

    @Test
    public void answeringEveryQuestionEndsTheQuizAndSavesTheScore() throws Exception {
        select(0);
        list("");
        select(1);
        list(MENU);
        select(2);
        list("Settings");
        // Min Level becomes 3 (Choose Level entry i is level i+1), and entries 3 to 5 turn off
        // subtraction, multiplication and division.
        select(0);
        list("Choose Level");
        select(2);
        list("Settings");
        select(3);
        select(4);
        select(5);
        press(midlet.cmdBack());
        list(MENU);
        startQuiz();
        for (int i = 0; i < 10; i++)
            assertTrue(answer(true).contains("+"));
        // After ten level-3 addition questions none is left, so the quiz ends; ten right answers
        // at 3 points give 30 pts.
        assertEquals("No more questions available.", answerAlert("Information !", "OK"));
        assertArrayEquals(new String[] {" 30 pts - 100%"}, entries(list("High score")));
    }

    @Test
    public void quitAsksAfterTenAnswersAndSavesTheScore() throws Exception {
        select(0);
        list("");
        // Stop on the prompt returns to the menu without a quiz.
        press(midlet.cmdStop());
        list(MENU);
        startQuiz();
        for (int i = 0; i < 10; i++)
            answer(true);
        press(midlet.cmdStop());
        assertEquals("Are you sure you want to quit?", answerAlert("Confirm Please !", "Back"));
        list("[ 10 pts : 10/10 : L1-1 ]");
        press(midlet.cmdStop());
        // Quit after ten answers saves the score and opens High score.
        answerAlert("Confirm Please !", "Quit");
        assertArrayEquals(new String[] {" 10 pts - 100%"}, entries(list("High score")));
    }

    @Test
    public void settingsAreStoredAndRuleTheNextQuiz() throws Exception {
        select(2);
        List settings = list("Settings");
        select(0);
        list("Choose Level");
        // Raising Min Level to 2 lifts Max Level to 2, and lowering Max Level to 1 below pulls Min
        // Level down to 1.
        select(1);
        list("Settings");
        assertEquals("Max Level: 2", settings.getString(1));
        select(1);
        list("Choose Level");
        select(0);
        list("Settings");
        assertEquals("Min Level: 1", settings.getString(0));
        select(1);
        list("Choose Level");
        select(2);
        list("Settings");
        select(0);
        list("Choose Level");
        select(1);
        list("Settings");
        // Selecting an operation toggles its image between cross and ok.
        select(5);
        assertTrue(settings.getImage(5) == midlet.getImgCross());
        select(5);
        assertTrue(settings.getImage(5) == midlet.getImgOk());
        select(2);
        select(5);
        press(midlet.cmdBack());
        list(MENU);
        // The relaunch shows the settings were written to the record store.
        relaunch();
        select(2);
        settings = list("Settings");
        assertArrayEquals(new String[] {"Min Level: 2", "Max Level: 3", "Addition", "Subtraction", "Multiplication", "Division"}, entries(settings));
        assertTrue(settings.getImage(2) == midlet.getImgCross() && settings.getImage(3) == midlet.getImgOk() && settings.getImage(5) == midlet.getImgCross());
        press(midlet.cmdBack());
        list(MENU);
        startQuiz();
        assertEquals("[ 0 pts : 0/0 : L2-3 ]", current().getTitle());
        for (int i = 0, points = 0; i < 10; i++) {
            String question = answer(true);
            int now = Integer.parseInt(current().getTitle().split(" ")[1]);
            // At levels 2 to 3 each right answer adds at least 2 points, and only subtraction or
            // multiplication appears.
            assertTrue(question, now - points >= 2 && (question.contains("-") || question.contains("*")));
            points = now;
        }
    }

    @Test
    public void highScoresSortSwitchAndReset() throws Exception {
        playAndQuit(false);
        press(midlet.cmdBack());
        list(MENU);
        playAndQuit(true);
        List scores = list("High score");
        assertArrayEquals(new String[] {" 10 pts - 100%", "  0 pts -   0%"}, entries(scores));
        // Switch cycles the second column from percent to date to right/answered and back to
        // percent.
        press(midlet.cmdSwitch());
        assertEquals(" 10 pts - " + new SimpleDateFormat("dd MMM", Locale.ENGLISH).format(new Date()), scores.getString(0));
        press(midlet.cmdSwitch());
        assertEquals(" 10 pts - 10/10", scores.getString(0));
        press(midlet.cmdSwitch());
        assertEquals(" 10 pts - 100%", scores.getString(0));
        press(midlet.cmdReset());
        assertEquals("Are you sure you want to delete all scores?", answerAlert("Confirm Please !", "Back"));
        assertEquals(2, list("High score").size());
        press(midlet.cmdReset());
        answerAlert("Confirm Please !", "Reset");
        assertArrayEquals(new String[] {"<no score>"}, entries(list("High score")));
    }

    private void playAndQuit(boolean right) throws Exception {
        startQuiz();
        for (int i = 0; i < 10; i++)
            answer(right);
        press(midlet.cmdStop());
        answerAlert("Confirm Please !", "Quit");
        list("High score");
    }

    @Test
    public void firstQuizOfALaunchHonoursTheOperations() throws Exception {
        select(2);
        list("Settings");
        // Turning off Addition and Subtraction must rule the very first quiz after launch.
        select(2);
        select(3);
        press(midlet.cmdBack());
        list(MENU);
        startQuiz();
        for (int i = 0; i < 10; i++) {
            String question = answer(true);
            assertTrue(question, question.contains("*") || question.contains("/"));
        }
    }

    @Test
    public void quitBeforeTenAnswersShowsTheNotSavedNotice() throws Exception {
        select(3);
        list("High score");
        press(midlet.cmdBack());
        list(MENU);
        startQuiz();
        answer(true);
        answer(false);
        press(midlet.cmdStop());
        // With two answers Stop skips the confirmation and shows this notice.
        assertEquals("Score is not saved for 10 questions or less.", answerAlert("Information !", "OK"));
        list(MENU);
    }
}
