/*
 * Persists one score per record on top of RecordStoreWrapper, and is the type through which the
 * quiz engine's scores are read. The fields are written, read and skipped in one fixed order after
 * the base data, so writeData, readData and skipData must change together. reset zeroes the
 * persisted fields. clearScores drops the whole store and reopens it empty under the same name.
 */
package com.ro.sodBrain;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import unnamed.RecordStoreWrapper;

public class ScoreRecord extends RecordStoreWrapper
{
	private long timestamp;
	protected int points;
	protected int correctAnswers;
	protected int totalQuestions;
	protected int quizFlags;
	protected int minLevel;
	protected int maxLevel;
	/**
	 * Not part of the stored record; initDefaults sets it to -1.
	 */
	protected int questionIndex;

	protected MenuController controller;
	protected sodBrain midlet;

	protected Question questionStore;

	public ScoreRecord(sodBrain midlet, MenuController controller, Question questionStore)
	{
		this.controller = controller;
		this.midlet = midlet;
		this.questionStore = questionStore;
		initDefaults();
		reset();
	}

	public final void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}

	public final long getTimestamp()
	{
		return timestamp;
	}

	public final int getTotalQuestions()
	{
		return totalQuestions;
	}

	public final int getCorrectAnswers()
	{
		return correctAnswers;
	}

	public final int getPoints()
	{
		return points;
	}

	protected final boolean writeData(DataOutputStream dos)
	{
		try
		{
			if(!super.writeData(dos))
				return false;

			// This field order is the record layout: timestamp, points, correct, total, flags, min
			// level, max level.
			dos.writeLong(timestamp);
			dos.writeInt(points);
			dos.writeInt(correctAnswers);
			dos.writeInt(totalQuestions);
			dos.writeInt(quizFlags);
			dos.writeInt(minLevel);
			dos.writeInt(maxLevel);

			return true;
		}
		catch(Exception e){}
		return false;
	}

	protected final boolean readData(DataInputStream dis)
	{
		try
		{
			if(!super.readData(dis))
				return false;

			// Must follow the write order exactly, or every later field is misread.
			timestamp = dis.readLong();
			points = dis.readInt();
			correctAnswers = dis.readInt();
			totalQuestions = dis.readInt();
			quizFlags = dis.readInt();
			minLevel = dis.readInt();
			maxLevel = dis.readInt();

			return true;
		}
		catch(Exception e){}
		return false;
	}

	protected final boolean skipData(DataInputStream dis)
	{
		try
		{
			if(!super.skipData(dis))
				return false;

			// Consumes one long and six ints, the same bytes that writeData produces.
			dis.readLong();
			dis.readInt();
			dis.readInt();
			dis.readInt();
			dis.readInt();
			dis.readInt();
			dis.readInt();

			return true;
		}
		catch(Exception e){}
		return false;
	}

	public final boolean reset()
	{
		if(!super.reset())
			return false;

		timestamp = 0;
		points = 0;
		correctAnswers = 0;
		totalQuestions = 0;
		quizFlags = 0;
		minLevel = 0;
		maxLevel = 0;

		return true;
	}

	public void initDefaults()
	{
		questionIndex = -1;
	}

	public final boolean clearScores()
	{
		String recordName = getName();
		// An unnamed store could not be reopened, so nothing is deleted.
		if(recordName.equals(""))
			return false;
		if(!delete())
			return false;
		return open(recordName, true);
	}

	// Skips only the base record data, leaving the score fields unread
	static boolean skipBaseData(ScoreRecord record, DataInputStream dis)
	{
		return record.superSkipData(dis);
	}

	/**
	 * Calls the base class skipData past this class's override, so callers can stop right after
	 * the base data.
	 */
	private boolean superSkipData(DataInputStream dis)
	{
		return super.skipData(dis);
	}
}
