package unnamed;

import com.nttdocomo.ui.Font;

import java.util.Vector;

/**
 * Static text helpers for notices, line wrapping and file names.
 */
public final class TextUtils
{

	/**
	 * Set by buildNewName; stays null until buildNewName is first called with both arguments
	 * non-null.
	 */
	static private String lastDirectory = null;


    /**
     * Replaces the first "<...>" in str with replacement. If isMinutes is set and replacement
     * parses to more than 59, str is ignored and minutes and seconds fill two placeholders of
     * Strings.selectedClipNoticeMinutes. Returns null for a null str and returns str unchanged
     * when the markers are missing.
     */
    public static String fillPlaceholder(final String str, final String replacement, final boolean isMinutes)
    {
        String filledString = null;

        if (str != null)
        {
			filledString = str;

			if (isMinutes)
			{
				// Get the seconds
				int seconds = parseIntOrZero (replacement);

				if (seconds > 59)		// More than 1 minute
				{
					String tempFilledString = Strings.selectedClipNoticeMinutes;
					int secs = seconds % 60;
					// For example, 125 seconds gives secs 5 and min 2.
					int min = (seconds - secs) / 60;
					int start;
					int finish;

					/** Put the minutes into the first placeholder **/

					if (tempFilledString.length () != 0)
					{
						start = tempFilledString.indexOf ("<");

						if (start != -1)
						{
							finish = tempFilledString.indexOf (">", start);

							if (finish != -1)
							{
								if (finish > start)
								{
									tempFilledString = tempFilledString.substring (0, start) +
														min +
														tempFilledString.substring (finish + 1);
								}
								else
								{
									Log.print ((byte) 1, "'>' was found before '<'");
								}
							}
							else
							{
								Log.print ((byte) 1, "> not found");
							}
						}
						else
						{
							Log.print ((byte) 1, "< not found");
						}
					}


					/** And put the seconds into the next placeholder **/

					if (tempFilledString.length () != 0)
					{
						// Searches from the start again, because the first placeholder has already
						// been replaced by digits.
						start = tempFilledString.indexOf ("<");

						if (start != -1)
						{
							finish = tempFilledString.indexOf (">", start);

							if (finish != -1)
							{
								if (finish > start)
								{
									tempFilledString = tempFilledString.substring (0, start) +
														secs +
														tempFilledString.substring (finish + 1);
								}
								else
								{
									Log.print ((byte) 1, "'>' was found before '<'");
								}
							}
							else
							{
								Log.print ((byte) 1, "> not found");
							}
						}
						else
						{
							Log.print ((byte) 1, "< not found");
						}
					}


					filledString = tempFilledString;

					return (filledString);
				}
			}

			/** Otherwise fill the placeholder with the replacement **/

			if (filledString.length () != 0)
			{
				if (filledString.indexOf("<") != -1)
				{
					final int start = filledString.indexOf("<");

					if (filledString.indexOf (">", start) != -1)
					{
						final int finish = filledString.indexOf (">", start);

						if (finish > start)
						{
							filledString = str.substring (0, start) + replacement + str.substring (finish + 1);
						}
						else
						{
							Log.print ((byte) 1, "'>' was found before '<'");
						}
					}
					else
					{
						Log.print ((byte) 1, "> not found");
					}
				}
				else
				{
					Log.print ((byte) 1, "< not found");
				}
			}
			else
			{
				Log.print ((byte) 1, "text - is empty");
			}
        }
        else
        {
			Log.print((byte) 1, "text is null");
        }

        return (filledString);
    }



    /** Split the text into lines, breaking at spaces **/

    public static Vector wrapWords (final String data)
    {
        final char[] dataArray; // The text converted to char array

        boolean endBigWord = false; // The end of the current big word is found
        boolean quit = false; // An exit flag for the main loop

        int nChecked = 0; // The number of processed chars in dataArray
        int nWordBegin = 0; // The index of the current list item begin

        final int nCharCount = data.length (); // The length of the text
        // Starts past the text, so the check at the line break fails until a space has been seen.
        int nWordEnd = nCharCount; // The index of the last space found

        final Vector words = new Vector ();


        dataArray = data.toCharArray ();

        while (!quit)
        {
            endBigWord = false;

            while (!endBigWord)
            {
                if (nChecked < nCharCount)  // Find a space char
                {
                    if (dataArray[nChecked] == ' ')
                    {
                        nWordEnd = nChecked; // Remember its index
                    }
                }

                final int nCurrentWordLen = Font.getDefaultFont ().stringWidth (data.substring (nWordBegin, nChecked));

                if (nChecked >= (nCharCount - 1))
                {
                    quit = true;
                    endBigWord = true;

                    // The end, add the remaining of the text and exit the loop

                    words.addElement (data.substring (nWordBegin, nCharCount));
                }
                else if (nCurrentWordLen > (200 - 4))
                {
                    // The line is full and the current word should be carried to the next list item

                    endBigWord = true;

                    // Only a space inside the current line counts. With none, the line is cut
                    // mid-word at the current char.
                    if (nWordEnd >= nWordBegin && nWordEnd < nCharCount)
                    {
                        // Put the text till the word end into current item

                        words.addElement (data.substring (nWordBegin, nWordEnd));

                        // Begin a new item, skip 1 char (to avoid ending the prev word by space)

                        nWordBegin = nWordEnd + 1;
                        nChecked += 1;
                    }
                    else
                    {
                        // Put the text till the char prior to current index

                        words.addElement (data.substring (nWordBegin, nChecked));

                        // Begin new item at the char that did not fit

                        nChecked = nChecked + 1;
                        nWordBegin = nChecked - 1;
                    }
                }
                else
                {
                    nChecked = nChecked + 1;
                }

            }


        }

        return (words);
    }


	/** Split the text into lines at any char **/

	public static Vector wrapChars (final String data)
	{
        final int nCharCount = data.length ();

        boolean quit = false;

        int nChecked = 0;
        int nWordBegin = 0;
        int nItemEnd = nWordBegin;

        final Vector chars = new Vector ();

        while (!quit)
        {
            boolean endBigWord = false;

             while(!endBigWord)
             {
                 if(nChecked < nCharCount)
                 {
					 int nCurrentWordLen = Font.getDefaultFont().stringWidth(data.substring(nWordBegin, nChecked));

					 nChecked = nChecked + 1;

					 if(nCurrentWordLen >= (200 - 4))
					 {
						 endBigWord = true;

						 nItemEnd = nChecked;
					 }

					 if(nChecked == nCharCount)
					 {
						 quit = true;
						 endBigWord = true;

						 nItemEnd = nChecked;
					 }
				 }
				 else
				 {
					 // Empty text: a single empty line, as wrapWords gives
					 quit = true;
					 endBigWord = true;
				 }
			 }

			 // Add the current item

			chars.addElement (data.substring (nWordBegin, nItemEnd));

			// The next line starts right after this one; unlike wrapWords, no char is skipped.
			nWordBegin = nChecked;
			nChecked = nWordBegin;
		}

		return chars;
	}


    // Return the number of leading chars (c) in s

    private static int countLeadingChars (final String s, final char c)
    {
        int n = 0;

        if (s == null)
        {
            return (n);
        }

        for (int i = 0; i < s.length (); i++)
        {
            if (s.charAt (i) == c)
            {
                n = n + 1;
            }
            else
            {
                break;
            }
        }

        return (n);

    } // countLeadingChars



    // Return new filename in format "<base-name>_<number><ext>"

	public static String buildNewName (final String selectedClip, final String extension)
	{
		String newName = null;

		if (selectedClip != null && extension != null)				// The clip is selected, get filename only
		{
			final String adfDirectory = selectedClip.substring (0, selectedClip.lastIndexOf ('/') + 1);
			String baseName = selectedClip.substring (	adfDirectory.length (),				// Get the base filename
														selectedClip.lastIndexOf ('.')		// and store
										   );
			String newAdfDirectory;
			int nChars = 0;
			int numberIndex;
			String zeros = "";
			int nameNumber = 1;

			// Drops the 3-char root, e.g. "/e/dir/" becomes "dir/".
			lastDirectory = adfDirectory.substring (3, adfDirectory.length ());

			if (extension == ".jpg")				// Pictures are checked in the picture folder
			{
				newAdfDirectory = selectedClip.substring (0, 3) + "mobile/picture/";
			}
			else
			{
				newAdfDirectory = adfDirectory;
			}

			numberIndex = baseName.lastIndexOf ('_');		// The baseName may be in form <name>_<numbers>

			if (numberIndex != -1)		// It was found (not -1), now let's handle the number at the end
			{
				String number = baseName.substring(numberIndex + 1);		// Get <numbers>
				nChars = TextUtils.countLeadingChars (number, '0');			// Get the number of leading zeros

				nameNumber = parseIntOrZero (number);

				// A zero or non-numeric suffix is kept as part of the name, and "_1" is appended
				// after it.
				if(nameNumber == 0)			// The part after '_' is zero or not a number
				{
					nameNumber = 1;
				}
				else						// The number is (XX...XX_<number>)
				{
					nameNumber = nameNumber + 1;
					baseName = baseName.substring(0, numberIndex);			// Strip the number from the base name
				}
			}

			for (int k = 0; k < nChars; k++)			// Generate leading zeros
			{
				zeros = zeros + '0';
			}

			String nextName = truncateName (baseName, zeros + nameNumber);			// Generate <filename_with_numbers>

			// Increment the number while a file with such a name exists

			String checkedName = newAdfDirectory + nextName + extension;

			// The number rises until no file of that name exists in the directory being checked.
			while (FileUtil.exists(checkedName))
			{
				nameNumber++;

				nextName = truncateName (baseName, zeros + nameNumber);

				checkedName = newAdfDirectory + nextName + extension;
			}

			newName = nextName + extension;

			Log.print ((byte) 0, "\treturn newName = " + newName);

			return (newName);
		}

		return (newName);
	}


	public static String getLastDirectory ()
	{
		return (lastDirectory);
	}


	/**
	 * Cuts baseName so that name, '_' and number together fit in 29 chars. For example, number
	 * "008" leaves 25 chars for the name: 25 + 1 + 3 = 29.
	 */
	private static String truncateName (String baseName, String nameNumber)
	{
		StringBuffer tempBuf;
		int nMaxNameWithoutNumberAndExt; // The max allowed number of chars for the name

		nMaxNameWithoutNumberAndExt = (29) - nameNumber.length () - 1;

		tempBuf = new StringBuffer (baseName);

		while (tempBuf.length () > nMaxNameWithoutNumberAndExt)
		{
			tempBuf.deleteCharAt (tempBuf.length () - 1);
		}

		tempBuf.append ('_');
		tempBuf.append (nameNumber);

		return (tempBuf.toString ());
	} // truncateName


  /* hasInvalidChars(): check if filename contains invalid chars */

  public static boolean hasInvalidChars (final String filename)
  {
	  // A null or empty filename gives false.
	  final String invalidChars[] = {	"/", "\\", "*", "<",
									  ">", ":", "\"", "?",
									  "|", "\n"						// LF, code 10
									}; // List of chars regarded as invalid
	  boolean foundInvalidChar = false;

	  if ((filename != null) && (filename.length () > 0))
	  {
			for (int k = 0; k < invalidChars.length; k++) // The main check loop
			{
				if (filename.indexOf (invalidChars[k]) != -1) // Found invalid char, mark it and exit loop
				{
					foundInvalidChar = true;

					break;
				}

			}
		} // if text is not empty

		return (foundInvalidChar);
	}


  /* startsWithReserved(): check if filename is with reserved char at the beginning */

  public static boolean startsWithReserved (String filename)
  {
	// Only the first char is checked.
	final String invalidChars[] = {	"~", "."
								}; // List of chars regarded as reserved

	  boolean startsWithReservedChar = false;
	  String firstChar = null;

	  if ((filename != null) && (filename.length () > 0))
	  {
		  firstChar = filename.substring (0, 1);

		  for(int k = 0; k < invalidChars.length; k++)
		  {
			  if(firstChar.equals (invalidChars[k]))
			  {
				  startsWithReservedChar = true;

				  break;
			  }
		  }
	  }

	  return (startsWithReservedChar);
  }


	/* trimSpaces: trim the extra spaces front and+or back */

	public static String trimSpaces (final String text)
	{
		String trimmedString = "";

		if ((text != null) && (text.length () > 0))
		{
			trimmedString = new String (text);

			while (trimmedString.startsWith (" "))
			{
				trimmedString = trimmedString.substring (1, trimmedString.length ());
			}

			while (trimmedString.endsWith (" "))
			{
				trimmedString = trimmedString.substring (0, trimmedString.length () - 1);
			}
		}

		return (trimmedString);
	}


	/* Parse an int, returning 0 if the string is not a number */

	private static int parseIntOrZero (final String s)
	{
		int n;

		try
		{
			n = Integer.parseInt (s);
		}
		catch (NumberFormatException e)
		{
			n = 0;
		}

		return (n);
	}


}
