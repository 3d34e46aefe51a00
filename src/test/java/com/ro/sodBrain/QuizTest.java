package com.ro.sodBrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QuizTest extends HeadlessHost {
    @Test
    public void firstQuizOfALaunchHonoursTheOperations() throws Exception {
        select(2);
        list("Settings");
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
        assertEquals("Score is not saved for 10 questions or less.", alert("Information !"));
        answerAlert("OK");
        list(MENU);
    }
}
