/*
 * Builds a save-as screen where the user edits the base part of a file name and picks phone or
 * memory card as the storage. The name passed in is split at its last dot; only the base part is
 * editable, and the extension is appended again on each edit, so getFileName returns the edited
 * name with the original extension. Each text edit is trimmed, cut to 29 chars and checked with
 * TextUtils, and a bad name opens a MessagePanel whose Return command shows this screen again.
 * Picking a list entry sets the current storage through LogicEngine, and the soft keys run the
 * Actions given to setLeftCommand and setRightCommand.
 */
package unnamed;

import com.nttdocomo.ui.Component;
import com.nttdocomo.ui.ComponentListener;
import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.KeyListener;
import com.nttdocomo.ui.Label;
import com.nttdocomo.ui.ListBox;
import com.nttdocomo.ui.Panel;
import com.nttdocomo.ui.SoftKeyListener;
import com.nttdocomo.ui.TextBox;

public final class RenameScreen extends WrappedLabelPanel implements ComponentListener, SoftKeyListener, KeyListener
{

    private Label headerLabel;
    private Label hintLabel;
    private TextBox nameField;
    private String fileName;
    private final String baseName;
    private final String extension;
    private MessagePanel messagePanel;
    private Panel parentPanel;
    private Action leftCommand;
    private Action rightCommand;
    private ListBox optionList;
    private String editedName;

    public RenameScreen (final String fileName)
    {
        super ();
        this.fileName = fileName;
        // fileName must contain a dot, or lastIndexOf returns -1 and substring(0, -1) throws;
        // "clip_01.3gp" gives baseName "clip_01" and extension ".3gp".
        baseName = fileName.substring (0, fileName.lastIndexOf ('.'));
        extension = this.fileName.substring (this.fileName.lastIndexOf ('.'));
        buildLayout (baseName);
    }


    private void buildLayout (final String baseName)
    {
        setTitle (Strings.saveAsTitle);

        headerLabel = new Label (Strings.fileName);
        headerLabel.setBackground (ButtonCanvas.WHITE);
        headerLabel.setForeground (ButtonCanvas.BLACK);
        headerLabel.setAlignment (0);
        headerLabel.setSize (Display.getWidth (), headerLabel.getHeight ());
        add (headerLabel);

        nameField = new TextBox (baseName, 1, 1, 0);
        nameField.setText (baseName);
        nameField.setBackground (ButtonCanvas.WHITE);
        nameField.setForeground (ButtonCanvas.BLACK);
		// Holds the base name until the first edit.
		editedName = nameField.getText();
        nameField.setSize (Display.getWidth (), nameField.getHeight ());
        add (nameField);

        hintLabel = new Label (Strings.storageLocation);
        hintLabel.setBackground (ButtonCanvas.WHITE);
        hintLabel.setForeground (ButtonCanvas.BLACK);
        hintLabel.setAlignment (0);
        hintLabel.setSize (Display.getWidth (), hintLabel.getHeight ());
        add (hintLabel);

        optionList = new ListBox (5);
        optionList.setBackground (ButtonCanvas.WHITE);
        optionList.setForeground (ButtonCanvas.BLACK);
        optionList.setSize (Display.getWidth (), optionList.getHeight ());

		// The storage the file came from is always entry 0: from "/b/" the list is memory card
		// then phone, otherwise phone comes first and the memory card is added only when one is
		// detected. applyStorageChoice relies on this order.
		if (LogicEngine.getStorageRoot ().equals ("/b/"))
		{
			Log.print ((byte) 0, "File was loaded from memory card");

			optionList.append (Strings.microSd);
			optionList.append (Strings.phone);
		}
		else
		{
			Log.print ((byte) 0, "File was loaded from phone memory");

			optionList.append (Strings.phone);

			FileUtil.detectMemoryCard ();

			if (FileUtil.isMemoryCardPresent ())
			{
				Log.print ((byte) 0, "Memory card present in phone");

				optionList.append (Strings.microSd);
			}
		}

        add (optionList);

        setComponentListener (this);
        setSoftKeyListener (this);
		setKeyListener (this);
    }


    public final String getFileName ()
    {
        return (fileName);
    }


    /**
     * The name is only its extension once an edit leaves the base part empty, since
     * componentAction then builds fileName from "" plus the extension.
     */
    public boolean hasBaseName ()
    {
        if(fileName.equals(extension))
        {
            return(false);
        }
        else
        {
            return(true);
        }
    }


	private void applyStorageChoice ()
	{
		// Index 0 means the storage the file came from and index 1 the other one: for a file from
		// "/b/", 0 keeps "/b/" and 1 picks "/e/"; for any other root, 0 picks "/e/" and 1 picks
		// "/b/".
		switch (optionList.getSelectedIndex ())
		{
			case 0:

				if (LogicEngine.getStorageRoot ().equals ("/b/"))
				{
					LogicEngine.setCurrentStorage ("/b/");		// Save on memory card
				}
				else
				{
					LogicEngine.setCurrentStorage ("/e/");		// Save on phone
				}

				break;

			case 1:

				if (LogicEngine.getStorageRoot ().equals ("/b/"))
				{
					LogicEngine.setCurrentStorage ("/e/");		// Save on phone
				}
				else
				{
					LogicEngine.setCurrentStorage ("/b/");		// Save on memory card
				}

				break;
		}
	}


    /**
     * action must not be null, as its label is read at once for soft key 0.
     */
    public void setLeftCommand (Action action)
    {
        leftCommand = action;
        setSoftLabel (0, action.getLabel());
    }


    public void setRightCommand (Action action)
    {
        rightCommand = action;
        setSoftLabel (1, action.getLabel());
    }


    public void componentAction (final Component component, final int type, final int param)
    {
        if (component instanceof TextBox)
        {
			editedName = ((TextBox) (component)).getText ();	// Take the user input
			editedName = TextUtils.trimSpaces (editedName);		// Trim spaces - front and back

			if (editedName.length () > (29))					// If after trimming the text is too long
			{
				editedName = editedName.substring (0, (29));	// Keep the first 29 chars
				((TextBox) (component)).setText (editedName);	// Display trimmed text
			}

			// fileName is updated even when the checks below reject the name; they only show a
			// notice.
			fileName = editedName + extension;

			if (editedName.length () > 0)
			{
				// Names starting with "~" or "." are reported first; only the other names are then
				// scanned for the characters hasInvalidChars lists.
				if (TextUtils.startsWithReserved (fileName))
				{
					// Show alert
					showMessage (this, Strings.invalidFirstCharNotice);
				}
				else
				{
					if (TextUtils.hasInvalidChars (fileName))
					{
						// Show alert
						showMessage (this, Strings.invalidCharsNotice);
					}
				}
			}
			else		// nameField empty!
			{
				// A name made only of spaces trims to empty, so the field is cleared instead of
				// keeping the spaces.
				nameField.setText ("");					// Erase the field
			}
        }
        else if (component instanceof ListBox)			// Storage preference changed!
        {
			applyStorageChoice ();
        }
    }


	public void showMessage (final Panel parentPanel, final String text)
	{
		// Kept so the Return command of the message can bring this panel back through
		// getParentPanel.
		this.parentPanel = parentPanel;

		messagePanel = new MessagePanel ();
		messagePanel.setTitle (Strings.invalidName);
		messagePanel.addText (text);

		messagePanel.setCommand(new Action()
        {

            public void perform()
            {
                Display.setCurrent (RenameScreen.getParentPanel(RenameScreen.this));
            }


            public final String getLabel()
            {
                return (Strings.returnLabel);
            }
        });

		Display.setCurrent (messagePanel);
	}


    public void softKeyPressed (int key){}

    public void softKeyReleased (int key)
    {
        // Key 0 is the left soft key and key 1 the right one, matching the labels set in
        // setLeftCommand and setRightCommand; a command not yet set is ignored.
        if (key == 0)
        {
            if (leftCommand != null)
            {
                leftCommand.perform();
            }
        }
        else if (key == 1)
        {
            if (rightCommand != null)
            {
                rightCommand.perform();
            }
        }
    }

    public void keyPressed (Panel panel, int key){}

    public void keyReleased (Panel panel, int key)
    {
        switch (key)
        {
            // Key 32 runs the same command as the right soft key.
            case 32:

				if (rightCommand != null)
				{
					rightCommand.perform ();
				}
        }
    }

	public static Panel getParentPanel (RenameScreen screen)
	{
		return (screen.parentPanel);
	}


}
