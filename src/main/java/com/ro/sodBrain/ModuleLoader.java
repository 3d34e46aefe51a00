/*
 * Runs quiz loading on its own thread and reports progress through the init screen's gauge, with
 * the controller's mode choosing the work. Mode 0 loads all questions and then closes and reopens
 * the question store. Modes 0 and 1 then load the module's questions and show the quiz screen.
 */
package com.ro.sodBrain;

final class ModuleLoader extends Thread
{
	private final MenuController controller;

	ModuleLoader(MenuController controller)
	{
		this.controller = controller;
	}

	public final void run()
	{
		if(controller.mode == 0)
		{
			MenuController.getQuizEngine(controller).loadAllQuestions(MenuController.getMidlet(controller).getGaInit());
			MenuController.getQuestionStore(controller).close();
			MenuController.getQuestionStore(controller).openStore();
		}
		if(controller.mode == 0 || controller.mode == 1)
		{
			MenuController.getMidlet(controller).getStrInit().setLabel("Loading module...");
			MenuController.getQuizEngine(controller).loadQuestions(MenuController.getMidlet(controller).getGaInit());
			// After an expired trial, a reminder alert is shown first and leads on to the quiz
			// screen.
			if(controller.donation.isExpired())
			{
				controller.showInfo("Please remember to visit brainapps.example to make an easy donation.  Thanks!", null, MenuController.getMidlet(controller).getWinModMath());
				return;
			}
			controller.show(MenuController.getMidlet(controller).getWinModMath());
		}
	}
}
