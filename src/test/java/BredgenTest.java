/*
 * Tests drive the Main midlet inside the headless MicroEmulator host, wait for its Bredgen canvas,
 * then press keys and fire commands on the shared static Main.main. They check several behaviours:
 * the sentence is built from the shipped word lists, the skin colour fills the background, '#'
 * opens the copy form and its about form, '0' and exit end the midlet, and number keys change the
 * font. start runs before every test, so each test begins with a freshly launched midlet.
 */
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.*;

public class BredgenTest {

    /**
     * Set by start before each test and read by every test.
     */
    Bredgen b;

    // starts Main as the phone host does and waits for the canvas it shows
    @Before
    public void start() throws Exception {
        Headless.main(new String[] {"--usesystemclassloader", "Main"});
        b = (Bredgen) current(Bredgen.class);
    }

    /**
     * Screens appear asynchronously, so this polls up to 500 times at 10 ms, about five seconds,
     * and returns the first current displayable of the given type.
     */
    static Displayable current(Class type) throws Exception {
        for (int i = 0; i < 500; i++) {
            Displayable now = Main.main.d.getCurrent();
            if (type.isInstance(now)) return now;
            Thread.sleep(10);
        }
        throw new AssertionError("no " + type.getName() + " shown");
    }

    static void shown(Form form) throws Exception {
        // Polls the same way; assertSame then fails if the form still is not current after about
        // five seconds.
        for (int i = 0; i < 500 && Main.main.d.getCurrent() != form; i++) Thread.sleep(10);
        assertSame(form, Main.main.d.getCurrent());
    }

    // paints the canvas off-screen, as the host would on a display
    static Image painted(Bredgen canvas) {
        Image screen = Image.createImage(canvas.getWidth(), canvas.getHeight());
        canvas.paint(screen.getGraphics());
        return screen;
    }

    static List list(String name) throws Exception {
        // Each resource line is one entry, decoded as windows-1251 and split on "\n".
        byte[] bytes = BredgenTest.class.getResourceAsStream(name).readAllBytes();
        return Arrays.asList(new String(bytes, "windows-1251").split("\n"));
    }

    @Test
    public void startShowsASentenceOfTheShippedLists() throws Exception {
        assertTrue(b.spril, list("/pril.txt").contains(b.spril.trim()));
        // A noun may carry a trailing comma, so commas are turned into spaces before the lookup.
        assertTrue(b.ssusch, list("/susch.txt").contains(b.ssusch.replace(',', ' ').trim()));
        String obst = b.sobst.trim();
        // A circumstance may be listed with a leading comma, so both forms count as a match.
        assertTrue(obst, list("/obst.txt").contains(obst) || list("/obst.txt").contains("," + obst));
        assertTrue(b.sglag, list("/glag.txt").contains(b.sglag));
        // The displayed sentence is exactly the four parts joined in this order.
        assertEquals(b.spril + b.ssusch + b.sobst + b.sglag, b.ds);
    }

    @Test
    public void skinPaintsTheBackground() throws Exception {
        String skin = (String) list("/skin.txt").get(0);
        int[] corner = new int[1];
        painted(b).getRGB(corner, 0, 1, 0, 0, 1, 1);
        // Takes the decimal number before the first comma of the first skin line and compares it
        // with the top-left pixel, masking off alpha with 0xFFFFFF.
        assertEquals(Integer.parseInt(skin.substring(0, skin.indexOf(','))), corner[0] & 0xFFFFFF);
    }

    @Test
    public void fireDrawsAnotherEntryOfEachList() {
        // Requires every index to change after one FIRE press.
        int pril = b.epril, susch = b.esusch, obst = b.eobst, glag = b.eglag;
        b.keyPressed(b.getKeyCode(Canvas.FIRE));
        assertTrue(pril != b.epril && susch != b.esusch && obst != b.eobst && glag != b.eglag);
    }

    @Test
    public void aCircumstanceWithACommaIsSetOffAfterTheNoun() {
        boolean comma = false, plain = false;
        for (int i = 0; i < 1000 && !(comma && plain); i++) {
            b.keyPressed(b.getKeyCode(Canvas.FIRE));
            String susch = (String) b.vsusch.elementAt(b.esusch);
            String obst = (String) b.vobst.elementAt(b.eobst);
            if (obst.startsWith(",")) {
                comma = true;
                // For a comma entry, the comma moves to follow the noun and one space follows the
                // word; index > 0 means the noun does not open the sentence.
                assertTrue(b.ds, b.ds.indexOf(susch + ", " + obst.substring(1) + " ") > 0);
            } else {
                plain = true;
                assertTrue(b.ds, b.ds.indexOf(susch + " " + obst + " ") > 0);
            }
        }
        assertTrue(comma && plain);
    }

    @Test
    public void hashShowsTheSentenceToCopy() throws Exception {
        b.keyPressed('#');
        shown(Main.main.f);
        assertEquals(b.ds, Main.main.tf.getString());
        assertEquals(b.ds, Main.main.lastds);
    }

    @Test
    public void backShowsTheSameSentenceOnceItWasPainted() throws Exception {
        // The canvas is painted before '#' so that returning with ok can be checked against the
        // same sentence.
        painted(b);
        b.keyPressed('#');
        shown(Main.main.f);
        Main.main.commandAction(Main.main.ok, Main.main.f);
        assertEquals(b.ds, ((Bredgen) current(Bredgen.class)).ds);
    }

    @Test
    public void aboutShowsTheAuthorAndGoesBackToTheCopyForm() throws Exception {
        b.keyPressed('#');
        shown(Main.main.f);
        // cv opens the about form, whose first item must mention the author.
        Main.main.commandAction(Main.main.cv, Main.main.f);
        shown(Main.main.fv);
        assertTrue(((StringItem) Main.main.fv.get(0)).getText().indexOf("John Doe") > 0);
        Main.main.commandAction(Main.main.vok, Main.main.fv);
        shown(Main.main.f);
    }

    @Test
    public void zeroAndExitEndTheMidlet() throws Exception {
        b.keyPressed('0');
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Main);
        // Relaunches the midlet so b and Main.main refer to a running instance before the second
        // exit, which goes through the about form's vexit.
        start();
        b.keyPressed('#');
        Main.main.commandAction(Main.main.cv, Main.main.f);
        Main.main.commandAction(Main.main.vexit, Main.main.fv);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Main);
    }

    @Test
    public void numberKeysSetTheFont() {
        // Keys 1–3 set the small, medium and large sizes; keys 7–9 set fonttype to 0, 32 and 64.
        int[] sizes = {Font.SIZE_SMALL, Font.SIZE_MEDIUM, Font.SIZE_LARGE};
        for (int i = 0; i < 3; i++) {
            b.keyPressed('1' + i);
            assertEquals(sizes[i], Main.main.fontsize);
            b.keyPressed('7' + i);
            assertEquals(i * 32, Main.main.fonttype);
        }
        for (int i = 1; i <= 5; i++) {
            // Each '6' press raises fontstyle by one, capped at 4: five presses give 1, 2, 3, 4,
            // 4.
            b.keyPressed('6');
            assertEquals(Math.min(i, 4), Main.main.fontstyle);
        }
        for (int i = 3; i >= -1; i--) {
            // Each '4' press lowers it, floored at 0: starting at 4, presses give 3, 2, 1, 0, 0.
            b.keyPressed('4');
            assertEquals(Math.max(i, 0), Main.main.fontstyle);
        }
    }
}
