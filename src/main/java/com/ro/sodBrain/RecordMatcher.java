/*
 * Filters question records by level and operation, using the limits and operation mask of the
 * Question store it was built with.
 */
package com.ro.sodBrain;

import java.io.DataInputStream;
import unnamed.BaseRecordFilter;

final class RecordMatcher extends BaseRecordFilter
{
	private final Question store;

	RecordMatcher(Question store)
	{
		this.store = store;
	}

	// Accepts questions whose level lies within the configured limits and whose operation is enabled
	public final boolean accepts(DataInputStream dis)
	{
		try
		{
			Question.skipBaseData(store, dis);
			// The int after the base data is skipped; the next one is the level.
			dis.readInt();
			int level = dis.readInt();

			// A limit of zero or less means there is no bound on that side.
			if(Question.getMinLevel(store) > 0 && level < Question.getMinLevel(store)) return false;
			if(Question.getMaxLevel(store) > 0 && level > Question.getMaxLevel(store)) return false;

			// With no operation mask, every question in the level range passes. Otherwise the
			// question is accepted when any of the four low bits is set in both the mask and the
			// operation.
			if(Question.getOperationMask(store) <= 0) return true;

			int operation = dis.readInt();
			int mask = 1;
			for(int i=0; i < 4; i++)
			{
				if((Question.getOperationMask(store) & mask) > 0 && (operation & mask) > 0)
					return true;
				mask <<= 1;
			}

			return false;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return false;
	}
}
