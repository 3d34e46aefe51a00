/*
 * Runs a multiple-choice arithmetic quiz on a List screen, backed by a question store opened under
 * a fixed name. loadAllQuestions fills the store from the built-in pipe-separated table,
 * loadQuestions gathers the ids matching the current levels and flags into a pool, and showStart
 * builds the start and back menu. onSelect then starts the quiz, scores answers and draws the next
 * question at random without repeats, while a Timer task runs every 150 ms. actionMap runs
 * parallel to the list rows, mapping each row to a negative command code or to an answer's
 * original index, where index 0 scores as correct. stopQuiz and finishQuiz tear down the pool and
 * timer, and finishQuiz saves the score once ten or more questions were answered.
 */
package com.ro.sodBrain;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.List;
import unnamed.IntList;
import unnamed.StringUtil;

/**
 * Quiz screen that extends ScoreRecord, so points, correctAnswers, totalQuestions and the level
 * fields it updates are the record that add() stores.
 */
public final class MathQuizScreen extends ScoreRecord
{

    /**
     * Store id of the question on screen, taken from the pool by showNextQuestion.
     */
    private int currentQuestion;
    /**
     * Answer index chosen for the previous question, 0 meaning correct, or -1 before any answer so
     * no feedback is shown.
     */
    private int selectedAnswer;
    /**
     * Number of live ids at the front of questionPool; it shrinks by one per question drawn.
     */
    private int remaining;
    /**
     * Ids of matching questions; only the first remaining slots are still unasked.
     */
    private int[] questionPool;
    /**
     * Each entry reads level|operation letters|question text|answers, split on '|' by
     * loadAllQuestions; the first answer is added first, and answer index 0 is the one onSelect
     * scores as correct.
     */
    private static final String questions[] = {
        "1|a|1 + 0 = ?|1|0|2|3", "1|a|1 + 1 = ?|2|3|1|0", "1|a|1 + 2 = ?|3|1|2|4", "1|a|1 + 3 = ?|4|5|6|7", "1|a|1 + 4 = ?|5|6|4|7", "1|a|1 + 5 = ?|6|4|5|7", "1|a|1 + 6 = ?|7|9|11|5", "1|a|1 + 7 = ?|8|10|12|13", "1|a|1 + 8 = ?|9|10|12|7", "2|a|1 + 9 = ?|10|11|8|9", "1|a|2 + 0 = ?|2|1|3|4", "1|a|2 + 1 = ?|3|2|4|5", "1|a|2 + 2 = ?|4|2|5|3", "1|a|2 + 3 = ?|5|2|4|3", "1|a|2 + 4 = ?|6|2|4|7", "1|a|2 + 5 = ?|7|2|3|8", "1|a|2 + 6 = ?|8|6|5|9", "1|a|2 + 7 = ?|9|7|6|8", "2|a|2 + 8 = ?|10|11|12|9", "2|a|2 + 9 = ?|11|10|9|8", "1|a|3 + 0 = ?|3|2|5|6", "1|a|3 + 1 = ?|4|5|3|7", "1|a|3 + 2 = ?|5|2|3|7", "1|a|3 + 3 = ?|6|5|8|7", "1|a|3 + 4 = ?|7|2|4|8", "1|a|3 + 5 = ?|8|2|3|9", "1|a|3 + 6 = ?|9|6|5|8", "2|a|3 + 7 = ?|10|12|9|8", "2|a|3 + 8 = ?|11|10|9|8", "2|a|3 + 9 = ?|12|13|14|15", "1|a|4 + 0 = ?|4|5|8|3", "1|a|4 + 1 = ?|5|6|4|3", "1|a|4 + 2 = ?|6|5|8|7", "1|a|4 + 3 = ?|7|8|4|3", "1|a|4 + 4 = ?|8|7|4|3", "1|a|4 + 5 = ?|9|7|3|8", "2|a|4 + 6 = ?|10|6|7|8", "2|a|4 + 7 = ?|11|12|16|13", "2|a|4 + 8 = ?|12|17|13|8", "2|a|4 + 9 = ?|13|11|12|10", "1|a|5 + 0 = ?|5|4|3|2", "1|a|5 + 1 = ?|6|5|7|8", "1|a|5 + 2 = ?|7|5|8|9", "1|a|5 + 3 = ?|8|9|4|7", "1|a|5 + 4 = ?|9|5|4|8", "2|a|5 + 5 = ?|10|11|12|9", "2|a|5 + 6 = ?|11|12|13|14", "2|a|5 + 7 = ?|12|13|14|11", "2|a|5 + 8 = ?|13|15|14|9", "2|a|5 + 9 = ?|14|15|13|10", "1|a|6 + 0 = ?|6|5|7|4", "1|a|6 + 1 = ?|7|5|6|8", "1|a|6 + 2 = ?|8|5|7|9", "1|a|6 + 3 = ?|9|8|4|7", "2|a|6 + 4 = ?|10|8|11|7", "2|a|6 + 5 = ?|11|18|12|17", "2|a|6 + 6 = ?|12|18|11|7", "2|a|6 + 7 = ?|13|12|11|9", "2|a|6 + 8 = ?|14|13|12|11", "3|a|6 + 9 = ?|15|14|13|17", "1|a|7 + 0 = ?|7|5|6|8", "1|a|7 + 1 = ?|8|5|7|6", "1|a|7 + 2 = ?|9|5|7|8", "2|a|7 + 3 = ?|10|9|7|8", "2|a|7 + 4 = ?|11|12|10|8", "2|a|7 + 5 = ?|12|11|13|9", "2|a|7 + 6 = ?|13|12|15|11", "2|a|7 + 7 = ?|14|7|8|10", "3|a|7 + 8 = ?|15|16|17|18", "3|a|7 + 9 = ?|16|15|8|10", "1|a|8 + 0 = ?|8|9|12|10", "1|a|8 + 1 = ?|9|11|12|8", "2|a|8 + 2 = ?|10|11|12|8", "2|a|8 + 3 = ?|11|10|9|8", "2|a|8 + 4 = ?|12|13|10|11", "2|a|8 + 5 = ?|13|11|12|9", "2|a|8 + 6 = ?|14|12|13|11", "3|a|8 + 7 = ?|15|14|11|17", "3|a|8 + 8 = ?|16|15|17|18", "3|a|8 + 9 = ?|17|16|18|10", "1|a|9 + 0 = ?|9|10|12|8", "2|a|9 + 1 = ?|10|11|12|13", "2|a|9 + 2 = ?|11|10|12|8", "2|a|9 + 3 = ?|12|11|9|8", "2|a|9 + 4 = ?|13|12|10|11", "2|a|9 + 5 = ?|14|13|12|9", "3|a|9 + 6 = ?|15|14|13|12", "3|a|9 + 7 = ?|16|15|19|17", "3|a|9 + 8 = ?|17|15|20|18", "3|a|9 + 9 = ?|18|20|17|19", "1|s|2 - 1 = ?|1|2|4|3", "1|s|2 - 2 = ?|0|2|1|3", "1|s|3 - 1 = ?|2|3|1|0", "1|s|3 - 2 = ?|1|3|2|0", "1|s|3 - 3 = ?|0|3|2|1", "1|s|4 - 1 = ?|3|4|1|5", "1|s|4 - 2 = ?|2|4|1|5", "1|s|4 - 3 = ?|1|4|3|2", "1|s|4 - 4 = ?|0|4|3|2", "1|s|5 - 1 = ?|4|5|3|1", "1|s|5 - 2 = ?|3|4|2|5", "1|s|5 - 3 = ?|2|4|3|5", "1|s|5 - 4 = ?|1|2|3|0", "1|s|5 - 5 = ?|0|2|3|5", "1|s|6 - 1 = ?|5|6|3|4", "1|s|6 - 2 = ?|4|6|2|5", "1|s|6 - 3 = ?|3|4|6|5", "1|s|6 - 4 = ?|2|1|6|4", "1|s|6 - 5 = ?|1|2|0|3", "1|s|6 - 6 = ?|0|2|1|3", "1|s|7 - 1 = ?|6|5|4|3", "1|s|7 - 2 = ?|5|6|2|7", "1|s|7 - 3 = ?|4|6|7|5", "1|s|7 - 4 = ?|3|2|6|5", "1|s|7 - 5 = ?|2|1|3|4", "1|s|7 - 6 = ?|1|2|3|6", "1|s|7 - 7 = ?|0|2|3|1", "1|s|8 - 1 = ?|7|6|5|9", "1|s|8 - 2 = ?|6|5|2|7", "1|s|8 - 3 = ?|5|6|2|7", "1|s|8 - 4 = ?|4|6|7|3", "1|s|8 - 5 = ?|3|2|4|5", "1|s|8 - 6 = ?|2|1|3|4", "1|s|8 - 7 = ?|1|2|3|4", "1|s|8 - 8 = ?|0|1|2|3", "1|s|9 - 1 = ?|8|7|6|9", "1|s|9 - 2 = ?|7|5|2|9", "1|s|9 - 3 = ?|6|5|2|7", "1|s|9 - 4 = ?|5|6|2|7", "1|s|9 - 5 = ?|4|6|7|3", "1|s|9 - 6 = ?|3|2|4|5", "1|s|9 - 7 = ?|2|1|3|4", "1|s|9 - 8 = ?|1|5|3|4", "1|s|9 - 9 = ?|0|1|3|4", "2|s|10 - 2 = ?|8|5|7|9", "2|s|10 - 3 = ?|7|5|8|9", "2|s|10 - 4 = ?|6|5|4|7", "2|s|10 - 5 = ?|5|6|4|7", "2|s|10 - 6 = ?|4|6|7|3", "2|s|10 - 7 = ?|3|2|4|6", "2|s|10 - 8 = ?|2|1|3|4", "2|s|11 - 3 = ?|8|5|7|9", "2|s|11 - 4 = ?|7|5|8|9", "2|s|11 - 5 = ?|6|5|8|7", "2|s|11 - 6 = ?|5|6|10|7", "2|s|11 - 7 = ?|4|6|7|5", "2|s|11 - 8 = ?|3|7|4|6", "2|s|12 - 3 = ?|9|10|7|8", "2|s|12 - 4 = ?|8|12|7|9", "2|s|12 - 5 = ?|7|5|8|9", "2|s|12 - 6 = ?|6|5|8|7", "2|s|12 - 7 = ?|5|6|10|7", "2|s|12 - 8 = ?|4|6|7|5", "2|s|12 - 9 = ?|3|7|4|6", "2|s|13 - 3 = ?|10|11|12|8", "2|s|13 - 4 = ?|9|10|7|8", "2|s|13 - 5 = ?|8|12|7|9", "2|s|13 - 6 = ?|7|5|8|9", "2|s|13 - 7 = ?|6|5|8|7", "2|s|13 - 8 = ?|5|6|10|7", "2|s|13 - 9 = ?|4|6|7|5", "3|s|13 - 10 = ?|3|7|4|6", "2|s|14 - 3 = ?|11|12|7|8", "2|s|14 - 4 = ?|10|11|12|8", "2|s|14 - 5 = ?|9|10|7|8", "2|s|14 - 6 = ?|8|12|7|9", "2|s|14 - 7 = ?|7|5|8|9", "2|s|14 - 8 = ?|6|5|8|7", "2|s|14 - 9 = ?|5|6|10|7", "3|s|14 - 10 = ?|4|6|7|5", "3|s|14 - 11 = ?|3|7|4|6", "2|s|15 - 3 = ?|12|14|13|11", "2|s|15 - 4 = ?|11|12|7|8", "2|s|15 - 5 = ?|10|11|12|8", "2|s|15 - 6 = ?|9|10|7|8", "2|s|15 - 7 = ?|8|12|7|9", "2|s|15 - 8 = ?|7|5|8|9", "2|s|15 - 9 = ?|6|5|8|7", "3|s|15 - 10 = ?|5|6|10|7", "3|s|15 - 11 = ?|4|6|7|5", "3|s|15 - 12 = ?|3|7|4|6", "2|s|16 - 4 = ?|12|14|13|11", "2|s|16 - 5 = ?|11|12|7|8", "2|s|16 - 6 = ?|10|11|12|8", "2|s|16 - 7 = ?|9|10|7|8", "2|s|16 - 8 = ?|8|12|7|9", "2|s|16 - 9 = ?|7|5|8|9", "3|s|16 - 10 = ?|6|5|8|7", "3|s|16 - 11 = ?|5|6|10|7", "3|s|16 - 12 = ?|4|6|7|5", "3|s|16 - 13 = ?|3|7|4|6", "2|s|17 - 5 = ?|12|15|13|11", "2|s|17 - 6 = ?|11|12|7|8", "2|s|17 - 7 = ?|10|11|12|8", "2|s|17 - 8 = ?|9|10|7|8", "2|s|17 - 9 = ?|8|12|7|9", "3|s|17 - 10 = ?|7|5|8|9", "3|s|17 - 11 = ?|6|5|8|7", "3|s|17 - 12 = ?|5|6|10|7", "3|s|17 - 13 = ?|4|6|7|5", "2|s|18 - 6 = ?|12|15|13|11", "2|s|18 - 7 = ?|11|12|7|8", "2|s|18 - 8 = ?|10|11|12|8", "2|s|18 - 9 = ?|9|10|7|8", "3|s|18 - 10 = ?|8|12|7|9", "3|s|18 - 11 = ?|7|5|8|9", "3|s|18 - 12 = ?|6|5|8|7", "3|s|18 - 13 = ?|5|6|10|7", "2|s|19 - 7 = ?|12|15|13|11", "2|s|19 - 8 = ?|11|12|7|8", "2|s|19 - 9 = ?|10|11|12|8", "3|s|19 - 10 = ?|9|10|7|8", "3|s|19 - 11 = ?|8|12|7|9", "3|s|19 - 12 = ?|7|5|8|9", "3|s|19 - 13 = ?|6|5|8|7", "1|m|2 * 2 = ?|4|2|3|6", "1|m|2 * 3 = ?|6|7|4|2", "1|m|3 * 2 = ?|6|7|4|2", "1|m|2 * 4 = ?|8|2|4|0", "1|m|4 * 2 = ?|8|2|4|0", "1|m|2 * 5 = ?|10|12|7|8", "1|m|5 * 2 = ?|10|12|7|8", "1|m|2 * 6 = ?|12|13|10|8", "1|m|6 * 2 = ?|12|13|10|8", "1|m|2 * 7 = ?|14|13|10|8", "1|m|7 * 2 = ?|14|13|10|8", "1|m|2 * 8 = ?|16|14|15|18", "1|m|8 * 2 = ?|16|14|15|18", "1|m|2 * 9 = ?|18|14|15|16", "1|m|9 * 2 = ?|18|14|15|16", "1|m|3 * 3 = ?|9|6|10|12", "1|m|3 * 4 = ?|12|10|4|9", "1|m|4 * 3 = ?|12|10|4|9", "1|m|3 * 5 = ?|15|12|16|18", "1|m|5 * 3 = ?|15|12|16|18", "1|m|3 * 6 = ?|18|21|15|16", "1|m|6 * 3 = ?|18|21|15|16", "2|m|3 * 7 = ?|21|18|20|17", "2|m|7 * 3 = ?|21|18|20|17", "2|m|3 * 8 = ?|24|21|15|27", "2|m|8 * 3 = ?|24|21|15|27", "2|m|3 * 9 = ?|27|21|19|24", "2|m|9 * 3 = ?|27|21|19|24", "1|m|4 * 4 = ?|16|18|20|8", "2|m|4 * 5 = ?|20|18|17|21", "2|m|5 * 4 = ?|20|18|17|21", "2|m|4 * 6 = ?|24|23|20|18", "2|m|6 * 4 = ?|24|23|20|18", "2|m|4 * 7 = ?|28|27|25|32", "2|m|7 * 4 = ?|28|27|25|32", "2|m|4 * 8 = ?|32|30|25|35", "2|m|8 * 4 = ?|32|30|25|35", "2|m|4 * 9 = ?|36|32|40|35", "2|m|9 * 4 = ?|36|32|40|35", "2|m|5 * 5 = ?|25|28|24|21", "2|m|5 * 6 = ?|30|25|27|33", "2|m|6 * 5 = ?|30|25|27|33", "2|m|5 * 7 = ?|35|30|33|34", "2|m|7 * 5 = ?|35|30|33|34", "2|m|5 * 8 = ?|40|42|38|43", "2|m|8 * 5 = ?|40|42|38|43", "2|m|5 * 9 = ?|45|43|51|39", "2|m|9 * 5 = ?|45|43|51|39", "2|m|6 * 6 = ?|36|35|37|33", "2|m|6 * 7 = ?|42|44|43|51", "3|m|7 * 6 = ?|42|44|43|51", "3|m|6 * 8 = ?|48|45|44|52", "3|m|8 * 6 = ?|48|45|44|52", "3|m|6 * 9 = ?|54|51|52|49", "3|m|9 * 6 = ?|54|51|52|49", "2|m|7 * 7 = ?|49|44|46|48", "3|m|7 * 8 = ?|56|55|60|59", "3|m|8 * 7 = ?|56|55|60|59", "3|m|7 * 9 = ?|63|62|59|55", "3|m|9 * 7 = ?|63|62|59|55", "3|m|8 * 8 = ?|64|2|56|71", "3|m|8 * 9 = ?|72|73|74|75", "3|m|9 * 8 = ?|72|73|74|75", "3|m|9 * 9 = ?|81|82|78|79", "3|m|9 * 10 = ?|90|95|85|97", "3|m|10 * 9 = ?|90|99|88|89", "3|m|9 * 11 = ?|99|105|98|100", "3|m|11 * 9 = ?|99|88|96|100", "3|m|9 * 12 = ?|108|105|98|100", "3|m|12 * 9 = ?|108|109|99|101", "1|d|4 / 2 = ?|2|4|1|0", "1|d|6 / 2 = ?|3|4|2|6", "1|d|8 / 2 = ?|4|5|3|2", "1|d|10 / 2 = ?|5|4|3|2", "1|d|12 / 2 = ?|6|7|8|9", "1|d|14 / 2 = ?|7|5|9|8", "1|d|16 / 2 = ?|8|9|10|12", "1|d|18 / 2 = ?|9|11|8|12", "1|d|6 / 3 = ?|2|3|1|4", "1|d|9 / 3 = ?|3|2|1|4", "1|d|12 / 3 = ?|4|3|1|5", "1|d|15 / 3 = ?|5|7|6|4", "2|d|18 / 3 = ?|6|7|8|9", "2|d|21 / 3 = ?|7|8|9|6", "2|d|24 / 3 = ?|8|9|6|5", "2|d|27 / 3 = ?|9|10|11|8", "1|d|8 / 4 = ?|2|3|1|4", "1|d|12 / 4 = ?|3|2|1|4", "2|d|16 / 4 = ?|4|3|1|5", "2|d|20 / 4 = ?|5|7|6|4", "2|d|24 / 4 = ?|6|7|8|9", "2|d|28 / 4 = ?|7|8|9|6", "2|d|32 / 4 = ?|8|9|6|5", "2|d|36 / 4 = ?|9|10|11|8", "1|d|10 / 5 = ?|2|1|3|4", "1|d|15 / 5 = ?|3|2|5|4", "2|d|20 / 5 = ?|4|5|3|6", "2|d|25 / 5 = ?|5|4|6|3", "2|d|30 / 5 = ?|6|4|5|3", "2|d|35 / 5 = ?|7|5|6|3", "2|d|40 / 5 = ?|8|7|5|10", "2|d|45 / 5 = ?|9|8|6|7", "1|d|12 / 6 = ?|2|1|3|4", "2|d|18 / 6 = ?|3|2|5|4", "2|d|24 / 6 = ?|4|5|3|6", "2|d|30 / 6 = ?|5|4|6|3", "2|d|36 / 6 = ?|6|4|5|3", "2|d|42 / 6 = ?|7|5|6|3", "2|d|48 / 6 = ?|8|7|5|10", "3|d|54 / 6 = ?|9|8|6|7", "1|d|14 / 7 = ?|2|1|3|4", "2|d|21 / 7 = ?|3|2|5|4", "2|d|28 / 7 = ?|4|5|3|6", "2|d|35 / 7 = ?|5|4|6|3", "2|d|42 / 7 = ?|6|4|5|3", "2|d|49 / 7 = ?|7|5|6|3", "3|d|56 / 7 = ?|8|7|5|10", "3|d|63 / 7 = ?|9|8|6|7", "3|d|56 / 7 = ?|8|9|6|7", "3|d|63 / 7 = ?|9|8|6|7", "3|d|70 / 7 = ?|10|12|8|7", "1|d|16 / 8 = ?|2|1|3|4", "2|d|24 / 8 = ?|3|2|5|4", "2|d|32 / 8 = ?|4|5|3|6", "2|d|40 / 8 = ?|5|4|6|3", "2|d|48 / 8 = ?|6|4|5|3", "3|d|56 / 8 = ?|7|5|6|3", "3|d|64 / 8 = ?|8|7|5|10", "3|d|72 / 8 = ?|9|8|6|7", "3|d|80 / 8 = ?|10|13|9|7", "1|d|18 / 9 = ?|2|1|3|4", "2|d|27 / 9 = ?|3|2|5|4", "2|d|36 / 9 = ?|4|5|3|6", "2|d|45 / 9 = ?|5|4|6|3", "3|d|54 / 9 = ?|6|4|5|3", "3|d|63 / 9 = ?|7|5|6|3", "3|d|72 / 9 = ?|8|7|5|10", "3|d|81 / 9 = ?|9|8|6|7", "3|d|90 / 9 = ?|10|14|12|11"
    };

    private int direction = 1; // 1 or -1, chosen from the range of question ids

    /**
     * Used to pick questions and shuffle answers; showNextQuestion replaces it with a new
     * time-seeded instance on each draw.
     */
    private Random random = new Random(System.currentTimeMillis());

    /**
     * List set by showStart and rebuilt for every question.
     */
    private List displayList;
    /**
     * One entry per list row, in the same order: -1 start, -2 back, -4 non-answer rows, or 0 and
     * up for an answer's original index.
     */
    private IntList actionMap;
    /**
     * Runs while a quiz is active; cancelled by stopQuiz and before a new start.
     */
    private Timer timer;
    /**
     * Set to 16 with feedback whenever an answer result is shown, and cleared to 0 on start and
     * stop.
     */
    int feedbackTicks = 0;
    String feedback = "";

    public MathQuizScreen(sodBrain midlet, MenuController controller, Question store)
    {
        super(midlet, controller, store);
    }

    public final boolean openStore()
    {
        // Opens the store under this fixed name, passing true as the second argument.
        return super.open("sodBrain$ModMath", true);
    }


    public final boolean showStart(List list)
    {
        // Kept so later calls (onSelect, showNextQuestion, showOptions) work on the same list.
        displayList = list;

        if (actionMap == null)
        {
            actionMap = new IntList();
        }

        reset();

        displayList.setTitle("");


        // Copies the controller's current filters into the inherited fields that the question
        // title shows as "Lmin-max".
        quizFlags = controller.getQuizFlags();
        minLevel = controller.getMinLevel();
        maxLevel = controller.getMaxLevel();

        displayList.deleteAll();
        displayList.setTitle("");
        actionMap.clear();
        // Adds at most two rows, bounded by the labels available: the first with the OK image
        // mapped to -1 (start) and the second with the cross image mapped to -2 (back to menu).
        for (int i = 0; i < Math.min(2, ResourceStringsHolder.optionLabels.length); i++)
        {
            displayList.append(ResourceStringsHolder.optionLabels[i], i == 0 ? midlet.getImgOk() : i == 1 ? midlet.getImgCross() : null);
            actionMap.add(i == 0 ? -1 : -2);
        }
        // Reset so the first question shows an empty feedback row instead of a stale result.
        selectedAnswer = -1;

        return true;
    }

    public final void loadQuestions(Gauge gauge)
    {

        // Pool is sized to the whole store count, an upper bound, since the filtered walk below
        // may match fewer.
        remaining = questionStore.count();
        questionPool = new int[remaining];


        // The first 30% of the gauge covers the store queries and the rest one step per collected
        // id; with 100 records the maximum is 130, the query stages report 5, 20, 25 and 30, and
        // ids then count up from 30.
        gauge.setMaxValue(remaining + remaining * 30 / 100);

        // check order
        gauge.setValue(remaining * 5 / 100);
        int firstId;
        // Runs the same filtered query with true and then false, reading the id at the cursor
        // after each.
        questionStore.findQuestions(controller.getMinLevel(), controller.getMaxLevel(), controller.getQuizFlags(), true);
        firstId = questionStore.getQuestionId();
        gauge.setValue(remaining * 20 / 100);
        questionStore.findQuestions(controller.getMinLevel(), controller.getMaxLevel(), controller.getQuizFlags(), false);
        int lastId = questionStore.getQuestionId();
        // The first id below 100000 selects 1; a last id above 200000 then overrides to -1, so
        // that test wins when both hold.
        if (firstId < 100000)
        {
            direction = 1;
        }
        if (lastId > 200000)
        {
            direction = -1;
        }
        gauge.setValue(remaining * 25 / 100);
        // For -1 the true query is run again so the walk below starts from that query's cursor
        // rather than the one left by the false query.
        if (direction == -1)
        {
            // Execute the query
            questionStore.findQuestions(controller.getMinLevel(), controller.getMaxLevel(), controller.getQuizFlags(), true);
        }
        gauge.setValue(remaining * 30 / 100);

        int count = 0;
        int i = remaining * 30 / 100;
        // Stops at the store's end (isNew) or when the pool is full; count then replaces remaining
        // so unfilled slots are never drawn.
        while (!questionStore.isNew() && count < remaining)
        {
            questionPool[count++] = questionStore.getId();
            gauge.setValue(i++);
            questionStore.findNext();
        }
        remaining = count;

    }

    /**
     * Drops the pool and zeroes remaining so showNextQuestion returns false afterwards, and
     * cancels the timer if one runs.
     */
    private void stopQuiz()
    {
        feedbackTicks = 0;
        remaining = 0;
        questionPool = null;
        if (timer != null)
        {
            timer.cancel();
        }
        timer = null;
        System.gc();

    }

    public final boolean onSelect()
    {
        int selection;

        // The selected row's code decides the action; -2 returns to the menu without touching quiz
        // state.
        if ((selection = actionMap.get(displayList.getSelectedIndex())) == -2)
        {
            controller.show(midlet.winMenu());
            return true;
        }

        if (selection == -1)
        {
            // Start quiz
            if (timer != null)
            {
                timer.cancel();
            }
            feedbackTicks = 0;

            timer = new Timer();
            // First run is immediate, then every 150 ms; the task receives this screen.
            timer.schedule(new BlinkTask(this), 0, 150);

            // With an empty pool (loadQuestions not run or nothing matched) the quiz is stopped
            // and a message is shown instead.
            if (!showNextQuestion())
            {
                stopQuiz();
                controller.showInfo("No questions found.", null, midlet.winMenu());
            }
            return true;
        }

        // Codes -3, -4 and -5 mark rows that are not answers, such as the feedback and question
        // lines, so selecting them does nothing.
        if (selection == -4)
        {
            return true;
        }
        if (selection == -5)
        {
            return true;
        }
        if (selection == -3)
        {
            return true;
        }

        // An answer is counted only while answer index 0 sits at a row after the first, that is
        // while a question is on screen; a correct pick adds the question's difficulty to points.
        if (actionMap.indexOf(0) > 0)
        {
            // Check answer
            selectedAnswer = selection;
            totalQuestions++;
            if (selection == 0)
            {
                correctAnswers++;
                points += questionStore.getDifficulty();
            }
        }

        // Every answer moves on to a new question; when the pool is empty the quiz ends normally.
        if (!showNextQuestion())
        {
            return finishQuiz(false);
        }
        return true;
    }

    public final boolean onBack(boolean force)
    {
        // With no question on screen or nothing answered yet, leaving discards the quiz without a
        // score.
        if (actionMap.indexOf(0) == -1 || totalQuestions < 1)
        {
            stopQuiz();
            controller.show(midlet.winMenu());
            return true;
        }

        // Once ten or more are answered, a plain back asks for confirmation and returns false; a
        // forced back or fewer answers finishes at once.
        if (!force && totalQuestions >= 10)
        {
            controller.showConfirm("Are you sure you want to quit?", midlet.cmdStop(), displayList);
            return false;
        }
        else
        {
            return finishQuiz(true);
        }
    }


    /**
     * forced marks a quit by the user; false means the pool ran out or a record failed to load.
     */
    private boolean finishQuiz(boolean forced)
    {

        stopQuiz();
        // A quit after one to nine answers only shows a message, with no record saved.
        if (forced && totalQuestions > 0 && totalQuestions < 10)
        {
            controller.showInfo("Score is not saved for 10 questions or less.", null, midlet.winMenu());
            return true;
        }

        // Ten or more answers are saved as a record stamped with the current time, and the score
        // screen is told to refresh.
        if (totalQuestions >= 10)
        {
            setTimestamp(System.currentTimeMillis());
            add();
            controller.onDisplay(midlet.getWinScore());
        }


        // A quit goes straight to scores; otherwise fewer than 100 answers means the pool ran out,
        // and 100 or more shows the end-of-quiz text.
        if (forced)
        {
            controller.show(midlet.winScore());
        }

        else if (totalQuestions < 100)
        {
            controller.showInfo("No more questions available.", null, midlet.winScore());
        }
        else
        {
            controller.showInfo("END\nOF\nQUIZ", null, midlet.winScore());
        }
        return true;
    }

    private boolean showNextQuestion()
    {
        if (remaining < 1)
        {
            return false;
        }

        random = new Random(System.currentTimeMillis());
        // Swap-remove draw: with pool [7, 3, 9] and remaining 3, n = 0 takes 7, copies 9 into slot
        // 0 and leaves [9, 3] live, so no id repeats.
        int n = random.nextInt(remaining);
        currentQuestion = questionPool[n];
        questionPool[n] = questionPool[--remaining];

        // If the record fails to load the drawn id is already consumed and false ends the quiz.
        if (questionStore.loadRecord(currentQuestion))
        {
            displayList.deleteAll();
            actionMap.clear();
            // Title shows points, correct out of answered, and the level range, e.g. "[ 12 pts :
            // 5/6 : L1-3 ]".
            String title = "[ " + getPoints() + " pts : " + correctAnswers + "/" + totalQuestions +
                           " : L" + minLevel + "-" + maxLevel + " ]";
            displayList.setTitle(title);

            title = "";
            // First row is the result of the previous answer, or an empty row before any answer,
            // mapped to -4 either way.
            if (selectedAnswer < 0)
            {
                displayList.append(title, null);
                actionMap.add(-4);
            }
            else
            {
                title += " " + (selectedAnswer == 0 ? "BRAVO !!!" : "WRONG :(");
                displayList.append(title, selectedAnswer == 0 ? midlet.getImgOk() : midlet.getImgCross());
                actionMap.add(-4);
        // Starts the feedback countdown and text alongside the row just shown.
        feedbackTicks = 16;
                feedback = " " + (selectedAnswer == 0 ? "BRAVO !!!" : "WRONG :(");
            }

            return showOptions();
        }

        return false;
    }

    /**
     * Appends the question row and the shuffled answers, and always returns true.
     */
    private boolean showOptions()
    {
        // Get question text
        displayList.append(" " + StringUtil.replaceIgnoreCase(questionStore.getText(), "= ?", "=", false), midlet.getImgLogo());
        actionMap.add(-4);

        // Display each answer option
        int selectedIndex = displayList.size();
        int count = questionStore.getAnswerCount();
        // Holds the answer indexes not yet shown; it has four slots, matching the four answers of
        // each table entry.
        int[] order = new int[4];
        for(int i = 0; i < order.length; i++)
        {
            order[i] = i;
        }

        // Mix the order of answers
        while(count > 0)
        {
            int n = random.nextInt(count);
            displayList.append(" " + questionStore.getAnswer(order[n]), midlet.getImgGo());
            actionMap.add(order[n]);
            order[n] = order[count - 1];
            count--;
        }

        // Focus the question line
        displayList.setSelectedIndex(selectedIndex-1,  true);

        return true;
    }


    public static String getVersion()
    {
        return "1.0.0";
    }


    public static String getAboutText()
    {
        // Returns the about text with {1} and {2} placeholders left unsubstituted here.
        return "sodBrain  v. {1}\nMathEasy  v. {2}\n(c) Alex Martin\nGet updates at www.mathapps.example";
    }


    public static String[] getOperationNames()
    {
        return ResourceStringsHolder.operationNames;
    }

    public static int getOperationCount()
    {
        // Counts come from the array lengths, so they always agree with the name arrays returned
        // alongside.
        return ResourceStringsHolder.operationNames.length;
    }

    public static int getLevelCount()
    {
        return ResourceStringsHolder.levelNames.length;
    }

    public static String[] getLevelNames()
    {
        return ResourceStringsHolder.levelNames;
    }


    public final void initDefaults()
    {
        // -1 means no table entry processed yet; loadAllQuestions also starts from -1.
        questionIndex = -1;
    }


    public final boolean loadAllQuestions(Gauge gauge)
    {
        int loaded = 0;
        // One gauge step per table entry, with a floor of 1 for an empty table.
        gauge.setMaxValue(Math.max(1, questions.length));

        // questionIndex is pre-incremented inside the loop, so with n entries it visits indexes 0
        // to n-1 and stops when it reaches n-1.
        for (questionIndex = -1; questionIndex < questions.length - 1;)
        {
            // The store's working record is reset before each entry so answers do not carry over.
            questionStore.reset();

            int operations = 0;

            String line = (questionIndex < questions.length - 1 ? questions[++questionIndex] : "");

            String[] fields = StringUtil.split(line, "|");

            // An empty split aborts the whole load with false.
            if (fields.length == 0)
            {
                return false;
            }

            // Level is clamped to 1..9 and becomes the difficulty that a correct answer adds to
            // points.
            int level = Math.max(1, Math.min(9, Integer.parseInt(fields[0])));
            questionStore.setDifficulty(level);

            // Operation letters map to bit flags a=1, s=2, m=4, d=8 and are summed; "m" gives 4.
            if (fields[1].indexOf("a") >= 0)
            {
                operations++;
            }
            if (fields[1].indexOf("s") >= 0)
            {
                operations += 2;
            }
            if (fields[1].indexOf("m") >= 0)
            {
                operations += 4;
            }
            if (fields[1].indexOf("d") >= 0)
            {
                operations += 8;
            }
            questionStore.setOperations(operations);

            questionStore.setText(fields[2]);

            // Fields from index 3 on are answers, so "3|m|9 * 9 = ?|81|82|78|79" stores level 3,
            // flags 4 and four answers with 81 first.
            for (int i = 3; i < fields.length; i++)
            {
                questionStore.addAnswer(fields[i]);
            }

            // A failed add aborts with false and leaves earlier entries stored.
            if (!questionStore.add())
            {
                return false;
            }
            loaded++;
            gauge.setValue(loaded);
        }

        System.gc();

        return true;
    }

    /**
     * Static accessor for the list, so code that holds only the screen can reach it.
     */
    static List getDisplayList(MathQuizScreen screen)
    {
        return screen.displayList;
    }
}
