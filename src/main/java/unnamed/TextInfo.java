/*
 * Holds a string and draws it into its own 200×14 offscreen image in a chosen colour, together
 * with an x and y that callers set and read. renderText must run after a text change for the image
 * to show it.
 */
package unnamed;

import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Image;

public class TextInfo {
   private String text;
   private final Image image;
   private int x;
   private int y;
   private int color;

   public TextInfo(String text) {
      this.text = text;
      this.image = Image.createImage(200, 14);
      this.color = Graphics.getColorOfName(7);
   }

   public final void updateText(String text) {
      this.text = text;
   }

   public void renderText() {
      // Text of length 0 or 1 is not drawn and the image keeps its previous contents. Null text
      // throws.
      if (this.text.length() > 1) {
         Graphics g = this.image.getGraphics();
         g.lock();
         Log.print((byte) 1, "TextInfo.paint(" + this.text + ")");
         g.setColor(Graphics.getColorOfName(0));
         // The whole image is first filled with named colour 0, so the old text is fully covered.
         g.fillRect(0, 0, 200, 14);
         g.setColor(this.color);
         g.setFont(Font.getFont(1879049216));
         g.drawString(this.text, 0, 12);
         g.unlock(true);
      }

   }

   public final Image getImage() {
      return this.image;
   }

   public final void setText(String text) {
      this.text = text;
   }

   public final void setX(int x) {
      this.x = x;
   }

   public final void setY(int y) {
      this.y = y;
   }

   public final int getX() {
      return this.x;
   }

   public final int getY() {
      return this.y;
   }

   public final void setColorFromRgb(int rgb) {
      // Only five exact values change the colour. Any other value leaves the current colour as it
      // is.
      if (rgb == 255) {
         this.color = Graphics.getColorOfName(4);
      }

      if (rgb == 0) {
         this.color = Graphics.getColorOfName(0);
      }

      if (rgb == 8421504) {
         this.color = Graphics.getColorOfName(8);
      }

      if (rgb == 16777215) {
         this.color = Graphics.getColorOfName(7);
      }

      if (rgb == 65535) {
         this.color = Graphics.getColorOfName(6);
      }

   }
}
