/*
 * Runs the MathEasy quiz user interface as a MIDP MIDlet. Each screen, command and image is built
 * on first request and cached in a field, and each new screen is passed to the MenuController.
 * Every screen change in this class goes through switchDisplayable, which records, for each
 * screen, the screen shown before it; goBack follows that record. commandAction offers each
 * command to the controller first and only then dispatches by screen and command identity. The
 * lifecycle methods initialize the controller on first start, show the main menu on start or
 * resume, and release the controller on destroy.
 */
package com.ro.sodBrain;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Spacer;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class sodBrain extends MIDlet implements CommandListener {
  /**
   * Set by pauseApp and read by startApp, so a restart after a pause only shows the menu and does
   * not initialize the controller a second time.
   */
  private boolean paused = false;
  
  
  /**
   * Created in the constructor so it exists before any screen builder calls onDisplay. It gets the
   * first chance at every command.
   */
  private MenuController navigator;
  /**
   * Maps each screen to the screen that was current when it was last shown; a later showing
   * overwrites the entry. For example, going from the menu to help stores help to menu. Going back
   * from help then stores menu to help.
   */
  private Hashtable history = new Hashtable();
  

  private Image imgOk;
  private Image imgGo;
  private Image imgCross;
  private Image imgLogo;
  private Image imgChoice;

  private Command cmdOk;
  private Command cmdSwitch;
  private Command cmdDonate;
  private Command cmdSelect;
  private Command cmdStop;
  private Command cmdBack;
  private Command cmdReset;
  private Command cmdExit;
  private Command cmdHelp;

  
  private List modMathList;
  private Form donateForm;
  private StringItem labDonateCodeIn;
  
  private StringItem labDonateBody;
  private TextField txDonateCodeIn;
  private StringItem labDonateCodeOut;
  private Form helpForm;
  private StringItem stringItem;
  private List scoreList;
  private TextBox aboutBox;
  private Form initForm;
  private Spacer spacer;
  private Gauge gaugeInit;
  private StringItem strInit;
  private TextBox moduleBox;
  private List settingsList;
  private List menuList;
  private List chooseLevelList;
  private Alert confirmAlert;

  /**
   * These accessors return the fields as they are. The fields stay null until the matching get
   * method below has built them.
   */
  public Command cmdOk() {
      return cmdOk;
  }

  public Command cmdBack() {
      return cmdBack;
  }

  public Command cmdSelect() {
      return cmdSelect;
  }

  public Command cmdStop() {
      return cmdStop;
  }

  public Command cmdHelp() {
      return cmdHelp;
  }

  public Command cmdExit() {
      return cmdExit;
  }

  public Command cmdReset() {
      return cmdReset;
  }

  public Command cmdSwitch() {
      return cmdSwitch;
  }

  public Command cmdDonate() {
      return cmdDonate;
  }

    /**
     * Like the command accessors, these return null for any screen not yet built by its get
     * method.
     */
    public List winSettings() {
      return settingsList;
    }

    public List winMenu() {
      return menuList;
    }

    public Form winHelp() {
      return helpForm;
    }

    public List winScore() {
        return scoreList;
    }

    public TextBox winAbout() {
        return aboutBox;
    }

    public Alert winConfirm() {
        return confirmAlert;
    }

    public List winModMath() {
        return modMathList;
    }

    public List winChooseLevel() {
        return chooseLevelList;
    }

    public TextBox winModule() {
        return moduleBox;
    }

    public Form winDonate() {
        return donateForm;
    }

    public Form winInit() {
        return initForm;
    }
    
    /**
     * Public entry to goBack for code outside this class.
     */
    public void showPrevious() {
      goBack();
    }
    
    public sodBrain() {
    
        navigator = new MenuController(this);
      
    }
    
    /**
     * Does nothing when no screen is current or the current screen has no recorded predecessor.
     * Because it goes through switchDisplayable, the screen being left becomes the recorded
     * predecessor of the one shown.
     */
    private void goBack() {
      Display disp;
      Displayable current, back;
      disp = getDisplay();
      current = disp.getCurrent();
      if (current != null) {
        back = (Displayable) history.get(current);
        if (back != null)
          switchDisplayable(null, back);
      }
    }
    
    /**
     * Start and resume both land on the main menu, which is built on the first call.
     */
    public void startMIDlet() {
      switchDisplayable(null, getWinMenu());
    }
    
    public void resumeMIDlet() {
      switchDisplayable(null, getWinMenu());
    }
    
    /**
     * History is only recorded when both the current and the next screen are non-null, so the call
     * from exitMIDlet leaves the map unchanged. With an alert, the alert is shown first and
     * nextDisplayable appears after it is dismissed.
     */
    public void switchDisplayable(Alert alert, Displayable nextDisplayable) {
      Display display;
      Displayable current;
      display = getDisplay();
      current = display.getCurrent();
      if (current != null && nextDisplayable != null)
        history.put(nextDisplayable, current);
      if (alert == null)
        display.setCurrent(nextDisplayable);
      else
        display.setCurrent(alert, nextDisplayable);
    }
    
    /**
     * When the controller returns true the command is consumed here. Otherwise the match is by
     * reference, so only the cached screen and command instances built by the get methods are
     * recognised. Pairs with an empty branch, and any pair not listed, fall through with no
     * effect.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (navigator.onCommand(command, displayable, false))
          return;
        if (displayable == aboutBox) {
            if (command == cmdBack) {
                switchDisplayable(null, getWinMenu());
                return;
            } else if (command == cmdHelp) {
                switchDisplayable(null, getWinHelp());
                return;
            }
        } else if (displayable == chooseLevelList) {
            // The implicit select and the list's own Select command differ here: the first runs
            // the level action, while Select only returns to the previous screen.
            if (command == List.SELECT_COMMAND) {
                winChooseLevelAction();
                return;
            } else if (command == cmdBack) {
                goBack();
                return;
            } else if (command == cmdSelect) {
                goBack();
                return;
            }
        } else if (displayable == confirmAlert) {
            if (command == cmdBack) {
                return;
            } else if (command == cmdOk) {
                return;
            }
        } else if (displayable == donateForm) {
            if (command == cmdBack) {
                switchDisplayable(null, getWinMenu());
                return;
            } else if (command == cmdDonate) {
                return;
            }
        } else if (displayable == helpForm) {
            if (command == cmdBack) {
                goBack();
                return;
            }
        } else if (displayable == menuList) {
            // setSelectCommand in getWinMenu makes selection deliver cmdSelect, so both branches
            // lead to winMenuAction.
            if (command == List.SELECT_COMMAND) {
                winMenuAction();
                return;
            } else if (command == cmdExit) {
                exitMIDlet();
                return;
            } else if (command == cmdSelect) {
                winMenuAction();
                return;
            }
        } else if (displayable == modMathList) {
            if (command == List.SELECT_COMMAND) {
                winModMathAction();
                return;
            } else if (command == cmdSelect) {
                winModMathAction();
                return;
            } else if (command == cmdStop) {
                switchDisplayable(null, getWinScore());
                return;
            }
        } else if (displayable == moduleBox) {
            if (command == cmdBack) {
                goBack();
                return;
            }
        } else if (displayable == scoreList) {
            if (command == List.SELECT_COMMAND) {
                winScoreAction();
                return;
            } else if (command == cmdBack) {
                switchDisplayable(null, getWinMenu());
                return;
            } else if (command == cmdSwitch) {
                winScoreAction();
                return;
            } else if (command == cmdReset) {
                return;
            }
        } else if (displayable == settingsList) {
            if (command == List.SELECT_COMMAND) {
                winSettingsAction();
                return;
            } else if (command == cmdBack) {
                switchDisplayable(null, getWinMenu());
                return;
            }
        }
        
    }
    
    
    
    /**
     * The order of the appended entries fixes the indices that winMenuAction switches on. The
     * flags array must be at least as long as the entry count, or setSelectedFlags throws
     * IllegalArgumentException.
     */
    public List getWinMenu() {
        if (menuList == null) {
            menuList = new List("sodBrain MathEasy",
            Choice.IMPLICIT);
            menuList.append(" ACCELERATE", getImgLogo());
            menuList.append(" INFO Module", getImgOk());
            menuList.append(" Settings", getImgGo());
            menuList.append(" High score", getImgGo());
            menuList.append(" About", getImgGo());
            menuList.append(" Donate", getImgGo());
            menuList.addCommand(getCmdExit());
            menuList.addCommand(getCmdSelect());
            menuList.setCommandListener(this);
            menuList.setSelectCommand(getCmdSelect());
            menuList.setSelectedFlags(new boolean [] {false, false, false, false, false, false});
            navigator.onDisplay(menuList);
        }
        return menuList;
    }
      
    /**
     * Index 0 opens the quiz list and 5 opens the donate form. A selected index of -1, as on an
     * empty list, matches no case and does nothing. Reordering entries in getWinMenu requires
     * changing these cases to match.
     */
    public void winMenuAction() {
        switch (getWinMenu().getSelectedIndex()) {
            case 0: 
                switchDisplayable(null, getWinModMath());
                break;
            case 1: 
                switchDisplayable(null, getWinModule());
                break;
            case 2: 
                switchDisplayable(null, getWinSettings());
                break;
            case 3: 
                switchDisplayable(null, getWinScore());
                break;
            case 4: 
                switchDisplayable(null, getWinAbout());
                break;
            case 5: 
                switchDisplayable(null, getWinDonate());
                break;
        }
    }
          
    /**
     * Each command is created once, so the identity checks in commandAction keep matching the
     * instance added to the screens.
     */
    public Command getCmdHelp() {
        if (cmdHelp == null) 
            cmdHelp = new Command("Help", Command.HELP, 0);
        return cmdHelp;
    }

    public Command getCmdSelect() {
        if (cmdSelect == null)
            cmdSelect = new Command("Select", Command.ITEM, 0);
        return cmdSelect;
    }
    
    public Command getCmdOk() {
        if (cmdOk == null)
            cmdOk = new Command("OK", Command.OK, 0);
        return cmdOk;
    }

    /**
     * An uneditable text box that starts with no text and holds at most 100 characters.
     */
    public TextBox getWinAbout() {
        if (aboutBox == null) {
            aboutBox = new TextBox("About", null, 100, TextField.UNEDITABLE);
            aboutBox.addCommand(getCmdHelp());
            aboutBox.addCommand(getCmdBack());
            aboutBox.setCommandListener(this);
            navigator.onDisplay(aboutBox);
        }
        return aboutBox;
    }

    /**
     * The help form shows the single shared string item, which starts with an empty label and no
     * text.
     */
    public Form getWinHelp() {
        if (helpForm == null) {
            helpForm = new Form("Help", new Item[] { getStringItem() });
            helpForm.addCommand(getCmdBack());
            helpForm.setCommandListener(this);
            navigator.onDisplay(helpForm);
        }
        return helpForm;
    }

  
    public List getWinSettings() {
        if (settingsList == null) {
            settingsList = new List("Settings",
            Choice.IMPLICIT);
            settingsList.addCommand(getCmdSelect());
            settingsList.addCommand(getCmdBack());
            settingsList.setCommandListener(this);
            settingsList.setSelectCommand(getCmdSelect());
            navigator.onDisplay(settingsList);
        }
        return settingsList;
    }
      
    public void winSettingsAction() {
    }
           
    /**
     * TEXT_WRAP_DEFAULT leaves line wrapping of long entries to the device.
     */
    public List getWinScore() {
        if (scoreList == null) {
            scoreList = new List("High score",
            Choice.IMPLICIT);
            scoreList.addCommand(getCmdReset());
            scoreList.addCommand(getCmdSwitch());
            scoreList.addCommand(getCmdBack());
            scoreList.setCommandListener(this);
            scoreList.setFitPolicy(Choice.TEXT_WRAP_DEFAULT);
            scoreList.setSelectCommand(getCmdSwitch());
            navigator.onDisplay(scoreList);
        }
        return scoreList;
    }
      
    public void winScoreAction() {
    }
           

    public Command getCmdStop() {
        if (cmdStop == null)
            cmdStop = new Command("Quit", Command.EXIT, 0);
        return cmdStop;
    }
    /**
     * Five fixed entries, the last without an image; the flags array matches that count of five.
     */
    public List getWinModMath() {
        if (modMathList == null) {
            modMathList = new List("Quiz",
            Choice.IMPLICIT);
            modMathList.append("List Element 1", getImgChoice());
            modMathList.append("List Element 2", getImgCross());
            modMathList.append("List Element 3", getImgLogo());
            modMathList.append("List Element 4", getImgOk());
            modMathList.append("List Element 5", null);
            modMathList.addCommand(getCmdSelect());
            modMathList.addCommand(getCmdStop());
            modMathList.setCommandListener(this);
            modMathList.setFitPolicy(Choice.TEXT_WRAP_ON);
            modMathList.setSelectCommand(getCmdSelect());
            modMathList.setSelectedFlags(new boolean [] {false, false, false, false, false});
            navigator.onDisplay(modMathList);
        }
        return modMathList;
    }
      
    public void winModMathAction() {
      getWinModMath().getSelectedIndex();
    }
           
    /**
     * Back is created with priority 10, and a higher number means lower priority in MIDP, so the
     * device ranks it below the priority 0 commands.
     */
    public Command getCmdBack() {
        if (cmdBack == null)
            cmdBack = new Command("Back", Command.BACK, 10);
        return cmdBack;
    }

    /**
     * The alert has no text or type, and the FOREVER timeout keeps it on screen until it is
     * dismissed.
     */
    public Alert getWinConfirm() {
        if (confirmAlert == null) {
            confirmAlert = new Alert("alert", null, getImgLogo(), null);
            confirmAlert.addCommand(getCmdBack());
            confirmAlert.addCommand(getCmdOk());
            confirmAlert.setCommandListener(this);
            confirmAlert.setTimeout(Alert.FOREVER);
            confirmAlert.removeCommand(cmdOk);
            confirmAlert.removeCommand(cmdBack);
            navigator.onDisplay(confirmAlert);
        }
        return confirmAlert;
    }

    public StringItem getStringItem() {
        if (stringItem == null) {
            stringItem = new StringItem("", null);
        }
        return stringItem;
    }

  /**
   * Loads a PNG from the application jar on first call. On IOException the trace is printed and
   * null is returned, so the next call tries again; lists accept a null image and show the text
   * only.
   */
  public Image getImgChoice() {
    if (imgChoice == null) {
      try {
        imgChoice = Image.createImage("/com/ro/sodBrain/img/choice.png");
      } catch (IOException ioe) {
        ioe.printStackTrace();
      }
    }
    return imgChoice;
  }

  public Image getImgCross() {
    if (imgCross == null) {
      try {
        imgCross = Image.createImage("/com/ro/sodBrain/img/cross.png");
      } catch (IOException ioe) {
        ioe.printStackTrace();
      }
    }
    return imgCross;
  }

  public Image getImgLogo() {
    if (imgLogo == null) {
      try {
        imgLogo = Image.createImage("/com/ro/sodBrain/img/logo.png");
      } catch (IOException ioe) {
        ioe.printStackTrace();
      }
    }
    return imgLogo;
  }
  
  public Image getImgOk() {
    if (imgOk == null) {
      try {
        imgOk = Image.createImage("/com/ro/sodBrain/img/ok.png");
      } catch (IOException ioe) {
        ioe.printStackTrace();
      }
    }
    return imgOk;
  }


  public List getWinChooseLevel() {
        if (chooseLevelList == null) {
            chooseLevelList = new List("Choose Level",
            Choice.IMPLICIT);
            chooseLevelList.addCommand(getCmdBack());
            chooseLevelList.addCommand(getCmdSelect());
            chooseLevelList.setCommandListener(this);
            chooseLevelList.setSelectCommand(getCmdSelect());
            navigator.onDisplay(chooseLevelList);
        }
        return chooseLevelList;
    }
      
    public void winChooseLevelAction() {
    }
           

    /**
     * Uses the long-label constructor, so devices with room may show the second label.
     */
    public Command getCmdExit() {
        if (cmdExit == null)
            cmdExit = new Command("Exit", "Exit", Command.EXIT, 0);
        return cmdExit;
    }

    public Command getCmdReset() {
        if (cmdReset == null)
            cmdReset = new Command("Reset", Command.SCREEN, 0);
        return cmdReset;
    }

    public Image getImgGo() {
      if (imgGo == null) {
        try {
          imgGo = Image.createImage("/com/ro/sodBrain/img/go.png");
        } catch (IOException ioe) {
          ioe.printStackTrace();
        }
      }
      return imgGo;
    }

    public Command getCmdSwitch() {
        if (cmdSwitch == null)
            cmdSwitch = new Command("Switch", Command.ITEM, 0);
        return cmdSwitch;
    }

    /**
     * Uneditable module text box limited to 1024 characters.
     */
    public TextBox getWinModule() {
        if (moduleBox == null) {
            moduleBox = new TextBox("MathEasy", null, 1024, TextField.UNEDITABLE);
            moduleBox.addCommand(getCmdBack());
            moduleBox.setCommandListener(this);
            navigator.onDisplay(moduleBox);
        }
        return moduleBox;
    }

    /**
     * Items appear in the order given: the output label, the prompt, the numeric code field and
     * the body text.
     */
    public Form getWinDonate() {
        if (donateForm == null) {
            donateForm = new Form("Thank you!",
            new Item[] { getLabDonateCodeOut(), getLabDonateCodeIn(), getTxDonateCodeIn(), getLabDonateBody() });
            donateForm.addCommand(getCmdDonate());
            donateForm.addCommand(getCmdBack());
            donateForm.setCommandListener(this);
            navigator.onDisplay(donateForm);
        }
        return donateForm;
    }

    /**
     * Typed OK so the device places it as the form's main action; commandAction consumes it
     * without further effect.
     */
    public Command getCmdDonate() {
        if (cmdDonate == null)
            cmdDonate = new Command("Donate", Command.OK, 0);
        return cmdDonate;
    }

    /**
     * Accepts digits only, up to 32 characters, with an empty label.
     */
    public TextField getTxDonateCodeIn() {
        if (txDonateCodeIn == null)
            txDonateCodeIn = new TextField("", null, 32, TextField.NUMERIC);
        return txDonateCodeIn;
    }

    public StringItem getLabDonateCodeOut() {
        if (labDonateCodeOut == null)
            labDonateCodeOut = new StringItem("", "");
        return labDonateCodeOut;
    }

    public StringItem getLabDonateCodeIn() {
        if (labDonateCodeIn == null)
            labDonateCodeIn = new StringItem("", "Enter the code we have sent to you :");
        return labDonateCodeIn;
    }

    public StringItem getLabDonateBody() {
        if (labDonateBody == null)
            labDonateBody = new StringItem("", "To make a donation please visit our website www.mathquiz.example\n\nThanks for helping us improve our software.");
        return labDonateBody;
    }

    /**
     * Holds a spacer, a label and a progress gauge. No commands or listener are attached, so it
     * offers the user no actions.
     */
    public Form getWinInit() {
      if (initForm == null) {
        initForm = new Form("Wait Please!",
        new Item[] { getSpacer(), getStrInit(), getGaInit() });
        navigator.onDisplay(initForm);
      }
      return initForm;
    }

    public Gauge getGaInit() {
      if (gaugeInit == null) {
        // A non-interactive gauge with a range of 0 to 100, starting at 0.
        gaugeInit = new Gauge("", false, 100, 0);
      }
      return gaugeInit;
    }

    public Spacer getSpacer() {
        if (spacer == null) {
            // LAYOUT_EXPAND lets the spacer widen beyond its 50 by 20 minimum to fill the row,
            // pushing the label and gauge below it.
            spacer = new Spacer(50, 20);
            spacer.setLayout(Item.LAYOUT_EXPAND);
        }
        return spacer;
    }

    public StringItem getStrInit() {
        if (strInit == null) {
            strInit = new StringItem("Initializing module...", "");
        }
        return strInit;
    }

    /**
     * MIDP returns the same Display for this MIDlet on each call, so nothing needs caching.
     */
    public Display getDisplay() {
        return Display.getDisplay(this);
    }
    
    /**
     * destroyApp runs before notifyDestroyed because the platform does not call destroyApp after
     * the MIDlet itself reports that it is destroyed. Calling destroyApp here is what releases the
     * controller.
     */
    public void exitMIDlet() {
      switchDisplayable(null, null);
      destroyApp(true);
      notifyDestroyed();
    }
    
    /**
     * The platform calls this on first launch and again after each pause. The flag picks between
     * resuming and a full start, and is cleared either way.
     */
    public void startApp() {
      if (paused)
        resumeMIDlet();
      else {
        navigator.initialize();
        startMIDlet();
      }
      paused = false;
    }
    
    public void pauseApp() {
      paused = true;
    }
    
    /**
     * The unconditional flag is ignored; the controller is released whether the platform or
     * exitMIDlet calls this.
     */
    public void destroyApp(boolean unconditional) {
      navigator.release();
    }
    
}
