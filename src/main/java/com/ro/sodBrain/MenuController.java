/*
 * Holds the menu logic and the persisted settings. initialize opens the settings store, loads the
 * quiz flags, the level limits and the licence state, then opens the question store and the quiz
 * engine, so it must run before the other methods. onDisplay fills whichever screen is about to be
 * shown, and onCommand dispatches each command by the screen it came from. Actions that need
 * confirmation go through showConfirm, which records the command and screen to return to. The
 * confirm alert's handler then calls onCommand again with confirmed set to true. Quiz loading runs
 * on a ModuleLoader thread, which reads mode to decide how much to load.
 */
package com.ro.sodBrain;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import unnamed.CalendarDate;
import unnamed.IntList;
import unnamed.LicenseInfo;
import unnamed.SettingsStore;
import unnamed.StringUtil;

public final class MenuController extends SettingsStore
{
	private sodBrain midlet;
	private Question questionStore;
	private MathQuizScreen quizEngine;

	/**
	 * Record ids of the score rows, in list order; it holds a single 0 when there are no scores.
	 */
	private IntList scores;
	/**
	 * Third column of the score list: 0 shows the percentage, 1 the date and 2 correct/total. The
	 * switch command cycles it.
	 */
	private int scoreSort = 0;

	LicenseInfo donation;

	/**
	 * Bit i enables operation i, matching the operation rows of the settings list.
	 */
	private int quizFlags;
	private int minLevel;
	private int maxLevel;

	/**
	 * Lets the donate screen interrupt the first quiz start at most once per run.
	 */
	private boolean donateShown = false;

	/**
	 * Read by ModuleLoader: 0 loads every question before the module, 1 loads only the module. It
	 * is set to 1 when a quiz is started from the menu.
	 */
	int mode = 0;
	/**
	 * Screen and command to go back to after a confirm or info alert. A non-null returnCommand is
	 * replayed with confirmed set to true.
	 */
	private Displayable returnDisplayable;
	private Command returnCommand;
	private String pendingCode = null;
	private Displayable pendingDisplay = null;
	private Command confirmCommand = null;

	public MenuController(sodBrain midlet)
	{
		this.midlet = midlet;
	}

	public final void initialize()
	{
		if(!open("sodBrain$Param", true))
			return;
		// The default of 31 sets the low five bits, so the operation rows start enabled.
		quizFlags = getInt("$quizflag", 31);
		minLevel = getInt("$minlevel", 1);
		maxLevel = getInt("$maxlevel", 1);

		donation = new LicenseInfo(0, 30, 0, 90);

		// An empty stored licence string means a first run, so the trial clock starts now.
		// Otherwise the saved state is parsed and its use count is bumped.
		if(getValue("$lang.", "").equals(""))
			donation.setStartTime(System.currentTimeMillis());
		else
		{
			String lang = getValue("$lang.", "");
			// The stored string's second character is the separator used to split it, and its
			// first character is passed along with the parts.
			donation.loadFromParts(StringUtil.split(lang, lang.substring(1,2)), lang.substring(0,1));
			donation.incrementUseCount();
		}
		// Written back on every start so that the new start time or use count persists.
		putValue("$lang.", donation.toString());

		questionStore = new Question();
		questionStore.openStore();

		quizEngine = new MathQuizScreen(midlet, this, questionStore);
		quizEngine.openStore();
	}

	public final int getQuizFlags()
	{
		return quizFlags;
	}

	public final int getMaxLevel()
	{
		return maxLevel;
	}

	public final int getMinLevel()
	{
		return minLevel;
	}

	public final void release()
	{
		quizEngine.close();
		questionStore.close();
	}

	public final boolean onDisplay(Displayable displayable)
	{
		int i;
		int mask;

		if(displayable==null)
			return false;

		if(displayable == midlet.winMenu())
		{
			List menu = (List)displayable;

			// Once a donation code is accepted, the last menu row is relabelled Help.
			if(donation.isActivated())
				menu.set(menu.size()-1, " Help", menu.getImage(menu.size()-1));

			return true;
		}
		if(displayable == midlet.winModMath())
		{
			return openModules((List)displayable);
		}
		if(displayable == midlet.winChooseLevel())
		{
			List menu = (List) displayable;
			for(i=0; i < MathQuizScreen.getLevelCount(); i++)
				menu.append(MathQuizScreen.getLevelNames()[i], null);
			return true;
		}
		if(displayable == midlet.winSettings())
		{
			List menu = (List) displayable;
			menu.deleteAll();

			// Clamps the stored levels for display: min to 1..levelCount and max to
			// min..levelCount. With 3 levels, min 5 and max 2 both show as 3.
			int min = Math.max(1, Math.min(MathQuizScreen.getLevelCount(), this.minLevel));
			int max = Math.max(min, Math.min(MathQuizScreen.getLevelCount(), this.maxLevel));
			int flags = this.quizFlags;

			menu.append("Min Level: " + min, midlet.getImgGo());
			menu.append("Max Level: " + max, midlet.getImgGo());

			// Row i+2 shows operation i, with a tick when bit i of the flags is set.
			mask = 1;
			for(i=0; i < MathQuizScreen.getOperationCount(); i++)
			{
				menu.append(MathQuizScreen.getOperationNames()[i], (flags&mask) > 0 ? midlet.getImgOk() : midlet.getImgCross());
				mask <<= 1;
			}

			return true;
		}
		if(displayable == midlet.winScore())
			return fillScores((List)displayable);
		if(displayable == midlet.winAbout())
		{
			((TextBox)displayable).setString(StringUtil.replaceIgnoreCase("Accelerate your brain with sodBrain  v. {1}\n(c) Sam Porter\nGet updates at www.brainapps.example", "{1}", getVersion(), false));
			return true;
		}
		if(displayable == midlet.winDonate())
		{
			midlet.getLabDonateCodeOut().setText("Enter this code at www.brainapps.example :\n=> " + donation.getCode() + " <=");
			return true;
		}
		if(displayable == midlet.winModule())
		{
			String str = MathQuizScreen.getAboutText();
			str = StringUtil.replaceIgnoreCase(str, "{1}", getVersion(), false);
			str = StringUtil.replaceIgnoreCase(str, "{2}", MathQuizScreen.getVersion(), false);
			((TextBox)displayable).setString(str);
			return true;
		}
		if(displayable == midlet.winHelp())
		{
			Form help = (Form)displayable;
			((StringItem)help.get(0)).setText("sodBrain MathEasy allows you to accelerate your brain by solving basic mathematical and logical problems.\n\nFor each question, choose between 4 choices. You'll get 1 point per right answer for questions of level 1, 2 for level 2, and so on.\n\n(c)2009 Sam Porter. All rights reserved! Visit us at brainapps.example to get new modules and updates.\n\nDisclaimer :\nTHE SOFTWARE IS PROVIDED 'AS IS', WITHOUT WARRANTY OF ANY KIND, EXPRESS OR IMPLIED. IN NO EVENT SHALL THE AUTHORS OR COPYRIGHT HOLDERS BE LIABLE FOR ANY CLAIM, DAMAGES OR OTHER LIABILITY.\n\n");
			return true;
		}
		if(displayable == midlet.winInit())
			return startLoading();
		return false;
	}

	public final boolean onCommand(Command c, Displayable d, boolean confirmed)
	{
		int i;

		if(d == null)
			return false;

		if(d == midlet.winMenu())
		{
			List li = (List)d;

			if(c == null) return false;
			if(c == midlet.cmdExit())
			{
				// The first pass only asks for confirmation; the confirm alert calls back here
				// with confirmed true to actually exit.
				if(!confirmed)
				{
					showConfirm("Are you sure you want to exit?", midlet.cmdExit(), li);
					return true;
				}
				midlet.exitMIDlet();
			}
			else if(c == List.SELECT_COMMAND || c == midlet.cmdSelect())
			{
				if(li.getSelectedIndex() == 0)
				{
					// Once the secondary expiry has passed, a donation reminder replaces the first
					// quiz start of the run.
					if(donation.isExpiredSecondary() && !donateShown)
					{
						donateShown = true;
						show(midlet.getWinDonate());
						return true;
					}
					// mode is not set to 1 on this path, so while it is still 0 the loader fills
					// the question store first.
					if(questionStore.count() == 0)
					{
						show(midlet.getWinInit());
						return true;
					}
					// Mode 1 tells the loader to skip the full question load. The quiz list is
					// refreshed and the progress gauge reset before loading.
					mode = 1;
					if(midlet.winModMath() != null)
						onDisplay(midlet.winModMath());
					midlet.getGaInit().setValue(0);
					// If the init screen already exists, it is reused and loading is started here.
					// Otherwise it is obtained through getWinInit.
					if(midlet.winInit() == null)
						show(midlet.getWinInit());
					else
					{
						show(midlet.winInit());
						startLoading();
					}
					return true;
				}
				else if(li.getSelectedIndex() == li.size()-1 && donation.isActivated())
				{
					show(midlet.getWinHelp());
					return true;
				}
			}
		}
		else if(d == midlet.winModMath())
		{
			if(c == null) return false;
			if(c == List.SELECT_COMMAND || c == midlet.cmdSelect())
			{
				quizEngine.onSelect();
				return true;
			}
			if(c == midlet.cmdStop())
			{
				quizEngine.onBack(confirmed);
				return true;
			}
		}
		else if(d == midlet.winSettings())
		{
			List li = (List) d;

			if(c == List.SELECT_COMMAND || c == midlet.cmdSelect())
			{
				int selectedMenuIndex = li.getSelectedIndex();
				// Rows 0 and 1 open the level chooser with the current level preselected, since
				// level n sits at index n-1.
				if(selectedMenuIndex < 2)
				{
					int currentLevel = (selectedMenuIndex == 0 ? minLevel : maxLevel);
					show(midlet.getWinChooseLevel());
					midlet.winChooseLevel().setSelectedIndex(currentLevel-1, true);
				}
				else
				{
					// the first two entries are the level items, the rest map to operation bits
					int[] values = new int[100];
					// values maps a settings row to its flag bit: rows 0 and 1 have none, row 2
					// gets 1, row 3 gets 2, row 4 gets 4, and so on.
					values[0] = 0;
					values[1] = 0;
					int mask = 1;
					for(i=0; i < MathQuizScreen.getOperationCount(); i++)
					{
						values[i+2] = mask;
						mask <<= 1;
					}

					// Toggles the row's bit. Clearing subtracts the bit from 0x1f, so flags 31
					// with row 3 (bit 2) become 31 & 29 = 29.
					boolean set = (quizFlags&values[selectedMenuIndex]) > 0 ? false: true;
					if(set)
						quizFlags |= values[selectedMenuIndex];
					else
						quizFlags &= 0x1f - values[selectedMenuIndex];

					// Only the row's icon changes; the label is written back unchanged.
					li.set(selectedMenuIndex, li.getString(selectedMenuIndex), set ? midlet.getImgOk() : midlet.getImgCross());
				}

				return true;
			}
			if(c == midlet.cmdBack())
			{
				// Settings are persisted only when leaving this screen with Back.
				putInt("$quizflag", quizFlags);
				putInt("$minlevel", minLevel);
				putInt("$maxlevel", maxLevel);
			}
		}
		else if(d == midlet.winScore())
		{
			List liScore = (List)d;

			if(c == null) return false;
			if(c == List.SELECT_COMMAND || c == midlet.cmdSwitch())
			{
				// Cycles 0, 1, 2, 0, then rebuilds the list and keeps the selected row.
				scoreSort = (scoreSort == 2 ? 0 : scoreSort + 1);
				i = liScore.getSelectedIndex();
				onDisplay(liScore);
				liScore.setSelectedIndex(i, true);
			}
			else if(c == midlet.cmdReset())
			{
				// Scores are deleted only on the confirmed second pass, after which the list is
				// rebuilt.
				if(confirmed)
				{
					quizEngine.clearScores();
					fillScores(liScore);
				}
				else
					showConfirm("Are you sure you want to delete all scores?", midlet.cmdReset(), liScore);
				return true;
			}
		}
		else if(d == midlet.winConfirm())
		{
			Alert alert = (Alert)d;

			if(c == null) return false;
			// Both commands are removed so the shared alert can be reused. Confirming returns to
			// the saved screen and replays the saved command with confirmed true; Back goes to the
			// previous screen.
			if(c == midlet.cmdBack() || c == confirmCommand)
			{
				alert.removeCommand(confirmCommand);
				alert.removeCommand(midlet.cmdBack());
				if(c == confirmCommand)
				{
					pendingCode = null;
					pendingDisplay = null;
					midlet.switchDisplayable(null, returnDisplayable);
					onCommand(returnCommand, returnDisplayable, true);
				}
				else
					midlet.showPrevious();
				return true;
			}
			// Any other command is the OK of an info alert. It returns to the saved screen and
			// replays a saved command if one was set.
			alert.removeCommand(midlet.cmdOk());
			midlet.switchDisplayable(null, returnDisplayable);
			if(returnCommand != null)
				onCommand(returnCommand, returnDisplayable, true);
			return true;
		}
		else if(d == midlet.winChooseLevel())
		{
			List liMenu = (List)d;

			if(c == null) return false;
			if(c == List.SELECT_COMMAND|| c == midlet.cmdSelect())
			{
				// Settings row 0 edits the minimum and any other row the maximum. The other limit
				// is pushed along so min never exceeds max: choosing min 3 while max is 2 makes
				// max 3.
				if(this.midlet.winSettings().getSelectedIndex() == 0)
				{
					minLevel = liMenu.getSelectedIndex()+1;
					if(maxLevel < minLevel)
						maxLevel = minLevel;
				}
				else
				{
					maxLevel = liMenu.getSelectedIndex()+1;
					if(minLevel > maxLevel)
						minLevel = maxLevel;
				}

				int selectedMenuIndex = midlet.winSettings().getSelectedIndex();
				// The rebuild deletes all rows, so the selection on the settings list is set again
				// afterwards.
				onDisplay(midlet.winSettings());

				midlet.winSettings().setSelectedIndex(0, true);
				midlet.winSettings().setSelectedIndex(selectedMenuIndex, true);
			}
		}
		else if(d == midlet.winDonate())
		{
			Form frmDonate = (Form)d;

			if(c == null) return false;
			if(c == midlet.getCmdDonate())
			{
				// Prefixing "0" makes an empty entry parse as 0.
				long codeIn = Long.parseLong("0" + midlet.getTxDonateCodeIn().getString());
				if(donation.activate(codeIn))
				{
					// A valid code saves the activated licence state and relabels the last menu
					// row as Help.
					putValue("$lang.", donation.toString());
					midlet.winMenu().set(midlet.winMenu().size()-1, " Help", midlet.getImgGo());
					midlet.winMenu().setSelectedIndex(0, true);
					showInfo("Thank you !", null, midlet.winMenu());
					return true;
				}
				showInfo("Sorry, invalid code.", null, frmDonate);
				return true;
			}
		}
		else if(d == midlet.winModule()){}
		else if(d == midlet.winAbout()){}
		else if(d == midlet.winHelp()){}

		return false;
	}

	private boolean startLoading()
	{
		ModuleLoader moduleLoader = new ModuleLoader(this);
		moduleLoader.start();
		return true;
	}

	private boolean openModules(List quizList)
	{
		return quizEngine.showStart(quizList);
	}

	private boolean fillScores(List scoreslist)
	{
		int score;
		int correctans;
		int totalqstns;
		if(scores == null)
			scores = new IntList();

		scores.clear();
		scoreslist.deleteAll();

		// The quiz engine is itself a ScoreRecord. It is walked in descending order of points
		// until no current record is left.
		ScoreRecord scoreRecord = quizEngine;
		scoreRecord.findFirstByComparator(new ScoreComparator(scoreRecord, true));
		CalendarDate date = new CalendarDate();
		while(!scoreRecord.isNew())
		{
			date.setTime(scoreRecord.getTimestamp());
			String line = "";
			score = scoreRecord.getPoints();
			correctans = scoreRecord.getCorrectAnswers();
			totalqstns = scoreRecord.getTotalQuestions();
			// Pads scores below 100 so that up to three digits line up; 7 becomes "  7 pts - ".
			line = line + (score < 10 ? "  " : score < 100 ? " " : "");
			line = line + score + " pts - ";
			if(scoreSort == 0)
			{
				// Math.max(1, total) avoids dividing by zero. For example, 7 of 9 correct gives 77
				// and shows " 77%".
				int pcorrect = correctans*100/Math.max(1, totalqstns);
				line = line + (pcorrect < 10 ? "  " : pcorrect < 100 ? " " : "");
				line = line + pcorrect + "%";
			}
			else if(scoreSort == 1)
			{
				line = line + date.dayText() + " " + date.monthName();
			}
			else
			{
				line = line + correctans + "/" + totalqstns;
			}

			scoreslist.append(line, null);

			// Keeps each record id at the same index as its row.
			scores.add(scoreRecord.getId());

			scoreRecord.findNext();
		}

		// A placeholder row keeps the list non-empty, paired with id 0.
		if(scores.size() == 0)
		{
			scoreslist.append("<no score>", null);
			scores.add(0);
		}

		return true;
	}

	private String getVersion()
	{
		return midlet.getAppProperty("MIDlet-Version");
	}

	public final boolean showConfirm(String message, Command returnCommand, Displayable returnDisplay)
	{
		Alert alert = midlet.getWinConfirm();
		alert.setTitle("Confirm Please !");
		this.returnCommand = returnCommand;
		this.returnDisplayable = returnDisplay;
		// The confirm button takes the replayed command's label, or Yes when there is none.
		confirmCommand = new Command(this.returnCommand != null ? this.returnCommand.getLabel() : "Yes", Command.OK, 0);
		alert.addCommand(confirmCommand);
		alert.addCommand(midlet.getCmdBack());
		alert.setType(AlertType.CONFIRMATION);
		alert.setTimeout(Alert.FOREVER);
		alert.setString(message);
		alert.setImage(null);
		show(alert);
		return true;
	}

	public final boolean showInfo(String message, Command returnCommand, Displayable returnDisplay)
	{
		Alert alert = midlet.getWinConfirm();
		// With returnCommand cleared, pressing OK only returns to returnDisplay.
		this.returnCommand = null;
		this.returnDisplayable = returnDisplay;
		alert.setImage(null);
		alert.setTitle("Information !");
		alert.addCommand(midlet.getCmdOk());
		alert.setType(AlertType.CONFIRMATION);
		alert.setTimeout(Alert.FOREVER);
		alert.setString(message);
		show(alert);
		return true;
	}

	public final void show(Displayable displayable)
	{
		midlet.switchDisplayable(null, displayable);
	}

	/**
	 * These static accessors let ModuleLoader reach the controller's private fields.
	 */
	static sodBrain getMidlet(MenuController controller)
	{
		return controller.midlet;
	}

	static MathQuizScreen getQuizEngine(MenuController controller)
	{
		return controller.quizEngine;
	}

	static Question getQuestionStore(MenuController controller)
	{
		return controller.questionStore;
	}
}
