package com.ro.sodBrain;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import unnamed.RecordStoreWrapper;

public final class Question extends RecordStoreWrapper {
  private static final String RECORD_STORE_NAME = "sodBrain$Question";
  
  private int id;
  private int difficulty;
  private int correct;
  private String text;
  private int answerCount;
  private String answers[];
  private int limitA;
  private int limitB;
  private int limitC;
  Question self = this;
  
  
  public Question() {
    answers = new String[4];
  }
  
  public boolean isQuestionRecord() {
    return super.open(RECORD_STORE_NAME, true);
  }
  
  public void setDifficulty(int difficulty) {
    this.difficulty = difficulty;
  }
  public void setCorrect(int corectAnswer) {
    this.correct = corectAnswer;
  }
  public void setText(String text) {
    this.text = text;
  }
  public void addAnswer(String answer) {
    answers[answerCount++] = answer;
  }
  public int getDifficulty() {
    return difficulty;
  }
  public int getId2() {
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

  protected boolean writeData(DataOutputStream strm) {
    try {
      if (!super.writeData(strm))
        return false;
      strm.writeInt(id);
      strm.writeInt(difficulty);
      strm.writeInt(correct);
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
      correct = strm.readInt();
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
    correct = 0;
    text = "";
    answerCount = 0;
    for (int i = 0; i < answers.length; i++)
      answers[i] = "";
    return true;
  }

  public boolean evaluate(int difficultyA, int difficultyB, int difficultyC, boolean desc) {
    ScoreComparator2 scmp = new ScoreComparator2(this, desc);
    if (difficultyA <= 0 && difficultyB <= 0 && difficultyC <= 0) {
      return findFirstByComparator(scmp);
    } else {
      limitA = difficultyA;
      limitB = difficultyB;
      limitC = difficultyC;
      return findFirst(new RecordMatcher(this), scmp);
    }
  }
  
  static boolean readSuper(Question self, DataInputStream didn) {
    return self.skipData(didn);
  }

  static int getLimitA(Question self) {
    return self.limitA;
  }

  static int getLimitB(Question self) {
    return self.limitB;
  }

  static int getLimitC(Question self) {
    return self.limitC;
  }
}
