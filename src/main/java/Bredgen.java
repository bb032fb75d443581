/*
 * Draws a full-screen Canvas that builds a random phrase from four word lists loaded as resources:
 * an adjective-like word, a noun, a circumstance and a verb. Field initializers load the texts,
 * then the constructor has parse2v split them into vectors and setSkin parse the colour list. sgen
 * picks the entries and joins them into ds, and getVds cuts ds into words that paint wraps across
 * the screen. keyPressed regenerates, changes font settings, exits, or hands ds to the copy form.
 * Font settings, the copy form and the saved phrase are shared through the static Main.main, so a
 * Main instance must exist before this canvas is built.
 */
import java.io.DataInputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Bredgen extends Canvas {

    FileConnection fc2 = null;

    String fce = "";
    /**
     * Each text gets a leading space because the split loops always start reading at s+1, so the
     * first entry begins at index 1.
     */
    String pril = " "+getText(this, "/pril.txt");
    String susch = " "+getText(this, "/susch.txt");
    String glag = " "+getText(this, "/glag.txt");
    String obst = " "+getText(this, "/obst.txt");
    String colors = " " + getText(this, "/skin.txt");

    Vector vpril = new Vector();
    Vector vsusch = new Vector();
    Vector vglag = new Vector();
    Vector vobst = new Vector();
    Vector vcolor = new Vector();
    Vector vds = new Vector();

    String spril = "";
    String ssusch = "";
    String sobst = "";
    String sglag = "";
    String ds = "";
    int epril = 0;
    int esusch = 0;
    int eobst = 0;
    int eglag = 0;
    /**
     * The index chosen last time for each list; sgen keeps drawing until it gets a different
     * index.
     */
    int lastPril = 0;
    int lastSusch = 0;
    int lastGlag = 0;
    int lastObst = 0;
    int keyCode = 0;
    int x = 0;
    int y = 0;
    /**
     * Parsed colour values; paint reads them as single packed RGB ints when there are 7, or as
     * red, green, blue triples when there are 21.
     */
    int []mcolors;

    // reads a resource as Windows-1251 text and maps Cyrillic bytes to Unicode
    static String getText(Bredgen l,String fname)
    {
        DataInputStream in = new DataInputStream(l.getClass().getResourceAsStream(fname));
        StringBuffer sb = new StringBuffer();
        int a;
        try
        {
            while((a = in.read()) != -1)
            {
                // Each byte becomes one char; for example byte 192 becomes char 1040, and bytes
                // below 128 pass through unchanged.
                if(a == 184)
                sb.append((char)(a + 921));
                else if((a >= 192 && a <= 255) || a == 168)
                sb.append((char)(a + 848));
                else sb.append((char)a);
            }
            in.close();
        }catch(Exception ex)
        {

        }
        return sb.toString();
    }

    /**
     * Splits the comma-separated skin text into vcolor and converts each piece with
     * Integer.parseInt, so a non-numeric piece throws out of the constructor. Text after the last
     * comma is ignored: " 1,2,3" yields only "1" and "2".
     */
    public void setSkin()
    {
    int s = 0, a = 0;
    while(a != -1)
        {
        a = colors.indexOf(",",s+1);
        if(a != -1)
            vcolor.addElement(colors.substring(s+1,a));
            // This runs on every pass, not only inside the if; once a is -1 the loop ends anyway.
            s = a;
        }
      mcolors = new int[vcolor.size()];
      for(int i=0;i<vcolor.size();i++)
      mcolors[i] = Integer.parseInt((String)vcolor.elementAt(i));
    }

    /**
     * Uses the same split as setSkin, with newlines as separators, one block per list. A final
     * line with no newline after it is dropped.
     */
    public void parse2v()
    {
        int s = 0, a = 0;
        while(a != -1)
        {
        a = pril.indexOf("\n",s+1);
        if(a != -1)
            vpril.addElement(pril.substring(s+1,a));
            s = a;
        }

        int s2 = 0, a2 = 0;
        while(a2 != -1)
        {
        a2 = susch.indexOf("\n",s2+1);
        if(a2 != -1)
            vsusch.addElement(susch.substring(s2+1,a2));
            s2 = a2;
        }

        int s3 = 0, a3 = 0;
        while(a3 != -1)
        {
        a3 = glag.indexOf("\n",s3+1);
        if(a3 != -1)
            vglag.addElement(glag.substring(s3+1,a3));
            s3 = a3;
        }

        int s4 = 0, a4 = 0;
        while(a4 != -1)
        {
        a4 = obst.indexOf("\n",s4+1);
        if(a4 != -1)
            vobst.addElement(obst.substring(s4+1,a4));
            s4 = a4;
        }
    }

    public void sgen()
    {
    Random r = new Random();
    // Each list needs at least two entries: an empty list divides by zero, and a single entry
    // always equals the last index, so its loop never ends. The >>> 1 keeps the value non-negative
    // before the modulo.
    while(epril == lastPril)
       epril = (r.nextInt() >>> 1) % vpril.size();
    while(esusch == lastSusch)
       esusch = (r.nextInt() >>> 1) % vsusch.size();
    while(eglag == lastGlag)
       eglag = (r.nextInt() >>> 1) % vglag.size();
    while(eobst == lastObst)
       eobst = (r.nextInt() >>> 1) % vobst.size();

    lastPril = epril;
    lastSusch = esusch;
    lastGlag = eglag;
    lastObst = eobst;
        spril = vpril.elementAt(epril)+" ";
        String _sobst = (String)vobst.elementAt(eobst);
        String _ssusch = (String)vsusch.elementAt(esusch);
        // A circumstance starting with a comma moves that comma after the noun: noun "n" and ",x"
        // give "n, x ".
        if(_sobst.indexOf(",",0) == 0)
            {
            ssusch = _ssusch+", ";
            sobst = _sobst.substring(1,_sobst.length())+" ";
            }
        else
            {
            ssusch = _ssusch+" ";
            sobst = _sobst+" ";
            }
        sglag = vglag.elementAt(eglag)+"";
        ds = spril+ssusch+sobst+sglag;
        getVds();
    }

    /**
     * Rebuilds vds from ds by splitting at spaces. After the first piece, each piece starts at the
     * previous space, so "a b c" gives "a ", " b ", " c".
     */
    public void getVds()
    {
     int s1 = 0, a1 = 0;
     if(vds.size()>0)vds.removeAllElements();
     while(a1 != -1)
        {
        a1 = ds.indexOf(" ",s1+1);
        if(a1 != -1)
            vds.addElement(ds.substring(s1,a1)+" ");
        else vds.addElement(ds.substring(s1,ds.length()));
        s1 = a1;
        }
    }

    public void paint(Graphics g)
    {
        int ctx = getWidth();
        int cty = getHeight();
        // With any colour count other than 7 or 21, no colour is set here and the current one
        // stays.
        if(vcolor.size()==7) g.setColor(mcolors[0]);
        else if(vcolor.size()==21) g.setColor(mcolors[0],mcolors[1],mcolors[2]);
        g.fillRect(0, 0, ctx, cty);
        if(vcolor.size()==7) g.setColor(mcolors[1]);
        else if(vcolor.size()==21) g.setColor(mcolors[6],mcolors[7],mcolors[8]);
        g.setFont(Font.getFont(Main.main.fonttype, Main.main.fontstyle, Main.main.fontsize));
        String cm0 = "5 - гeнepиpoвaть";
        String cm00 = "# - cкoпиpoвaть";
        String cm1 = "0 - выxoд";
        String cm2 = "1-3 - paзмep шpифтa";
        String cm3 = "4,6 - cтиль шpифтa";
        int cm0w = g.getFont().stringWidth(cm0);
        int cm00w = g.getFont().stringWidth(cm00);
        int cm1w = g.getFont().stringWidth(cm1);
        int cm2w = g.getFont().stringWidth(cm2);
        int cm3w = g.getFont().stringWidth(cm3);
        // Help lines sit at fixed offsets 16 pixels apart above the bottom edge, each centred by
        // its measured width.
        g.drawString(cm0, ctx/2-cm0w/2, cty-32, 0);
        if(vcolor.size()==7) g.setColor(mcolors[4]);
        else if(vcolor.size()==21) g.setColor(mcolors[18],mcolors[19],mcolors[20]);
        g.drawString(cm1, ctx/2-cm1w/2, cty-80, 0);
        g.drawString(fce, 0, cty-96, 0);
        if(vcolor.size()==7) g.setColor(mcolors[6]);
        else if(vcolor.size()==21) g.setColor(mcolors[15],mcolors[16],mcolors[17]);
        g.drawString(cm3, ctx/2-cm3w/2, cty-64, 0);
        if(vcolor.size()==7) g.setColor(mcolors[5]);
        else if(vcolor.size()==21) g.setColor(mcolors[12],mcolors[13],mcolors[14]);
        g.drawString(cm2, ctx/2-cm2w/2, cty-48, 0);
        if(vcolor.size()==7) g.setColor(mcolors[2]);
        else if(vcolor.size()==21) g.setColor(mcolors[9],mcolors[10],mcolors[11]);
        g.drawString(cm00, ctx/2-cm00w/2, cty-16, 0);

        if(vcolor.size()==7) g.setColor(mcolors[3]);
        else if(vcolor.size()==21) g.setColor(mcolors[3],mcolors[4],mcolors[5]);

        x=0;
        y=0;

        String d = "";
        for(int i=0;i<vds.size();i++)
        {
        // Before drawing each word, x advances by the previous word's width. The line wraps,
        // moving 20 pixels down, once x plus twice that width passes the screen width minus five
        // widths of a wide glyph.
        if(x+g.getFont().stringWidth(d)>ctx-g.getFont().stringWidth(d)-g.getFont().stringWidth("щ")*5)
            {
            x=0;
            y+=20;
            } else x+=g.getFont().stringWidth(d);
        d = (String)vds.elementAt(i);
        if(i==0) d =" "+d;
        g.drawString(d, x, y, 0);
        }
	// Tells later instances that a phrase was shown, so the constructor restores lastds instead of
	// generating a new one.
	Main.main.painted = true;
    }

     public void keyPressed(int key)
    {
        switch(this.getGameAction(key))
        {
		case Canvas.FIRE: sgen(); this.repaint(); break;
		default: break;
        }

        // Fills the copy form with the current phrase and saves it in lastds, so returning through
        // the ok command shows the same phrase.
        if(key == '#')
	{
        Main.main.f.deleteAll();
	Main.main.tf.setString(ds);
	Main.main.f.append(Main.main.tf);
	Main.main.f.addCommand(Main.main.ok);
	Main.main.f.addCommand(Main.main.exit);
	Main.main.lastds = ds;
	Main.main.d.setCurrent(Main.main.f);
	}
        else if(key == '0')
         {
            // fc2 is never assigned in this class, so close fails while it is null; the empty
            // catch lets the exit go ahead.
            try{fc2.close();}catch(Exception e){};
            Main.main.notifyDestroyed();
         } else if(key == '1'){Main.main.fontsize = Font.SIZE_SMALL; this.repaint();}
         else if(key == '2'){Main.main.fontsize = Font.SIZE_MEDIUM; this.repaint();}
         else if(key == '3'){Main.main.fontsize = Font.SIZE_LARGE; this.repaint();}
         else if((key == '4') && (Main.main.fontstyle > 0)){Main.main.fontstyle--; this.repaint();}
         else if((key == '6') && (Main.main.fontstyle < 4)){Main.main.fontstyle++; this.repaint();}
         else if((key > '6') && (key <= '9')){Main.main.fonttype = (key - '7') * 32; this.repaint();}
    }

    public Bredgen()
    {
               this.setFullScreenMode(true);


               // The lists must be filled before sgen indexes them, and the field initializers
               // have already loaded the texts before this body runs.
               parse2v();
               setSkin();
	       if (!Main.main.painted) sgen();
               else
		{ ds = Main.main.lastds; getVds();
		}
	       Main.main.f.addCommand(Main.main.cv);
               Main.main.fv.deleteAll();
		Main.main.fv.append("(c) John Doe(site-a.example, site-b.example, site-c.example) aka Nick(forum.example)"+
		"\nИдeя пpoгpaммы - Jane Roe(forum.example). "+
		"\nЗa пoмoщь в пoиcкe cлoвapeй для пpoгpaммы cпacибo Sam Poe."+
                "\n   2011");
    }
}
