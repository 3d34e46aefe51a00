/*
 * Orders two serialized question records by the int stored right after their base data, skipping
 * that base data in each stream first, and maps the difference to -1, 0 or +1.
 */
package com.ro.sodBrain;

import java.io.DataInputStream;

import unnamed.OrderedComparator;

final class QuestionComparator extends OrderedComparator {

  private final Question question;
  
  QuestionComparator(Question question, boolean descending) {
    super(descending);
    this.question = question;
  }
  
  protected int compareRecords(DataInputStream record1, DataInputStream record2) {
    int diff;
    try {
      Question.skipBaseData(question, record1);
      Question.skipBaseData(question, record2);
      diff = record1.readInt() - record2.readInt();
      if (diff < 0)
        return -1;
    } catch (Exception e) {
      // A read failure ranks the pair as equal.
      e.printStackTrace();
      return 0;
    }
    return diff > 0 ? +1 : 0;
  }
}
