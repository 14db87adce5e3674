import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import javax.swing.DebugGraphics;
import org.junit.jupiter.api.Test;

class RotGraphTest {

    @Test
    void paintDrawsErrorBarsCurvesAndChiSqOfEveryRow() {
        // Rows as setupGal links them: the head is the last row of the file.
        rotdata data = new rotdata(12, 120, 5, new rotdata(6, 100, 5, new rotdata(2, 60, 5, new rotdata())));
        rotGraph graph = new rotGraph();
        graph.setSize(516, 228);
        graph.myGal = new Galaxy(0.01, 5000, 21.65, 1.0, 3.0, 0, 0);
        graph.myData = data;

        BufferedImage image = new BufferedImage(516, 228, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        DebugGraphics.setLogStream(new PrintStream(log, true));
        DebugGraphics g = new DebugGraphics(image.createGraphics());
        g.setDebugOptions(DebugGraphics.LOG_OPTION);
        graph.paint(g);
        String drawn = log.toString();

        double chisq = 0;
        for (rotdata e = data; e.next != null; e = e.next) {
            chisq += Math.pow((e.v_rot - graph.myGal.totVel(e.radius * 1000)) / e.error, 2);
            // The error bar of each row: a vertical line at its radius.
            int x = (int) (e.radius * 516 / (12 * 1.15));
            assertTrue(drawn.matches("(?s).*Drawing line: from \\(" + x + ", -?\\d+\\) to \\(" + x + ", .*"),
                    "error bar at x = " + x);
        }
        assertEquals(20.27, chisq, 0.005); // the three rows' sum, by hand; the outer two give 18.33
        assertTrue(drawn.contains("\"ChiSq = 20.26\""), "ChiSq over every row"); // truncated to two decimals
        for (String s : new String[] {"Total", "Halo", "Disk", "Radius (kpc)", "Velocity (km/s)", "12.1", "121.2"}) {
            assertTrue(drawn.contains("\"" + s + "\""), s);
        }
        assertTrue(drawn.contains("r=255,g=0,b=0"), "halo in red");
        assertTrue(drawn.contains("r=0,g=0,b=255"), "disk in blue");
    }
}
