/*
 * Orders score records by points for the sorted score list. The direction is chosen by the flag
 * passed to the base comparator.
 */
package com.ro.sodBrain;

import java.io.DataInputStream;
import unnamed.OrderedComparator;

final class ScoreComparator extends OrderedComparator
{
	private final ScoreRecord score;

	ScoreComparator(ScoreRecord score, boolean descending)
	{
		super(descending);
		this.score = score;
	}

	protected final int compareRecords(DataInputStream record1, DataInputStream record2)
	{
		try
		{
			ScoreRecord.skipBaseData(score, record1);
			ScoreRecord.skipBaseData(score, record2);
			// The timestamps are read and discarded so that the next int compared is points. A
			// read failure counts as equal.
			record1.readLong();
			record2.readLong();
			int v = record1.readInt()-record2.readInt();
			if(v < 0)
				return -1;
			if(v > 0)
				return 1;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return 0;
	}
}
