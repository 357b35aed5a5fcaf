/*
 * Builds a white panel of centred black labels stacked from top to bottom. addText adds one label,
 * or splits text that is too wide into lines with TextUtils and adds one label per line. Every
 * component goes through the overridden add, which places it at the running y position.
 */
package unnamed;

import com.nttdocomo.ui.Button;
import com.nttdocomo.ui.Component;
import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Label;
import com.nttdocomo.ui.Panel;

import java.util.Enumeration;
import java.util.Vector;

public class WrappedLabelPanel extends Panel
{
	/**
	 * Starts at 20 and grows by each added component's height plus a 5-pixel gap; with 16-pixel
	 * labels, the second label sits at y 41.
	 */
	private int nextY;
	private final Vector labels;

	private static final int buttonHeight;
	private static final int labelHeight;

	/**
	 * Measures a default Button and a default Label once, when the class loads.
	 */
	static
	{
		Button button = new Button();
		Label label = new Label();

		buttonHeight = button.getHeight();
		labelHeight = label.getHeight();

		System.gc();
	}

	public WrappedLabelPanel()
	{
		super();
		labels = new Vector();
		nextY = 20;
		super.setBackground(ButtonCanvas.WHITE);
	}

	public final int addText(String text)
	{
		int addedLines = 1;
		
		// text wider than the screen is split into several labels
		if (text.length() > 0 && Font.getDefaultFont().stringWidth(text) > 196)
		{
			Vector lines;
			// Japanese text is broken by characters; other languages are broken by words.
			if (Strings.language == "ja")
				lines = TextUtils.wrapChars(text);
			else
				lines = TextUtils.wrapWords(text);
			addedLines = addLines(lines);
		}
		else
		{
			Label label = new Label(text);
			label.setBackground(ButtonCanvas.WHITE);
			label.setForeground(ButtonCanvas.BLACK);
			label.setSize(Display.getWidth(), label.getHeight());
			label.setAlignment(1);
			add(label);
			labels.addElement(label);
		}
		
		// Returns 1 for a single label, otherwise the number of labels addLines added.
		return addedLines;
	}

	private final int addLines(Vector lines)
	{
		int oldSize = labels.size();
		Enumeration enumeration = lines.elements();

		while (enumeration.hasMoreElements())
		{
			String s = (String) enumeration.nextElement();
			Label label = new Label(s);
			label.setBackground(ButtonCanvas.WHITE);
			label.setForeground(ButtonCanvas.BLACK);
			label.setSize(Display.getWidth(), label.getHeight());
			label.setAlignment(1);
			add(label);
			labels.addElement(label);
		}

		// The difference in labels' size before and after gives the number of lines added.
		return labels.size() - oldSize;
	}

	/**
	 * Overriding add makes every component, not only labels, take the next free slot in the
	 * vertical stack.
	 */
	public final void add(Component component)
	{
		component.setLocation(0, nextY);
		nextY += (component.getHeight() + 5);
		super.add(component);
	}

}
