import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.app.Headless;

import static org.junit.Assert.*;

public class BredgenTest {

    Bredgen b;

    // starts Main as the phone host does and waits for the canvas it shows
    @Before
    public void start() throws Exception {
        Headless.main(new String[] {"--usesystemclassloader", "Main"});
        b = (Bredgen) current(Bredgen.class);
    }

    static Displayable current(Class type) throws Exception {
        for (int i = 0; i < 500; i++) {
            Displayable now = Main.main.d.getCurrent();
            if (type.isInstance(now)) return now;
            Thread.sleep(10);
        }
        throw new AssertionError("no " + type.getName() + " shown");
    }

    // paints the canvas off-screen, as the host would on a display
    static Image painted(Bredgen canvas) {
        Image screen = Image.createImage(canvas.getWidth(), canvas.getHeight());
        canvas.paint(screen.getGraphics());
        return screen;
    }

    static List list(String name) throws Exception {
        byte[] bytes = BredgenTest.class.getResourceAsStream(name).readAllBytes();
        return Arrays.asList(new String(bytes, "windows-1251").split("\n"));
    }

    @Test
    public void startShowsASentenceOfTheShippedLists() throws Exception {
        assertTrue(b.spril, list("/pril.txt").contains(b.spril.trim()));
        assertTrue(b.ssusch, list("/susch.txt").contains(b.ssusch.replace(',', ' ').trim()));
        String obst = b.sobst.trim();
        assertTrue(obst, list("/obst.txt").contains(obst) || list("/obst.txt").contains("," + obst));
        assertTrue(b.sglag, list("/glag.txt").contains(b.sglag));
        assertEquals(b.spril + b.ssusch + b.sobst + b.sglag, b.ds);
    }

    @Test
    public void skinPaintsTheBackground() throws Exception {
        String skin = (String) list("/skin.txt").get(0);
        int[] corner = new int[1];
        painted(b).getRGB(corner, 0, 1, 0, 0, 1, 1);
        assertEquals(Integer.parseInt(skin.substring(0, skin.indexOf(','))), corner[0] & 0xFFFFFF);
    }
}
