/*
 * Runs the phrase generator as a MIDP MIDlet and holds the state its canvas instances share. The
 * constructor stores itself in the static main and builds the copy form f, the about form fv and
 * their commands, so it must run before any Bredgen is created. startApp then shows a new canvas.
 * commandAction switches screens: ok builds a new canvas that restores the saved phrase, vok
 * returns to the copy form, cv opens the about form, and either exit command ends the app.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet implements CommandListener
{
    static Main main;
    protected Display d;
    protected Form f;
    protected TextField tf;
    protected Command ok, exit, cv;
    Command vok, vexit;
    protected Form fv;
    protected boolean painted,fcstat;
    protected int fontsize,fontstyle,fonttype;
    protected String lastds;

    public void startApp()
    {
       vok = new Command("Haзaд", Command.OK, 0);
       vexit = new Command("Bыxoд", Command.BACK, 1);

       d = Display.getDisplay(this);
       // A new canvas is built each time startApp runs, and vok and vexit are recreated then too.
       d.setCurrent(new Bredgen());

    }
	public void pauseApp(){}
        public void destroyApp(boolean unconditional){}
	public void commandAction(Command command, Displayable displayable)
	{
		if (command == exit || command == vexit) notifyDestroyed();
		if (command == ok)
		{
			d.setCurrent(new Bredgen());
		}
		if (command == vok)
		{
			d.setCurrent(f);
		}
		if (command == cv)
		{ fv.addCommand(vok); fv.addCommand(vexit); d.setCurrent(fv); }

	}
	public Main(){
                main = this;
                d = Display.getDisplay(this);
                fv = new Form("Oб aвтope");
                f = new Form("Cкoпиpoвaть");
                tf = new TextField("", "", 1000, TextField.ANY);
                ok = new Command("Haзaд", Command.OK,0);
                cv = new Command("Oб aвтope", Command.BACK,1);
	        exit = new Command("Bыxoд", Command.BACK,1);
      		painted = false;
	        fcstat = false;
      		fontsize = Font.SIZE_SMALL; // маленький
      		fontstyle = Font.STYLE_PLAIN;
                // The starting font settings; keyPressed in the canvas changes them, and every
                // canvas reads them when it paints.
                fonttype = Font.FACE_SYSTEM; //системный шрифт
		lastds = "";
                f.setCommandListener(this);
                fv.setCommandListener(this);
	}
}
