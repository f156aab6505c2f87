/*
 * Draws the start screen: white background, the image from /logo.png centred at the top, and two
 * centred lines of text below it. Its commands come from the MIDlet, which handles them, so the
 * MIDlet must build its commands and tlang before creating this canvas.
 */
package smssend;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainWindow extends Canvas{

  private MIDlet1 midlet;
  private Image sl_logo;

  public MainWindow(MIDlet1 midlet) {
    this.midlet = midlet;
    try  {
        jbInit();
    }
    catch (Exception e) {
        e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {

    try { 
      // A missing or unreadable image is ignored here, leaving sl_logo null.
      sl_logo  = Image.createImage("/logo.png"); 
    } catch (Exception e) { }

    addCommand(new Command(midlet.tlang.Get(TLang.cEXIT), Command.EXIT, 1));
    addCommand(midlet.newSmsCmd);
    addCommand(midlet.settCmd);
    addCommand(midlet.showABCmd);
  }

  protected void paint(Graphics g) {
    //set the background colour
    String s  = "SMSSend 3.0";
    String s1 = "S! Klapa edition";
    g.setColor(255, 255, 255);
    g.fillRect(0, 0, getWidth(), getHeight());
    int y = 5;
    // Centres the logo: for example a 176-pixel-wide screen and 100-pixel logo give x = 88 - 50 =
    // 38.
    int x = getWidth()/2 - sl_logo.getWidth()/2;
    g.drawImage(sl_logo, x, y, g.TOP | g.LEFT);
    Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    g.setColor(255, 0, 0);
    g.setFont(font);
    g.drawString(s, getWidth()/2 - font.stringWidth(s)/2, y+sl_logo.getHeight()+2, g.TOP | g.LEFT);
    g.setColor(0, 0, 0);
    // The second line sits one font height plus one extra pixel below the first.
    g.drawString(s1, getWidth()/2 - font.stringWidth(s1)/2, y+sl_logo.getHeight()+font.getHeight()+3, g.TOP | g.LEFT);    
  }

}
