/*
 * Flashes the feedback text in the first row of the quiz screen's display list while feedbackTicks
 * counts down, then clears that row.
 */
package com.ro.sodBrain;

import java.util.TimerTask;

final class BlinkTask extends TimerTask
{
	private final MathQuizScreen owner;

	BlinkTask(MathQuizScreen owner)
	{
		this.owner = owner;
	}

	public final void run()
	{
		if(owner.feedbackTicks > 0)
		{
			// Odd ticks blank the text and even ticks show it, keeping the row's image.
			MathQuizScreen.getDisplayList(owner).set(0, (owner.feedbackTicks%2) > 0 ? "" : owner.feedback, MathQuizScreen.getDisplayList(owner).getImage(0));
			owner.feedbackTicks--;
			if(owner.feedbackTicks==0)
				MathQuizScreen.getDisplayList(owner).set(0, "", null);
		}
	}
}
