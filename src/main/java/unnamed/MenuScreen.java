/*
 * A vertical menu of HighlightRow items held in a Vector, laid out rowHeight apart from posX and
 * posY, with one highlighted index, selected. Params 17 or 50 move the selection back one row and
 * 19 or 51 move it forward. Each move unhighlights the old row, steps with wraparound past hidden
 * or unready rows, highlights the new one and repaints. paint clears the screen and draws a
 * centred title, wrapped when too wide. It then draws either every row or, past nine rows, a
 * nine-row window from scrollOffset with arrows and a proportional scrollbar. The lastThumb fields
 * keep the previous thumb rectangle so the next paint can blank it.
 */
package unnamed;

import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;

import java.util.Enumeration;
import java.util.Vector;

public class MenuScreen extends HighlightRow {
   /**
    * When null, paint draws no title. setTitle sets it to "" when the text wraps.
    */
   public String title = null;
   private final String subtitle = null;
   /**
    * Index of the highlighted row. wrapIndex keeps it within 0 to size - 1.
    */
   private int selected = 0;
   /**
    * Index of the first row in the visible window. It only becomes nonzero while selected is 9 or
    * more.
    */
   private int scrollOffset = 0;
   public int posX;
   public int posY;
   /**
    * Rows shown at once; a longer list scrolls.
    */
   private final int maxVisible = 9;
   /**
    * Width limit that setTitle and both wrap methods compare title widths against.
    */
   private int maxWidth = 209;
   private final Vector items;
   private int lineHeight = 12;
   private int lastThumbWidth;
   private int lastThumbHeight;
   private int lastThumbX;
   private int lastThumbY;
   /**
    * Set by showHeader. paint then draws a gray band 30 pixels high and places an unwrapped title
    * at y 18 instead of 28.
    */
   private boolean hasHeader;
   /**
    * Makes only the first addItem call select its row.
    */
   private boolean firstItemSelected;
   private static final Font font = Font.getDefaultFont();
   /**
    * Non-null only after setTitle wrapped a too-wide title. paint then draws these lines instead
    * of title.
    */
   private Vector wrappedLines;
   private final Vector subtitleLines;

   static {
      // Runs once when the class loads, before any menu is built, through static HighlightRow
      // setters.
      HighlightRow.setBorderColor(13487565);
      HighlightRow.setHighlightColor(16711935);
   }

   public MenuScreen(String title) {
      this(title, 10, 15);
   }

   public MenuScreen() {
      this(null, 10, 15);
   }

   public MenuScreen(int posX, int posY) {
      this(null, posX, posY);
   }

   /**
    * The other constructors end here and default the position to (10, 15) and the title to null.
    * The list starts empty, so nothing is highlighted until the first addItem.
    */
   public MenuScreen(String title, int posX, int posY) {
      this.lastThumbWidth = this.lastThumbHeight = this.lastThumbX = this.lastThumbY = 0;
      this.hasHeader = false;
      this.firstItemSelected = false;
      this.wrappedLines = null;
      this.subtitleLines = null;
      this.items = new Vector();
      this.title = title;
      this.posX = posX;
      this.posY = posY;
   }

   public final void showHeader() {
      this.hasHeader = true;
   }

   public final void setMaxWidth(int maxWidth) {
      this.maxWidth = maxWidth;
   }

   /**
    * Rows are placed rowHeight pixels apart whatever lineHeight is. Only the first entry added here
    * is selected. Later entries leave the selection alone.
    */
   public void addItem(String text) {
      final HighlightRow item = new HighlightRow(text);
      lineHeight = MenuScreen.font.getHeight() + 4;
      if (lineHeight < 1) {
         lineHeight = 8;
      }

      try {
         // Uses the count before the add, so the row at index n sits at posY + n*rowHeight. paint
         // recomputes positions on every draw anyway.
         item.setTextPosition(posX, posY + this.getItemCount() * rowHeight);
         items.addElement(item);
         if (!firstItemSelected && items.size() >= 1) {
            this.selectItem(items.size() - 1, true);
            firstItemSelected = true;
         }
      } catch (Exception e) {
         Log.print((byte) 6, e.toString());
      }
   }

   public final void addPlainItem(String text) {
      final HighlightRow item = new HighlightRow(text);
      // Hidden rows are never chosen by moveSelection, which skips any row whose getVisible is
      // false.
      item.setVisible(false);
      this.lineHeight = MenuScreen.font.getHeight() + 4;
      if (this.lineHeight < 1) {
         this.lineHeight = 6;
      }

      try {
         item.setTextPosition(this.posX, this.posY + this.getItemCount() * rowHeight);
         this.items.addElement(item);
      } catch (Exception e) {
         Log.print((byte) 6, e.toString());
      }
   }

   // Breaks the text into lines no wider than maxWidth, preferring the last space.
   private Vector wrapWords(String text) {
      boolean done = false;
      int end = 0;
      int start = 0;
      int length = text.length();
      int lastSpace = length;
      Vector result = new Vector();
      char[] chars = text.toCharArray();

      while (!done) {
         boolean lineDone = false;

         while (!lineDone) {
            if (end < length && chars[end] == ' ') {
               lastSpace = end;
            }

            int width = Font.getDefaultFont().stringWidth(text.substring(start, end));
            // Once end reaches the second-to-last index, everything from start to the end of the
            // text becomes the last line.
            if (end >= length - 1) {
               done = true;
               lineDone = true;
               result.addElement(text.substring(start, length));
               continue;
            }

            // On overflow the line breaks at the last space and the space is dropped. With no
            // space, it breaks at end and the next line starts at that character.
            if (width > maxWidth) {
               lineDone = true;
               if (lastSpace < length) {
                  result.addElement(text.substring(start, lastSpace));
                  start = lastSpace + 1;
                  lastSpace = length;
                  ++end;
                  continue;
               }

               result.addElement(text.substring(start, end));
               ++end;
               start = end - 1;
               continue;
            }

            ++end;
         }
      }

      return result;
   }

   // Breaks the text into lines by character count, for text without spaces.
   private Vector wrapChars(String text) {
      boolean done = false;
      int end = 0;
      int start = 0;
      int length = text.length();
      int cut = start;
      Vector result = new Vector();

      while (!done) {
         boolean lineDone = false;

         while (!lineDone) {
            // The inner loop only advances while end < length, so callers pass non-empty text, as
            // setTitle does.
            if (end < length) {
               int width = Font.getDefaultFont().stringWidth(text.substring(start, end));
               ++end;
               // The limit is the smaller of 196 and maxWidth. With the default maxWidth of 209 it
               // is 196 pixels.
               if (width >= Math.min(196, this.maxWidth)) {
                  lineDone = true;
                  cut = end;
               }

               if (end == length) {
                  done = true;
                  lineDone = true;
                  cut = end;
               }
            }
         }

         // cut was taken after ++end, so each line includes the character whose width pushed it
         // over the limit.
         result.addElement(text.substring(start, cut));
         start = end;
         end = start;
      }

      return result;
   }

   public final void setTitle(String title) {
      // Only a non-empty title wider than maxWidth is wrapped. title becomes "", not null, so
      // paint still enters its title block and draws wrappedLines. A null title throws at
      // title.length().
      if (title.length() > 0 && Font.getDefaultFont().stringWidth(title) > this.maxWidth) {
         this.title = "";
         this.wrappedLines = new Vector();
         // Japanese text is wrapped per character because wrapWords breaks only at spaces.
         if (Strings.language == "ja") {
            this.wrappedLines = this.wrapChars(title);
         } else {
            this.wrappedLines = this.wrapWords(title);
         }

      } else {
         this.title = title;
         this.wrappedLines = null;
      }
   }

   public final void paint(Graphics g) {
      g.lock();
      g.setColor(ButtonCanvas.WHITE);
      g.fillRect(0, 0, this.getWidth(), this.getHeight());
      g.setColor(ButtonCanvas.BLACK);
      if (this.title != null) {
         if (this.wrappedLines == null) {
            g.setColor(ButtonCanvas.BLACK);
            if (this.hasHeader) {
               g.setColor(ButtonCanvas.GRAY);
               g.fillRect(0, 0, this.getWidth(), 30);
               g.setColor(ButtonCanvas.BLACK);
               // Centred: x = (width - textWidth) / 2. For example, a 240-wide screen and a
               // 100-pixel title give x = 70.
               g.drawString(this.title, (this.getWidth() - MenuScreen.font.stringWidth(this.title)) / 2, 18);
            } else {
               g.drawString(this.title, (this.getWidth() - MenuScreen.font.stringWidth(this.title)) / 2, 28);
            }
         } else {
            int lineCount = 0;

            String word;
            for (Enumeration e = this.wrappedLines.elements(); e.hasMoreElements(); ++lineCount) {
               word = (String) e.nextElement();
               g.setColor(ButtonCanvas.BLACK);
               // Wrapped lines go at y 28, 43, 58 and so on, 15 pixels apart.
               g.drawString(word, (this.getWidth() - MenuScreen.font.stringWidth(word)) / 2, 28 + 15 * lineCount);
            }
         }
      }

      if (this.subtitle != null) {
         g.setColor(ButtonCanvas.BLACK);
         if (this.subtitleLines == null) {
            g.drawString(this.title, (this.getWidth() - MenuScreen.font.stringWidth(this.title)) / 2, 28);
         } else {
            int lineCount = 0;

            String line;
            for (Enumeration e = this.subtitleLines.elements(); e.hasMoreElements(); ++lineCount) {
               line = (String) e.nextElement();
               g.drawString(line, (this.getWidth() - MenuScreen.font.stringWidth(line)) / 2, 100 + 15 * lineCount);
            }
         }
      }

      g.setColor(Graphics.getColorOfRGB(8, 8, 8));
      g.setFont(MenuScreen.font);
      int i;
      HighlightRow item;
      // Short lists are drawn at posX with no indent. Only the scrolling branch adds item.indent.
      if (this.size() <= maxVisible) {
         for (i = 0; i < this.getItemCount(); ++i) {
            item = this.getItem(i);
            item.setTextPosition(this.posX, this.posY + i * rowHeight);
            item.paint(g);
         }
      } else {
         int top = 30;
         int left = 15;
         // Up arrow with its apex at (19, 30) and base at y 38. The down arrow mirrors it with its
         // apex 8 pixels below bottom.
         int[] x1 = new int[]{left, left + 4, left + 8};
         int[] y1 = new int[]{top + 8, top, top + 8};
         int bottom = this.getHeight() - 14;
         int[] x2 = new int[]{left, left + 4, left + 8};
         int[] y2 = new int[]{bottom, bottom + 8, bottom};
         g.setColor(ButtonCanvas.GRAY);
         g.fillPolygon(x1, y1, x1.length);
         g.fillPolygon(x2, y2, x2.length);
         int barX = left;
         int barY = top + 11;
         int barWidth = 8;
         // Example: a screen height of 240 gives bottom 226, barY 41 and barHeight 183, which is
         // the range. With 18 items the thumb is 183*9/18 = 91 high and moves 183/18 = 10 pixels
         // per scroll step.
         int barHeight = bottom - 43;
         g.setColor(ButtonCanvas.WHITE);
         // Blanks the thumb drawn on the previous paint, because the bar area is not cleared
         // separately.
         g.fillRect(this.lastThumbX, this.lastThumbY, this.lastThumbWidth, this.lastThumbHeight);
         g.setColor(ButtonCanvas.GRAY);
         g.drawRect(barX, barY, barWidth, barHeight);
         int thumbSize = this.thumbHeight(barHeight);
         int thumbPos = this.thumbOffset(barHeight);
         // On the last row the thumb is stretched to the bar's bottom to absorb rounding. With 18
         // items, scrollOffset 9 puts it at 90 and it is drawn 93 high rather than 91.
         if (this.selected == this.getItemCount() - 1) {
            int lastHeight = barY + barHeight - (barY + thumbPos);
            g.fillRect(barX, barY + thumbPos, barWidth, lastHeight);
            this.lastThumbX = barX;
            this.lastThumbY = barY + thumbPos;
            this.lastThumbWidth = barWidth;
            this.lastThumbHeight = lastHeight;
         } else {
            g.fillRect(barX, barY + thumbPos, barWidth, thumbSize);
            this.lastThumbX = barX;
            this.lastThumbY = barY + thumbPos;
            this.lastThumbWidth = barWidth;
            this.lastThumbHeight = thumbSize;
         }

         for (i = 0; i < this.getItemCount(); ++i) {
            // Every row is indented 30 pixels so text clears the scrollbar drawn at x 15 to 23.
            this.getItem(i).setIndent(30);
         }

         // With the selection in the first nine rows the window is rows 0 to 8. Otherwise it is
         // rows scrollOffset to scrollOffset + 8.
         if (this.selected >= maxVisible) {
            int offset = this.scrollOffset;

            for (i = offset; i < offset + maxVisible; ++i) {
               item = this.getItem(i);
               item.setTextPosition(this.posX + item.indent, this.posY + (i - offset) * rowHeight);
               item.paint(g);
            }
         } else {
            for (i = 0; i < this.getItemCount(); ++i) {
               this.getItem(i).setIndent(30);
            }

            for (i = 0; i < maxVisible; ++i) {
               item = this.getItem(i);
               item.setTextPosition(this.posX + item.indent, this.posY + i * rowHeight);
               item.paint(g);
            }
         }
      }

      g.unlock(true);
   }

   /**
    * paint calls this only when there are more than maxVisible items, so the divisor is never zero
    * here.
    */
   private int thumbHeight(int barHeight) {
      return barHeight * maxVisible / this.getItemCount();
   }

   private int thumbOffset(int barHeight) {
      return barHeight / this.getItemCount() * this.scrollOffset;
   }

   /**
    * Type 0 goes to onKeyEvent and type 1 to dispatchKeyAction, both with the current keypad
    * state. Other types are ignored.
    */
   public final void processEvent(int type, int param) {
      int keys = this.getKeypadState();
      if (0 == type) {
         this.onKeyEvent(param, keys);
      }

      if (1 == type) {
         this.dispatchKeyAction(param, keys);
      }

   }

   public final void onKeyEvent(int keyCode, int state) {
      super.onKeyEvent(keyCode, state);
   }

   public final void dispatchKeyAction(int param, int state) {
      try {
         // The superclass handles the action first. Menu navigation runs after it.
         super.dispatchKeyAction(param, state);
         if (param == 17 || param == 50) {
            this.selectItem(this.selected, false);
            this.moveSelection(-1);
            this.selectItem(this.selected, true);
            this.repaint();
         }

         if (param == 19 || param == 51) {
            this.selectItem(this.selected, false);
            this.moveSelection(1);
            this.selectItem(this.selected, true);
            this.repaint();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public final int getSelected() {
      return this.selected;
   }

   /**
    * An out-of-range index makes getItem return null, so nothing changes. When index differs from
    * selected, the old row is unhighlighted and index is recorded.
    */
   private final void selectItem(int index, boolean selected) {
      try {
         HighlightRow item = this.getItem(index);
         if (item != null) {
            item.setHighlighted(selected);
            if (this.selected != index) {
               item = this.getItem(this.selected);
               if (item != null) {
                  item.setHighlighted(false);
               }

               this.selected = index;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private int getItemCount() {
      return this.items.size();
   }

   /**
    * Tries at most items.size() steps to land on a row that is visible and ready.
    */
   private void moveSelection(int direction) {
      try {
         int count = 0;

         while (this.items != null && count < this.items.size()) {
            // While the selection is at 9 or more, each step shifts scrollOffset by direction.
            // Below 9 it resets to 0.
            this.selected = wrapIndex(this.selected + direction, this.items.size() - 1);
            if (this.selected >= maxVisible) {
               this.scrollOffset += direction;
            } else {
               this.scrollOffset = 0;
            }

            // Wrapping back from row 0 to the last row of a long list leaves scrollOffset at -1.
            // It is then set to count - 9, for example 9 with 18 items, so the last nine rows
            // show.
            if (this.scrollOffset == -1) {
               this.scrollOffset = this.getItemCount() - maxVisible;
            }

            if (this.getItem(this.selected).getVisible() && this.getItem(this.selected).isReady()) {
               return;
            }

            ++count;
         }

      } catch (Throwable throwable) {
         Log.print((byte) 6, throwable.toString());
      }
   }

   /**
    * Handles a single step past either end. For example, with max 4, -1 becomes 4 and 5 becomes 0.
    */
   private static int wrapIndex(int index, int max) {
      return index < 0 ? max : (index > max ? 0 : index);
   }

   private int size() {
      return this.items.size();
   }

   /**
    * Returns null for any index outside the list, including on an empty menu.
    */
   public final HighlightRow getItem(int index) {
      return index >= 0 && index < this.items.size() ? (HighlightRow) this.items.elementAt(index) : null;
   }
}
