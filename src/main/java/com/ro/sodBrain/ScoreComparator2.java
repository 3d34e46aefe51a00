package com.ro.sodBrain;

import java.io.DataInputStream;

import unnamed.OrderedComparator;

final class ScoreComparator2 extends OrderedComparator {

  private final Question owner;
  
  ScoreComparator2(Question owner, boolean desc) {
    super(desc);
    this.owner = owner;
  }
  
  protected int compareRecords(DataInputStream insImt, DataInputStream insmt) {
    int diff;
    try {
      Question.readSuper(owner.self, insImt);
      Question.readSuper(owner.self, insmt);
      diff = insImt.readInt() - insmt.readInt();
      if (diff < 0)
        return -1;
    } catch (Exception e) {
      e.printStackTrace();
      return 0;
    }
    return diff > 0 ? +1 : 0;
  }
}
