/*
 * Holds one quiz question with up to four answers and stores it in the record store named
 * sodBrain$Question through the inherited wrapper. writeData and readData add this class's fields
 * after the base record data, in the same order. findQuestions searches that store and keeps its
 * level and operation filters in fields that the package-level static accessors expose.
 */
package com.ro.sodBrain;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import unnamed.RecordStoreWrapper;

public final class Question extends RecordStoreWrapper {
  private static final String RECORD_STORE_NAME = "sodBrain$Question";
  
  private int id;
  private int difficulty;
  private int operations;
  private String text;
  private int answerCount;
  private String answers[];
  private int minLevel;
  private int maxLevel;
  private int operationMask;
  
  
  /**
   * Answer storage is fixed at four slots; answerCount counts the slots filled, but every slot is
   * stored.
   */
  public Question() {
    answers = new String[4];
  }
  
  public boolean openStore() {
    return super.open(RECORD_STORE_NAME, true);
  }
  
  public void setDifficulty(int difficulty) {
    this.difficulty = difficulty;
  }
  public void setOperations(int operations) {
    this.operations = operations;
  }
  public void setText(String text) {
    this.text = text;
  }
  /**
   * At most four answers fit between resets; a fifth call throws ArrayIndexOutOfBoundsException.
   */
  public void addAnswer(String answer) {
    answers[answerCount++] = answer;
  }
  public int getDifficulty() {
    return difficulty;
  }
  public int getQuestionId() {
    return id;
  }
  public String getText() {
    return text;
  }
  public int getAnswerCount() {
    return answerCount;
  }
  public String getAnswer(int ix) {
    return answers[ix];
  }

  /**
   * Fields follow the base data in the exact order readData expects, and all four answer slots are
   * written whatever answerCount says. A null text or answer makes writeUTF throw, which is caught
   * and returned as false, so reset first and then fill a new question.
   */
  protected boolean writeData(DataOutputStream strm) {
    try {
      if (!super.writeData(strm))
        return false;
      strm.writeInt(id);
      strm.writeInt(difficulty);
      strm.writeInt(operations);
      strm.writeUTF(text);
      strm.writeInt(answerCount);
      for (int i = 0; i < answers.length; i++)
        strm.writeUTF(answers[i]);
      return true;
    } catch (Exception e) {
      return false;
    }
  }
  
  protected boolean readData(DataInputStream strm) {
    try {
      if (!super.readData(strm))
        return false;
      id = strm.readInt();
      difficulty = strm.readInt();
      operations = strm.readInt();
      text = strm.readUTF();
      answerCount = strm.readInt();
      for (int i = 0; i < answers.length; i++)
        answers[i] = strm.readUTF();
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public boolean reset() {
    if (!super.reset())
      return false;
    id = 0;
    difficulty = 0;
    operations = 0;
    text = "";
    answerCount = 0;
    for (int i = 0; i < answers.length; i++)
      answers[i] = "";
    return true;
  }

  /**
   * When every filter is zero or below, only the comparator drives the search and the filter
   * fields keep their earlier values. Otherwise the filters are saved first, so the matcher built
   * on this object sees them.
   */
  public boolean findQuestions(int minLevel, int maxLevel, int operationMask, boolean descending) {
    QuestionComparator comparator = new QuestionComparator(this, descending);
    if (minLevel <= 0 && maxLevel <= 0 && operationMask <= 0) {
      return findFirstByComparator(comparator);
    } else {
      this.minLevel = minLevel;
      this.maxLevel = maxLevel;
      this.operationMask = operationMask;
      return findFirst(new RecordMatcher(this), comparator);
    }
  }
  
  /**
   * These static helpers let other classes in the package reach a question's private filter state
   * and the inherited skip step.
   */
  static boolean skipBaseData(Question question, DataInputStream dis) {
    return question.skipData(dis);
  }

  static int getMinLevel(Question question) {
    return question.minLevel;
  }

  static int getMaxLevel(Question question) {
    return question.maxLevel;
  }

  static int getOperationMask(Question question) {
    return question.operationMask;
  }
}
