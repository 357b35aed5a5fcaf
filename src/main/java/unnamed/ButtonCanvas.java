/*
 * Abstract canvas that holds up to two soft buttons and turns certain key codes into
 * componentAction calls on the registered ComponentListener. addButton fills the left slot first,
 * then the right one. dispatchKeyAction sends codes 21 and 20 to the left button and codes 22 and
 * 32 to the right one, and makes no call while no listener is set.
 */
package unnamed;

import com.nttdocomo.ui.Button;
import com.nttdocomo.ui.Canvas;
import com.nttdocomo.ui.ComponentListener;
import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.PhoneSystem;

// заготовка для меню
public abstract class ButtonCanvas extends Canvas {

	// Цвета
	public static final int BLACK 	= Graphics.getColorOfRGB( 0x00, 0x00, 0x00 );
	public static final int SILVER	= Graphics.getColorOfRGB( 0xBB, 0xBB, 0xBB );
	public static final int WHITE 	= Graphics.getColorOfRGB( 0xFF, 0xFF, 0xFF );
	public static final int GRAY	= Graphics.getColorOfRGB( 0x80, 0x80, 0x80 );
	// левая кнопка
	private Button leftButton = null;
	// правая кнопка
	private Button rightButton = null;
	private int fontHeight;
	// листенер
	private ComponentListener cl;

	public ButtonCanvas() {
		// получаем размер деф шрифта
		fontHeight = Font.getDefaultFont().getHeight();
		// A reported height of 0 is replaced by 12.
		if ( fontHeight == 0 ) {
			fontHeight = 12;
		}
	}

	public final void addButton( Button b ) {
		if ( b == null ) return;
		// если левая нет то добавляем
		if ( leftButton == null ) {
			leftButton = b;
		// если есть левая, добавляем правую
		} else if ( rightButton == null ) {
			rightButton = b;
		}
	}

	public final void setComponentListener( ComponentListener cl ) {
		PhoneSystem.setAttribute( 8, 1 );
		this.cl = cl;
	}
	// обработчик кнопок
	public void onKeyEvent( int keyCode, int type ) {
	}

	public void dispatchKeyAction( int keyCode, int type ) {
		if ( keyCode == 21 ) {
			// левая кнопка
			if ( cl != null ) {
				cl.componentAction( leftButton, 0, 0 );
			}
		} else try {
			if ( keyCode == 22 ) {
				// правая кнопка
				if ( cl != null ) {
					cl.componentAction( rightButton, 0, 0 );
				}
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		} 

		if ( keyCode == 20 ) {
			// левая кнопка
			if ( cl != null ) {
				cl.componentAction( leftButton, 0, 0 );
			}
		}
		if ( keyCode == 32 ) {
			// правая кнопка
			if ( cl != null ) {
				cl.componentAction( rightButton, 0, 0 );
			}
		}
		
		
	}
}
